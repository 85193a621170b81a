/*
 * Carries one report column, made of finished and total homework counts with their axis label, and
 * parcels the three fields in a fixed order. It stores no rate; if a share finished is needed, it
 * follows from the two counts, e.g. 3 of 4 is 0.75, and a totalNum of 0 leaves it undefined.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One column of the homework report: finished and total homework in the period named by xAxis.
 */
public class HKRptColumnChartBean implements Parcelable {
    private int finishNum;
    private int totalNum;
    private String xAxis = "";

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

    public String getxAxis() {
        return xAxis;
    }

    public void setxAxis(String xAxis) {
        this.xAxis = xAxis;
    }

    public HKRptColumnChartBean() {
    }

    /**
     * Reads int, int, string in writeToParcel's order; swapping the two ints would show finished
     * as total without any error.
     */
    protected HKRptColumnChartBean(Parcel in) {
        this.finishNum = in.readInt();
        this.totalNum = in.readInt();
        this.xAxis = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.finishNum);
        dest.writeInt(this.totalNum);
        dest.writeString(this.xAxis);
    }

    public static final Parcelable.Creator<HKRptColumnChartBean> CREATOR = new Parcelable.Creator<HKRptColumnChartBean>() {
        @Override
        public HKRptColumnChartBean createFromParcel(Parcel source) {
            return new HKRptColumnChartBean(source);
        }

        @Override
        public HKRptColumnChartBean[] newArray(int size) {
            return new HKRptColumnChartBean[size];
        }
    };
}
