/*
 * Holds five counters: tasks rated five, four, three and two stars, and tasks not done. It parcels
 * them as five ints. The counters are independent, and nothing here checks that they match a total
 * or stay non-negative.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How many homework tasks got five, four, three and two stars, and how many were not done.
 */
public class HKRptStarChartBean implements Parcelable {
    private int star5;
    private int star4;
    private int star3;
    private int star2;
    /**
     * Counted apart from the four star fields. Summing all five, e.g. 2 + 3 + 1 + 0 + 4 = 14,
     * gives every task this bean accounts for.
     */
    private int noDo;

    public int getStar5() {
        return star5;
    }

    public void setStar5(int star5) {
        this.star5 = star5;
    }

    public int getStar4() {
        return star4;
    }

    public void setStar4(int star4) {
        this.star4 = star4;
    }

    public int getStar3() {
        return star3;
    }

    public void setStar3(int star3) {
        this.star3 = star3;
    }

    public int getStar2() {
        return star2;
    }

    public void setStar2(int star2) {
        this.star2 = star2;
    }

    public int getNoDo() {
        return noDo;
    }

    public void setNoDo(int noDo) {
        this.noDo = noDo;
    }

    public HKRptStarChartBean() {
    }

    /**
     * All five fields are ints, so a swapped order cannot be detected. The read order star5,
     * star4, star3, star2, noDo must match writeToParcel exactly, or counts land under the wrong
     * star.
     */
    protected HKRptStarChartBean(Parcel in) {
        this.star5 = in.readInt();
        this.star4 = in.readInt();
        this.star3 = in.readInt();
        this.star2 = in.readInt();
        this.noDo = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.star5);
        dest.writeInt(this.star4);
        dest.writeInt(this.star3);
        dest.writeInt(this.star2);
        dest.writeInt(this.noDo);
    }

    public static final Parcelable.Creator<HKRptStarChartBean> CREATOR = new Parcelable.Creator<HKRptStarChartBean>() {
        @Override
        public HKRptStarChartBean createFromParcel(Parcel source) {
            return new HKRptStarChartBean(source);
        }

        @Override
        public HKRptStarChartBean[] newArray(int size) {
            return new HKRptStarChartBean[size];
        }
    };
}
