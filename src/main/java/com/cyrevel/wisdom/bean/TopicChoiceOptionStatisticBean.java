/*
 * Holds, for one option of a choice topic, the option id, the students who picked it, the option's
 * letter and a display string of their names. initStudentsName builds studentsName from userList,
 * so it must run after the list is filled and before getStudentsName is read, or the text stays ""
 * or out of date. The parcel writes and reads the four fields in one fixed order, with the
 * students as a typed list of HKStudentBean.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The students who chose one option of a choice topic. optionChar (the option's letter) and
 * studentsName are filled on the device. Carried inside TopicBean's parcel.
 */
public class TopicChoiceOptionStatisticBean implements Parcelable {

    private int optionId;
    private List<HKStudentBean> userList = new ArrayList<>();
    private String optionChar = "";
    private String studentsName = "";

    public TopicChoiceOptionStatisticBean() {
    }

    public int getOptionId() {
        return optionId;
    }

    public List<HKStudentBean> getUserList() {
        return userList;
    }

    public String getOptionChar() {
        return optionChar;
    }

    public void setOptionChar(String optionChar) {
        this.optionChar = optionChar;
    }

    public String getStudentsName() {
        return studentsName;
    }

    /**
     * Joins the user names with "、", e.g. "张三、李四". An empty or missing list gives "".
     */
    public void initStudentsName() {
        StringBuilder builder = new StringBuilder();
        if (userList != null) {
            for (HKStudentBean user : userList) {
                // The separator goes only between names: with users A and B the builder gets "A",
                // then "、B"; with a single user no separator is added.
                if (builder.length() != 0) {
                    builder.append("、");
                }
                builder.append(user.getUserName());
            }
        }
        // Overwrites any earlier value, so calling this again after the list changes refreshes the
        // text.
        studentsName = builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.optionId);
        dest.writeTypedList(this.userList);
        dest.writeString(this.optionChar);
        dest.writeString(this.studentsName);
    }

    protected TopicChoiceOptionStatisticBean(Parcel in) {
        this.optionId = in.readInt();
        // Reads the list written by writeTypedList, and has to sit between optionId and optionChar
        // to match the write order.
        this.userList = in.createTypedArrayList(HKStudentBean.CREATOR);
        this.optionChar = in.readString();
        this.studentsName = in.readString();
    }

    public static final Parcelable.Creator<TopicChoiceOptionStatisticBean> CREATOR = new Parcelable.Creator<TopicChoiceOptionStatisticBean>() {
        @Override
        public TopicChoiceOptionStatisticBean createFromParcel(Parcel source) {
            return new TopicChoiceOptionStatisticBean(source);
        }

        @Override
        public TopicChoiceOptionStatisticBean[] newArray(int size) {
            return new TopicChoiceOptionStatisticBean[size];
        }
    };
}
