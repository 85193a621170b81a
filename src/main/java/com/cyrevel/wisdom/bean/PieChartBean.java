/*
 * Holds one slice of a pie chart and travels as a Parcel. It writes typeName, typeNumber and
 * percentRate in the order the Parcel constructor reads them.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One pie slice: a type name, its raw number, and the percentage the chart screen writes back
 * after summing all slices.
 */
public class PieChartBean implements Parcelable {
    private String typeName = "";
    private int typeNumber;
    /**
     * As an int, this holds whole percents only. Slices of 1 and 2 work out to 33.3 and 66.6,
     * which must become whole numbers before setPercentRate.
     */
    private int percentRate;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeNumber() {
        return typeNumber;
    }

    public void setTypeNumber(int typeNumber) {
        this.typeNumber = typeNumber;
    }

    public int getPercentRate() {
        return percentRate;
    }

    public void setPercentRate(int percentRate) {
        this.percentRate = percentRate;
    }

    public PieChartBean() {
    }

    /**
     * Reads a string and then two ints, matching writeToParcel. typeName reads back null if null
     * was written.
     */
    protected PieChartBean(Parcel in) {
        this.typeName = in.readString();
        this.typeNumber = in.readInt();
        this.percentRate = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeName);
        dest.writeInt(this.typeNumber);
        dest.writeInt(this.percentRate);
    }

    public static final Parcelable.Creator<PieChartBean> CREATOR = new Parcelable.Creator<PieChartBean>() {
        @Override
        public PieChartBean createFromParcel(Parcel source) {
            return new PieChartBean(source);
        }

        @Override
        public PieChartBean[] newArray(int size) {
            return new PieChartBean[size];
        }
    };
}
