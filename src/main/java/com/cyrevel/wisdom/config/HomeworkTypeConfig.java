/*
 * Names the homework kinds as string constants, so callers compare and send one shared spelling
 * for each kind.
 */
package com.cyrevel.wisdom.config;

public class HomeworkTypeConfig {
    public static final String Exam = "exam";
    public static final  String Written = "written";
    public static final String Oral = "oral";
    public static final String Evaluation = "evaluation";
    public static final String Objective = "objective";
}
