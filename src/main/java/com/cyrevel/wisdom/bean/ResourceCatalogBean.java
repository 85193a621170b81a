package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A catalog (chapter) of a product with its items, used as one group in a list: a title row
 * followed by its items.
 */
public class ResourceCatalogBean implements Parcelable {

    private int catalogId;
    private String catalogName = "";
    private int star;
    private int statNum;
    private List<ResourceCatalogSubBean> microList = new ArrayList<>();

    public ResourceCatalogBean() {
    }

    protected ResourceCatalogBean(Parcel in) {
        catalogId = in.readInt();
        catalogName = in.readString();
        star = in.readInt();
        statNum = in.readInt();
        microList = in.createTypedArrayList(ResourceCatalogSubBean.CREATOR);
    }

    public static final Creator<ResourceCatalogBean> CREATOR = new Creator<ResourceCatalogBean>() {
        @Override
        public ResourceCatalogBean createFromParcel(Parcel in) {
            return new ResourceCatalogBean(in);
        }

        @Override
        public ResourceCatalogBean[] newArray(int size) {
            return new ResourceCatalogBean[size];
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

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStatNum() {
        return statNum;
    }

    public void setStatNum(int statNum) {
        this.statNum = statNum;
    }

    public List<ResourceCatalogSubBean> getMicroList() {
        return microList;
    }

    public void setMicroList(List<ResourceCatalogSubBean> microList) {
        this.microList = microList;
    }

    /**
     * Position 0 is the title row, catalogName as a String. Position p >= 1 is microList[p - 1].
     * A null or empty list gives null.
     */
    public Object getItem(int pPosition) {
        if (pPosition == 0) {
            return catalogName;
        } else {
            return microList == null || microList.size() == 0 ? null : microList.get(pPosition - 1);
        }
    }

    /**
     * The count includes the title row, so 3 items give 4. A null or empty list gives 0.
     */
    public int getItemCount() {
        return microList == null || microList.size() == 0 ? 0 : microList.size() + 1;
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
        dest.writeInt(this.star);
        dest.writeInt(this.statNum);
        dest.writeTypedList(this.microList);
    }
}
