/*
 * Holds one entry of three per-subject counts with a total, a season, day, month and week position
 * and a text label, and carries it across Android components as a Parcelable. Instances are filled
 * through the setters. writeToParcel and the Parcel constructor copy the nine fields in one fixed
 * order, so CREATOR can rebuild an equal copy.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class STRptLineChartBean implements Parcelable {

    /**
     * The three subject counts, totalCount and season start at 0 explicitly, and day, month and
     * week take Java's int default of 0, so an unset bean reports zero in every number.
     */
    private int chineseCount = 0;
    private int mathCount = 0;
    private int englishCount = 0;
    private int totalCount = 0;
    private int season = 0;
    private int day;
    private int month;
    private int week;
    /**
     * Starts as an empty string, but a setter call with null or a Parcel holding a null string can
     * leave it null.
     */
    private String xAxis = "";

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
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

    public int getChineseCount() {
        return chineseCount;
    }

    public void setChineseCount(int chineseCount) {
        this.chineseCount = chineseCount;
    }

    public int getMathCount() {
        return mathCount;
    }

    public void setMathCount(int mathCount) {
        this.mathCount = mathCount;
    }

    public int getEnglishCount() {
        return englishCount;
    }

    public void setEnglishCount(int englishCount) {
        this.englishCount = englishCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getxAxis() {
        return xAxis;
    }

    public void setxAxis(String xAxis) {
        this.xAxis = xAxis;
    }

    public STRptLineChartBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight ints and then the label. The Parcel constructor must read them in exactly this
     * order, so a new field has to go at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.chineseCount);
        dest.writeInt(this.mathCount);
        dest.writeInt(this.englishCount);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.season);
        dest.writeInt(this.day);
        dest.writeInt(this.month);
        dest.writeInt(this.week);
        dest.writeString(this.xAxis);
    }

    /**
     * Fields are read back by position only, so any difference from writeToParcel's order would
     * hand values to the wrong fields rather than fail.
     */
    protected STRptLineChartBean(Parcel in) {
        this.chineseCount = in.readInt();
        this.mathCount = in.readInt();
        this.englishCount = in.readInt();
        this.totalCount = in.readInt();
        this.season = in.readInt();
        this.day = in.readInt();
        this.month = in.readInt();
        this.week = in.readInt();
        this.xAxis = in.readString();
    }

    public static final Parcelable.Creator<STRptLineChartBean> CREATOR = new Parcelable.Creator<STRptLineChartBean>() {
        @Override
        public STRptLineChartBean createFromParcel(Parcel source) {
            return new STRptLineChartBean(source);
        }

        @Override
        public STRptLineChartBean[] newArray(int size) {
            return new STRptLineChartBean[size];
        }
    };
}
