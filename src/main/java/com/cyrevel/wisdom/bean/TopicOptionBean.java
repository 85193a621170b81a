package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a topic, with the student's answer to it. What an option stands for depends on
 * the topic type: a choice (isCorrect "1" marks a correct one, checkState the student's pick), a
 * judgement line (isCorrect and studentAnswer "1" true / "0" false), a blank (studentAnswer is the
 * text written, isRight 1 / 0 whether it was accepted), an oral-math line (answer holds the
 * accepted results of its boxes, studentMathsAnswer what was typed), a match item (position "1"
 * left, "2" right; studentAnswer is the id of the item it was linked to), a classify card
 * (studentAnswer is the id of the class it was put into) or a drag card. Carried inside
 * TopicBean's parcel.
 */
public class TopicOptionBean implements Parcelable {

    private String optionId = "";
    private String optionContent = "";
    /**
     * "image" or "audio" for an option shown by optionUrl, "" for plain text.
     */
    private String optionType = "";
    private String optionUrl = "";
    private String isCorrect = "";
    /**
     * -1 until the answer has been checked.
     */
    private int isRight = -1;
    private String position = "";
    private String[] answer = new String[0];

    private String studentAnswer = "";
    private String[] studentMathsAnswer;
    private boolean checkState = false;

    public TopicOptionBean() {
    }

    public String getOptionId() {
        return optionId;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public String getOptionType() {
        return optionType;
    }

    public String getOptionUrl() {
        return optionUrl;
    }

    public String getIsCorrect() {
        return isCorrect;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public String getPosition() {
        return position;
    }

    public String[] getAnswer() {
        return answer;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    /**
     * One entry per box of an oral-math line, as many as the line has accepted answers. The array
     * is made on first use and is written into directly.
     */
    public String[] getStudentMathsAnswer() {
        int size = answer == null ? 0 : answer.length;
        if (studentMathsAnswer == null || studentMathsAnswer.length != size) {
            String[] old = studentMathsAnswer;
            studentMathsAnswer = new String[size];
            for (int i = 0; i < size; i++) {
                studentMathsAnswer[i] = old != null && i < old.length && old[i] != null ? old[i] : "";
            }
        }
        return studentMathsAnswer;
    }

    public void setStudentMathsAnswer(String[] studentMathsAnswer) {
        this.studentMathsAnswer = studentMathsAnswer;
    }

    public boolean isCheckState() {
        return checkState;
    }

    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.optionId);
        dest.writeString(this.optionContent);
        dest.writeString(this.optionType);
        dest.writeString(this.optionUrl);
        dest.writeString(this.isCorrect);
        dest.writeInt(this.isRight);
        dest.writeString(this.position);
        dest.writeStringArray(this.answer);
        dest.writeString(this.studentAnswer);
        dest.writeStringArray(this.studentMathsAnswer);
        dest.writeByte(this.checkState ? (byte) 1 : (byte) 0);
    }

    protected TopicOptionBean(Parcel in) {
        this.optionId = in.readString();
        this.optionContent = in.readString();
        this.optionType = in.readString();
        this.optionUrl = in.readString();
        this.isCorrect = in.readString();
        this.isRight = in.readInt();
        this.position = in.readString();
        this.answer = in.createStringArray();
        this.studentAnswer = in.readString();
        this.studentMathsAnswer = in.createStringArray();
        this.checkState = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TopicOptionBean> CREATOR = new Parcelable.Creator<TopicOptionBean>() {
        @Override
        public TopicOptionBean createFromParcel(Parcel source) {
            return new TopicOptionBean(source);
        }

        @Override
        public TopicOptionBean[] newArray(int size) {
            return new TopicOptionBean[size];
        }
    };
}
