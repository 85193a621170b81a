package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student's answer to one topic. The device builds it from a TopicBean to submit; the server
 * sends it back as the topic's studentAnswer, then with correctRate (0 wrong or not rated, 1
 * right, between for partly right; for oral topics the score divided by 100). answer is the option ids joined
 * with "," for choice topics and JSON array text for every other type. A sub-question has the id
 * of its parent as pid; a top-level topic has pid -1. Carried inside TopicBean's parcel.
 */
public class TopicResult implements Parcelable {

    private int id;
    private int pid = -1;
    private String itemType = "";
    private String answer = "";
    private int userDuration;
    private double correctRate;

    public TopicResult() {
    }

    public TopicResult(int id, int pid, String itemType, String answer, int userDuration) {
        this.id = id;
        this.pid = pid;
        this.itemType = itemType;
        this.answer = answer;
        this.userDuration = userDuration;
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getItemType() {
        return itemType;
    }

    public String getAnswer() {
        return answer;
    }

    public int getUserDuration() {
        return userDuration;
    }

    public double getCorrectRate() {
        return correctRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.pid);
        dest.writeString(this.itemType);
        dest.writeString(this.answer);
        dest.writeInt(this.userDuration);
        dest.writeDouble(this.correctRate);
    }

    protected TopicResult(Parcel in) {
        this.id = in.readInt();
        this.pid = in.readInt();
        this.itemType = in.readString();
        this.answer = in.readString();
        this.userDuration = in.readInt();
        this.correctRate = in.readDouble();
    }

    public static final Parcelable.Creator<TopicResult> CREATOR = new Parcelable.Creator<TopicResult>() {
        @Override
        public TopicResult createFromParcel(Parcel source) {
            return new TopicResult(source);
        }

        @Override
        public TopicResult[] newArray(int size) {
            return new TopicResult[size];
        }
    };
}
