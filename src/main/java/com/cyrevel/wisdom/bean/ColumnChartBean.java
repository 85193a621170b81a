/*
 * Carries one column of a test-count chart together with the season, month and week that identify
 * its period. It is Parcelable, so it can travel in a Parcel, and the Parcel constructor reads the
 * five fields back in writeToParcel's order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One column of the self-test chart: the number of tests in the period labelled xAxis. season,
 * month and week name that period, so a tap on the column can open the next finer level.
 */
public class ColumnChartBean implements Parcelable {
    /**
     * A plain int, so zero is a valid column for a period with no tests.
     */
    private int testNum;
    /**
     * Starts empty, but after unparcelling it can be null if null was set before writing.
     */
    private String xAxis = "";
    private int season;
    private int month;
    private int week;

    public int getTestNum() {
        return testNum;
    }

    public void setTestNum(int testNum) {
        this.testNum = testNum;
    }

    public String getxAxis() {
        return xAxis;
    }

    public void setxAxis(String xAxis) {
        this.xAxis = xAxis;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public ColumnChartBean() {
    }

    /**
     * Reads int, string, int, int, int. season, month and week are three ints in a row, so
     * swapping any two on one side only would mislabel the period without raising any error.
     */
    protected ColumnChartBean(Parcel in) {
        this.testNum = in.readInt();
        this.xAxis = in.readString();
        this.season = in.readInt();
        this.month = in.readInt();
        this.week = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.testNum);
        dest.writeString(this.xAxis);
        dest.writeInt(this.season);
        dest.writeInt(this.month);
        dest.writeInt(this.week);
    }

    public static final Parcelable.Creator<ColumnChartBean> CREATOR = new Parcelable.Creator<ColumnChartBean>() {
        @Override
        public ColumnChartBean createFromParcel(Parcel source) {
            return new ColumnChartBean(source);
        }

        @Override
        public ColumnChartBean[] newArray(int size) {
            return new ColumnChartBean[size];
        }
    };
}
