/*
 * Aggregates the pieces of a report detail, namely a list of line-chart beans, a pie-chart bean, a
 * SelfTestRptBean total and an average-rate chart bean, and parcels them as one unit. Each nested
 * bean is written and read through its own Parcelable code, in the order list, ratio, total,
 * average.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class STRptDetailBean implements Parcelable {

    private List<STRptLineChartBean> countStat = new ArrayList<>();
    /**
     * These three stay null until set; only countStat starts as an empty list.
     */
    private STRptPieChartBean ratioStat;
    private SelfTestRptBean totalStat;
    private STRptAverageChartBean avgRateStat;

    public List<STRptLineChartBean> getCountStat() {
        return countStat;
    }

    public void setCountStat(List<STRptLineChartBean> countStat) {
        this.countStat = countStat;
    }

    public STRptPieChartBean getRatioStat() {
        return ratioStat;
    }

    public void setRatioStat(STRptPieChartBean ratioStat) {
        this.ratioStat = ratioStat;
    }

    public SelfTestRptBean getTotalStat() {
        return totalStat;
    }

    public void setTotalStat(SelfTestRptBean totalStat) {
        this.totalStat = totalStat;
    }

    public STRptAverageChartBean getAvgRateStat() {
        return avgRateStat;
    }

    public void setAvgRateStat(STRptAverageChartBean avgRateStat) {
        this.avgRateStat = avgRateStat;
    }

    public STRptDetailBean() {

    }

    protected STRptDetailBean(Parcel in) {
        countStat = in.createTypedArrayList(STRptLineChartBean.CREATOR);
        // readParcelable uses the given class loader to locate the nested class named in the
        // Parcel, and returns null when a null was written.
        ratioStat = in.readParcelable(STRptPieChartBean.class.getClassLoader());
        totalStat = in.readParcelable(SelfTestRptBean.class.getClassLoader());
        avgRateStat = in.readParcelable(STRptAverageChartBean.class.getClassLoader());
    }

    public static final Creator<STRptDetailBean> CREATOR = new Creator<STRptDetailBean>() {
        @Override
        public STRptDetailBean createFromParcel(Parcel in) {
            return new STRptDetailBean(in);
        }

        @Override
        public STRptDetailBean[] newArray(int size) {
            return new STRptDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records each nested bean's class name before its contents, or a null marker,
     * so these three calls must stay in the order the constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(countStat);
        dest.writeParcelable(ratioStat, flags);
        dest.writeParcelable(totalStat, flags);
        dest.writeParcelable(avgRateStat, flags);
    }


}
