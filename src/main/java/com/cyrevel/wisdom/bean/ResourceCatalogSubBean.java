/*
 * Carries one catalog item between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel move its 24 fields in one shared order. CREATOR is what the platform, and the
 * typed list of an enclosing ResourceCatalogBean, use to rebuild items. Most members are plain
 * getter and setter pairs; getPlayAudioPath returns mpUrl as the audio to play.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a catalog: a micro video, a sound track, a self-test unit or a collected item.
 */
public class ResourceCatalogSubBean implements Parcelable {

    /**
     * id and productId are separate fields; nothing here copies one into the other, so each must
     * be set on its own.
     */
    private int id;
    private int productId;
    /**
     * Strings default to "", so a new item never returns null text; a setter or a Parcel carrying
     * null can still store null.
     */
    private String productName = "";
    private String productType = "";
    private String productIcon = "";
    /** Video address. */
    private String productUrl = "";
    /** Audio address of a sound track. */
    private String mpUrl = "";
    private String attachUrl = "";
    private String sourceName = "";
    private String pname = "";
    /**
     * A plain int; this class does not state or convert its unit.
     */
    private int duration;
    private String textch = "";
    private String texten = "";
    /**
     * Stored per item, apart from ResourceBean.markStatus; nothing here keeps the two in step.
     */
    private int markStatus;
    /**
     * An int flag kept as set; values other than 0 and 1 are not rejected.
     */
    private int haveExercise;
    /**
     * Kept as text exactly as set, with no numeric parsing.
     */
    private String rightRate = "";
    /**
     * standby1 and standby2 are carried and parceled like any other field; this class gives them
     * no meaning.
     */
    private String standby1 = "";
    private String standby2 = "";
    private int star;
    private int bookId;
    /**
     * Nothing links catalogId and catalogName to a ResourceCatalogBean object; they hold whatever
     * was set or parceled.
     */
    private int catalogId;
    private String catalogName = "";
    private int topicSelectNum;
    private int pageNo;

    public ResourceCatalogSubBean() {
    }

    /**
     * Protected, so it is reached through CREATOR. The reads must follow writeToParcel exactly: 2
     * ints, 8 strings, an int, 2 strings, 2 ints, 3 strings, 3 ints, a string, 2 ints. Parcel data
     * carries no field names, so a mismatch silently shifts values into the wrong fields.
     */
    protected ResourceCatalogSubBean(Parcel in) {
        id = in.readInt();
        productId = in.readInt();
        productName = in.readString();
        productType = in.readString();
        productIcon = in.readString();
        productUrl = in.readString();
        mpUrl = in.readString();
        attachUrl = in.readString();
        sourceName = in.readString();
        pname = in.readString();
        duration = in.readInt();
        textch = in.readString();
        texten = in.readString();
        markStatus = in.readInt();
        haveExercise = in.readInt();
        rightRate = in.readString();
        standby1 = in.readString();
        standby2 = in.readString();
        star = in.readInt();
        bookId = in.readInt();
        catalogId = in.readInt();
        catalogName = in.readString();
        topicSelectNum = in.readInt();
        pageNo = in.readInt();
    }

    /**
     * Also used by the Parcel constructor of ResourceCatalogBean to rebuild microList.
     */
    public static final Creator<ResourceCatalogSubBean> CREATOR = new Creator<ResourceCatalogSubBean>() {
        @Override
        public ResourceCatalogSubBean createFromParcel(Parcel in) {
            return new ResourceCatalogSubBean(in);
        }

        @Override
        public ResourceCatalogSubBean[] newArray(int size) {
            // The elements start as null; the platform fills them.
            return new ResourceCatalogSubBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getMpUrl() {
        return mpUrl;
    }

    public void setMpUrl(String mpUrl) {
        this.mpUrl = mpUrl;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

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

    public int getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(int markStatus) {
        this.markStatus = markStatus;
    }

    public int getHaveExercise() {
        return haveExercise;
    }

    public void setHaveExercise(int haveExercise) {
        this.haveExercise = haveExercise;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public String getStandby1() {
        return standby1;
    }

    public void setStandby1(String standby1) {
        this.standby1 = standby1;
    }

    public String getStandby2() {
        return standby2;
    }

    public void setStandby2(String standby2) {
        this.standby2 = standby2;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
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

    public int getTopicSelectNum() {
        return topicSelectNum;
    }

    public void setTopicSelectNum(int topicSelectNum) {
        this.topicSelectNum = topicSelectNum;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * The audio this item plays, its mpUrl. AudioService finds an item of its play list by this
     * path.
     */
    public String getPlayAudioPath() {
        // Returns mpUrl, never productUrl, so an item with only a video address yields "" by
        // default, and two items with the same mpUrl give the same path.
        return mpUrl;
    }

    @Override
    public int describeContents() {
        // 0: no field holds a file descriptor.
        return 0;
    }

    /**
     * The write order is the read order of the Parcel constructor; change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The item is written flat, with no nested objects, so its size depends only on its string
        // lengths.
        dest.writeInt(this.id);
        dest.writeInt(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.productType);
        dest.writeString(this.productIcon);
        dest.writeString(this.productUrl);
        dest.writeString(this.mpUrl);
        dest.writeString(this.attachUrl);
        dest.writeString(this.sourceName);
        dest.writeString(this.pname);
        dest.writeInt(this.duration);
        dest.writeString(this.textch);
        dest.writeString(this.texten);
        dest.writeInt(this.markStatus);
        dest.writeInt(this.haveExercise);
        dest.writeString(this.rightRate);
        dest.writeString(this.standby1);
        dest.writeString(this.standby2);
        dest.writeInt(this.star);
        dest.writeInt(this.bookId);
        dest.writeInt(this.catalogId);
        dest.writeString(this.catalogName);
        dest.writeInt(this.topicSelectNum);
        dest.writeInt(this.pageNo);
    }
}
