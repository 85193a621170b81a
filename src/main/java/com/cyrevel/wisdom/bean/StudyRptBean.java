/*
 * Carries two int figures and a text field as a Parcelable, written and read back in the order
 * duration, bookNum, hobby.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyRptBean implements Parcelable {

    private int duration;
    private int bookNum;
    /**
     * Has no default value, so it is null until set. writeString and readString carry a null
     * across a Parcel as null.
     */
    private String hobby;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.duration);
        dest.writeInt(this.bookNum);
        dest.writeString(this.hobby);
    }

    public StudyRptBean() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: two ints, then the string.
     */
    protected StudyRptBean(Parcel in) {
        this.duration = in.readInt();
        this.bookNum = in.readInt();
        this.hobby = in.readString();
    }

    public static final Parcelable.Creator<StudyRptBean> CREATOR = new Parcelable.Creator<StudyRptBean>() {
        @Override
        public StudyRptBean createFromParcel(Parcel source) {
            return new StudyRptBean(source);
        }

        @Override
        public StudyRptBean[] newArray(int size) {
            return new StudyRptBean[size];
        }
    };
}
