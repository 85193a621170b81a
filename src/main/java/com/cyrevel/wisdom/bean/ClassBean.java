package com.cyrevel.wisdom.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A class of a grade in the class picker, with the disciplines that can be chosen for it.
 * checked marks the class selected in the picker.
 */
public class ClassBean {
    private String className = "";
    private List<DisciplineBean> disciplineBeanList = new ArrayList<>();
    private boolean checked = false;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<DisciplineBean> getDisciplineBeanList() {
        return disciplineBeanList;
    }

    public void setDisciplineBeanList(List<DisciplineBean> disciplineBeanList) {
        this.disciplineBeanList = disciplineBeanList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
