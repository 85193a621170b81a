/*
 * Does the teacher's course-catalog navigation in one container, in the same way as
 * StudentCourseCatalogActivity but with the teacher chooser and the teacher resource list. The
 * discipline chooser is the root screen. openCourseListFragment, openCollectionFragment,
 * openSearchFragment and openToolFragment each hide the chooser, add and show a new fragment, and
 * push the step onto the back stack. The activity also acts as the TeacherCourseControlListener
 * for the chooser, list, collection and search fragments. Only a fresh start builds the chooser;
 * after recreation, restoreFragments reconnects the fragments the system brought back.
 */
package com.cyrevel.wisdom.course.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.fragment.LittleToolsFragment;
import com.cyrevel.wisdom.course.fragment.ResourceCollectionFragment;
import com.cyrevel.wisdom.course.fragment.ResourceSearchFragment;
import com.cyrevel.wisdom.course.fragment.TeacherCourseDisciplineChooseFragment;
import com.cyrevel.wisdom.course.fragment.TeacherDisciplineResourceListFragment;
import com.cyrevel.wisdom.course.fragment.TeacherResourceIntroduceFragment;
import com.cyrevel.wisdom.course.fragment.TeacherResourcePackageIntroduceFragment;

import java.util.ArrayList;

public class TeacherCourseCatalogActivity extends BaseActivity implements TeacherCourseDisciplineChooseFragment.TeacherCourseControlListener {

    private TeacherCourseDisciplineChooseFragment teacherCourseDisciplineChooseFragment;
    private TeacherDisciplineResourceListFragment teacherDisciplineResourceListFragment;
    private ResourceCollectionFragment resourceCollectionFragment;
    private LittleToolsFragment littleToolsFragment;

    private TeacherResourceIntroduceFragment teacherResourceIntroduceFragment;
    private TeacherResourcePackageIntroduceFragment teacherResourcePackageIntroduceFragment;
    private ResourceSearchFragment resourceSearchFragment;
    /**
     * Discipline and grade of the last course list opened; both stay empty until
     * openCourseListFragment runs.
     */
    private String disciplineCode="";
    private String grade="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_management_control_layout);
        // On recreation the fragments are already back in the container, so only their references
        // and listeners are recovered.
        if (savedInstanceState == null) {
            initView();
        } else {
            restoreFragments();
        }
    }

    /**
     * Walks the restored fragments and matches each by type into its field. The chooser, list,
     * collection and search fragments get this activity as listener again, because that link is
     * set in code. The tools fragment is only stored, since it never has a listener. A null list
     * from getFragments leaves every field unset.
     */
    private void restoreFragments() {
        java.util.List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof TeacherCourseDisciplineChooseFragment) {
                teacherCourseDisciplineChooseFragment = (TeacherCourseDisciplineChooseFragment) fragment;
                teacherCourseDisciplineChooseFragment.setListener(this);
            } else if (fragment instanceof TeacherDisciplineResourceListFragment) {
                teacherDisciplineResourceListFragment = (TeacherDisciplineResourceListFragment) fragment;
                teacherDisciplineResourceListFragment.setListener(this);
            } else if (fragment instanceof ResourceCollectionFragment) {
                resourceCollectionFragment = (ResourceCollectionFragment) fragment;
                resourceCollectionFragment.setListener(this);
            } else if (fragment instanceof ResourceSearchFragment) {
                resourceSearchFragment = (ResourceSearchFragment) fragment;
                resourceSearchFragment.setListener(this);
            } else if (fragment instanceof LittleToolsFragment) {
                littleToolsFragment = (LittleToolsFragment) fragment;
            }
        }
    }

    /**
     * The chooser goes in without a back-stack entry, so it stays when other screens are popped,
     * and Back from it closes the activity.
     */
    private void initView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        teacherCourseDisciplineChooseFragment = TeacherCourseDisciplineChooseFragment.newInstance();
        teacherCourseDisciplineChooseFragment.setListener(this);
        ft.add(R.id.fragment_container, teacherCourseDisciplineChooseFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void openCourseListFragment(String disciplineCode,String grade) {
        this.disciplineCode=disciplineCode;
        this.grade=grade;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        teacherDisciplineResourceListFragment = TeacherDisciplineResourceListFragment.newInstance(disciplineCode,grade);
        teacherDisciplineResourceListFragment.setListener(this);
        // The chooser is hidden, not removed, so Back shows it again with its state intact.
        ft.hide(teacherCourseDisciplineChooseFragment);
        ft.add(R.id.fragment_container, teacherDisciplineResourceListFragment);
        ft.show(teacherDisciplineResourceListFragment);
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets the transaction run even after onSaveInstanceState, but
        // such a change may be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void openCollectionFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        resourceCollectionFragment=ResourceCollectionFragment.newInstance();
        resourceCollectionFragment.setListener(this);
        ft.hide(teacherCourseDisciplineChooseFragment);
        ft.add(R.id.fragment_container,resourceCollectionFragment);
        ft.show(resourceCollectionFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void openSearchFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The search screen is given an empty list and -1 as its second argument.
        resourceSearchFragment=ResourceSearchFragment.newInstance(new ArrayList<>(),-1);
        resourceSearchFragment.setListener(this);
        ft.hide(teacherCourseDisciplineChooseFragment);
        ft.add(R.id.fragment_container,resourceSearchFragment);
        ft.show(resourceSearchFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void openToolFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        littleToolsFragment=LittleToolsFragment.newInstance();
        ft.hide(teacherCourseDisciplineChooseFragment);
        ft.add(R.id.fragment_container,littleToolsFragment);
        ft.show(littleToolsFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }
}
