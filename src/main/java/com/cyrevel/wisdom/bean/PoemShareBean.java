/*
 * Carries the result of a saved recitation between Android components as a Parcelable:
 * writeToParcel writes the three strings and then the day count, the Parcel constructor reads them
 * back in the same order, and CREATOR is the platform's way in.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a saved recitation: the share link, the share code and the number of days the
 * user has recited.
 */
public class PoemShareBean implements Parcelable {

    private String code = "";
    private String shareUrl = "";
    private String createTime = "";
    /**
     * 0 for a new bean, while the strings start as "" instead of null.
     */
    private int dayNum;

    public PoemShareBean() {
    }

    /**
     * The three strings come first and dayNum last, matching writeToParcel; a string written as
     * null reads back as null and replaces the "" default.
     */
    protected PoemShareBean(Parcel in) {
        code = in.readString();
        shareUrl = in.readString();
        createTime = in.readString();
        dayNum = in.readInt();
    }

    public static final Creator<PoemShareBean> CREATOR = new Creator<PoemShareBean>() {
        @Override
        public PoemShareBean createFromParcel(Parcel in) {
            return new PoemShareBean(in);
        }

        @Override
        public PoemShareBean[] newArray(int size) {
            return new PoemShareBean[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    @Override
    public int describeContents() {
        // 0: nothing here is a file descriptor.
        return 0;
    }

    /**
     * The write order is the read order of the Parcel constructor; change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.shareUrl);
        dest.writeString(this.createTime);
        dest.writeInt(this.dayNum);
    }
}
