package com.cyrevel.wisdom.bean;

/**
 * One change of a user's score: what earned it, the points (negative when spent) and when.
 */
public class UserScoreBean {

    private String scoreName = "";
    private int score;
    private String createTime = "";

    public String getScoreName() {
        return scoreName;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
