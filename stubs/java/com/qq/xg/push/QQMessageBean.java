/*
 * Stand-in for the push wrapper's message bean com.qq.xg.push.QQMessageBean: one pushed message,
 * passed between screens as a Parcelable.
 */
package com.qq.xg.push;

import android.os.Parcel;
import android.os.Parcelable;

public class QQMessageBean implements Parcelable {

    private String title = "";
    /** "link", "package" or "homework". */
    private String pushType = "";
    private String linkUrl = "";
    private int objectId;
    private String imgUrl = "";
    private boolean hasPop;

    public QQMessageBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isHasPop() {
        return hasPop;
    }

    public void setHasPop(boolean hasPop) {
        this.hasPop = hasPop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(pushType);
        dest.writeString(linkUrl);
        dest.writeInt(objectId);
        dest.writeString(imgUrl);
        dest.writeByte(hasPop ? (byte) 1 : (byte) 0);
    }

    protected QQMessageBean(Parcel in) {
        title = in.readString();
        pushType = in.readString();
        linkUrl = in.readString();
        objectId = in.readInt();
        imgUrl = in.readString();
        hasPop = in.readByte() != 0;
    }

    public static final Creator<QQMessageBean> CREATOR = new Creator<QQMessageBean>() {
        @Override
        public QQMessageBean createFromParcel(Parcel source) {
            return new QQMessageBean(source);
        }

        @Override
        public QQMessageBean[] newArray(int size) {
            return new QQMessageBean[size];
        }
    };
}
