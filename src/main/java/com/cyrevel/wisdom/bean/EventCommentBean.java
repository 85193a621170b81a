/*
 * A plain holder for one comment: its author, the user it answers if any, and its text. It has no
 * parsing or parceling, only getters and setters.
 */
package com.cyrevel.wisdom.bean;

/**
 * A comment under a reply of a class topic. When it answers another user, replyUserId and
 * replyUserName name that user; otherwise replyUserId is -1.
 */
public class EventCommentBean {
    private int id;
    private int userId;
    private String userName = "";
    /**
     * The sentinel -1 remains whenever no reply target is set.
     */
    private int replyUserId = -1;
    private String replyUserName = "";
    private String content = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    /**
     * Setting -1 again makes the comment answer no user, but replyUserName is not cleared with it.
     */
    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
