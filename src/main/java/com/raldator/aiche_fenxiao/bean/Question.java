/*
 * Holder for one multiple-choice question: the question text, three answer texts, the correct
 * answer and the user's choice, all Strings with plain accessors.
 */
package com.raldator.aiche_fenxiao.bean;

/**
 * select is not from the server: it holds the letter the user picked ("A", "B" or "C").
 */
public class Question {

    private String question;
    private String answerA;
    private String answerB;
    private String answerC;
    /**
     * Nothing here checks that correctAnswer or select is one of the three letters; both are null
     * until set.
     */
    private String correctAnswer;
    private String select;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswerA() {
        return answerA;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public void setAnswerC(String answerC) {
        this.answerC = answerC;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        // Overwrites any earlier choice, so only the last pick is kept.
        this.select = select;
    }
}
