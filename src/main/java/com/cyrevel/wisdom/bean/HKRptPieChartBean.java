/*
 * Carries one task type with its homework count and a whole-number percent for a pie chart. It
 * parcels all three fields, so a percent already computed travels with the count.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Homework count of one task type (e.g. "口头练习") for the report pie chart. percentRate is not
 * sent by the server; the chart screen computes it from all task counts.
 */
public class HKRptPieChartBean implements Parcelable {
    private String taskType = "";
    private int taskNum;
    /**
     * Being an int, it cannot hold fractions. Three equal counts are 33.3% each, which must be
     * stored as 33 or 34, so the slices need not add up to exactly 100.
     */
    private int percentRate;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public int getPercentRate() {
        return percentRate;
    }

    public void setPercentRate(int percentRate) {
        this.percentRate = percentRate;
    }

    public HKRptPieChartBean() {
    }

    /**
     * Reads string, int, int, as writeToParcel writes them; percentRate is included so a value set
     * before parcelling is not lost.
     */
    protected HKRptPieChartBean(Parcel in) {
        this.taskType = in.readString();
        this.taskNum = in.readInt();
        this.percentRate = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskType);
        dest.writeInt(this.taskNum);
        dest.writeInt(this.percentRate);
    }

    public static final Parcelable.Creator<HKRptPieChartBean> CREATOR = new Parcelable.Creator<HKRptPieChartBean>() {
        @Override
        public HKRptPieChartBean createFromParcel(Parcel source) {
            return new HKRptPieChartBean(source);
        }

        @Override
        public HKRptPieChartBean[] newArray(int size) {
            return new HKRptPieChartBean[size];
        }
    };
}
