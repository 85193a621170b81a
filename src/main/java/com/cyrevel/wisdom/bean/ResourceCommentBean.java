/*
 * Holds one comment as plain mutable fields, set and read through paired getters and setters with
 * no checks or conversions between them.
 */
package com.cyrevel.wisdom.bean;

/**
 * A user's comment on a product, with its star level.
 */
public class ResourceCommentBean {

    private int id;
    private int userId;
    /**
     * The string fields start as "", so a getter whose setter was never called returns an empty
     * string, not null; passing null to a setter still stores null.
     */
    private String userName = "";
    private String logoUrl = "";
    private String comments = "";
    /**
     * Stored exactly as given; nothing here limits the range of the level.
     */
    private int starLevel;
    /**
     * Kept as text and never parsed here.
     */
    private String createTime = "";

    public ResourceCommentBean() {
    }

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

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
