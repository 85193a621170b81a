/*
 * Carries one class of a classify topic, its id and display name, across a Parcel: writeToParcel
 * writes classId then className, and the Parcel constructor reads them back in that same order, so
 * the two must change together.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One class (group) of a classify topic. Carried inside TopicBean's parcel.
 */
public class TopicClassBean implements Parcelable {

    private String classId = "";
    private String className = "";

    public TopicClassBean() {
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classId);
        dest.writeString(this.className);
    }

    protected TopicClassBean(Parcel in) {
        // Read order must match write order; swapping these lines would put the name into classId.
        this.classId = in.readString();
        this.className = in.readString();
    }

    public static final Parcelable.Creator<TopicClassBean> CREATOR = new Parcelable.Creator<TopicClassBean>() {
        @Override
        public TopicClassBean createFromParcel(Parcel source) {
            return new TopicClassBean(source);
        }

        @Override
        public TopicClassBean[] newArray(int size) {
            return new TopicClassBean[size];
        }
    };
}
