/*
 * Holds answer counts and wrong-answer counts for one exercise at four scopes: the user alone
 * (self fields), the class (c suffix), the grade (g suffix) and all users (no suffix). Each scope
 * is a total paired with a wrong count, so a wrong rate is wrong over total, e.g. 3 wrong out of
 * 12 gives 0.25, while a total of 0 gives no usable rate. There are no setters, and outside the
 * Parcel constructor this class never assigns the fields.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How often one exercise was answered and answered wrongly: by the user (self), the class (c), the
 * grade (g) and all users. Carried inside TopicBean's parcel.
 */
public class TopicWrongNumStatBean implements Parcelable {

    private int exerciseId;
    private int selfTotalTime;
    private int selfWrongTime;
    private int totalTimec;
    private int wrongTimec;
    private int totalTimeg;
    private int wrongTimeg;
    private int totalTime;
    private int wrongTime;

    public TopicWrongNumStatBean() {
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getSelfTotalTime() {
        return selfTotalTime;
    }

    public int getSelfWrongTime() {
        return selfWrongTime;
    }

    public int getTotalTimec() {
        return totalTimec;
    }

    public int getWrongTimec() {
        return wrongTimec;
    }

    public int getTotalTimeg() {
        return totalTimeg;
    }

    public int getWrongTimeg() {
        return wrongTimeg;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getWrongTime() {
        return wrongTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel and the Parcel constructor share one nine-int sequence: exerciseId first,
        // then the self, class, grade and all-user pairs; adding a field to only one side shifts
        // every later value.
        dest.writeInt(this.exerciseId);
        dest.writeInt(this.selfTotalTime);
        dest.writeInt(this.selfWrongTime);
        dest.writeInt(this.totalTimec);
        dest.writeInt(this.wrongTimec);
        dest.writeInt(this.totalTimeg);
        dest.writeInt(this.wrongTimeg);
        dest.writeInt(this.totalTime);
        dest.writeInt(this.wrongTime);
    }

    protected TopicWrongNumStatBean(Parcel in) {
        this.exerciseId = in.readInt();
        this.selfTotalTime = in.readInt();
        this.selfWrongTime = in.readInt();
        this.totalTimec = in.readInt();
        this.wrongTimec = in.readInt();
        this.totalTimeg = in.readInt();
        this.wrongTimeg = in.readInt();
        this.totalTime = in.readInt();
        this.wrongTime = in.readInt();
    }

    public static final Parcelable.Creator<TopicWrongNumStatBean> CREATOR = new Parcelable.Creator<TopicWrongNumStatBean>() {
        @Override
        public TopicWrongNumStatBean createFromParcel(Parcel source) {
            return new TopicWrongNumStatBean(source);
        }

        @Override
        public TopicWrongNumStatBean[] newArray(int size) {
            return new TopicWrongNumStatBean[size];
        }
    };
}
