package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A unit of a reading book, listed by ReadingBookUnitFragment.
 */
public class ReadingUnitBean implements Parcelable {

    private String unitName = "";
    /** The page the unit starts on. */
    private int pageNo;

    public ReadingUnitBean() {
    }

    protected ReadingUnitBean(Parcel in) {
        unitName = in.readString();
        pageNo = in.readInt();
    }

    public static final Creator<ReadingUnitBean> CREATOR = new Creator<ReadingUnitBean>() {
        @Override
        public ReadingUnitBean createFromParcel(Parcel in) {
            return new ReadingUnitBean(in);
        }

        @Override
        public ReadingUnitBean[] newArray(int size) {
            return new ReadingUnitBean[size];
        }
    };

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the read order of the Parcel constructor; change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitName);
        dest.writeInt(this.pageNo);
    }
}
