/*
 * Carries one self-test record in eight fields, all with getters and only pageNo with a setter;
 * the others are set here only by the Parcel constructor, and writeToParcel writes them all back
 * in one fixed order of ints and strings.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One self test a student has done: its title, source (examSource code, examSourceDesc the model
 * name such as "口语评测"), subject and score (correct rate in percent, or the average score of an
 * oral test). pageNo is the list page it was loaded with.
 */
public class StudentSTRecordBean implements Parcelable {

    private int id;
    private String examTitle = "";
    private String examSource = "";
    /**
     * Unlike the fields around it, examSourceDesc and disciplineCode have no "" default, so they
     * read as null until a value is set.
     */
    private String examSourceDesc;
    private String disciplineCode;
    /**
     * Held as an int, so the score has no fractional part; an unset score reads as 0.
     */
    private int userScore;
    private String createTime = "";
    /**
     * Written into the parcel too, so a rebuilt record still knows which page it was loaded with.
     */
    private int pageNo;

    public StudentSTRecordBean() {
    }

    public int getId() {
        return id;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public String getExamSource() {
        return examSource;
    }

    public String getExamSourceDesc() {
        return examSourceDesc;
    }

    public String getDisciplineCode() {
        return disciplineCode;
    }

    public int getUserScore() {
        return userScore;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.examTitle);
        dest.writeString(this.examSource);
        dest.writeString(this.examSourceDesc);
        dest.writeString(this.disciplineCode);
        dest.writeInt(this.userScore);
        dest.writeString(this.createTime);
        dest.writeInt(this.pageNo);
    }

    /**
     * Reads int, four strings, int, string, int, the exact write order of writeToParcel; a
     * mismatch would shift every later field.
     */
    protected StudentSTRecordBean(Parcel in) {
        this.id = in.readInt();
        this.examTitle = in.readString();
        this.examSource = in.readString();
        this.examSourceDesc = in.readString();
        this.disciplineCode = in.readString();
        this.userScore = in.readInt();
        this.createTime = in.readString();
        this.pageNo = in.readInt();
    }

    public static final Parcelable.Creator<StudentSTRecordBean> CREATOR = new Parcelable.Creator<StudentSTRecordBean>() {
        @Override
        public StudentSTRecordBean createFromParcel(Parcel source) {
            return new StudentSTRecordBean(source);
        }

        @Override
        public StudentSTRecordBean[] newArray(int size) {
            return new StudentSTRecordBean[size];
        }
    };
}
