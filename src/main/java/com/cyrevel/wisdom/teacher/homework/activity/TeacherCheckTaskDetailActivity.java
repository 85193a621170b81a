/*
 * Hosts a TeacherCheckTaskDetailFragment in the standard fragment container, creating it with the
 * HomeworkTaskInfoBean from the intent, and passes activity results on to that fragment.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.teacher.homework.fragment.TeacherCheckTaskDetailFragment;

//老师查看作业任务详情的activity
public class TeacherCheckTaskDetailActivity extends BaseActivity {

    private HomeworkTaskInfoBean taskInfoBean;
    private TeacherCheckTaskDetailFragment teacherCheckTaskDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);

        getExtraBundles();

        initViews();
    }

    private void getExtraBundles() {
        Bundle b = getIntent().getExtras();
        // A missing key leaves taskInfoBean null, and that null is passed on to newInstance.
        if (b != null && b.containsKey("HomeworkTaskInfoBean")) {
            taskInfoBean = b.getParcelable("HomeworkTaskInfoBean");
        }

    }

    private void initViews() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment that the FragmentManager restored after recreation is reused, so a second
        // copy is not added; only a newly created fragment receives the task bean.
        teacherCheckTaskDetailFragment = (TeacherCheckTaskDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (teacherCheckTaskDetailFragment == null) {
            teacherCheckTaskDetailFragment = TeacherCheckTaskDetailFragment.newInstance(taskInfoBean);
            ft.add(R.id.fragment_container, teacherCheckTaskDetailFragment);
        }
        // The transaction is committed even when nothing was added to it.
        ft.commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the hosted fragment, when one exists.
        if (teacherCheckTaskDetailFragment != null) {
            teacherCheckTaskDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
