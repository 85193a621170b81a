/*
 * Holds one poem's text fields and carries them between Android components as a Parcelable. The
 * Parcel constructor reads, and writeToParcel writes, the id first and then the seven strings, in
 * the same fixed order, so the two methods must stay in step. CREATOR is the entry the platform
 * calls to rebuild one instance or an array of them.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A poem with its text, translation, analysis and reading.
 */
public class PoemInfoBean implements Parcelable {

    private int id;
    /**
     * Every string field starts as "" so a bean from the no-arg constructor never hands out null;
     * a setter, or a Parcel that carried null, can still put null here.
     */
    private String poetryTitle = "";
    private String author = "";
    private String dynasty = "";
    private String content = "";
    private String translation = "";
    private String analysis = "";
    private String audioUrl = "";

    public PoemInfoBean() {
    }

    /**
     * Protected, so it is reached through CREATOR.createFromParcel. The reads must follow
     * writeToParcel exactly, an int then seven strings; a swapped pair would silently load, for
     * example, the author into the title.
     */
    protected PoemInfoBean(Parcel in) {
        id = in.readInt();
        poetryTitle = in.readString();
        author = in.readString();
        dynasty = in.readString();
        content = in.readString();
        translation = in.readString();
        analysis = in.readString();
        audioUrl = in.readString();
    }

    public static final Creator<PoemInfoBean> CREATOR = new Creator<PoemInfoBean>() {
        @Override
        public PoemInfoBean createFromParcel(Parcel in) {
            return new PoemInfoBean(in);
        }

        @Override
        public PoemInfoBean[] newArray(int size) {
            // The elements start as null; the platform fills them.
            return new PoemInfoBean[size];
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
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
        dest.writeString(this.content);
        dest.writeString(this.translation);
        dest.writeString(this.analysis);
        dest.writeString(this.audioUrl);
    }
}
