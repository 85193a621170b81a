/*
 * Holds three per-subject rate values as doubles for a chart and carries them across Android
 * components as a Parcelable.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class STRptAverageChartBean implements Parcelable {

    /**
     * All three default to 0.0 until set; no range checking is done, so each rate is stored
     * exactly as given.
     */
    private double mathRate;              //数学正确率
    private double englishRate;            //英语错题率
    private double chineseRate;            //语文正确率

    public double getMathRate() {
        return mathRate;
    }

    public void setMathRate(double mathRate) {
        this.mathRate = mathRate;
    }

    public double getEnglishRate() {
        return englishRate;
    }

    public void setEnglishRate(double englishRate) {
        this.englishRate = englishRate;
    }

    public double getChineseRate() {
        return chineseRate;
    }

    public void setChineseRate(double chineseRate) {
        this.chineseRate = chineseRate;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes mathRate, englishRate and chineseRate as doubles in this order, which the Parcel
     * constructor must repeat.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.mathRate);
        dest.writeDouble(this.englishRate);
        dest.writeDouble(this.chineseRate);
    }

    public STRptAverageChartBean() {
    }

    /**
     * Mirrors the write order; reading the doubles in any other order would assign one subject's
     * rate to another.
     */
    protected STRptAverageChartBean(Parcel in) {
        this.mathRate = in.readDouble();
        this.englishRate = in.readDouble();
        this.chineseRate = in.readDouble();
    }

    public static final Parcelable.Creator<STRptAverageChartBean> CREATOR = new Parcelable.Creator<STRptAverageChartBean>() {
        @Override
        public STRptAverageChartBean createFromParcel(Parcel source) {
            return new STRptAverageChartBean(source);
        }

        @Override
        public STRptAverageChartBean[] newArray(int size) {
            return new STRptAverageChartBean[size];
        }
    };
}
