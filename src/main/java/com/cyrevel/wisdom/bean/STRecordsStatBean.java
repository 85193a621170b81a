/*
 * Carries four integer statistics for a records summary and passes them between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor handle the four values in the same
 * fixed order, and each starts at 0.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class STRecordsStatBean implements Parcelable {
    private int itemNum = 0;      //数量
    private int userDuration = 0;  //用时
    private int timeNum = 0;       //次数
    private int correctNum = 0;    //正确率

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getUserDuration() {
        return userDuration;
    }

    public void setUserDuration(int userDuration) {
        this.userDuration = userDuration;
    }

    public int getTimeNum() {
        return timeNum;
    }

    public void setTimeNum(int timeNum) {
        this.timeNum = timeNum;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }


    public STRecordsStatBean() {

    }


    /**
     * Reads itemNum, userDuration, timeNum and correctNum in that order; Parcel ints are unnamed,
     * so swapping two reads would silently exchange their values, and a duration would then show
     * up as a count.
     */
    protected STRecordsStatBean(Parcel in) {
        itemNum = in.readInt();
        userDuration = in.readInt();
        timeNum = in.readInt();
        correctNum = in.readInt();
    }

    public static final Creator<STRecordsStatBean> CREATOR = new Creator<STRecordsStatBean>() {
        @Override
        public STRecordsStatBean createFromParcel(Parcel in) {
            return new STRecordsStatBean(in);
        }

        @Override
        public STRecordsStatBean[] newArray(int size) {
            return new STRecordsStatBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must stay identical to the one the constructor above reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemNum);
        dest.writeInt(userDuration);
        dest.writeInt(timeNum);
        dest.writeInt(correctNum);
    }
}
