/*
 * Holds the summary numbers of a homework report (finish rate, star count, finished count and
 * total count) and copies them across Parcel boundaries. Nothing here computes finishRate from
 * finishNum and totalNum; it keeps whatever value was set.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeworkRptBean implements Parcelable {
    private double finishRate;
    private int star;
    private int finishNum;
    private int totalNum;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public double getFinishRate() {
        return finishRate;
    }

    public void setFinishRate(double finishRate) {
        this.finishRate = finishRate;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public HomeworkRptBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as one double followed by three ints. The Parcel constructor reads them in this
        // same order and with the same types; a mismatch would silently mix up the values.
        dest.writeDouble(this.finishRate);
        dest.writeInt(this.star);
        dest.writeInt(this.finishNum);
        dest.writeInt(this.totalNum);
    }

    protected HomeworkRptBean(Parcel in) {
        // Reading finishRate first with readDouble consumes exactly the eight bytes writeDouble
        // produced, so the following int reads line up.
        this.finishRate = in.readDouble();
        this.star = in.readInt();
        this.finishNum = in.readInt();
        this.totalNum = in.readInt();
    }

    public static final Parcelable.Creator<HomeworkRptBean> CREATOR = new Parcelable.Creator<HomeworkRptBean>() {
        @Override
        public HomeworkRptBean createFromParcel(Parcel source) {
            return new HomeworkRptBean(source);
        }

        @Override
        public HomeworkRptBean[] newArray(int size) {
            return new HomeworkRptBean[size];
        }
    };
}
