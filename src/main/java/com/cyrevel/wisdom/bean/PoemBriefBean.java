/*
 * Holds the list fields of one poem, plus the list page it came from. It travels as a Parcel, and
 * the Parcel constructor's read order mirrors writeToParcel.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A poem in a list.
 */
public class PoemBriefBean implements Parcelable {

    private int id;
    private String poetryTitle = "";
    private String author = "";
    private String dynasty = "";
    /**
     * This is not part of the poem itself. setPageNo records which list page loaded it, and it is
     * parceled with the other fields.
     */
    private int pageNo;

    public PoemBriefBean() {
    }

    /**
     * Reads an int, three strings and an int. Any string written as null reads back null rather
     * than the empty-string default.
     */
    protected PoemBriefBean(Parcel in) {
        id = in.readInt();
        poetryTitle = in.readString();
        author = in.readString();
        dynasty = in.readString();
        // pageNo comes last in both read and write. A new field added before it must take the same
        // position in writeToParcel.
        pageNo = in.readInt();
    }

    public static final Creator<PoemBriefBean> CREATOR = new Creator<PoemBriefBean>() {
        @Override
        public PoemBriefBean createFromParcel(Parcel in) {
            return new PoemBriefBean(in);
        }

        @Override
        public PoemBriefBean[] newArray(int size) {
            return new PoemBriefBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPoetryTitle() {
        return poetryTitle;
    }

    public void setPoetryTitle(String poetryTitle) {
        this.poetryTitle = poetryTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDynasty() {
        return dynasty;
    }

    public void setDynasty(String dynasty) {
        this.dynasty = dynasty;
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
        dest.writeInt(this.id);
        dest.writeString(this.poetryTitle);
        dest.writeString(this.author);
        dest.writeString(this.dynasty);
        dest.writeInt(this.pageNo);
    }
}
