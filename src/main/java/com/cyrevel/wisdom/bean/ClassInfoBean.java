/*
 * Holds one class-and-discipline entry of a teacher, with its grade and an optional student list,
 * passed as a Parcelable. The Parcel constructor reads the six plain fields and then the student
 * list in the order writeToParcel writes them, so both must change together. isSameClass gives the
 * equality used when grade and discipline choices are built, where entries from different classes
 * count as one.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A class as a teacher teaches it: the class, its grade, one discipline, and (where the request
 * asks for them) its students. A teacher with two disciplines in one class has two of these.
 */
public class ClassInfoBean implements Parcelable {
    private int classId;
    private String className = "";
    private int grade;
    private String gradeName = "";
    private String disciplineCode = "";
    private String disciplineName = "";
    /**
     * Starts empty, so a bean whose request asked for no students returns an empty list rather
     * than null, unless it is set to null.
     */
    private List<HKStudentBean> studentList = new ArrayList<>();

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getDisciplineCode() {
        return disciplineCode;
    }

    public void setDisciplineCode(String disciplineCode) {
        this.disciplineCode = disciplineCode;
    }

    public String getDisciplineName() {
        return disciplineName;
    }

    public void setDisciplineName(String disciplineName) {
        this.disciplineName = disciplineName;
    }

    public List<HKStudentBean> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<HKStudentBean> studentList) {
        this.studentList = studentList;
    }

    /**
     * True when the other entry has the same grade and discipline, which is what the grade and
     * discipline choices are de-duplicated by (classes are not compared).
     */
    public boolean isSameClass(ClassInfoBean other) {
        // Example: grade 7 with discipline code "math" in class 1 and in class 2 gives true, while
        // grades 7 and 8 give false. TextUtils.equals treats two null codes as equal, and a null
        // other gives false.
        return other != null && grade == other.grade && TextUtils.equals(disciplineCode, other.disciplineCode);
    }

    public ClassInfoBean() {
    }

    protected ClassInfoBean(Parcel in) {
        this.classId = in.readInt();
        this.className = in.readString();
        this.grade = in.readInt();
        this.gradeName = in.readString();
        this.disciplineCode = in.readString();
        this.disciplineName = in.readString();
        // HKStudentBean.CREATOR rebuilds each student. The list comes back as an ArrayList, or as
        // null if null was written.
        this.studentList = in.createTypedArrayList(HKStudentBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.classId);
        dest.writeString(this.className);
        dest.writeInt(this.grade);
        dest.writeString(this.gradeName);
        dest.writeString(this.disciplineCode);
        dest.writeString(this.disciplineName);
        // Written last, so the list's size and elements follow the six fixed fields.
        dest.writeTypedList(this.studentList);
    }

    public static final Parcelable.Creator<ClassInfoBean> CREATOR = new Parcelable.Creator<ClassInfoBean>() {
        @Override
        public ClassInfoBean createFromParcel(Parcel source) {
            return new ClassInfoBean(source);
        }

        @Override
        public ClassInfoBean[] newArray(int size) {
            return new ClassInfoBean[size];
        }
    };
}
