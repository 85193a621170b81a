/*
 * Bundles the detail of a homework report: an overall HomeworkRptBean, a list of column-chart
 * entries, a star-chart object and a list of pie-chart entries. Nested objects go through
 * writeParcelable and readParcelable, and lists go through writeTypedList and
 * createTypedArrayList.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HKRptDetailBean implements Parcelable {
    private HomeworkRptBean totalStat;
    private List<HKRptColumnChartBean> countStat = new ArrayList<>();
    private HKRptStarChartBean starStat;
    private List<HKRptPieChartBean> taskStat = new ArrayList<>();

    public HKRptDetailBean() {
    }

    protected HKRptDetailBean(Parcel in) {
        // Passing each class's class loader lets readParcelable find the nested CREATOR; a null
        // written for the object comes back null.
        totalStat = in.readParcelable(HomeworkRptBean.class.getClassLoader());
        // createTypedArrayList rebuilds each element with its CREATOR. A list written as null
        // comes back null, replacing the empty default list.
        countStat = in.createTypedArrayList(HKRptColumnChartBean.CREATOR);
        starStat = in.readParcelable(HKRptStarChartBean.class.getClassLoader());
        taskStat = in.createTypedArrayList(HKRptPieChartBean.CREATOR);
    }

    public static final Creator<HKRptDetailBean> CREATOR = new Creator<HKRptDetailBean>() {
        @Override
        public HKRptDetailBean createFromParcel(Parcel in) {
            return new HKRptDetailBean(in);
        }

        @Override
        public HKRptDetailBean[] newArray(int size) {
            return new HKRptDetailBean[size];
        }
    };

    public HomeworkRptBean getTotalStat() {
        return totalStat;
    }

    public void setTotalStat(HomeworkRptBean totalStat) {
        this.totalStat = totalStat;
    }

    public List<HKRptColumnChartBean> getCountStat() {
        return countStat;
    }

    public void setCountStat(List<HKRptColumnChartBean> countStat) {
        this.countStat = countStat;
    }

    public HKRptStarChartBean getStarStat() {
        return starStat;
    }

    public void setStarStat(HKRptStarChartBean starStat) {
        this.starStat = starStat;
    }

    public List<HKRptPieChartBean> getTaskStat() {
        return taskStat;
    }

    public void setTaskStat(List<HKRptPieChartBean> taskStat) {
        this.taskStat = taskStat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order total, count list, star, task list must match the reads in the Parcel
        // constructor, or the typed reads will decode the wrong bytes.
        dest.writeParcelable(totalStat, flags);
        dest.writeTypedList(countStat);
        dest.writeParcelable(starStat, flags);
        dest.writeTypedList(taskStat);
    }
}
