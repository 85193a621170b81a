/*
 * Stand-in for the speech scorer's XSSingDetail (com.singsound): the result for one word (or
 * Chinese character) of the text, read by Gson from an entry of the result's "details" array.
 */
package com.singsound;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

public class XSSingDetail implements Parcelable {

    @SerializedName("char")
    private String enChar = "";
    @SerializedName("chn_char")
    private String chChar = "";
    /** 0 to 100. */
    private int score;
    /** 0 read, 1 left out; -1 when the result gives none. */
    @SerializedName("dp_type")
    private int dpType = -1;
    private JsonArray phone;
    private JsonArray stress;

    public XSSingDetail() {
    }

    public String getEnChar() {
        return enChar;
    }

    public String getChChar() {
        return chChar;
    }

    public int getScore() {
        return score;
    }

    public int getDpType() {
        return dpType;
    }

    /** The phone array as JSON text, "" when the result has none. */
    public String getPhoneJsonArray() {
        return phone == null ? "" : phone.toString();
    }

    /** The stress array as JSON text, "" when the result has none. */
    public String getStressJsonArray() {
        return stress == null ? "" : stress.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enChar);
        dest.writeString(chChar);
        dest.writeInt(score);
        dest.writeInt(dpType);
        dest.writeString(getPhoneJsonArray());
        dest.writeString(getStressJsonArray());
    }

    protected XSSingDetail(Parcel in) {
        enChar = in.readString();
        chChar = in.readString();
        score = in.readInt();
        dpType = in.readInt();
        phone = toArray(in.readString());
        stress = toArray(in.readString());
    }

    private static JsonArray toArray(String json) {
        return json == null || json.isEmpty() ? null : new JsonParser().parse(json).getAsJsonArray();
    }

    public static final Creator<XSSingDetail> CREATOR = new Creator<XSSingDetail>() {
        @Override
        public XSSingDetail createFromParcel(Parcel source) {
            return new XSSingDetail(source);
        }

        @Override
        public XSSingDetail[] newArray(int size) {
            return new XSSingDetail[size];
        }
    };
}
