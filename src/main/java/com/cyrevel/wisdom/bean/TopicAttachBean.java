package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One part of a topic's stem: text, or an image, audio or video file. Carried inside TopicBean's
 * parcel.
 */
public class TopicAttachBean implements Parcelable {

    /**
     * "text", "image", "audio" or "video".
     */
    private String attachType = "";
    /**
     * The text of a "text" part.
     */
    private String content = "";
    /**
     * The file address of every other part.
     */
    private String url = "";

    public TopicAttachBean() {
    }

    public String getAttachType() {
        return attachType;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attachType);
        dest.writeString(this.content);
        dest.writeString(this.url);
    }

    protected TopicAttachBean(Parcel in) {
        this.attachType = in.readString();
        this.content = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<TopicAttachBean> CREATOR = new Parcelable.Creator<TopicAttachBean>() {
        @Override
        public TopicAttachBean createFromParcel(Parcel source) {
            return new TopicAttachBean(source);
        }

        @Override
        public TopicAttachBean[] newArray(int size) {
            return new TopicAttachBean[size];
        }
    };
}
