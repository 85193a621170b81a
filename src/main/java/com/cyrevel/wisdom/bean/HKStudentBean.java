package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A student of a class as a teacher sees it, with the state of the homework or self test in
 * question: recordStatus 0 not done, 1 waiting for marking, 2 to be corrected, 3 finished; score
 * is the teacher's mark, correctRate the share of right answers; status 1 means the self test was
 * done. When the students a homework is posted to are sent, only the @Expose fields go out.
 */
public class HKStudentBean implements Parcelable {

    @Expose
    private int userId;
    @Expose
    private String userName = "";
    @Expose
    private String className = "";
    private String logoUrl = "";
    private int recordStatus;
    private String score = "";
    private double correctRate;
    private String updateTime = "";
    private int status;
    private boolean checked;

    public HKStudentBean() {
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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public String getScore() {
        return score;
    }

    public double getCorrectRate() {
        return correctRate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getStatus() {
        return status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.className);
        dest.writeString(this.logoUrl);
        dest.writeInt(this.recordStatus);
        dest.writeString(this.score);
        dest.writeDouble(this.correctRate);
        dest.writeString(this.updateTime);
        dest.writeInt(this.status);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    protected HKStudentBean(Parcel in) {
        this.userId = in.readInt();
        this.userName = in.readString();
        this.className = in.readString();
        this.logoUrl = in.readString();
        this.recordStatus = in.readInt();
        this.score = in.readString();
        this.correctRate = in.readDouble();
        this.updateTime = in.readString();
        this.status = in.readInt();
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<HKStudentBean> CREATOR = new Parcelable.Creator<HKStudentBean>() {
        @Override
        public HKStudentBean createFromParcel(Parcel source) {
            return new HKStudentBean(source);
        }

        @Override
        public HKStudentBean[] newArray(int size) {
            return new HKStudentBean[size];
        }
    };
}
