/*
 * Holds four strings describing a practice model and makes them Parcelable, so the bean can be
 * written into and rebuilt from an Android Parcel; the Parcel constructor, CREATOR and
 * writeToParcel together form that round trip.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A practice model offered with a reading product (its type opens the self test).
 */
public class ResourcePracticeModelBean implements Parcelable {

    /**
     * All four start as "", so an instance from the no-argument constructor returns no null until
     * a setter stores one.
     */
    private String modelType = "";
    private String modelName = "";
    private String remark = "";
    private String icon = "";

    public ResourcePracticeModelBean() {
    }

    /**
     * Reads the four strings in the order writeToParcel wrote them; a null field written out comes
     * back as null, replacing the "" default.
     */
    protected ResourcePracticeModelBean(Parcel in) {
        modelType = in.readString();
        modelName = in.readString();
        remark = in.readString();
        icon = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays, so it
     * must stay a public static field with this name.
     */
    public static final Creator<ResourcePracticeModelBean> CREATOR = new Creator<ResourcePracticeModelBean>() {
        @Override
        public ResourcePracticeModelBean createFromParcel(Parcel in) {
            return new ResourcePracticeModelBean(in);
        }

        @Override
        public ResourcePracticeModelBean[] newArray(int size) {
            return new ResourcePracticeModelBean[size];
        }
    };

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the read order of the Parcel constructor; change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.modelType);
        dest.writeString(this.modelName);
        dest.writeString(this.remark);
        dest.writeString(this.icon);
    }
}
