/*
 * Holds the picture address and its pixel size, readable only through getters, and parcels them as
 * a string and two doubles.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picture of an axis fill-blank topic with its size in pixels; the view keeps its aspect
 * ratio. Carried inside TopicBean's parcel.
 */
public class AxisFBImageBean implements Parcelable {

    private String url = "";
    /**
     * Example: w 800 and h 600 shown 400 pixels wide gives 400 × 600 / 800 = 300 pixels tall.
     */
    private double w;
    private double h;

    public AxisFBImageBean() {
    }

    public String getUrl() {
        return url;
    }

    public double getW() {
        return w;
    }

    public double getH() {
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeDouble(this.w);
        dest.writeDouble(this.h);
    }

    /**
     * Reads in the same order as writeToParcel: url, then w, then h. Since w and h are both
     * doubles, a swap would go unnoticed.
     */
    protected AxisFBImageBean(Parcel in) {
        this.url = in.readString();
        this.w = in.readDouble();
        this.h = in.readDouble();
    }

    public static final Parcelable.Creator<AxisFBImageBean> CREATOR = new Parcelable.Creator<AxisFBImageBean>() {
        @Override
        public AxisFBImageBean createFromParcel(Parcel source) {
            return new AxisFBImageBean(source);
        }

        @Override
        public AxisFBImageBean[] newArray(int size) {
            return new AxisFBImageBean[size];
        }
    };
}
