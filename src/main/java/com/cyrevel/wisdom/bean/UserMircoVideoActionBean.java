package com.cyrevel.wisdom.bean;

/**
 * One user action on a playing micro video: play, pause, forward, back or over.
 */
public class UserMircoVideoActionBean {

    private String action = "";

    public UserMircoVideoActionBean() {
    }

    public UserMircoVideoActionBean(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
