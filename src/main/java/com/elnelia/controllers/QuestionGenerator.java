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
    private final int minBoundA = 0;
    private final int maxBoundA = 99;

    // Level thresholds: below thresholdA only additions are generated,
    // the others switch the addition operand bounds
    private final int thresholdA = 30;
    private final int thresholdB = 10;
    private final int thresholdC = 20;
    private final int thresholdD = 30;

    // Bounding values for addition operands
    private final int minBoundB = 0;
    private final int rangeB1 = 5;
    private final int minBoundC = 0;
    private final int rangeB2 = 15;
    private final int minBoundD = 0;
    private final int rangeB3 = 25;

    // Level thresholds: below thresholdE only subtractions are generated,
    // the others switch the subtraction operand bounds
    private final int thresholdE = 60;
    private final int thresholdF = 40;
    private final int thresholdG = 50;
    private final int thresholdH = 60;

    // Bounding values for subtraction operands
    private final int minBoundE = 0;
    private final int rangeB4 = 5;
    private final int minBoundF = 0;
    private final int rangeB5 = 15;
    private final int minBoundG = 0;
    private final int rangeB6 = 25;

    // Threshold to increase bounds range
    // Use only the default bounds after this threshold
    private final int thresholdI = 120;

    //Max value bounding
    private final int minBoundH = 0;
    private final int rangeB7 = 50;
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
     * Because thresholdA equals thresholdD and thresholdE equals thresholdH, some operand branches
     * are reached only by these level ranges.
     */
    private void generateQuestion() {
        // Generate only addition when level is below thresholdA
        if (level < thresholdA)
            generateAddition();
        // Generate only subtraction when level is [thresholdA, thresholdE)
        else if (level < thresholdE)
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
        // 0..25. From 60 the thresholdH branch is skipped, so 60 to 119 use 0..50 and 120 and up
        // use 0..99.
        if (level < thresholdF) {
            operandA = randomInRange(minBoundE, rangeB4);
            operandB = randomInRange(minBoundE, rangeB4);
        } else if (level < thresholdG) {
            operandA = randomInRange(minBoundF, rangeB5);
            operandB = randomInRange(minBoundF, rangeB5);
        } else if (level < thresholdH) {
            operandA = randomInRange(minBoundG, rangeB6);
            operandB = randomInRange(minBoundG, rangeB6);
        } else if (level < thresholdI) {
            operandA = randomInRange(minBoundH, rangeB7);
            operandB = randomInRange(minBoundH, rangeB7);
        } else {
            operandA = randomInRange(minBoundA, maxBoundA);
            operandB = randomInRange(minBoundA, maxBoundA);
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
        if (level < thresholdB) {
            operandA = randomInRange(minBoundB, rangeB1);
            operandB = randomInRange(minBoundB, rangeB1);
        } else if (level < thresholdC) {
            operandA = randomInRange(minBoundC, rangeB2);
            operandB = randomInRange(minBoundC, rangeB2);
        } else if (level < thresholdD) {
            operandA = randomInRange(minBoundD, rangeB3);
            operandB = randomInRange(minBoundD, rangeB3);
        } else if (level < thresholdI){
            operandA = randomInRange(minBoundA, rangeB7);
            operandB = randomInRange(minBoundA, rangeB7);
        } else {
            operandA = randomInRange(minBoundA, maxBoundA);
            operandB = randomInRange(minBoundA, maxBoundA);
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
