package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What stands at one "$##$" placeholder of a topic's text: an image ("image", with url) or an
 * answer blank ("blank"). keyboradType "number" gives a blank the in-page number keypad instead of
 * the system keyboard. Carried inside TopicBean's parcel.
 */
public class TopicContentBean implements Parcelable {

    private String type = "";
    private String url = "";
    private String keyboradType = "";

    public TopicContentBean() {
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getKeyboradType() {
        return keyboradType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.keyboradType);
    }

    protected TopicContentBean(Parcel in) {
        this.type = in.readString();
        this.url = in.readString();
        this.keyboradType = in.readString();
    }

    public static final Parcelable.Creator<TopicContentBean> CREATOR = new Parcelable.Creator<TopicContentBean>() {
        @Override
        public TopicContentBean createFromParcel(Parcel source) {
            return new TopicContentBean(source);
        }

        @Override
        public TopicContentBean[] newArray(int size) {
            return new TopicContentBean[size];
        }
    };
}
