/*
 * Holds one class member's id, name, avatar URL and audit status, and lets it be carried in a
 * Parcel. The Parcel constructor and writeToParcel pair up field by field, and CREATOR is how
 * Android rebuilds the object from a parcel.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member (teacher or student) of a class. Only members whose audit status is 1 (approved) are
 * listed.
 */
public class ClassNumberBean implements Parcelable {
    private int userId;
    /**
     * Starts empty rather than null, but a null passed to the setter is written and read back as
     * null, because the Parcel constructor overwrites this default.
     */
    private String userName = "";
    private String logoUrl = "";
    private int auditStatus;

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

    /**
     * Named as its callers spell it; the JSON key is "auditStatus".
     */
    public int getAuditStuatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public ClassNumberBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: int, string, string, int.
     * Reordering either side alone shifts every later value.
     */
    protected ClassNumberBean(Parcel in) {
        this.userId = in.readInt();
        this.userName = in.readString();
        this.logoUrl = in.readString();
        this.auditStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.logoUrl);
        dest.writeInt(this.auditStatus);
    }

    public static final Parcelable.Creator<ClassNumberBean> CREATOR = new Parcelable.Creator<ClassNumberBean>() {
        @Override
        public ClassNumberBean createFromParcel(Parcel source) {
            return new ClassNumberBean(source);
        }

        @Override
        public ClassNumberBean[] newArray(int size) {
            return new ClassNumberBean[size];
        }
    };
}
