/*
 * Both start at 1; QuizTest builds the database path from them.
 */
package com.fenlalia.talk;

/**
 * Keys of the category and of the level whose questions the quiz screen reads.
 */
public class Constants {
    public static int CATEGORY_CODE = 1;
    public static int LEVEL_CODE = 1;
}
