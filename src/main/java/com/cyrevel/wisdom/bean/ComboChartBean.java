/*
 * Carries one point of a combo chart: finished and total counts, a finish rate held as a double,
 * the axis label, and the season, month and week of its period. It is Parcelable; the Parcel
 * constructor reads the seven fields in the order writeToParcel writes them, and CREATOR rebuilds
 * the object.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of the homework combo chart for the period labelled xAxis: finished and total
 * homework as columns, finishRate (0..1) as the line. season, month and week name the period, so
 * a tap can open the next finer level.
 */
public class ComboChartBean implements Parcelable {
    private int finishNum;
    private int totalNum;
    /**
     * Stored as given rather than derived from finishNum and totalNum, so nothing here keeps the
     * three in step; 3 finished of 4 matches a rate of 0.75 only if the caller sets it so.
     */
    private double finishRate;
    private String xAxis = "";
    private int season;
    private int month;
    private int week;

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public double getFinishRate() {
        return finishRate;
    }

    public void setFinishRate(double finishRate) {
        this.finishRate = finishRate;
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

    /**
     * Leaves every count and the rate at zero and xAxis empty, for callers that fill the fields
     * through the setters.
     */
    public ComboChartBean() {
    }

    /**
     * Reads int, int, double, string, then three ints, matching writeToParcel. A mismatch at the
     * double shifts every field after it.
     */
    protected ComboChartBean(Parcel in) {
        this.finishNum = in.readInt();
        this.totalNum = in.readInt();
        this.finishRate = in.readDouble();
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
        dest.writeInt(this.finishNum);
        dest.writeInt(this.totalNum);
        dest.writeDouble(this.finishRate);
        dest.writeString(this.xAxis);
        // season, month and week are written last and in this order, which the Parcel constructor
        // repeats.
        dest.writeInt(this.season);
        dest.writeInt(this.month);
        dest.writeInt(this.week);
    }

    public static final Parcelable.Creator<ComboChartBean> CREATOR = new Parcelable.Creator<ComboChartBean>() {
        @Override
        public ComboChartBean createFromParcel(Parcel source) {
            return new ComboChartBean(source);
        }

        @Override
        public ComboChartBean[] newArray(int size) {
            return new ComboChartBean[size];
        }
    };
}
