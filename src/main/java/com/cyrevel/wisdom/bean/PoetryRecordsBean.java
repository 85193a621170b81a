/*
 * Carries one saved recitation, together with the full poem it belongs to, between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the fields in one
 * shared order. The nested PoemInfoBean travels inside the same Parcel through its own CREATOR, so
 * its field order must stay in step as well.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved recitation of a poem with its score and recording.
 */
public class PoetryRecordsBean implements Parcelable {

    private String id = "";
    private String poetryTitle = "";
    private int score;
    private int duration;
    private String poemMp3 = "";
    /** The evaluation result as JSON. */
    private String detail = "";
    private String createTime = "";
    /**
     * May stay null: nothing in this class creates one, unlike the string fields, which default to
     * "".
     */
    private PoemInfoBean poemInfo;
    private int pageNo;

    public PoetryRecordsBean() {
    }

    /**
     * Protected, so it is reached through CREATOR. Two ints sit between the strings (score and
     * duration after the title), so a reordering on only one side shifts every later value.
     */
    protected PoetryRecordsBean(Parcel in) {
        id = in.readString();
        poetryTitle = in.readString();
        score = in.readInt();
        duration = in.readInt();
        poemMp3 = in.readString();
        detail = in.readString();
        createTime = in.readString();
        // The class loader of PoemInfoBean lets the Parcel resolve that class's CREATOR; a null
        // written by writeParcelable comes back as null here.
        poemInfo = in.readParcelable(PoemInfoBean.class.getClassLoader());
        // pageNo is read last, after the nested poem's fields, so the whole poem must be consumed
        // before it.
        pageNo = in.readInt();
    }

    public static final Creator<PoetryRecordsBean> CREATOR = new Creator<PoetryRecordsBean>() {
        @Override
        public PoetryRecordsBean createFromParcel(Parcel in) {
            return new PoetryRecordsBean(in);
        }

        @Override
        public PoetryRecordsBean[] newArray(int size) {
            return new PoetryRecordsBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoetryTitle() {
        return poetryTitle;
    }

    public void setPoetryTitle(String poetryTitle) {
        this.poetryTitle = poetryTitle;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPoemMp3() {
        return poemMp3;
    }

    public void setPoemMp3(String poemMp3) {
        this.poemMp3 = poemMp3;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public PoemInfoBean getPoemInfo() {
        return poemInfo;
    }

    public void setPoemInfo(PoemInfoBean poemInfo) {
        this.poemInfo = poemInfo;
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

    /**
     * The write order is the read order of the Parcel constructor; change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.poetryTitle);
        dest.writeInt(this.score);
        dest.writeInt(this.duration);
        dest.writeString(this.poemMp3);
        dest.writeString(this.detail);
        dest.writeString(this.createTime);
        // flags are passed on so the nested poem is written under the same conditions as this
        // record.
        dest.writeParcelable(this.poemInfo, flags);
        dest.writeInt(this.pageNo);
    }
}
