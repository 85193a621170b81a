/*
 * Holds a subject code, its display name and a checked flag. It is Parcelable: the Parcel
 * constructor and writeToParcel carry all three fields, with the flag written as a single byte.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A discipline (school subject) by code and name, checked when chosen.
 */
public class DisciplineBean implements Parcelable {

    private String discipline = "";
    private String disciplineName = "";
    private boolean checked;

    public DisciplineBean() {
    }

    /**
     * Leaves checked false, so a subject built this way starts unselected.
     */
    public DisciplineBean(String discipline, String disciplineName) {
        this.discipline = discipline;
        this.disciplineName = disciplineName;
    }

    protected DisciplineBean(Parcel in) {
        discipline = in.readString();
        disciplineName = in.readString();
        // Any nonzero byte counts as checked; writeToParcel writes only 1 or 0.
        checked = in.readByte() != 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. Android looks up this static
     * field by name, so it must stay public, static, final and named CREATOR.
     */
    public static final Creator<DisciplineBean> CREATOR = new Creator<DisciplineBean>() {
        @Override
        public DisciplineBean createFromParcel(Parcel in) {
            return new DisciplineBean(in);
        }

        @Override
        public DisciplineBean[] newArray(int size) {
            return new DisciplineBean[size];
        }
    };

    public String getDiscipline() {
        return discipline;
    }

    public void setDiscipline(String discipline) {
        this.discipline = discipline;
    }

    public String getDisciplineName() {
        return disciplineName;
    }

    public void setDisciplineName(String disciplineName) {
        this.disciplineName = disciplineName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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
        dest.writeString(this.discipline);
        dest.writeString(this.disciplineName);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }
}
