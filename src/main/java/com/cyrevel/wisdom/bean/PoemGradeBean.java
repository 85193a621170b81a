/*
 * Pairs a grade with a semester, and their display texts, as one filter choice for the poem list.
 * Unlike PoemBriefBean, it is a plain holder without Parcel support.
 */
package com.cyrevel.wisdom.bean;

/**
 * A grade and semester, used to filter the poem list.
 */
public class PoemGradeBean {

    private int grade;
    private String gradeName = "";
    private int semester;
    private String semesterDesc = "";

    public PoemGradeBean() {
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getSemester() {
        return semester;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public String getSemesterDesc() {
        return semesterDesc;
    }

    public void setSemesterDesc(String semesterDesc) {
        this.semesterDesc = semesterDesc;
    }
}
