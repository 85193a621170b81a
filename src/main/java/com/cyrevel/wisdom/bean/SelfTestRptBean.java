/*
 * Carries two int counts and a double average as a Parcelable. writeToParcel writes itemNum,
 * testNum and then avgRate, and the Parcel constructor reads them back in that same order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelfTestRptBean implements Parcelable {
    private int itemNum;
    private int testNum;
    /**
     * Kept as a double and parcelled with writeDouble and readDouble, so no precision is lost
     * across a Parcel. It is 0.0 until set.
     */
    private double avgRate;

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getTestNum() {
        return testNum;
    }

    public void setTestNum(int testNum) {
        this.testNum = testNum;
    }

    public double getAvgRate() {
        return avgRate;
    }

    public void setAvgRate(double avgRate) {
        this.avgRate = avgRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemNum);
        dest.writeInt(this.testNum);
        dest.writeDouble(this.avgRate);
    }

    public SelfTestRptBean() {
    }

    /**
     * The order must mirror writeToParcel: two ints, then the double.
     */
    protected SelfTestRptBean(Parcel in) {
        this.itemNum = in.readInt();
        this.testNum = in.readInt();
        this.avgRate = in.readDouble();
    }

    public static final Parcelable.Creator<SelfTestRptBean> CREATOR = new Parcelable.Creator<SelfTestRptBean>() {
        @Override
        public SelfTestRptBean createFromParcel(Parcel source) {
            return new SelfTestRptBean(source);
        }

        @Override
        public SelfTestRptBean[] newArray(int size) {
            return new SelfTestRptBean[size];
        }
    };
}
