package com.elnelia.controllers;

import java.util.Random;

public class QuestionGenerator {

    // Arithmetic symbols
    private final String plusSymbol = "+";
    private final String minusSymbol = "-";
    private final String equalsSymbol = "=";
    private final String newline = "\n";

    // Bounding value for operands A and B
    // A and B must be less than or equal to this value
    private final int minOperand = 0;
    private final int maxOperand = 99;

    // Level thresholds: below subtractionLevel only additions are generated,
    // the others switch the addition operand bounds
    private final int subtractionLevel = 30;
    private final int mediumAdditionLevel = 10;
    private final int largeAdditionLevel = 20;
    private final int wideAdditionLevel = 30;

    // Bounding values for addition operands
    private final int smallAdditionMin = 0;
    private final int smallAdditionMax = 5;
    private final int mediumAdditionMin = 0;
    private final int mediumAdditionMax = 15;
    private final int largeAdditionMin = 0;
    private final int largeAdditionMax = 25;

    // Level thresholds: below mixedLevel only subtractions are generated,
    // the others switch the subtraction operand bounds
    private final int mixedLevel = 60;
    private final int mediumSubtractionLevel = 40;
    private final int largeSubtractionLevel = 50;
    private final int wideSubtractionLevel = 60;

    // Bounding values for subtraction operands
    private final int smallSubtractionMin = 0;
    private final int smallSubtractionMax = 5;
    private final int mediumSubtractionMin = 0;
    private final int mediumSubtractionMax = 15;
    private final int largeSubtractionMin = 0;
    private final int largeSubtractionMax = 25;

    // Threshold to increase bounds range
    // Use only the default bounds after this threshold
    private final int defaultBoundsLevel = 120;

    //Max value bounding
    private final int wideMin = 0;
    private final int wideMax = 50;
    private final int rangeB8 = 10;

    // Current level
    private int level;

    // The question's text and boolean
    private String questionText;
    private boolean correct;

    // Operands and answer
    private int operandA;
    private int operandB;
    private int answer;

    // The sign of the operation
    private String operatorSymbol;

    /**
     * Every call builds a new question, even when the level is unchanged.
     */
    public void setLevel(int currentLevel) {
        level = currentLevel;
        generateQuestion();
    }

    public String getQuestionText() {
        return questionText;
    }

    public boolean isCorrect() {
        return correct;
    }

    /**
     * Levels below 30 give addition, 30 to 59 give subtraction, and 60 and up pick one at random.
     * Because subtractionLevel equals wideAdditionLevel and mixedLevel equals wideSubtractionLevel,
     * some operand branches are reached only by these level ranges.
     */
    private void generateQuestion() {
        // Generate only addition when level is below subtractionLevel
        if (level < subtractionLevel)
            generateAddition();
        // Generate only subtraction when level is [subtractionLevel, mixedLevel)
        else if (level < mixedLevel)
            generateSubtraction();
        // Else generate a question and flip between +/-
        else {
            if (coinFlip())
                generateAddition();
            else
                generateSubtraction();
        }
    }

