package com.cyrevel.wisdom.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Who chose which option of one choice topic. itemId is the topic's id.
 */
public class TopicChoiceStatisticBean {

    private int itemId;
    private List<TopicChoiceOptionStatisticBean> optionList = new ArrayList<>();

    public int getItemId() {
        return itemId;
    }

    public List<TopicChoiceOptionStatisticBean> getOptionList() {
        return optionList;
    }
}
