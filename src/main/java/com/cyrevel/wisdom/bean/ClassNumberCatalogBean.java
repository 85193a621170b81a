/*
 * Holds a titled list of ClassNumberBean entries and presents it as flat rows, where row 0 is the
 * catalog itself and the following rows are its children. Parcelling writes the list, then the
 * title.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClassNumberCatalogBean implements Parcelable {
    private List<ClassNumberBean> subList=new ArrayList<>();
    private String title="";

    public ClassNumberCatalogBean() {
    }

    protected ClassNumberCatalogBean(Parcel in) {
        // Must read in the order writeToParcel writes: list first, then title. A list written as
        // null comes back null, replacing the empty default.
        subList = in.createTypedArrayList(ClassNumberBean.CREATOR);
        title=in.readString();
    }

    public static final Creator<ClassNumberCatalogBean> CREATOR = new Creator<ClassNumberCatalogBean>() {
        @Override
        public ClassNumberCatalogBean createFromParcel(Parcel in) {
            return new ClassNumberCatalogBean(in);
        }

        @Override
        public ClassNumberCatalogBean[] newArray(int size) {
            return new ClassNumberCatalogBean[size];
        }
    };

    public List<ClassNumberBean> getSubList() {
        return subList;
    }

    public void setSubList(List<ClassNumberBean> subList) {
        this.subList = subList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Row 0 is the header and row n maps to subList.get(n - 1). With three children, rows 1 to 3
     * map to indices 0 to 2, and a position past the end throws from List.get.
     */
    public Object getItem(int pPosition) {
        if (pPosition == 0) {
            return this;
        }
        if (null == subList || subList.size() == 0) {
            return null;
        } else {
            return subList.get(pPosition - 1);
        }
    }

    public int getItemCount() {
        // An empty or null list reports zero rows, so the header never shows alone, even though
        // getItem(0) still returns this.
        if (null == subList || subList.size() == 0) {
            return 0;
        }
        return subList.size() + 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(subList);
        dest.writeString(title);
    }
}
