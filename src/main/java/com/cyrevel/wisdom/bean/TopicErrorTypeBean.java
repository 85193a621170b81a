package com.cyrevel.wisdom.bean;

/**
 * One kind of error a student can report on a topic. id is sent back as the typeId of the report.
 */
public class TopicErrorTypeBean {

    private int id;
    private String title = "";

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
