/*
 * Wraps one search word for passing between Android components as a Parcel. Its Parcel form is
 * that single string.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hot search word.
 */
public class HotWordBean implements Parcelable {

    private String word = "";

    public HotWordBean() {
    }

    protected HotWordBean(Parcel in) {
        // This reads back null if null was written, so after setWord(null) the empty-string
        // default does not survive a Parcel trip.
        word = in.readString();
    }

    public static final Creator<HotWordBean> CREATOR = new Creator<HotWordBean>() {
        @Override
        public HotWordBean createFromParcel(Parcel in) {
            return new HotWordBean(in);
        }

        @Override
        public HotWordBean[] newArray(int size) {
            return new HotWordBean[size];
        }
    };

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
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
        dest.writeString(this.word);
    }
}
