/*
 * A plain holder that pairs one area's mode type with its HomeIconBean entries. Unlike those
 * entries, it does not implement Parcelable.
 */
package com.cyrevel.wisdom.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home entries of one area ("top", "kt", "kw").
 */
public class HomeIconCatalogBean {

    private String modeType = "";
    private List<HomeIconBean> data = new ArrayList<>();

    public HomeIconCatalogBean() {
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public List<HomeIconBean> getData() {
        return data;
    }

    public void setData(List<HomeIconBean> data) {
        this.data = data;
    }
}
