/*
 * Holds the question text, options a to d, an optional image URL and the answer key, all as
 * Strings and with no logic. DataSnapshot.getValue writes each JSON key into the field of the same
 * name, so renaming a field stops that key from loading.
 */
package com.fenlalia.talk;

/**
 * One question of a level, filled from a database child by its keys.
 */
public class QuizQuestionModel {
    private String question;
    private String a;
    private String b;
    private String c;
    private String d;
    private String image;
    /**
     * The tests store a single letter, a to d, here.
     */
    private String ans;
    private String isUserAnsCorrect;

    public String getQuestion() {
        return question;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAns() {
        return ans;
    }

    public void setIsUserAnsCorrect(String isUserAnsCorrect) {
        this.isUserAnsCorrect = isUserAnsCorrect;
    }
}
