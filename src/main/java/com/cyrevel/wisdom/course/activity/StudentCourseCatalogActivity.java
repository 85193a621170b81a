/*
 * Hosts the student course catalog in one fragment container. A discipline chooser is the first
 * screen, and the resource list, collection, search and tools screens are added above it. The
 * activity implements TeacherCourseControlListener and registers itself as listener on the
 * fragments it creates. Each open method hides the chooser, adds and shows a new fragment, and
 * records the step on the back stack, so Back removes it and shows the chooser again. On a fresh
 * start initView adds the chooser; after recreation restoreFragments only recovers the fragment
 * references and listeners.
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
import com.cyrevel.wisdom.course.fragment.StudentCourseDisciplineChooseFragment;
import com.cyrevel.wisdom.course.fragment.StudentDisciplineResourceListFragment;
import com.cyrevel.wisdom.course.fragment.TeacherCourseDisciplineChooseFragment;
import com.cyrevel.wisdom.course.fragment.TeacherResourceIntroduceFragment;
import com.cyrevel.wisdom.course.fragment.TeacherResourcePackageIntroduceFragment;

import java.util.ArrayList;
import java.util.List;

public class StudentCourseCatalogActivity extends BaseActivity implements TeacherCourseDisciplineChooseFragment.TeacherCourseControlListener {

    private StudentCourseDisciplineChooseFragment studentCourseDisciplineChooseFragment;
    private StudentDisciplineResourceListFragment studentDisciplineResourceListFragment;
    private ResourceCollectionFragment resourceCollectionFragment;
    private LittleToolsFragment littleToolsFragment;

    private TeacherResourceIntroduceFragment teacherResourceIntroduceFragment;
    private TeacherResourcePackageIntroduceFragment teacherResourcePackageIntroduceFragment;
    private ResourceSearchFragment resourceSearchFragment;
    /**
     * Discipline and grade from the last openCourseListFragment call; both start as empty strings.
     */
    private String disciplineCode="";
    private String grade="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_management_control_layout);
        // A saved bundle means the fragment manager has already re-added the fragments during
        // super.onCreate. Adding the chooser again there would put a second copy in the container.
        if (savedInstanceState == null) {
            initView();
        } else {
            restoreFragments();
        }
    }

    /**
     * Listeners set with setListener are not part of the saved state. Each recreated fragment is
     * therefore found by type, stored in its field and given this activity as listener again. If
     * getFragments returns null, nothing is restored.
     */
    private void restoreFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment f : fragments) {
            if (f instanceof StudentCourseDisciplineChooseFragment) {
                studentCourseDisciplineChooseFragment = (StudentCourseDisciplineChooseFragment) f;
                studentCourseDisciplineChooseFragment.setListener(this);
            } else if (f instanceof StudentDisciplineResourceListFragment) {
                studentDisciplineResourceListFragment = (StudentDisciplineResourceListFragment) f;
                studentDisciplineResourceListFragment.setListener(this);
            } else if (f instanceof ResourceCollectionFragment) {
                resourceCollectionFragment = (ResourceCollectionFragment) f;
                resourceCollectionFragment.setListener(this);
            } else if (f instanceof ResourceSearchFragment) {
                resourceSearchFragment = (ResourceSearchFragment) f;
                resourceSearchFragment.setListener(this);
            }
        }
    }

    /**
     * The chooser is added without a back-stack entry, so it is the root screen and Back from it
     * leaves the activity. commitAllowingStateLoss commits even after state has been saved, at the
     * risk that this change is lost if the activity is then recreated.
     */
    private void initView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        studentCourseDisciplineChooseFragment = StudentCourseDisciplineChooseFragment.newInstance();
        studentCourseDisciplineChooseFragment.setListener(this);
        ft.add(R.id.fragment_container, studentCourseDisciplineChooseFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void openCourseListFragment(String disciplineCode,String grade) {
        this.disciplineCode=disciplineCode;
        this.grade=grade;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        studentDisciplineResourceListFragment = StudentDisciplineResourceListFragment.newInstance(disciplineCode,grade);
        studentDisciplineResourceListFragment.setListener(this);
        // Hiding the chooser instead of replacing it keeps its view and state. Popping this
        // transaction removes the list fragment and shows the chooser again.
        ft.hide(studentCourseDisciplineChooseFragment);
        ft.add(R.id.fragment_container, studentDisciplineResourceListFragment);
        ft.show(studentDisciplineResourceListFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void openCollectionFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        resourceCollectionFragment=ResourceCollectionFragment.newInstance();
        resourceCollectionFragment.setListener(this);
        ft.hide(studentCourseDisciplineChooseFragment);
        ft.add(R.id.fragment_container,resourceCollectionFragment);
        ft.show(resourceCollectionFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void openSearchFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The search screen starts with an empty list and -1 as its second argument.
        resourceSearchFragment=ResourceSearchFragment.newInstance(new ArrayList<>(),-1);
        resourceSearchFragment.setListener(this);
        ft.hide(studentCourseDisciplineChooseFragment);
        ft.add(R.id.fragment_container,resourceSearchFragment);
        ft.show(resourceSearchFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void openToolFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        littleToolsFragment=LittleToolsFragment.newInstance();
        ft.hide(studentCourseDisciplineChooseFragment);
        ft.add(R.id.fragment_container,littleToolsFragment);
        ft.show(littleToolsFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }
}
