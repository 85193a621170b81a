/*
 * Lists the string codes for resource and product kinds. KbReadingListActivity sends Reading as
 * the productType when it searches for reading products.
 */
package com.cyrevel.wisdom.config;

public class ResourceTypeConfig {
    public final static String Home = "homePage";

    public final static String Oral = "oral";
    public final static String Reading = "reading";
    public final static String Exam = "exam";
    public final static String Tools = "tool";
    public final static String MicroVideo = "microclass";
    public final static String Savant = "savant";
    public final static String Link = "link";
    public final static String SoundBook = "sound";
    public final static String Homework = "hmwk";// 获取作业
    public final static String Eval = "eval";
    public final static String ResourcePackage = "package";
    public final static String EBook = "ebook";
    public final static String Topic = "topic";
    /**
     * Several codes differ from their constant names: Tools is "tool", MicroVideo is "microclass"
     * and Application is "apk". Compare against the constant, not the name.
     */
    public final static String Application = "apk";
}
