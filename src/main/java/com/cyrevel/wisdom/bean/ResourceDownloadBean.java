/*
 * Describes one downloadable resource both as a row of the xUtils table ResourceDetail and as an
 * Android Parcelable, so the same object can be stored locally and passed between components. The
 * annotated fields map to table columns, while isTitle and isExist carry no column annotation and
 * sit alongside them as in-memory flags. writeToParcel and the Parcel constructor move all twelve
 * fields in one fixed order, and CREATOR calls that constructor to rebuild instances.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "ResourceDetail")
public class ResourceDownloadBean implements Parcelable {


    @Id
    @Column(column = "id")
    @NoAutoIncrement
    @NotNull
    private int id;

    @Column(column = "resource_name")
    private String resourceName;

    @Column(column = "resource_url")
    private String resourceUrl;

    @Column(column = "local_url")
    private String localUrl;

    @Column(column = "catalog_id")
    private int catalogId;

    @Column(column = "catalog_name")
    private String catalogName;

    @Column(column = "pid")
    private int pid;

    @Column(column = "resource_duration")
    private int duration;

    public String getTextch() {
        return textch;
    }

    public void setTextch(String textch) {
        this.textch = textch;
    }

    public String getTexten() {
        return texten;
    }

    public void setTexten(String texten) {
        this.texten = texten;
    }

    /**
     * Mapped to the text_ch and text_en columns like the fields above, even though these
     * declarations come after their accessors.
     */
    @Column(column = "text_ch")
    private String textch;
    @Column(column = "text_en")
    private String texten;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    private boolean isTitle = false;

    private boolean isExist = false;

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean title) {
        isTitle = title;
    }

    public ResourceDownloadBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel values carry no names,
     * so moving or inserting one read without the matching write shifts every later field, for
     * example textch would receive texten's string.
     */
    protected ResourceDownloadBean(Parcel in) {
        id = in.readInt();
        resourceName = in.readString();
        resourceUrl = in.readString();
        localUrl = in.readString();
        catalogId = in.readInt();
        catalogName = in.readString();
        pid = in.readInt();
        duration = in.readInt();
        textch = in.readString();
        texten = in.readString();
        // Any non-zero byte reads as true and 0 as false, matching the 1 or 0 written for each
        // flag.
        isTitle = in.readByte() != 0;
        isExist = in.readByte() != 0;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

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

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve fields in the same sequence the Parcel constructor reads; the two flags go
     * last, each as byte 1 for true or 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.resourceName);
        dest.writeString(this.resourceUrl);
        dest.writeString(this.localUrl);
        dest.writeInt(this.catalogId);
        dest.writeString(this.catalogName);
        dest.writeInt(this.pid);
        dest.writeInt(this.duration);
        dest.writeString(this.textch);
        dest.writeString(this.texten);
        dest.writeByte(this.isTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExist ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<ResourceDownloadBean> CREATOR = new Parcelable.Creator<ResourceDownloadBean>() {
        @Override
        public ResourceDownloadBean createFromParcel(Parcel source) {
            return new ResourceDownloadBean(source);
        }

        @Override
        public ResourceDownloadBean[] newArray(int size) {
            return new ResourceDownloadBean[size];
        }
    };
}
