package com.cyrevel.wisdom.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply to a class topic with its comments. In the reply list it takes getItemCount() rows:
 * the reply itself, then each comment. isPraise is 1 when the current user has liked it.
 * attachUrl holds the attachments as the JSON text they were posted with.
 */
public class EventReplyBean {
    private int id;
    private int userId;
    private String userName = "";
    private String logoUrl = "";
    private String topic = "";
    private String createTime = "";
    private String attachUrl = "";
    private int praiseCount;
    private int isPraise;
    private int replyCount;
    private List<EventCommentBean> replyList = new ArrayList<>();
    private int pageNo;
    // Parsed from attachUrl on first use; transient keeps it out of Gson.
    private transient List<AttachBean> attachBeanList;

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

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
        this.attachBeanList = null;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Never null: a reply sent without comments gets an empty list, so a new comment can be
     * added to it.
     */
    public List<EventCommentBean> getReplyList() {
        if (replyList == null) {
            replyList = new ArrayList<>();
        }
        return replyList;
    }

    public void setReplyList(List<EventCommentBean> replyList) {
        this.replyList = replyList;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * All attachments, empty when there are none. Every call returns the same list.
     */
    public List<AttachBean> getAttachBeanList() {
        if (attachBeanList == null) {
            attachBeanList = EventBriefBean.parseAttachList(attachUrl);
        }
        return attachBeanList;
    }

    /**
     * Position 0 is this reply; position p ≥ 1 is comment p - 1.
     */
    public Object getItem(int pPosition) {
        if (pPosition == 0) {
            return this;
        }
        return getReplyList().get(pPosition - 1);
    }

    /**
     * One row for the reply plus one per comment, e.g. 3 for a reply with 2 comments.
     */
    public int getItemCount() {
        return getReplyList().size() + 1;
    }
}
