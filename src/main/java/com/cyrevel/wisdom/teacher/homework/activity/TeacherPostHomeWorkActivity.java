/*
 * Hosts the homework-posting flow in one fragment container. initViews adds the tagged
 * PostHomeworkFragment, or reuses it if one exists. The listener callbacks then stack a catalog
 * fragment over it and a topic fragment over the catalog; each new fragment hides the one beneath
 * it and goes on the back stack, and homeworkType picks the oral or the general variant. Selected
 * topics flow back down through onChooseCatalogGetSelectedTopicList and
 * onPostHKGetSelectedTopicList, and activity results and reenter events are forwarded to the
 * fragments held in the fields.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.teacher.homework.fragment.PostHomeworkFragment;
import com.cyrevel.wisdom.teacher.homework.fragment.TeacherChooseOralTopicContentsFragment;
import com.cyrevel.wisdom.teacher.homework.fragment.TeacherChooseOralTopicFragment;
import com.cyrevel.wisdom.teacher.homework.fragment.TeacherChooseTopicContentsFragment;
import com.cyrevel.wisdom.teacher.homework.fragment.TeacherChooseTopicFragment;

import java.util.ArrayList;
import java.util.List;

public class TeacherPostHomeWorkActivity extends BaseActivity implements PostHomeworkFragment.PostHomeworkListener {
    /**
     * Compared with "oral" to choose the oral fragments; every other value uses the general ones.
     */
    private String homeworkType = "";
    private PostHomeworkFragment postHomeworkFragment;
    private TeacherChooseTopicFragment teacherChooseTopicFragment;

    private TeacherChooseOralTopicFragment teacherChooseOralTopicFragment;

    private boolean isPostAgain = false;
    private HomeworkTaskInfoBean taskInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        getExtraBundles();
        initViews();
    }

    /**
     * An empty HomeworkType shows a toast and calls finish. finish does not return from onCreate,
     * so initViews still runs. When the key is absent, the field keeps its initial value and the
     * activity does not finish.
     */
    private void getExtraBundles() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("HomeworkType")) {
            homeworkType = b.getString("HomeworkType");
            if (TextUtils.isEmpty(homeworkType)) {
                CommonUtils.showShortToast(this, "缺少作业类型");
                finish();
            }
        }
        if (b != null && b.containsKey("IsPostAgain")) {
            isPostAgain = b.getBoolean("IsPostAgain");
        }
        if (b != null && b.containsKey("HomeworkTaskInfoBean")) {
            taskInfoBean = b.getParcelable("HomeworkTaskInfoBean");
        }
    }

    private void initViews() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // After recreation the fragment manager restores the tagged fragment, so a new one is
        // added only when the tag is not found.
        postHomeworkFragment = (PostHomeworkFragment) fragmentManager.findFragmentByTag("PostHomeworkFragment");
        if (postHomeworkFragment == null) {
            // Only a re-post passes the flag and the earlier task on to the fragment.
            if (isPostAgain) {
                postHomeworkFragment = PostHomeworkFragment.newInstance(homeworkType, isPostAgain, taskInfoBean);
            } else {
                postHomeworkFragment = PostHomeworkFragment.newInstance(homeworkType);
            }
            ft.add(R.id.fragment_container, postHomeworkFragment, "PostHomeworkFragment");
        }
        // The listener is set outside the null check, so a restored fragment is also wired to this
        // instance.
        postHomeworkFragment.setListener(this);
        // commitAllowingStateLoss commits even after the state has been saved, at the cost that
        // the change may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Results arrive at the activity and are passed on only to the post fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (postHomeworkFragment != null) {
            postHomeworkFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The catalog and topic fragments are added without tags, so after recreation these fields
     * stay null until the flow is opened again; the methods below check them for null.
     */
    private TeacherChooseTopicContentsFragment teacherChooseTopicCatalogFragment;

    private TeacherChooseOralTopicContentsFragment teacherChooseOralTopicContentsFragment;


    @Override
    public void onOpenChooseTopicCatalogFragment(ClassInfoBean classInfoBean, List<TopicModelBean> selectedList) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (postHomeworkFragment != null) {
            ft.hide(postHomeworkFragment);
        }

        if (!homeworkType.equals("oral")) {
            teacherChooseTopicCatalogFragment = TeacherChooseTopicContentsFragment.newInstance(classInfoBean, selectedList, homeworkType);
            teacherChooseTopicCatalogFragment.setListener(this);
            ft.add(R.id.fragment_container, teacherChooseTopicCatalogFragment);
        } else {
            teacherChooseOralTopicContentsFragment = TeacherChooseOralTopicContentsFragment.newInstance(classInfoBean, selectedList, homeworkType);
            teacherChooseOralTopicContentsFragment.setListener(this);
            ft.add(R.id.fragment_container, teacherChooseOralTopicContentsFragment);
        }
        // The back stack entry lets a back press remove the catalog fragment and show the hidden
        // post fragment again.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onOpenChooseTopicFragment(TopicModelBean topicCatalogBean, List<TopicModelBean> selectedList) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (!homeworkType.equals("oral")) {
            if (teacherChooseTopicCatalogFragment != null) {
                ft.hide(teacherChooseTopicCatalogFragment);
            }
            // selectedList is cast to ArrayList, so callers must pass an ArrayList or a
            // ClassCastException is thrown.
            teacherChooseTopicFragment = TeacherChooseTopicFragment.newInstance(topicCatalogBean, (ArrayList<TopicModelBean>) selectedList);
            teacherChooseTopicFragment.setListener(this);
            ft.add(R.id.fragment_container, teacherChooseTopicFragment);
        } else {
            if (teacherChooseOralTopicContentsFragment != null) {
                ft.hide(teacherChooseOralTopicContentsFragment);
            }
            teacherChooseOralTopicFragment = TeacherChooseOralTopicFragment.newInstance(topicCatalogBean, (ArrayList<TopicModelBean>) selectedList);
            teacherChooseOralTopicFragment.setListener(this);
            ft.add(R.id.fragment_container, teacherChooseOralTopicFragment);
        }
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Routes a topic fragment's selection to the catalog fragment of the same kind.
     */
    @Override
    public void onChooseCatalogGetSelectedTopicList(TopicModelBean topicCatalogBean, List<TopicBean> selectedList) {
        if (!homeworkType.equals("oral")) {
            if (teacherChooseTopicCatalogFragment != null) {
                teacherChooseTopicCatalogFragment.setSelectedList(topicCatalogBean, selectedList);
            }
        } else {
            if (teacherChooseOralTopicContentsFragment != null) {
                teacherChooseOralTopicContentsFragment.setSelectedList(topicCatalogBean, selectedList);
            }
        }
    }

    /**
     * Hands a catalog fragment's selection back to the post fragment.
     */
    @Override
    public void onPostHKGetSelectedTopicList(List<TopicModelBean> selectedList) {
        if (postHomeworkFragment != null) {
            postHomeworkFragment.setSelectedList(selectedList);
        }
    }

    /**
     * Reenter events go to the post fragment and to the general topic fragment; the oral topic
     * fragment does not receive them.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        if (postHomeworkFragment != null) {
            postHomeworkFragment.onActivityReenter(resultCode, data);
        }
        if (teacherChooseTopicFragment != null) {
            teacherChooseTopicFragment.onActivityReenter(resultCode, data);
        }
    }
}