    private void generateSubtraction() {
        operatorSymbol = minusSymbol;

        // Subtraction operands by level: 30 to 39 from 0..5, 40 to 49 from 0..15, 50 to 59 from
        // 0..25. From 60 the wideSubtractionLevel branch is skipped, so 60 to 119 use 0..50 and 120
        // and up use 0..99.
        if (level < mediumSubtractionLevel) {
            operandA = randomInRange(smallSubtractionMin, smallSubtractionMax);
            operandB = randomInRange(smallSubtractionMin, smallSubtractionMax);
        } else if (level < largeSubtractionLevel) {
            operandA = randomInRange(mediumSubtractionMin, mediumSubtractionMax);
            operandB = randomInRange(mediumSubtractionMin, mediumSubtractionMax);
        } else if (level < wideSubtractionLevel) {
            operandA = randomInRange(largeSubtractionMin, largeSubtractionMax);
            operandB = randomInRange(largeSubtractionMin, largeSubtractionMax);
        } else if (level < defaultBoundsLevel) {
            operandA = randomInRange(wideMin, wideMax);
            operandB = randomInRange(wideMin, wideMax);
        } else {
            operandA = randomInRange(minOperand, maxOperand);
            operandB = randomInRange(minOperand, maxOperand);
        }

        // Always let operandA >= operandB
        if (operandB > operandA) {
            // The swap keeps results non-negative, e.g. 3 and 8 become 8-3=5.
            int temp = operandA;
            operandA = operandB;
            operandB = temp;
        }

        // Question is correct if coin is flipped to heads
        if (coinFlip()) {
            // Calculate the correct answer
            answer = operandA - operandB;
            questionText = operandA + operatorSymbol + operandB + newline
                    + equalsSymbol + answer;
            correct = true;
        } else {
            // Calculate a wrong answer
            answer = operandA - operandB;
            // The answer field must hold the true result before this call, because shiftAnswer
            // reads it.
            int wrongAnswer = shiftAnswer();
            questionText = operandA + operatorSymbol + operandB + newline
                    + equalsSymbol + wrongAnswer;
            correct = false;
        }
    }

    private void generateAddition() {
        // Addition operands by level: below 10 from 0..5, 10 to 19 from 0..15, 20 to 29 from
        // 0..25. The 0..50 branch is reached only for levels 60 to 119, and 120 and up use 0..99.
        operatorSymbol = plusSymbol;

        // Determine the limit of the operands to generate
        if (level < mediumAdditionLevel) {
            operandA = randomInRange(smallAdditionMin, smallAdditionMax);
            operandB = randomInRange(smallAdditionMin, smallAdditionMax);
        } else if (level < largeAdditionLevel) {
            operandA = randomInRange(mediumAdditionMin, mediumAdditionMax);
            operandB = randomInRange(mediumAdditionMin, mediumAdditionMax);
        } else if (level < wideAdditionLevel) {
            operandA = randomInRange(largeAdditionMin, largeAdditionMax);
            operandB = randomInRange(largeAdditionMin, largeAdditionMax);
        } else if (level < defaultBoundsLevel){
            operandA = randomInRange(minOperand, wideMax);
            operandB = randomInRange(minOperand, wideMax);
        } else {
            operandA = randomInRange(minOperand, maxOperand);
            operandB = randomInRange(minOperand, maxOperand);
        }

        // Question is correct if coin is flipped to heads
        if (coinFlip()) {
            // Calculate the correct answer
            answer = operandA + operandB;
            questionText = operandA + operatorSymbol + operandB + newline
                    + equalsSymbol + answer;
            correct = true;
        } else {
            // Calculate a wrong answer
            answer = operandA + operandB;
            int wrongAnswer = shiftAnswer();
            questionText = operandA + operatorSymbol + operandB + newline
                    + equalsSymbol + wrongAnswer;
            correct = false;
        }
    }

    /**
     * The offset is 1 to 5 inclusive, so the result never equals the answer. A downward shift that
     * would go below zero goes upward instead: answer 2 with offset 4 gives -2, so it returns 6.
     */
    private int shiftAnswer() {
        int wrongAnswer;

        // Offset to shift the correct answer by
        int offset = randomInRange(1, 5);

        // Shift the answer randomly by the offset
        if (coinFlip()) {
            wrongAnswer = answer + offset;
        } else {
            wrongAnswer = answer - offset;
            // Don't create a negative answer
            if (wrongAnswer < 0)
                wrongAnswer = answer + offset;
        }

        return wrongAnswer;
    }

    // Coin flip
    private boolean coinFlip() {
        if (Math.random() < 0.5) {
            return true;
        } else {
            return false;
        }

    }

    // Create random number between high and low
    private int randomInRange(int a, int b) {
        int high;
        int low;
        // Both bounds are inclusive and order does not matter: (5, 0) and (0, 5) both give 0..5,
        // via nextInt(5 - 0 + 1).
        if (a > b) {
            high = a;
            low = b;
        } else {
            high = b;
            low = a;
        }
        Random r = new Random();
        return r.nextInt(high - low + 1) + low;
    }
}
