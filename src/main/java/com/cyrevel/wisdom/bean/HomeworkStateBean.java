package com.cyrevel.wisdom.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The students of a class that share one homework record status (0 not done, 1 waiting for
 * marking, 2 to be corrected, 3 finished).
 */
public class HomeworkStateBean {

    private int recordStatus;
    private List<HKStudentBean> studentList = new ArrayList<>();

    public HomeworkStateBean(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public List<HKStudentBean> getStudentList() {
        return studentList;
    }
}
