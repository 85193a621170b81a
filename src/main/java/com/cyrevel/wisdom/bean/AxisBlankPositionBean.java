/*
 * Holds the four fractions for one blank, readable only through getters, and parcels them as four
 * doubles in x, y, w, h order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where one blank lies on an axis fill-blank picture, as fractions of the picture's width (x, w)
 * and height (y, h). Carried inside TopicBean's parcel.
 */
public class AxisBlankPositionBean implements Parcelable {

    /**
     * Example: x 0.25 and w 0.1 on an 800-pixel-wide picture place the blank from 200 to 280
     * pixels.
     */
    private double x;
    private double y;
    private double w;
    private double h;

    public AxisBlankPositionBean() {
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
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
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
        dest.writeDouble(this.w);
        dest.writeDouble(this.h);
    }

    /**
     * Reads back in the order writeToParcel wrote. All four values are doubles, so swapping two
     * reads would swap coordinates without any error.
     */
    protected AxisBlankPositionBean(Parcel in) {
        this.x = in.readDouble();
        this.y = in.readDouble();
        this.w = in.readDouble();
        this.h = in.readDouble();
    }

    public static final Parcelable.Creator<AxisBlankPositionBean> CREATOR = new Parcelable.Creator<AxisBlankPositionBean>() {
        @Override
        public AxisBlankPositionBean createFromParcel(Parcel source) {
            return new AxisBlankPositionBean(source);
        }

        @Override
        public AxisBlankPositionBean[] newArray(int size) {
            return new AxisBlankPositionBean[size];
        }
    };
}
