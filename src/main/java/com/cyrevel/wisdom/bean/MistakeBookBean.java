/*
 * Holds one book of collected wrong answers with its catalog list and travels as a Parcel. The
 * Parcel constructor reads fields in the order writeToParcel writes them, and each catalog is
 * rebuilt by MistakeCatalogBean.CREATOR. switchOn and pageNo are kept alongside the book data, so
 * a row's expanded state and page survive parceling.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A book with collected wrong answers and its catalogs. switchOn is the expanded state of its
 * row.
 */
public class MistakeBookBean implements Parcelable {

    private int bookId;
    private String bookName = "";
    private String source = "";
    /**
     * This is set directly. It is not computed from the statNum values of the catalogs in
     * mistakeList.
     */
    private int statNum;
    private List<MistakeCatalogBean> mistakeList = new ArrayList<>();
    private boolean switchOn;
    private int pageNo;

    public MistakeBookBean() {
    }

    protected MistakeBookBean(Parcel in) {
        bookId = in.readInt();
        bookName = in.readString();
        source = in.readString();
        statNum = in.readInt();
        // This returns null if a null list was written, for example after setMistakeList(null).
        mistakeList = in.createTypedArrayList(MistakeCatalogBean.CREATOR);
        // The flag travels as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        switchOn = in.readByte() != 0;
        pageNo = in.readInt();
    }

    public static final Creator<MistakeBookBean> CREATOR = new Creator<MistakeBookBean>() {
        @Override
        public MistakeBookBean createFromParcel(Parcel in) {
            return new MistakeBookBean(in);
        }

        @Override
        public MistakeBookBean[] newArray(int size) {
            return new MistakeBookBean[size];
        }
    };

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatNum() {
        return statNum;
    }

    public void setStatNum(int statNum) {
        this.statNum = statNum;
    }

    public List<MistakeCatalogBean> getMistakeList() {
        return mistakeList;
    }

    public void setMistakeList(List<MistakeCatalogBean> mistakeList) {
        this.mistakeList = mistakeList;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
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
        dest.writeInt(this.bookId);
        dest.writeString(this.bookName);
        dest.writeString(this.source);
        dest.writeInt(this.statNum);
        dest.writeTypedList(this.mistakeList);
        dest.writeByte(this.switchOn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pageNo);
    }
}
