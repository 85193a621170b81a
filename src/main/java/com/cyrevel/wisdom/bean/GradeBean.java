/*
 * Holds a grade number and name, its classes, and a checked flag. It is not Parcelable, so it
 * stays in memory only.
 */
package com.cyrevel.wisdom.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A grade with its classes, checked when chosen.
 */
public class GradeBean {

    private int grade;
    private String gradeName = "";
    /**
     * Starts as an empty list. setClassBeanList stores whatever it is given, null included, and
     * getClassBeanList returns the stored list itself, so edits to that list change this grade.
     */
    private List<ClassBean> classBeanList = new ArrayList<>();
    private boolean checked;

    public GradeBean() {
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

    public List<ClassBean> getClassBeanList() {
        return classBeanList;
    }

    public void setClassBeanList(List<ClassBean> classBeanList) {
        this.classBeanList = classBeanList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
