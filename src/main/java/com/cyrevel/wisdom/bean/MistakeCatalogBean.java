/*
 * Holds one catalog of a wrong-answer book and its count of collected answers. It is parceled on
 * its own or inside MistakeBookBean, whose Parcel constructor rebuilds each catalog through this
 * CREATOR.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A catalog of a book with the number of collected wrong answers.
 */
public class MistakeCatalogBean implements Parcelable {

    private int catalogId;
    private String catalogName = "";
    /**
     * A plain int count. setStatNum stores whatever it is given.
     */
    private int statNum;

    public MistakeCatalogBean() {
    }

    /**
     * Reads an int, a string and an int, in the order writeToParcel writes them. A mismatch would
     * misread this catalog and every catalog after it in a parceled list.
     */
    protected MistakeCatalogBean(Parcel in) {
        catalogId = in.readInt();
        catalogName = in.readString();
        statNum = in.readInt();
    }

    public static final Creator<MistakeCatalogBean> CREATOR = new Creator<MistakeCatalogBean>() {
        @Override
        public MistakeCatalogBean createFromParcel(Parcel in) {
            return new MistakeCatalogBean(in);
        }

        @Override
        public MistakeCatalogBean[] newArray(int size) {
            return new MistakeCatalogBean[size];
        }
    };

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public int getStatNum() {
        return statNum;
    }

    public void setStatNum(int statNum) {
        this.statNum = statNum;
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
        dest.writeInt(this.catalogId);
        dest.writeString(this.catalogName);
        dest.writeInt(this.statNum);
    }
}
