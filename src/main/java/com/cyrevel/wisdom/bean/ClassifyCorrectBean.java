/*
 * Holds one answer key for a classify topic as a list of per-class answers, and parcels it by
 * writing that list as typed parcelables.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One accepted way of solving a classify topic: for each class, the options that go into it.
 * Carried inside TopicBean's parcel.
 */
public class ClassifyCorrectBean implements Parcelable {

    private List<SingleClassifyCorrectBean> answerContent = new ArrayList<>();

    public ClassifyCorrectBean() {
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this bean.
     */
    public List<SingleClassifyCorrectBean> getAnswerContent() {
        return answerContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores each SingleClassifyCorrectBean through that class's own
        // writeToParcel.
        dest.writeTypedList(this.answerContent);
    }

    protected ClassifyCorrectBean(Parcel in) {
        // Replaces the default empty list with a new list built by
        // SingleClassifyCorrectBean.CREATOR; a null list written by writeTypedList comes back here
        // as null.
        this.answerContent = in.createTypedArrayList(SingleClassifyCorrectBean.CREATOR);
    }

    public static final Parcelable.Creator<ClassifyCorrectBean> CREATOR = new Parcelable.Creator<ClassifyCorrectBean>() {
        @Override
        public ClassifyCorrectBean createFromParcel(Parcel source) {
            return new ClassifyCorrectBean(source);
        }

        @Override
        public ClassifyCorrectBean[] newArray(int size) {
            return new ClassifyCorrectBean[size];
        }
    };
}
