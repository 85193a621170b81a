/*
 * Shows the topic models of one homework task for the signed-in student and opens the answering
 * screen for the chosen model. The launching intent must carry the task, because getTaskDetail
 * requests the detail using its id and the user id. The reply arrives in onGetTaskDetailFinish,
 * which fills the adapter and opens the model at once when the task has exactly one. Models reach
 * DoHomeWorkActivity through static setters on DoTopicListPresenter. A RESULT_OK from that screen
 * is remembered in webOperate, so leaving this screen reports RESULT_OK to its own caller.
 */
package com.cyrevel.wisdom.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.HomeworkTaskDetailListAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetTaskDetailEntry;
import com.cyrevel.wisdom.presenter.DoTopicListPresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkDetailActivity extends BaseActivity implements View.OnClickListener, RecycleCommonAdapter.OnItemClickListener, GetTaskDetailEntry.TeacherTaskInfoListListener {

    /**
     * Request code for launching DoHomeWorkActivity; onActivityResult reacts only to this code.
     */
    public static final int HomeworkDetailRequest = 104;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.homework_detail_list_recyclerview)
    RecyclerView recycleView;
    private HomeworkTaskDetailListAdapter homeworkTaskDetailListAdapter;


    /**
     * After a successful load this field holds the loaded bean's own list object; onItemClick
     * indexes it with the adapter position.
     */
    private List<TopicModelBean> modelList = new ArrayList<>();//题型列表
    private HomeworkTaskInfoBean taskInfoBean;
    private GetTaskDetailEntry getTaskDetailEntry;

    /**
     * Set to true once an answering screen returns RESULT_OK and never reset; both back paths then
     * call setResult(RESULT_OK) before finishing.
     */
    private boolean webOperate = false;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail_layout);
        ButterKnife.bind(this);

        // Must run before initViews, because initViews ends in getTaskDetail, which reads the task
        // id from taskInfoBean.
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without this key taskInfoBean stays null, so the launching activity must put the
            // bean under exactly this name.
            if (bundle.containsKey("HomeworkTaskInfoBean")) {
                taskInfoBean = bundle.getParcelable("HomeworkTaskInfoBean");
            }
        }
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recycleView.setLayoutManager(linearLayoutManager);
        homeworkTaskDetailListAdapter = new HomeworkTaskDetailListAdapter(this);
        homeworkTaskDetailListAdapter.setOnItemClickListener(this);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setAdapter(homeworkTaskDetailListAdapter);

        getTaskDetail();

    }

    private void getTaskDetail() {
        // Created on first use and reused for every reload until onDestroy calls cancelEntry on it
        // and drops it.
        if (getTaskDetailEntry == null) {
            getTaskDetailEntry = new GetTaskDetailEntry(this, this);
        }
        // Empties the list before the request so old rows are not shown while loading. Since
        // modelList may be the previously loaded bean's list, this clears that list object too.
        modelList.clear();
        homeworkTaskDetailListAdapter.setData(modelList);

        showProgressDialog(this, "正在加载数据，请稍后...");
        int taskId = taskInfoBean.getId();
        String studentId = getUserModule().getUserId() + "";
        getTaskDetailEntry.getTaskDetail(taskId + "", studentId);
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                if (webOperate) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls cancelEntry on the entry and drops the reference.
        if (getTaskDetailEntry != null) {
            getTaskDetailEntry.cancelEntry();
            getTaskDetailEntry = null;
        }
    }


    @Override
    public void onItemClick(View itemView, int pos) {
        TopicModelBean topicModelBean = modelList.get(pos);
        openDoHomeworkActivity(topicModelBean);

    }


    @Override
    public void onGetTaskDetailFinish(String code, String message, HomeworkTaskInfoBean homeworkTaskInfoBean) {
        dismissProgressDialog();
        // Code "0" means success; any other code only shows the message as a toast, leaving the
        // list empty as cleared in getTaskDetail.
        if (code.equals("0")) {
            // The loaded bean replaces the launch bean, so openDoHomeworkActivity hands on the
            // fresh data.
            this.taskInfoBean = homeworkTaskInfoBean;
            if (homeworkTaskInfoBean.getStudentRecordInfo() != null && homeworkTaskInfoBean.getStudentRecordInfo().getModelList() != null && homeworkTaskInfoBean.getStudentRecordInfo().getModelList().size() != 0) {
                modelList = homeworkTaskInfoBean.getStudentRecordInfo().getModelList();
                for (TopicModelBean modelBean : modelList) {
                    modelBean.initCompleteNum();
                }
                homeworkTaskDetailListAdapter.setData(modelList);

                // With a single model the list step is skipped and its answering screen opens
                // straight away.
                if (modelList.size() == 1) {
                    TopicModelBean topicModelBean = modelList.get(0);
                    openDoHomeworkActivity(topicModelBean);
                }

            }
        } else {
            CommonUtils.showShortToast(this, message);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HomeworkDetailRequest && resultCode == RESULT_OK) {
            webOperate = true;

            // With one model a reload would reopen the same topic through onGetTaskDetailFinish,
            // so the screen closes with RESULT_OK instead; with more models the list is reloaded.
            if (modelList.size() == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                getTaskDetail();
            }


        }

    }

    public void openDoHomeworkActivity(TopicModelBean topicModelBean) {
        // The chosen model and current task travel as static state on DoTopicListPresenter and are
        // set before the launch; the Bundle passed to the new activity carries nothing.
        DoTopicListPresenter.setTopicModelBean(topicModelBean);
        DoTopicListPresenter.setTaskInfoBean(taskInfoBean);

        Class<?> activityClass = DoHomeWorkActivity.class;

        Bundle bundle = new Bundle();

        openActivityForResult(activityClass, bundle, HomeworkDetailRequest);
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back handling so that RESULT_OK, once webOperate is set, reaches
        // the caller just as with the back arrow.
        if (webOperate) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
