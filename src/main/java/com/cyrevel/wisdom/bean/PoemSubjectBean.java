package com.cyrevel.wisdom.bean;

/**
 * A poem subject (class), used to filter the poem list.
 */
public class PoemSubjectBean {

    private String clCode = "";
    private String clName = "";

    public PoemSubjectBean() {
    }

    public String getClCode() {
        return clCode;
    }

    public void setClCode(String clCode) {
        this.clCode = clCode;
    }

    public String getClName() {
        return clName;
    }

    public void setClName(String clName) {
        this.clName = clName;
    }
}
