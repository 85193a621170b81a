/*
 * Holds a book's id and name for passing between screens as a Parcelable. The Parcel constructor
 * and writeToParcel must keep the same order, int then string.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book of an activity, chosen before its catalog.
 */
public class ActiveBookBean implements Parcelable {

    private int bookId;
    /**
     * bookId stays 0 and bookName stays "" until a setter is called.
     */
    private String bookName = "";

    public ActiveBookBean() {
    }

    protected ActiveBookBean(Parcel in) {
        bookId = in.readInt();
        bookName = in.readString();
    }

    /**
     * Android uses this to rebuild the bean from a Parcel and to size arrays of it.
     */
    public static final Creator<ActiveBookBean> CREATOR = new Creator<ActiveBookBean>() {
        @Override
        public ActiveBookBean createFromParcel(Parcel in) {
            return new ActiveBookBean(in);
        }

        @Override
        public ActiveBookBean[] newArray(int size) {
            return new ActiveBookBean[size];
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
    }
}
