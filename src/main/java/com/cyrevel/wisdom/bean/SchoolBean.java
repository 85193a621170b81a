package com.cyrevel.wisdom.bean;

/**
 * A school of a region, as listed in the school picker.
 */
public class SchoolBean {
    private int id;
    private String schoolName = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
