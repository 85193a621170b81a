/*
 * Shows every topic of the passed-in oral objective models as one flat list and lets each topic be
 * edited in a dialog. The "ModelList" extra is read first, then its models are flattened into
 * topicList. The adapter displays that list, and item taps index into it. Saving in the dialog
 * only refreshes the list, so edits appear through the TopicBean objects the list already holds.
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

import com.cyrevel.ui.OralObjectiveEditDialog;
import com.cyrevel.wisdom.adapter.OralObjectivePreviewAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class OralObjectiveHomeworkPreviewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private OralObjectiveEditDialog dialog;
    private OralObjectivePreviewAdapter adapter;
    /**
     * Stays an empty list if no "ModelList" extra arrives, so initModelList then yields no rows.
     */
    private List<TopicModelBean> modelList = new ArrayList<>();
    private List<TopicBean> topicList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oral_objective_homework_preview_layout);
        ButterKnife.bind(this);
        getExtraBundles();
        initViews();
        bindClicks();
    }

    private void getExtraBundles() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("ModelList")) {
            modelList = b.getParcelableArrayList("ModelList");
        }
    }

    private void initViews() {
        // Must run before setData below, so the adapter receives the filled list.
        initModelList();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new OralObjectivePreviewAdapter(this);
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // pos indexes topicList, the list given to the adapter, so row positions and
                // topics stay in step.
                TopicBean topicBean=topicList.get(pos);
                showOralObjectiveDialog(topicBean);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setData(topicList);
    }

    // Flattens the topics of all models into a single list
    public void  initModelList(){
        // Clearing first keeps a repeat call from adding the same topics twice. Example: models
        // holding 2 and 3 topics give 5 rows, and row index 2 is the first topic of the second
        // model.
        topicList.clear();
        for (TopicModelBean model:modelList
             ) {
            topicList.addAll(model.getItemlist());
        }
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

    private void showOralObjectiveDialog(TopicBean topicBean) {
        OralObjectiveEditDialog dialog=new OralObjectiveEditDialog(this,topicBean);
        // The back key and touches outside the dialog do not close it.
        dialog.setCancelable(false);
        dialog.setListener(new OralObjectiveEditDialog.OralObjectiveDialogListener() {
            @Override
            public void onTopicSave(TopicBean topicBean) {
                // The topic passed to this callback is not put into topicList.
                // notifyDataSetChanged redraws every row, which shows changes made to the
                // TopicBean objects the list already holds.
                adapter.notifyDataSetChanged();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
