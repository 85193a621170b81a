package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of topics of one model (kind of exercise, e.g. modelType "basicTraining" named
 * "基础训练"). In grouped lists it counts as a title row followed by its topics (getItemCount,
 * getItem). doState 0 is to be done, 3 done (review).
 */
public class TopicModelBean implements Parcelable {

    private int id;
    private String modelName = "";
    private String modelType = "";
    private int doState;
    /**
     * Average correct rate of the model (for oral models the average score / 100).
     */
    private double correctRate;
    private List<TopicBean> itemlist = new ArrayList<>();
    private int selectedNumber;
    private int currentCompleteNum;

    public TopicModelBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public int getDoState() {
        return doState;
    }

    public void setDoState(int doState) {
        this.doState = doState;
    }

    public double getCorrectRate() {
        return correctRate;
    }

    public List<TopicBean> getItemlist() {
        return itemlist;
    }

    public void setItemlist(List<TopicBean> itemlist) {
        this.itemlist = itemlist;
    }

    /**
     * How many of the model's topics the teacher has picked.
     */
    public int getSelectedNumber() {
        return selectedNumber;
    }

    public void setSelectedNumber(int selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    /**
     * The count of answered topics found by the last initCompleteNum.
     */
    public int getCurrentCompleteNum() {
        return currentCompleteNum;
    }

    /**
     * Counts the topics that carry a student answer from the server.
     */
    public void initCompleteNum() {
        int count = 0;
        if (itemlist != null) {
            for (TopicBean topicBean : itemlist) {
                if (topicBean.hasStudentAnswer()) {
                    count++;
                }
            }
        }
        currentCompleteNum = count;
    }

    /**
     * The exercise ids of the topics as JSON array text, e.g. ["12","15"].
     */
    public String getItemIds() {
        JSONArray ids = new JSONArray();
        if (itemlist != null) {
            for (TopicBean topicBean : itemlist) {
                ids.put(topicBean.getExerciseId());
            }
        }
        return ids.toString();
    }

    /**
     * Rows of the model in a grouped list: the title row and one per topic.
     */
    public int getItemCount() {
        return (itemlist == null ? 0 : itemlist.size()) + 1;
    }

    /**
     * Row 0 is the model itself (the title); row n is topic n - 1.
     */
    public Object getItem(int position) {
        if (position == 0) {
            return this;
        }
        return itemlist.get(position - 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.modelName);
        dest.writeString(this.modelType);
        dest.writeInt(this.doState);
        dest.writeDouble(this.correctRate);
        dest.writeTypedList(this.itemlist);
        dest.writeInt(this.selectedNumber);
        dest.writeInt(this.currentCompleteNum);
    }

    protected TopicModelBean(Parcel in) {
        this.id = in.readInt();
        this.modelName = in.readString();
        this.modelType = in.readString();
        this.doState = in.readInt();
        this.correctRate = in.readDouble();
        this.itemlist = in.createTypedArrayList(TopicBean.CREATOR);
        this.selectedNumber = in.readInt();
        this.currentCompleteNum = in.readInt();
    }

    public static final Parcelable.Creator<TopicModelBean> CREATOR = new Parcelable.Creator<TopicModelBean>() {
        @Override
        public TopicModelBean createFromParcel(Parcel source) {
            return new TopicModelBean(source);
        }

        @Override
        public TopicModelBean[] newArray(int size) {
            return new TopicModelBean[size];
        }
    };
}
