/*
 * Carries three integer counts, one per subject, and makes them Parcelable; writeToParcel and the
 * Parcel constructor both move the ints in the order chinese, maths, english.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Self-test practice counts per subject, for the subject share pie.
 */
public class STRptPieChartBean implements Parcelable {
    /**
     * Counts default to 0; nothing here keeps them non-negative or computes their total or shares.
     */
    private int chinese;
    private int maths;
    private int english;

    public int getChinese() {
        return chinese;
    }

    public void setChinese(int chinese) {
        this.chinese = chinese;
    }

    public int getMaths() {
        return maths;
    }

    public void setMaths(int maths) {
        this.maths = maths;
    }

    public int getEnglish() {
        return english;
    }

    public void setEnglish(int english) {
        this.english = english;
    }

    public STRptPieChartBean() {
    }

    /**
     * Must read in exactly the write order; swapping two lines would silently exchange subjects,
     * since all three are ints and the Parcel carries no field names.
     */
    protected STRptPieChartBean(Parcel in) {
        this.chinese = in.readInt();
        this.maths = in.readInt();
        this.english = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.chinese);
        dest.writeInt(this.maths);
        dest.writeInt(this.english);
    }

    public static final Parcelable.Creator<STRptPieChartBean> CREATOR = new Parcelable.Creator<STRptPieChartBean>() {
        @Override
        public STRptPieChartBean createFromParcel(Parcel source) {
            return new STRptPieChartBean(source);
        }

        @Override
        public STRptPieChartBean[] newArray(int size) {
            return new STRptPieChartBean[size];
        }
    };
}
