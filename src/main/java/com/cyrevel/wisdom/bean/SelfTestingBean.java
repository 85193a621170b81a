/*
 * Holds a self-test paper: ids of the paper, catalog, user, class and school, the grade and status
 * as ints, and a list of TopicBean topics, all written to a Parcel and read back in one fixed
 * order. Only the topic list has a setter; the other fields are set here only by the Parcel
 * constructor.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-test paper of a user for one catalog, with its topics. status 1 means the paper was
 * answered (its topics then carry the user's answers).
 */
public class SelfTestingBean implements Parcelable {

    private int id;
    private int catalogId;
    private int userId;
    private int classId;
    private int grade;
    private int schoolId;
    private int status;
    /**
     * Starts as an empty list, so getItemList is non-null on a fresh bean; setItemList can replace
     * it with any list, including null.
     */
    private List<TopicBean> itemList = new ArrayList<>();

    public SelfTestingBean() {
    }

    public int getId() {
        return id;
    }

    public int getCatalogId() {
        return catalogId;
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

    public int getStatus() {
        return status;
    }

    public List<TopicBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<TopicBean> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.catalogId);
        dest.writeInt(this.userId);
        dest.writeInt(this.classId);
        dest.writeInt(this.grade);
        dest.writeInt(this.schoolId);
        dest.writeInt(this.status);
        // writeTypedList writes the list's size and then each TopicBean through its own
        // writeToParcel, so TopicBean must stay Parcelable.
        dest.writeTypedList(this.itemList);
    }

    protected SelfTestingBean(Parcel in) {
        this.id = in.readInt();
        this.catalogId = in.readInt();
        this.userId = in.readInt();
        this.classId = in.readInt();
        this.grade = in.readInt();
        this.schoolId = in.readInt();
        this.status = in.readInt();
        // Must follow the seven ints in the same order as writeToParcel; createTypedArrayList
        // rebuilds each topic with TopicBean.CREATOR into a new ArrayList.
        this.itemList = in.createTypedArrayList(TopicBean.CREATOR);
    }

    public static final Parcelable.Creator<SelfTestingBean> CREATOR = new Parcelable.Creator<SelfTestingBean>() {
        @Override
        public SelfTestingBean createFromParcel(Parcel source) {
            return new SelfTestingBean(source);
        }

        @Override
        public SelfTestingBean[] newArray(int size) {
            return new SelfTestingBean[size];
        }
    };
}
