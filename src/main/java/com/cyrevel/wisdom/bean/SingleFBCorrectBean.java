package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The accepted answers of one blank. answerContent is what is checked; answerText, when given, is
 * what is shown (a select-fill-blank blank can hold option ids in answerContent and their texts in
 * answerText). Carried inside TopicBean's parcel.
 */
public class SingleFBCorrectBean implements Parcelable {

    private String[] answerContent = new String[0];
    private String[] answerText;

    public SingleFBCorrectBean() {
    }

    public String[] getAnswerContent() {
        return answerContent;
    }

    /**
     * The texts to show; answerContent when no separate texts were sent.
     */
    public String[] getAnswerText() {
        if (answerText == null || answerText.length == 0) {
            return answerContent;
        }
        return answerText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(this.answerContent);
        dest.writeStringArray(this.answerText);
    }

    protected SingleFBCorrectBean(Parcel in) {
        this.answerContent = in.createStringArray();
        this.answerText = in.createStringArray();
    }

    public static final Parcelable.Creator<SingleFBCorrectBean> CREATOR = new Parcelable.Creator<SingleFBCorrectBean>() {
        @Override
        public SingleFBCorrectBean createFromParcel(Parcel source) {
            return new SingleFBCorrectBean(source);
        }

        @Override
        public SingleFBCorrectBean[] newArray(int size) {
            return new SingleFBCorrectBean[size];
        }
    };
}
