/*
 * Shows a homework task's objective topic models as a vertical list and opens the answering screen
 * for the model tapped. onCreate reads the intent extras, then builds the list, then wires the
 * back arrow. The order matters because the list setup reads the task and model list that the
 * extras step fills in. A tap hands the chosen model and the task to DoTopicListPresenter through
 * its static setters, then starts DoHomeWorkActivity with only the class in the bundle.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.adapter.ObjectiveHomeworkPreviewListAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.DoTopicListPresenter;
import com.cyrevel.wisdom.student.activity.DoHomeWorkActivity;

import java.util.ArrayList;
import java.util.List;

public class ObjectiveHomeworkPreviewActivity extends BaseActivity implements View.OnClickListener,RecycleCommonAdapter.OnItemClickListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.homework_detail_list_recyclerview)
    RecyclerView recyclerView;
    /**
     * Starts as an empty list, so without a "ModelList" extra the fallback in initViews finds it
     * empty and uses the task's models.
     */
    private List<TopicModelBean> modelList = new ArrayList<>();
    private HomeworkTaskInfoBean taskInfoBean;
    private ObjectiveHomeworkPreviewListAdapter adapter;
    private ClassInfoBean currentClass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_objective_homework_preview_layout);
        ButterKnife.bind(this);
        getExtraBundles();
        initViews();
        bindClicks();
    }

    /**
     * Each extra is optional. A missing key leaves the field at its default: an empty list for the
     * models and null for the task and class.
     */
    private void getExtraBundles() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("HomeworkTaskInfoBean")) {
            taskInfoBean = b.getParcelable("HomeworkTaskInfoBean");
        }

        if (b != null && b.containsKey("ModelList")) {
            modelList = b.getParcelableArrayList("ModelList");
        }

        if (b != null && b.containsKey("HKClassBean")) {
            currentClass = b.getParcelable("HKClassBean");
        }
    }

    private void initViews() {
        // Fall back to the task's own topic models when none were passed in
        if(modelList==null || modelList.size()==0){
            modelList = taskInfoBean.getModelList();
        }
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new ObjectiveHomeworkPreviewListAdapter(this,false);
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The adapter is given modelList, the same list onItemClick indexes, so a row position
        // maps straight to a model.
        adapter.setData(modelList);
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Hands the click to the base class helper; the back arrow's action is in onViewClick.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        TopicModelBean topicModelBean=modelList.get(pos);
        // The model and task reach the next screen through these static setters rather than the
        // bundle, so both are set before openActivity runs.
        DoTopicListPresenter.setTopicModelBean(topicModelBean);
        DoTopicListPresenter.setTaskInfoBean(taskInfoBean);
        Bundle b=new Bundle();
        // The class goes into the bundle only when one was received; otherwise the next screen
        // sees no "HKClassBean" key.
        if(currentClass!=null){
            b.putParcelable("HKClassBean",currentClass);
        }
        openActivity(DoHomeWorkActivity.class,b);
    }
}
