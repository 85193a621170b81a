package com.cyrevel.wisdom.presenter;

import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.TopicModelBean;

/**
 * Hands the topic list over to DoHomeWorkActivity. A model can hold more topics than fit in an
 * intent, so the opening screen sets the model (its topics, answers and doState) and the task it
 * belongs to here, and DoHomeWorkActivity reads them in onCreate. DoHomeWorkActivity clears the
 * model again in onDestroy; the task is replaced by the next hand-over.
 */
public class DoTopicListPresenter {

    private static TopicModelBean topicModelBean;
    private static HomeworkTaskInfoBean taskInfoBean;

    public static TopicModelBean getTopicModelBean() {
        return topicModelBean;
    }

    public static void setTopicModelBean(TopicModelBean topicModelBean) {
        DoTopicListPresenter.topicModelBean = topicModelBean;
    }

    public static HomeworkTaskInfoBean getTaskInfoBean() {
        return taskInfoBean;
    }

    public static void setTaskInfoBean(HomeworkTaskInfoBean taskInfoBean) {
        DoTopicListPresenter.taskInfoBean = taskInfoBean;
    }
}
