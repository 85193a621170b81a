/*
 * Holds a student's id, name and avatar address and makes them Parcelable; writeToParcel writes
 * the id as an int and then the two strings, and the Parcel constructor reads them back in that
 * same order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A classmate shown with avatar and name; passed on to open that student's achievements.
 */
public class StudentBean implements Parcelable {
    private int userId;
    /**
     * Both strings start as "", so a fresh bean has no null name or logo unless a setter passes
     * one.
     */
    private String userName = "";
    private String logoUrl = "";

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

    public StudentBean() {
    }

    protected StudentBean(Parcel in) {
        this.userId = in.readInt();
        this.userName = in.readString();
        this.logoUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.logoUrl);
    }

    /**
     * Rebuilds a StudentBean from a Parcel through the protected constructor; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<StudentBean> CREATOR = new Parcelable.Creator<StudentBean>() {
        @Override
        public StudentBean createFromParcel(Parcel source) {
            return new StudentBean(source);
        }

        @Override
        public StudentBean[] newArray(int size) {
            return new StudentBean[size];
        }
    };
}
