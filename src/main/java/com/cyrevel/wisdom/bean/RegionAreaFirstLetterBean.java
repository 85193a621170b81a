package com.cyrevel.wisdom.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The child regions whose names start with one letter, shown as one group: a letter header
 * followed by its regions.
 */
public class RegionAreaFirstLetterBean {
    private String firstLetter = "";
    private List<RegionAreaBean> regionList = new ArrayList<>();

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<RegionAreaBean> getRegionList() {
        return regionList;
    }

    public void setRegionList(List<RegionAreaBean> regionList) {
        this.regionList = regionList;
    }

    /**
     * Position 0 is this bean itself, the header; position p ≥ 1 is regionList[p - 1]. A null or
     * empty list gives null.
     */
    public Object getItem(int pPosition) {
        if (pPosition == 0) {
            return this;
        }
        return regionList == null || regionList.size() == 0 ? null : regionList.get(pPosition - 1);
    }

    /**
     * The count includes the header, so 3 regions give 4. A null or empty list gives 0.
     */
    public int getItemCount() {
        return regionList == null || regionList.size() == 0 ? 0 : regionList.size() + 1;
    }
}
