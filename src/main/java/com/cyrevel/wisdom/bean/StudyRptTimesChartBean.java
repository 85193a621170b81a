/*
 * Holds four int counts that Gson fills from the JSON keys given in the annotations, and carries
 * them as a Parcelable in the order sound, mircoVideo, eBook, reading.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StudyRptTimesChartBean implements Parcelable {

    /**
     * Gson matches these fields by the annotated key names, not the Java names. Renaming a field
     * does not change which JSON key fills it, but editing an annotation does, and a missing key
     * leaves the count at 0.
     */
    @SerializedName("静听")
    private int sound;
    @SerializedName("微课")
    private int mircoVideo;
    @SerializedName("阅读")
    private int eBook;
    @SerializedName("点读")
    private int reading;

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getMircoVideo() {
        return mircoVideo;
    }

    public void setMircoVideo(int mircoVideo) {
        this.mircoVideo = mircoVideo;
    }

    public int geteBook() {
        return eBook;
    }

    public void seteBook(int eBook) {
        this.eBook = eBook;
    }

    public int getReading() {
        return reading;
    }

    public void setReading(int reading) {
        this.reading = reading;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sound);
        dest.writeInt(this.mircoVideo);
        dest.writeInt(this.eBook);
        dest.writeInt(this.reading);
    }

    public StudyRptTimesChartBean() {
    }

    /**
     * Reads the four ints in the order writeToParcel writes them; swapping two lines would
     * exchange those counts after a Parcel round trip.
     */
    protected StudyRptTimesChartBean(Parcel in) {
        this.sound = in.readInt();
        this.mircoVideo = in.readInt();
        this.eBook = in.readInt();
        this.reading = in.readInt();
    }

    public static final Creator<StudyRptTimesChartBean> CREATOR = new Creator<StudyRptTimesChartBean>() {
        @Override
        public StudyRptTimesChartBean createFromParcel(Parcel source) {
            return new StudyRptTimesChartBean(source);
        }

        @Override
        public StudyRptTimesChartBean[] newArray(int size) {
            return new StudyRptTimesChartBean[size];
        }
    };
}
