package com.cyrevel.wisdom.bean;

/**
 * A day on which the user recited a poem; the list length is the number of signed days.
 */
public class SignDayBean {

    private String createTime = "";

    public SignDayBean() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
