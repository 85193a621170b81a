/*
 * Holds three lists of name-and-number pie-chart entries and carries them as a Parcelable. Each
 * list is written with writeTypedList and read back with PieChartBean.CREATOR, in the order
 * totalList, kbList, kwList.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StudyRptPieChartBean implements Parcelable {
    /**
     * The lists start empty, but the setters store whatever they receive, including null, and a
     * null list comes back as null after a Parcel round trip.
     */
    private List<PieChartBean> totalList = new ArrayList<>();
    private List<PieChartBean> kbList = new ArrayList<>();
    private List<PieChartBean> kwList = new ArrayList<>();


    public List<PieChartBean> getTotalList() {
        return totalList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this bean.
     */
    public void setTotalList(List<PieChartBean> totalList) {
        this.totalList = totalList;
    }

    public List<PieChartBean> getKbList() {
        return kbList;
    }

    public void setKbList(List<PieChartBean> kbList) {
        this.kbList = kbList;
    }

    public List<PieChartBean> getKwList() {
        return kwList;
    }

    public void setKwList(List<PieChartBean> kwList) {
        this.kwList = kwList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.totalList);
        dest.writeTypedList(this.kbList);
        dest.writeTypedList(this.kwList);
    }

    public StudyRptPieChartBean() {
    }

    /**
     * The order must match writeToParcel; reading kbList before totalList would swap the contents
     * of the two lists.
     */
    protected StudyRptPieChartBean(Parcel in) {
        this.totalList = in.createTypedArrayList(PieChartBean.CREATOR);
        this.kbList = in.createTypedArrayList(PieChartBean.CREATOR);
        this.kwList = in.createTypedArrayList(PieChartBean.CREATOR);
    }

    public static final Parcelable.Creator<StudyRptPieChartBean> CREATOR = new Parcelable.Creator<StudyRptPieChartBean>() {
        @Override
        public StudyRptPieChartBean createFromParcel(Parcel source) {
            return new StudyRptPieChartBean(source);
        }

        @Override
        public StudyRptPieChartBean[] newArray(int size) {
            return new StudyRptPieChartBean[size];
        }
    };
}
