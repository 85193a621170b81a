/*
 * Holds one chart point, an int duration and a string label, and makes it Parcelable by writing
 * the int before the string and reading them back in that order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Study duration in seconds for the period labelled xAxis, one point of the duration line.
 */
public class StudyRptLineChartBean implements Parcelable {
    /**
     * Whole seconds as an int; the bean does no conversion to minutes or hours.
     */
    private int duration;
    private String xAxis = "";

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getxAxis() {
        return xAxis;
    }

    public void setxAxis(String xAxis) {
        this.xAxis = xAxis;
    }

    public StudyRptLineChartBean() {
    }

    /**
     * A null label written out comes back as null, replacing the "" default.
     */
    protected StudyRptLineChartBean(Parcel in) {
        this.duration = in.readInt();
        this.xAxis = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.duration);
        dest.writeString(this.xAxis);
    }

    /**
     * Used by Android to rebuild points from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<StudyRptLineChartBean> CREATOR = new Parcelable.Creator<StudyRptLineChartBean>() {
        @Override
        public StudyRptLineChartBean createFromParcel(Parcel source) {
            return new StudyRptLineChartBean(source);
        }

        @Override
        public StudyRptLineChartBean[] newArray(int size) {
            return new StudyRptLineChartBean[size];
        }
    };
}
