/*
 * Names the question-type codes as string constants. The oral-prefixed ones form one family, and
 * the rest cover blank-filling, choice, judgement, drag, classify, reading and match questions.
 */
package com.cyrevel.wisdom.config;

public class TopicTypeConfig {
    public final static String FillBlank = "fillBlank";
    public final static String PinyinBlank = "pinyinBlank";
    public final static String SingleChoice = "singleChoice";
    public final static String MultipleChoice = "multipleChoice";
    public final static String Judgement = "judgement";
    public final static String Drag = "drag";
    public final static String Classify = "classify";
    public final static String OralSentence = "oralSentence";
    public final static String OralSection = "oralSection";
    public final static String OralChinese = "oralChinese";
    public final static String OralMath = "oralMath";
    public final static String OralExpression = "oralExpression";
    public final static String OralWord = "oralWord";
    public final static String AxisFillBlank = "axisFillBlank";
    public final static String SelectFillBlank = "selectFillBlank";
    /**
     * Reading is the same string "reading" as ResourceTypeConfig.Reading, so the value alone does
     * not tell a topic type apart from a resource type.
     */
    public final static String Reading = "reading";

    public final static String OralAnswer = "oralAnswer";

    public final static String OralReadSing = "oralReadSing";

    public final static String Match = "match";

}
