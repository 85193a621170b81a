/*
 * Stand-in for the speech scorer's XSSingFluency (com.singsound): the fluency part of a result,
 * read by Gson from the result's "fluency" object.
 */
package com.singsound;

import android.os.Parcel;
import android.os.Parcelable;

public class XSSingFluency implements Parcelable {

    /** 0 to 100. */
    private int overall;
    /** Long pauses inside the reading. */
    private int pause;
    /** Words (or characters) per minute. */
    private int speed;

    public XSSingFluency() {
    }

    public int getOverall() {
        return overall;
    }

    public int getPause() {
        return pause;
    }

    public int getSpeed() {
        return speed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(overall);
        dest.writeInt(pause);
        dest.writeInt(speed);
    }

    protected XSSingFluency(Parcel in) {
        overall = in.readInt();
        pause = in.readInt();
        speed = in.readInt();
    }

    public static final Creator<XSSingFluency> CREATOR = new Creator<XSSingFluency>() {
        @Override
        public XSSingFluency createFromParcel(Parcel source) {
            return new XSSingFluency(source);
        }

        @Override
        public XSSingFluency[] newArray(int size) {
            return new XSSingFluency[size];
        }
    };
}
