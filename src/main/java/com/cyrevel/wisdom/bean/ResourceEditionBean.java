/*
 * Groups a list of ResourceBean items under a textbook identifier and name, and presents them as a
 * flat list with one leading header slot for list display. getItemCount and getItem share that
 * layout, and the Parcel constructor reads the list and then the two strings in the order
 * writeToParcel writes them.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ResourceEditionBean implements Parcelable {

    private List<ResourceBean> sourceList = new ArrayList<>();
    private String textBook = "";
    private String textName = "";

    public ResourceEditionBean() {

    }


    protected ResourceEditionBean(Parcel in) {
        sourceList = in.createTypedArrayList(ResourceBean.CREATOR);
        textBook = in.readString();
        textName = in.readString();
    }

    public static final Creator<ResourceEditionBean> CREATOR = new Creator<ResourceEditionBean>() {
        @Override
        public ResourceEditionBean createFromParcel(Parcel in) {
            return new ResourceEditionBean(in);
        }

        @Override
        public ResourceEditionBean[] newArray(int size) {
            return new ResourceEditionBean[size];
        }
    };

    public List<ResourceBean> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<ResourceBean> sourceList) {
        this.sourceList = sourceList;
    }

    public String getTextBook() {
        return textBook;
    }

    public void setTextBook(String textBook) {
        this.textBook = textBook;
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }


    /**
     * Position 0 returns this bean itself as the header; a position p above 0 maps to sourceList
     * index p - 1, so with three items position 3 returns the third one, and an empty or null list
     * gives null.
     */
    public Object getItem(int pPosition) {
        if (pPosition == 0) {
            return this;
        } else {
            return sourceList == null || sourceList.size() == 0 ? null : sourceList.get(pPosition - 1);
        }
    }


    /**
     * A list of 3 items gives 4 slots, one header plus the items; an empty or null list gives 0,
     * so the header is not shown either.
     */
    public int getItemCount() {
        return sourceList == null || sourceList.size() == 0 ? 0 : sourceList.size() + 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(sourceList);
        dest.writeString(textBook);
        dest.writeString(textName);
    }
}
