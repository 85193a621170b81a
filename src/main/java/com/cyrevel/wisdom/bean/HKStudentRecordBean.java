/*
 * Holds one student's record of a homework and moves it between Android components as a Parcel.
 * The Parcel constructor reads each field in the order writeToParcel writes it. The nested topics,
 * teacher correction and attachments go through their own CREATOR objects. attachBeanList stays
 * empty until initAttachBeanList parses attachUrl.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One student's record of a homework. recordStatus 0 not done, 1 submitted and waiting for
 * marking, 2 sent back to be corrected, 3 finished. An oral or written homework holds the
 * student's text and attachments (JSON text attachUrl, read into attachBeanList by
 * initAttachBeanList) and the teacher's correction; an objective one holds the answered topics in
 * modelList and the share of right answers in correctRate.
 */
public class HKStudentRecordBean implements Parcelable {

    private int id;
    private int userId;
    private int classId;
    private int grade;
    private int schoolId;
    private int recordStatus;
    private String content = "";
    private String attachUrl = "";
    private double correctRate;
    private List<TopicModelBean> modelList = new ArrayList<>();
    /**
     * This has no initial value, so it is null until set. writeParcelable then writes a null
     * marker, and the Parcel constructor reads back null, so callers of getTeacherCorrectInfo must
     * handle null.
     */
    private HKTeacherCorrectBean teacherCorrectInfo;
    /**
     * transient keeps it out of Java serialization, but writeToParcel still carries it. A list
     * parsed before parceling therefore arrives filled, without another call to
     * initAttachBeanList.
     */
    private transient List<AttachBean> attachBeanList = new ArrayList<>();

    public HKStudentRecordBean() {
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getClassId() {
        return classId;
    }

    public int getGrade() {
        return grade;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public String getContent() {
        return content;
    }

    public double getCorrectRate() {
        return correctRate;
    }

    public List<TopicModelBean> getModelList() {
        return modelList;
    }

    public HKTeacherCorrectBean getTeacherCorrectInfo() {
        return teacherCorrectInfo;
    }

    public List<AttachBean> getAttachBeanList() {
        return attachBeanList;
    }

    /**
     * Reads attachUrl into a new attachBeanList.
     */
    public void initAttachBeanList() {
        // This replaces the list rather than adding to it, so a second call does not duplicate
        // attachments. Any change made to the old list is dropped.
        attachBeanList = AttachBean.fromJsonList(attachUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor read for read. Adding a field in only
        // one of the two places shifts every later value.
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeInt(this.classId);
        dest.writeInt(this.grade);
        dest.writeInt(this.schoolId);
        dest.writeInt(this.recordStatus);
        dest.writeString(this.content);
        dest.writeString(this.attachUrl);
        dest.writeDouble(this.correctRate);
        dest.writeTypedList(this.modelList);
        dest.writeParcelable(this.teacherCorrectInfo, flags);
        dest.writeTypedList(this.attachBeanList);
    }

    protected HKStudentRecordBean(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.classId = in.readInt();
        this.grade = in.readInt();
        this.schoolId = in.readInt();
        this.recordStatus = in.readInt();
        this.content = in.readString();
        this.attachUrl = in.readString();
        this.correctRate = in.readDouble();
        // createTypedArrayList returns null when a null list was written, so modelList can come
        // back null despite its empty-list default.
        this.modelList = in.createTypedArrayList(TopicModelBean.CREATOR);
        this.teacherCorrectInfo = in.readParcelable(HKTeacherCorrectBean.class.getClassLoader());
        this.attachBeanList = in.createTypedArrayList(AttachBean.CREATOR);
    }

    public static final Parcelable.Creator<HKStudentRecordBean> CREATOR = new Parcelable.Creator<HKStudentRecordBean>() {
        @Override
        public HKStudentRecordBean createFromParcel(Parcel source) {
            return new HKStudentRecordBean(source);
        }

        @Override
        public HKStudentRecordBean[] newArray(int size) {
            return new HKStudentRecordBean[size];
        }
    };
}
