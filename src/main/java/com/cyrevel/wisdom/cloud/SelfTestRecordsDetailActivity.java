/*
 * Shows one self-test record in detail: a header with a photo, a title and a colored score line,
 * and a five-column grid of the record's topics. The HKStudentBean and StudentSTRecordBean extras
 * are read first. initViews fills the header and adapter from them, then requests the full exam by
 * the record's id through GetExaminationSelfInfoByIdEntry. onGetExamSelfInfoFinish flattens the
 * returned items into the adapter, and tapping a topic opens DoSelfTestingActivity at that topic
 * with the loaded exam.
 */
package com.cyrevel.wisdom.cloud;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.StRecordsDetailRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.SelfTestingBean;
import com.cyrevel.wisdom.bean.StudentSTRecordBean;
import com.cyrevel.wisdom.entry.GetExaminationSelfInfoByIdEntry;
import com.cyrevel.wisdom.student.activity.DoSelfTestingActivity;

public class SelfTestRecordsDetailActivity extends BaseActivity implements View.OnClickListener,
        GetExaminationSelfInfoByIdEntry.ExamSelfInfoByIdListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.homework_correct_rate)
    TextView homeworkCorrectRate;
    @BindView(R.id.homework_detail_list_recycler_view)
    RecyclerView recycleView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.student_photo)
    SimpleDraweeView studentPhoto;

    private StRecordsDetailRecyclerAdapter adapter;
    private GetExaminationSelfInfoByIdEntry getExaminationSelfInfoByIdEntry;
    private HKStudentBean studentBean;
    private StudentSTRecordBean recordBean;
    private SelfTestingBean selfTestingBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_objective_homework_detail_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("HKStudentBean")) {
            studentBean = bundle.getParcelable("HKStudentBean");
        }
        if (bundle != null && bundle.containsKey("StudentSTRecordBean")) {
            recordBean = bundle.getParcelable("StudentSTRecordBean");
        }
    }

    private void initViews() {

        // The teacher branch reads studentBean, so it needs the HKStudentBean extra; the correct
        // rate is scaled and truncated, for example 0.756 becomes 75.
        if (getUserModule().getUserType().equals("teacher")) {
            //老师端直接进入
            ImageLoader.loadImage(studentPhoto, studentBean.getLogoUrl());
            title.setText(studentBean.getUserName() + "的练习详情");
            setStudentScore((int) (studentBean.getCorrectRate() * 100.0));
        } else {
            //学生端进入，都用recordBean的数据，而记录的id是不一样的,不能混用
            ImageLoader.loadImage(studentPhoto, getUserModule().getLogoUrl());
            title.setText("练习详情");
        }

        //包含正确率或分数两种初始化及 adapter
        setStudentScore(recordBean.getUserScore());

        // Five topics per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recycleView.setLayoutManager(gridLayoutManager);
        adapter = new StRecordsDetailRecyclerAdapter(this, new StRecordsDetailRecyclerAdapter.StRecordsDetailListener() {
            @Override
            public void onTopicClick(int position) {
                Bundle b = new Bundle();
                b.putString("examSource",recordBean.getExamSource());
                // selfTestingBean is the exam stored by a successful load, and TopicIndex is the
                // tapped position in the grid.
                b.putParcelable("SelfTestingBean",selfTestingBean);
                b.putInt("TopicIndex",position);
                openActivity(DoSelfTestingActivity.class,b);
            }
        });

        // Adapter state 1 is used when the record's source description matches the same text that
        // setStudentScore checks; any other or null description gives state 0.
        if (recordBean.getExamSourceDesc() != null && recordBean.getExamSourceDesc().equals("口语评测")) {
            adapter.setAdapterState(1);
        } else {
            adapter.setAdapterState(0);
        }
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setAdapter(adapter);

        // The record id is sent as a string; the progress dialog opened in
        // getExaminationSelfInfoById is dismissed in the callback.
        getExaminationSelfInfoById(recordBean.getId() + "");
    }

    private void getExaminationSelfInfoById(String examId) {
        if (getExaminationSelfInfoByIdEntry == null) {
            getExaminationSelfInfoByIdEntry = new GetExaminationSelfInfoByIdEntry(this, this);
        }

        showProgressDialog(this, "正在加载，请稍后...");
        getExaminationSelfInfoByIdEntry.getExaminationSelfInfoById(examId);
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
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
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetExamSelfInfoFinish(String code, String message, SelfTestingBean selfTestingBean) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // A success code with no items is treated like a failure: only the message is shown
            // and the adapter keeps its previous data.
            if (selfTestingBean == null || selfTestingBean.getItemList() == null || selfTestingBean.getItemList().size() == 0) {
                CommonUtils.showShortToast(this, message);
            } else {
                //将题组 里的topicList 题全部拿出来
                selfTestingBean.setItemList(CommonUtils.initDataBaseTopicBeanList(selfTestingBean.getItemList()));
                // The flattened exam is stored before the adapter is filled, so a topic click
                // opens the same list the grid shows.
                this.selfTestingBean = selfTestingBean;
                adapter.setData(selfTestingBean.getItemList());
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    /**
     * 从上一个页面传递过来的数据
     * 设置正确率或平均分
     */
    public void setStudentScore(int score) {
        String color = CommonUtils.getTextColorByScore(score);
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        // The same description check as in initViews chooses between the average-score text and
        // the correct-rate text with a % sign.
        if (recordBean.getExamSourceDesc() != null && recordBean.getExamSourceDesc().equals("口语评测")) {
            builder.append("平均分 " + score);
        } else {
            builder.append("正确率 " + score + "%");
        }
        // Each prefix is three characters and a space, so the span from index 4 colors only the
        // number and any % sign; for example a score of 75 colors "75%".
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 4, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        homeworkCorrectRate.setText(builder);
    }
}
