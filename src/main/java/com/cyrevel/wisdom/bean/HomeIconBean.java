/*
 * Carries one home-grid entry and its disciplines through an Android Parcel, which Android
 * rebuilds through CREATOR. writeToParcel and the Parcel constructor must agree on field order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the home or self-test grids: its code, title, icon and disciplines.
 */
public class HomeIconBean implements Parcelable {

    private String tcode = "";
    private String title = "";
    private String icon = "";
    private String remark = "";
    /**
     * The setter can replace this with null. writeTypedList then writes a count of -1, and
     * createTypedArrayList reads back null rather than an empty list.
     */
    private List<DisciplineBean> disciplineList = new ArrayList<>();

    public HomeIconBean() {
    }

    protected HomeIconBean(Parcel in) {
        tcode = in.readString();
        title = in.readString();
        icon = in.readString();
        remark = in.readString();
        // Each DisciplineBean is rebuilt through DisciplineBean.CREATOR, so that class must read
        // its own fields in the order it writes them.
        disciplineList = in.createTypedArrayList(DisciplineBean.CREATOR);
    }

    public static final Creator<HomeIconBean> CREATOR = new Creator<HomeIconBean>() {
        @Override
        public HomeIconBean createFromParcel(Parcel in) {
            return new HomeIconBean(in);
        }

        @Override
        public HomeIconBean[] newArray(int size) {
            return new HomeIconBean[size];
        }
    };

    public String getTcode() {
        return tcode;
    }

    /**
     * The setters accept null. A null string is parceled and read back as null, replacing the
     * empty-string default.
     */
    public void setTcode(String tcode) {
        this.tcode = tcode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<DisciplineBean> getDisciplineList() {
        return disciplineList;
    }

    public void setDisciplineList(List<DisciplineBean> disciplineList) {
        this.disciplineList = disciplineList;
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
        dest.writeString(this.tcode);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.remark);
        dest.writeTypedList(this.disciplineList);
    }
}
