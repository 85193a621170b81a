package com.cyrevel.wisdom.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-topic correct rates of one homework for one class, grouped by model. Gson maps the whole
 * reply onto it, so modelList is a top-level key of the reply.
 */
public class TaskStatisticBean {

    private List<TopicModelBean> modelList = new ArrayList<>();

    public List<TopicModelBean> getModelList() {
        return modelList;
    }
}
