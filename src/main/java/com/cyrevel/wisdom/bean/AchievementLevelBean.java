/*
 * Holds one achievement level (number, name, icon) so it can travel in an Intent or Bundle as a
 * Parcelable. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them: int, string, string.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A level of an achievement.
 */
public class AchievementLevelBean implements Parcelable {

    private int level;
    /**
     * Strings start as "" so a new bean returns no null until a setter stores one.
     */
    private String levelName = "";
    private String icon = "";

    public AchievementLevelBean() {
    }

    protected AchievementLevelBean(Parcel in) {
        level = in.readInt();
        levelName = in.readString();
        icon = in.readString();
    }

    /**
     * Parcelable needs this public static CREATOR; Android calls it to rebuild the bean from a
     * Parcel and to allocate arrays of it.
     */
    public static final Creator<AchievementLevelBean> CREATOR = new Creator<AchievementLevelBean>() {
        @Override
        public AchievementLevelBean createFromParcel(Parcel in) {
            return new AchievementLevelBean(in);
        }

        @Override
        public AchievementLevelBean[] newArray(int size) {
            return new AchievementLevelBean[size];
        }
    };

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    /**
     * The write order is the read order of the Parcel constructor; change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeString(this.levelName);
        dest.writeString(this.icon);
    }
}
