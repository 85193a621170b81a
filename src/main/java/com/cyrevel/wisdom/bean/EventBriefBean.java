package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A class event in the class feed: a notice ("normal"), a topic ("topic") or a system message
 * ("system"), with its publisher. attachUrl holds the attachments as the JSON text they were
 * posted with; getAttachBeanList parses it once. pageNo is the feed page the event came from.
 */
public class EventBriefBean implements Parcelable {
    private int id;
    private int userId;
    private String userName = "";
    private String logoUrl = "";
    private String eventType = "";
    private String topic = "";
    private String content = "";
    private String createTime = "";
    private String attachUrl = "";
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

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * All attachments, empty when there are none or attachUrl is not a JSON list. Every call
     * returns the same list, so attachments found in it can be looked up again.
     */
    public List<AttachBean> getAttachBeanList() {
        if (attachBeanList == null) {
            attachBeanList = parseAttachList(attachUrl);
        }
        return attachBeanList;
    }

    /**
     * The first maxNumber attachments (all of them when there are fewer), as a new list.
     */
    public List<AttachBean> getAttachBeanList(int maxNumber) {
        List<AttachBean> all = getAttachBeanList();
        return new ArrayList<>(all.subList(0, Math.min(maxNumber, all.size())));
    }

    static List<AttachBean> parseAttachList(String json) {
        List<AttachBean> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<AttachBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<AttachBean>() : list;
    }

    public EventBriefBean() {
    }

    protected EventBriefBean(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.logoUrl = in.readString();
        this.eventType = in.readString();
        this.topic = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.attachUrl = in.readString();
        this.pageNo = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.logoUrl);
        dest.writeString(this.eventType);
        dest.writeString(this.topic);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.attachUrl);
        dest.writeInt(this.pageNo);
    }

    public static final Parcelable.Creator<EventBriefBean> CREATOR = new Parcelable.Creator<EventBriefBean>() {
        @Override
        public EventBriefBean createFromParcel(Parcel source) {
            return new EventBriefBean(source);
        }

        @Override
        public EventBriefBean[] newArray(int size) {
            return new EventBriefBean[size];
        }
    };
}
