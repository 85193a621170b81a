/*
 * Bundles the three chart data lists so a study-records page can hand them on as one Parcelable.
 * Each list is written and read as a typed list in the fixed order task, self, study.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The three chart lists of a study-records page: homework (combo chart), self tests (column
 * chart) and study time (pie chart). All start empty; Gson and the Parcel constructor both give
 * ArrayLists, which the chart fragments' newInstance casts rely on.
 */
public class ChartListBean implements Parcelable {
    /**
     * A setter or the JSON can still put null here. A null list passes through the parcel as null,
     * not as an empty list.
     */
    private List<ComboChartBean> taskList = new ArrayList<>();
    private List<ColumnChartBean> selfList = new ArrayList<>();
    private List<PieChartBean> studyList = new ArrayList<>();

    public List<ComboChartBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<ComboChartBean> taskList) {
        this.taskList = taskList;
    }

    public List<ColumnChartBean> getSelfList() {
        return selfList;
    }

    public void setSelfList(List<ColumnChartBean> selfList) {
        this.selfList = selfList;
    }

    public List<PieChartBean> getStudyList() {
        return studyList;
    }

    public void setStudyList(List<PieChartBean> studyList) {
        this.studyList = studyList;
    }

    public ChartListBean() {
    }

    /**
     * Each read must use the CREATOR of the element type written at that position; using another
     * would misread the rest of the parcel.
     */
    protected ChartListBean(Parcel in) {
        this.taskList = in.createTypedArrayList(ComboChartBean.CREATOR);
        this.selfList = in.createTypedArrayList(ColumnChartBean.CREATOR);
        this.studyList = in.createTypedArrayList(PieChartBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the list size, then each element through its own writeToParcel.
        dest.writeTypedList(this.taskList);
        dest.writeTypedList(this.selfList);
        dest.writeTypedList(this.studyList);
    }

    public static final Parcelable.Creator<ChartListBean> CREATOR = new Parcelable.Creator<ChartListBean>() {
        @Override
        public ChartListBean createFromParcel(Parcel source) {
            return new ChartListBean(source);
        }

        @Override
        public ChartListBean[] newArray(int size) {
            return new ChartListBean[size];
        }
    };
}
