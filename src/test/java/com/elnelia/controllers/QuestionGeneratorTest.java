/*
 * Checks QuestionGenerator against a table of levels. Three hundred questions are drawn for each
 * level, and each must parse and use the level's operator. isCorrect must agree with the real
 * arithmetic, and the shown result may be at most 5 away from the truth. The largest operand seen
 * at each level must reach past half of that level's limit without going over it.
 */
package com.elnelia.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionGeneratorTest {

    private static final Pattern SUM = Pattern.compile("(\\d+)([+-])(\\d+)\n=(\\d+)");

    // level, operator ("" for either), largest operand
    private static final Object[][] LEVELS = {
            {0, "+", 5}, {10, "+", 15}, {20, "+", 25}, {29, "+", 25},
            {30, "-", 5}, {40, "-", 15}, {50, "-", 25}, {59, "-", 25},
            {60, "", 50}, {120, "", 99}};

    @Test
    public void operatorOperandsAndAnswersFollowTheLevel() {
        QuestionGenerator generator = new QuestionGenerator();
        for (Object[] level : LEVELS) {
            int largest = 0;
            for (int i = 0; i < 300; i++) {
                generator.setLevel((Integer) level[0]);
                Matcher m = SUM.matcher(generator.getQuestionText());
                assertTrue(m.matches());
                int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(3)), shown = Integer.parseInt(m.group(4));
                int truth = m.group(2).equals("+") ? a + b : a - b;
                assertTrue(m.group(2).startsWith((String) level[1]));
                assertEquals(generator.isCorrect(), truth == shown);
                assertTrue(Math.abs(truth - shown) <= 5);
                largest = Math.max(largest, Math.max(a, b));
            }
            // At level 20 the limit is 25, so the largest operand seen must be from 13 to 25,
            // because 25 / 2 is 12 in integer division.
            assertTrue("level " + level[0], largest <= (Integer) level[2] && largest > (Integer) level[2] / 2);
        }
    }
}
