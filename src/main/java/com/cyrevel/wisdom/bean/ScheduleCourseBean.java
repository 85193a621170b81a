/*
 * Describes one timetable cell with four strings and makes it Parcelable, writing and reading them
 * in the order day, courseNum, text, color.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell of the timetable: the day of the week, the lesson number, the course text and its
 * colour (e.g. "#ff0000").
 */
public class ScheduleCourseBean implements Parcelable {
    /**
     * Day and lesson number are text, not ints, so any arithmetic or numeric ordering on them
     * needs parsing by the caller.
     */
    private String day = "";
    private String courseNum = "";
    private String text = "";
    /**
     * Stored as given; the class does not check that it parses as a colour.
     */
    private String color = "";

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public ScheduleCourseBean() {
    }

    /**
     * Reads in the write order of writeToParcel; a null string written out comes back as null, so
     * callers cannot rely on the "" defaults after a round trip.
     */
    protected ScheduleCourseBean(Parcel in) {
        this.day = in.readString();
        this.courseNum = in.readString();
        this.text = in.readString();
        this.color = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.day);
        dest.writeString(this.courseNum);
        dest.writeString(this.text);
        dest.writeString(this.color);
    }

    /**
     * Rebuilds cells from a Parcel and allocates arrays of them for Parcel's typed-array calls.
     */
    public static final Parcelable.Creator<ScheduleCourseBean> CREATOR = new Parcelable.Creator<ScheduleCourseBean>() {
        @Override
        public ScheduleCourseBean createFromParcel(Parcel source) {
            return new ScheduleCourseBean(source);
        }

        @Override
        public ScheduleCourseBean[] newArray(int size) {
            return new ScheduleCourseBean[size];
        }
    };
}
