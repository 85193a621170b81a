package com.cyrevel.wisdom.bean;

/**
 * How many users answered one self-test topic and how many of them got it right.
 */
public class TopicStatisticBean {

    private int userNum;
    private int correctNum;

    public int getUserNum() {
        return userNum;
    }

    public int getCorrectNum() {
        return correctNum;
    }
}
