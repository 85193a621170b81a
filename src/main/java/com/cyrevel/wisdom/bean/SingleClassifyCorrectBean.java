/*
 * Pairs a class id with the option ids in that class and makes the pair Parcelable; neither field
 * has a setter, so they change only through the Parcel constructor or by mutating the returned
 * list.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The option ids that belong to one class of a classify topic. Carried inside TopicBean's parcel.
 */
public class SingleClassifyCorrectBean implements Parcelable {

    private String classId = "";
    private List<String> optionId = new ArrayList<>();

    public SingleClassifyCorrectBean() {
    }

    public String getClassId() {
        return classId;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this bean.
     */
    public List<String> getOptionId() {
        return optionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classId);
        dest.writeStringList(this.optionId);
    }

    protected SingleClassifyCorrectBean(Parcel in) {
        this.classId = in.readString();
        // createStringArrayList builds a new list in the order writeStringList wrote it; it must
        // come after classId to match the write order.
        this.optionId = in.createStringArrayList();
    }

    public static final Parcelable.Creator<SingleClassifyCorrectBean> CREATOR = new Parcelable.Creator<SingleClassifyCorrectBean>() {
        @Override
        public SingleClassifyCorrectBean createFromParcel(Parcel source) {
            return new SingleClassifyCorrectBean(source);
        }

        @Override
        public SingleClassifyCorrectBean[] newArray(int size) {
            return new SingleClassifyCorrectBean[size];
        }
    };
}
