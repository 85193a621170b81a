/*
 * Shows a submitted written homework read-only, either the student's attachments or the teacher's
 * correction, chosen by lookState. For a correction viewed by a non-teacher, the score is shown as
 * up to five lit stars or as text. Attachments sit in a three-column grid. Tapping one opens
 * TeacherCorrectWrittenHomeworkActivity with its position, using request code 129. On an OK
 * result, that position's URL, correction audio and correction text are copied back into
 * attachList and the row is refreshed.
 */
package com.cyrevel.wisdom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.AttachImageRecyclerAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HKStudentRecordBean;
import com.cyrevel.wisdom.bean.HKTeacherCorrectBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.teacher.homework.activity.TeacherCorrectWrittenHomeworkActivity;

import java.util.ArrayList;
import java.util.List;

public class WrittenHomeworkLookFragment extends BaseFragment implements View.OnClickListener, RecycleCommonAdapter.OnItemClickListener {

    @BindView(R.id.title_color)
    View titleColor;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.content1)
    TextView contentText1;

    @BindView(R.id.star1)
    ImageView star1;

    @BindView(R.id.star2)
    ImageView star2;

    @BindView(R.id.star3)
    ImageView star3;

    @BindView(R.id.star4)
    ImageView star4;

    @BindView(R.id.star5)
    ImageView star5;

    @BindView(R.id.teacher_correct_view)
    AutoRelativeLayout teacherCorrectView;

    @BindView(com.jph.takephoto.R.id.title)
    TextView titleText;


    /**
     * Filled in initViews in star order, so lightStars can light the first score entries by index.
     */
    private ImageView[] starImages;
    /**
     * Holds a score only in the range 0 to 5, because initViews assigns it only after that range
     * check.
     */
    private int score = 0;

    private HomeworkTaskInfoBean taskInfoBean;
    private List<AttachBean> attachList = new ArrayList<>();
    private AttachImageRecyclerAdapter adapter;
    private int lookState = -1;
    private boolean imageOperate = false;
    public static final int Student_Homework = 1;
    public static final int Teacher_Correct = 2;
    /**
     * The request code that links onItemClick to the matching branch in onActivityResult.
     */
    public static final int Teacher_Correct_Written_Homework = 129;
    private UserModule userModule;

    /**
     * editimage is passed through unchanged to the correction activity as "ImageOperate".
     */
    public static WrittenHomeworkLookFragment newInstance(HomeworkTaskInfoBean homeworkTaskInfoBean, int lookState, boolean editimage) {
        WrittenHomeworkLookFragment fragment = new WrittenHomeworkLookFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("HomeworkTaskInfoBean", homeworkTaskInfoBean);
        bundle.putInt("LookState", lookState);
        bundle.putBoolean("ImageOperate", editimage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("HomeworkTaskInfoBean")) {
            taskInfoBean = bundle.getParcelable("HomeworkTaskInfoBean");
        }

        if (bundle != null && bundle.containsKey("LookState")) {
            lookState = bundle.getInt("LookState");
        }

        if (bundle != null && bundle.containsKey("ImageOperate")) {
            imageOperate = bundle.getBoolean("ImageOperate");
        }

        // The user is read once here, and initViews uses it to choose the title for teachers and
        // students.
        userModule = getUserModule();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_written_homework_look_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        starImages = new ImageView[]{star1, star2, star3, star4, star5};
        String title="";
        String content1="";
        // Only Student_Homework and Teacher_Correct fill the list and title; any other lookState
        // leaves an empty title, no score text and a hidden grid.
        if (lookState == Student_Homework) {
            HKStudentRecordBean studentRecordBean = taskInfoBean.getStudentRecordInfo();
            if (userModule.getUserType().equals("teacher")){
                title =getString(R.string.student_homework);//老师查看学生作业
            }else{
                title = getString(R.string.student_homework_my_homework);//学生查看自己提交的作业
            }
            teacherCorrectView.setVisibility(View.GONE);
            attachList = studentRecordBean.getAttachBeanList();
        } else if (lookState == Teacher_Correct) {
            HKTeacherCorrectBean teacherCorrectBean = taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo();
            title =getString(R.string.student_homework_teacher_correct);
            // Teachers see no score bar; for other users the score bar is shown and its accent
            // colour set.
            if (getUserModule().getUserType().equals("teacher")){//老师不显示评分栏
                teacherCorrectView.setVisibility(View.GONE);
            }else{
                teacherCorrectView.setVisibility(View.VISIBLE);
                titleColor.setBackgroundColor(Color.parseColor("#F87860"));
                // Empty gives the bare label. A number from 0 to 5 lights that many stars and
                // keeps the bare label. Anything else is appended as text: "3" lights three stars,
                // while "8" or a non-numeric value shows the label followed by that value.
                String studentScore = teacherCorrectBean.getScore();
                if (TextUtils.isEmpty(studentScore)) {
                    content1 = "评分：";
                } else {
                    boolean isNumber = CommonUtils.isNumeric(studentScore);
                    if (isNumber) {
                        if (Integer.parseInt(studentScore) < 0 || Integer.parseInt(studentScore) > 5) {
                            content1 = "评分：" + teacherCorrectBean.getScore();
                        } else {
                            score = Integer.parseInt(studentScore);
                            lightStars();
                            content1 = "评分：";
                        }
                    } else {
                        content1 = "评分：" + teacherCorrectBean.getScore();
                    }
                }
            }
            attachList = teacherCorrectBean.getAttachBeanList();
        }

        adapter = new AttachImageRecyclerAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        // Attachments are laid out three to a row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        titleText.setText(title);

        contentText1.setText(content1);

        // A null or empty list hides the grid, and the adapter then gets no data.
        if (attachList==null||attachList.size()==0){
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(attachList);
        }
    }



    public void resetStars() {
        for (ImageView view : starImages) {
            view.setImageResource(R.drawable.homework_star_unselect);
        }
    }

    /**
     * All five stars are cleared first so a smaller score never leaves stars lit; a score of 3
     * lights indexes 0, 1 and 2.
     */
    public void lightStars() {
        resetStars();
        for (int i = 0; i < score; i++) {
            starImages[i].setImageResource(R.drawable.homework_star_select);
        }
    }

    /**
     * Returns the list object held by this fragment, which is the same list given to the adapter.
     */
    public List<AttachBean> getAttachList() {
        return attachList;
    }


    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // pos indexes attachList directly, which matches the adapter rows because the adapter was
        // given this same list.
        AttachBean attachBean = attachList.get(pos);
        Bundle bundle = new Bundle();
        bundle.putInt("position",pos);
        bundle.putParcelable("AttachBean", attachBean);
        bundle.putBoolean("ImageOperate", imageOperate);
        openActivityForResult(TeacherCorrectWrittenHomeworkActivity.class, bundle, Teacher_Correct_Written_Homework);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying both keys is applied; the returned position selects the
        // entry, and only URL, correction audio and correction text are copied onto it.
        if (resultCode==Activity.RESULT_OK&&requestCode==Teacher_Correct_Written_Homework){
            Bundle bundle = data.getExtras();
            if (bundle!=null&&bundle.containsKey("AttachBean")&&bundle.containsKey("position")){
                AttachBean attachBean = bundle.getParcelable("AttachBean");
                int attachPos = bundle.getInt("position");
                attachList.get(attachPos).setUrl(attachBean.getUrl());
                attachList.get(attachPos).setCorrectAudioUrl(attachBean.getCorrectAudioUrl());
                attachList.get(attachPos).setCorrectText(attachBean.getCorrectText());
                adapter.notifyItemChanged(attachPos);
            }
        }
    }
}
