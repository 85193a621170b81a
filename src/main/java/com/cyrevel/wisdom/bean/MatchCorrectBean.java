package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One pair of a match answer (source → target). For drag topics target is the option id that
 * belongs at this place of the order. Carried inside TopicBean's parcel.
 */
public class MatchCorrectBean implements Parcelable {

    private String source = "";
    private String target = "";

    public MatchCorrectBean() {
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.source);
        dest.writeString(this.target);
    }

    protected MatchCorrectBean(Parcel in) {
        this.source = in.readString();
        this.target = in.readString();
    }

    public static final Parcelable.Creator<MatchCorrectBean> CREATOR = new Parcelable.Creator<MatchCorrectBean>() {
        @Override
        public MatchCorrectBean createFromParcel(Parcel source) {
            return new MatchCorrectBean(source);
        }

        @Override
        public MatchCorrectBean[] newArray(int size) {
            return new MatchCorrectBean[size];
        }
    };
}
