package com.cyrevel.wisdom.bean;

/**
 * A stock teacher comment. commentType is "good" or "nogood".
 */
public class TeacherRemarkBean {

    private String commentType = "";
    private String comments = "";

    public String getCommentType() {
        return commentType;
    }

    public String getComments() {
        return comments;
    }
}
