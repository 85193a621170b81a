package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher's correction of a student's oral or written homework: comment, mark (0 to 5 stars, or
 * any other text) and attachments, which come as the JSON text attachUrl and are read into
 * attachBeanList by initAttachBeanList.
 */
public class HKTeacherCorrectBean implements Parcelable {

    private int id;
    private String content = "";
    private String score = "";
    private String attachUrl = "";
    private transient List<AttachBean> attachBeanList = new ArrayList<>();

    public HKTeacherCorrectBean() {
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getScore() {
        return score;
    }

    public List<AttachBean> getAttachBeanList() {
        return attachBeanList;
    }

    /**
     * Reads attachUrl into a new attachBeanList.
     */
    public void initAttachBeanList() {
        attachBeanList = AttachBean.fromJsonList(attachUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeString(this.score);
        dest.writeString(this.attachUrl);
        dest.writeTypedList(this.attachBeanList);
    }

    protected HKTeacherCorrectBean(Parcel in) {
        this.id = in.readInt();
        this.content = in.readString();
        this.score = in.readString();
        this.attachUrl = in.readString();
        this.attachBeanList = in.createTypedArrayList(AttachBean.CREATOR);
    }

    public static final Parcelable.Creator<HKTeacherCorrectBean> CREATOR = new Parcelable.Creator<HKTeacherCorrectBean>() {
        @Override
        public HKTeacherCorrectBean createFromParcel(Parcel source) {
            return new HKTeacherCorrectBean(source);
        }

        @Override
        public HKTeacherCorrectBean[] newArray(int size) {
            return new HKTeacherCorrectBean[size];
        }
    };
}
