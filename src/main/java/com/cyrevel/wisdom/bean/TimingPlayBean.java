/*
 * Holds the settings of one timed playback and makes them Parcelable, including a nested
 * ResourceBean and ResourceCatalogSubBean written as Parcelables. The constructor and
 * writeToParcel move the fields in one fixed order: switch flag as a byte, hour, minute, play
 * mode, the day array, the due time and the two nested beans. The class only stores values; it
 * computes no due time and validates no hour or minute.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's timed playback: the sound book and chapter, the week days (index 0 is Sunday), the
 * time and the play mode (0 continuous, 1 single loop). -1 means not chosen yet.
 */
public class TimingPlayBean implements Parcelable {

    /**
     * Off by default; in the parcel it is byte 1 for true and 0 for false, and any non-zero byte
     * reads back as true.
     */
    private boolean switchOn;
    private int hour = -1;
    private int minute = -1;
    private int playMode = -1;
    /**
     * Null until set; no length is enforced here, though entries are indexed by week day.
     */
    private boolean[] selectedArray;
    /** When the alarm is next due. */
    private long calendarTimeInMillis;
    private ResourceBean soundBook;
    private ResourceCatalogSubBean soundCatalog;

    public TimingPlayBean() {
    }

    /**
     * A null day array written with writeBooleanArray is read back as null by createBooleanArray.
     */
    protected TimingPlayBean(Parcel in) {
        switchOn = in.readByte() != 0;
        hour = in.readInt();
        minute = in.readInt();
        playMode = in.readInt();
        selectedArray = in.createBooleanArray();
        calendarTimeInMillis = in.readLong();
        // Each nested bean is read with its own class's class loader so the Parcel can find its
        // CREATOR; a null written out reads back as null.
        soundBook = in.readParcelable(ResourceBean.class.getClassLoader());
        soundCatalog = in.readParcelable(ResourceCatalogSubBean.class.getClassLoader());
    }

    public static final Creator<TimingPlayBean> CREATOR = new Creator<TimingPlayBean>() {
        @Override
        public TimingPlayBean createFromParcel(Parcel in) {
            return new TimingPlayBean(in);
        }

        @Override
        public TimingPlayBean[] newArray(int size) {
            return new TimingPlayBean[size];
        }
    };

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public boolean[] getSelectedArray() {
        return selectedArray;
    }

    public void setSelectedArray(boolean[] selectedArray) {
        this.selectedArray = selectedArray;
    }

    public long getCalendarTimeInMillis() {
        return calendarTimeInMillis;
    }

    public void setCalendarTimeInMillis(long calendarTimeInMillis) {
        this.calendarTimeInMillis = calendarTimeInMillis;
    }

    public ResourceBean getSoundBook() {
        return soundBook;
    }

    public void setSoundBook(ResourceBean soundBook) {
        this.soundBook = soundBook;
    }

    public ResourceCatalogSubBean getSoundCatalog() {
        return soundCatalog;
    }

    public void setSoundCatalog(ResourceCatalogSubBean soundCatalog) {
        this.soundCatalog = soundCatalog;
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
        dest.writeByte(this.switchOn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeInt(this.playMode);
        dest.writeBooleanArray(this.selectedArray);
        dest.writeLong(this.calendarTimeInMillis);
        // flags are passed on so the nested beans see the same write flags as this bean.
        dest.writeParcelable(this.soundBook, flags);
        dest.writeParcelable(this.soundCatalog, flags);
    }
}
