/*
 * Carries one managed class's id, name, invite code and join switch between screens as a
 * Parcelable. Every field has a setter, so the switch can be changed in place. writeToParcel and
 * the Parcel constructor share the order int, string, string, int.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class the teacher manages, with its invite code. joinStatus 1 means others may join with the
 * code, 0 means joining is closed.
 */
public class ClassActiveCodeBean implements Parcelable {
    private int classId;
    private String className = "";
    private String activeCode = "";
    /**
     * Only 1 and 0 are given a meaning; no other value is checked here.
     */
    private int joinStatus;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getActiveCode() {
        return activeCode;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public ClassActiveCodeBean() {
    }

    /**
     * classId and joinStatus are both ints at the two ends of the parcel, so the read order must
     * match the write order exactly.
     */
    protected ClassActiveCodeBean(Parcel in) {
        this.classId = in.readInt();
        this.className = in.readString();
        this.activeCode = in.readString();
        this.joinStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.classId);
        dest.writeString(this.className);
        dest.writeString(this.activeCode);
        dest.writeInt(this.joinStatus);
    }

    /**
     * Android rebuilds the bean through this when an Intent or Bundle carrying it is read.
     */
    public static final Parcelable.Creator<ClassActiveCodeBean> CREATOR = new Parcelable.Creator<ClassActiveCodeBean>() {
        @Override
        public ClassActiveCodeBean createFromParcel(Parcel source) {
            return new ClassActiveCodeBean(source);
        }

        @Override
        public ClassActiveCodeBean[] newArray(int size) {
            return new ClassActiveCodeBean[size];
        }
    };
}
