/*
 * Carries a user's id and total score across a Parcel, with a getter and setter for each. The
 * Parcel constructor reads userId then totalScore, the same order writeToParcel writes them, and
 * CREATOR routes unparceling through that constructor.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's score summary, shown by the score list.
 */
public class UserScoreInfoBean implements Parcelable {

    private int userId;
    private int totalScore;

    public UserScoreInfoBean() {
    }

    protected UserScoreInfoBean(Parcel in) {
        // A missing or extra read here would shift totalScore into userId.
        userId = in.readInt();
        totalScore = in.readInt();
    }

    public static final Creator<UserScoreInfoBean> CREATOR = new Creator<UserScoreInfoBean>() {
        @Override
        public UserScoreInfoBean createFromParcel(Parcel in) {
            return new UserScoreInfoBean(in);
        }

        @Override
        public UserScoreInfoBean[] newArray(int size) {
            return new UserScoreInfoBean[size];
        }
    };

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents flag is reported.
        return 0;
    }

    /**
     * The write order is the read order of the Parcel constructor; change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeInt(this.totalScore);
    }
}
