/*
 * Hosts the growth-world fragments. A first launch picks the root fragment from the extras: an
 * AchievementFragment for the passed student's user id, or a GrowthWorldFragment when no student
 * is given. After recreation, initView finds the restored fragments by tag and re-registers this
 * activity as their listener instead of adding new ones. The listener callbacks each add a
 * fragment on the back stack and hide the one beneath, so the back key pops back to it.
 */
package com.cyrevel.wisdom.student.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AchievementLevelBean;
import com.cyrevel.wisdom.bean.StudentBean;
import com.cyrevel.wisdom.bean.UserScoreInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.student.fragment.AchievementFragment;
import com.cyrevel.wisdom.student.fragment.AchievementInfoFragment;
import com.cyrevel.wisdom.student.fragment.GrowthWorldFragment;
import com.cyrevel.wisdom.student.fragment.UserScoreListFragment;

/**
 * 学生端成长世界
 */

public class StudentGrowthWorldActivity extends BaseActivity implements View.OnClickListener, AchievementFragment.AchievementListener {

    private AchievementFragment achievementFragment;
    private GrowthWorldFragment growthWorldFragment;
    private UserScoreListFragment userScoreListFragment;
    private AchievementInfoFragment achievementInfoFragment;
    private StudentBean studentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initView();
        bindClicks();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("StudentBean")) {
            studentBean = bundle.getParcelable("StudentBean");
        }
    }

    private void initView() {
        // The FragmentManager brings back saved fragments on recreation, so the "growthWorldRoot"
        // tag tells whether a root already exists.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("growthWorldRoot");
        if (restored instanceof AchievementFragment) {
            achievementFragment = (AchievementFragment) restored;
            // A restored fragment does not keep its listener, so it is set again here; returning
            // early avoids stacking a second root.
            achievementFragment.setListener(this);
            return;
        }
        if (restored instanceof GrowthWorldFragment) {
            growthWorldFragment = (GrowthWorldFragment) restored;
            growthWorldFragment.setListener(this);
            // A growth-world root may have an achievement screen pushed on top under its own tag,
            // which also needs the listener again.
            achievementFragment = (AchievementFragment) getSupportFragmentManager().findFragmentByTag("growthWorldAchievement");
            if (achievementFragment != null) {
                achievementFragment.setListener(this);
            }
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Example: a passed StudentBean shows that student's achievements as the root, while no
        // bean shows the growth world for the current user.
        if (studentBean != null) {
            achievementFragment = AchievementFragment.newInstance(studentBean.getUserId());
            achievementFragment.setListener(this);
            ft.add(R.id.fragment_container, achievementFragment, "growthWorldRoot");
        } else {
            growthWorldFragment = GrowthWorldFragment.newInstance();
            growthWorldFragment.setListener(this);
            ft.add(R.id.fragment_container, growthWorldFragment, "growthWorldRoot");
        }
        ft.commitAllowingStateLoss();
    }

    private void bindClicks() {

    }

    @Override
    public void onClick(View view) {
        view.getId();
        onClickViewAnimal(view);
    }


    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void onOpenUserScoreListFragment(UserScoreInfoBean userScoreInfo) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (growthWorldFragment != null) {
            // The growth world is hidden rather than removed, so it keeps its state and reappears
            // when the back stack pops.
            ft.hide(growthWorldFragment);
        }
        userScoreListFragment = UserScoreListFragment.newInstance(userScoreInfo);
        ft.add(R.id.fragment_container, userScoreListFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onOpenAchievementFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (growthWorldFragment != null) {
            ft.hide(growthWorldFragment);
        }
        // This opens achievements for the logged-in user, not for studentBean, and the tag lets
        // initView find it after recreation.
        achievementFragment = AchievementFragment.newInstance(getUserModule().getUserId());
        achievementFragment.setListener(this);
        ft.add(R.id.fragment_container, achievementFragment, "growthWorldAchievement");
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onOpenAchievementInfoFragment(AchievementLevelBean achievementLevelBean) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides whichever achievement fragment was last created or restored, then pushes the
        // detail screen above it.
        if (achievementFragment != null) {
            ft.hide(achievementFragment);
        }
        achievementInfoFragment = AchievementInfoFragment.newInstance(achievementLevelBean);
        ft.add(R.id.fragment_container, achievementInfoFragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
