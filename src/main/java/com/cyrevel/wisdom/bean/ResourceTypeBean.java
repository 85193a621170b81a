/*
 * Pairs a category label with a list of ResourceBean products and exposes them as a flat list
 * headed by the bean itself, for list display. The Parcel constructor reads the list and then the
 * label, mirroring writeToParcel.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ResourceTypeBean implements Parcelable {

    private List<ResourceBean> productList = new ArrayList<>();
    private String categoryType = "";

    public ResourceTypeBean() {

    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through this
     * bean, and a null list makes getItemCount return 0.
     */
    public ResourceTypeBean(String categoryType, List<ResourceBean> productList) {
        this.categoryType = categoryType;
        this.productList = productList;
    }

    protected ResourceTypeBean(Parcel in) {
        productList = in.createTypedArrayList(ResourceBean.CREATOR);
        categoryType = in.readString();
    }

    public static final Creator<ResourceTypeBean> CREATOR = new Creator<ResourceTypeBean>() {
        @Override
        public ResourceTypeBean createFromParcel(Parcel in) {
            return new ResourceTypeBean(in);
        }

        @Override
        public ResourceTypeBean[] newArray(int size) {
            return new ResourceTypeBean[size];
        }
    };

    public List<ResourceBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ResourceBean> productList) {
        this.productList = productList;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }


    /**
     * Position 0 returns this bean as the header; a position p above 0 returns productList index p
     * - 1, so position 1 is the first product, and an empty or null list gives null.
     */
    public Object getItem(int pPosition) {
        if (pPosition == 0) {
            return this;
        } else {
            return productList == null || productList.size() == 0 ? null : productList.get(pPosition - 1);
        }
    }


    /**
     * One extra slot for the header, so 2 products give 3 slots; an empty or null list gives 0.
     */
    public int getItemCount() {
        return productList == null || productList.size() == 0 ? 0 : productList.size() + 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(productList);
        dest.writeString(categoryType);
    }
}
