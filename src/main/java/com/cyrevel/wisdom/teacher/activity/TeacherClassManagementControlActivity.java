/*
 * Shows one class-related screen chosen by the launch extras and wires itself in as that screen's
 * ClassManageControlListener. On a fresh start initViews adds the chosen first screen without a
 * back-stack entry; on recreation the fragment manager restores the screens and
 * rewireRestoredFragments sets the listener on them again. The school choice moves forward through
 * openRegionAreaFragment and openSchoolChooseFragment, which stack each new screen over the hidden
 * one. Activity results are forwarded to the members screen when there is one.
 */
package com.cyrevel.wisdom.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ClassActiveCodeBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.im.ClassManageControlListener;
import com.cyrevel.wisdom.teacher.fragment.MineCMNumberManagementFragment;
import com.cyrevel.wisdom.teacher.fragment.RegionAreaChooseFragment;
import com.cyrevel.wisdom.teacher.fragment.RegionChooseFragment;
import com.cyrevel.wisdom.teacher.fragment.SchoolChooseFragment;
import com.cyrevel.wisdom.teacher.fragment.StudentEnterActiveCodeFragment;
import com.cyrevel.wisdom.teacher.fragment.TeacherCreateClassFragment;
import com.cyrevel.wisdom.teacher.fragment.TeacherEnterActiveCodeFragment;

import java.util.ArrayList;

/**
 * Hosts the class screens. "FragmentState" picks the first one: 0 a class's members (with
 * "ClassActiveCodeBean"), 1 joining a class by invite code (the teacher or the student form, by
 * user type), 2 choosing the school: region, then area, then school, each stacked over the last
 * so Back returns a step, 3 creating a class (with the teacher's "ClassActiveCodeBeenList"). A
 * state with no screen here closes at once.
 */
public class TeacherClassManagementControlActivity extends BaseActivity implements ClassManageControlListener {

    /**
     * Stays -1 when the extra is missing, which matches no case in initViews and closes the
     * activity.
     */
    private int fragmentState = -1;
    private ClassActiveCodeBean classActiveCodeBean;
    private ArrayList<ClassActiveCodeBean> classActiveCodeBeenList;
    /**
     * Kept so onActivityResult can pass results to the members screen; null for the other states.
     */
    private MineCMNumberManagementFragment numberManagementFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_management_control_layout);
        getBundleExtras();
        // A restored activity must not build a first screen again, since the fragment manager
        // brings back the ones it had.
        if (savedInstanceState == null) {
            initViews();
        } else {
            // The listener is set with a setter and not through the arguments, so restored
            // fragments need it set again.
            rewireRestoredFragments();
        }
    }

    private void rewireRestoredFragments() {
        java.util.List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Checked before the loop, so a manager with no fragment list leaves the restored screens
        // without listeners.
        if (fragments == null) {
            return;
        }
        // Every restored screen that reports back gets this activity again;
        // TeacherCreateClassFragment is not listed because initViews never sets a listener on it.
        for (Fragment f : fragments) {
            if (f instanceof MineCMNumberManagementFragment) {
                numberManagementFragment = (MineCMNumberManagementFragment) f;
                numberManagementFragment.setClassManageControlListener(this);
            } else if (f instanceof TeacherEnterActiveCodeFragment) {
                ((TeacherEnterActiveCodeFragment) f).setClassManageControlListener(this);
            } else if (f instanceof StudentEnterActiveCodeFragment) {
                ((StudentEnterActiveCodeFragment) f).setClassManageControlListener(this);
            } else if (f instanceof RegionChooseFragment) {
                ((RegionChooseFragment) f).setClassManageControlListener(this);
            } else if (f instanceof RegionAreaChooseFragment) {
                ((RegionAreaChooseFragment) f).setClassManageControlListener(this);
            } else if (f instanceof SchoolChooseFragment) {
                ((SchoolChooseFragment) f).setClassManageControlListener(this);
            }
        }
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        // Each extra is read only when present, so missing ones keep their defaults of -1 and
        // null.
        if (bundle != null && bundle.containsKey("FragmentState")) {
            fragmentState = bundle.getInt("FragmentState");
        }
        if (bundle != null && bundle.containsKey("ClassActiveCodeBean")) {
            classActiveCodeBean = bundle.getParcelable("ClassActiveCodeBean");
        }
        if (bundle != null && bundle.containsKey("ClassActiveCodeBeenList")) {
            classActiveCodeBeenList = bundle.getParcelableArrayList("ClassActiveCodeBeenList");
        }
    }

    private void initViews() {
        Fragment fragment = null;
        switch (fragmentState) {
            case 0:
                // State 0 without a bean leaves fragment null, and the activity closes below.
                if (classActiveCodeBean != null) {
                    numberManagementFragment = MineCMNumberManagementFragment.newInstance(classActiveCodeBean);
                    numberManagementFragment.setClassManageControlListener(this);
                    fragment = numberManagementFragment;
                }
                break;
            case 1:
                // Only the exact type "teacher" gets the teacher form; any other user type gets
                // the student form.
                if (getUserModule().getUserType().equals("teacher")) {
                    TeacherEnterActiveCodeFragment teacherFragment = TeacherEnterActiveCodeFragment.newInstance();
                    teacherFragment.setClassManageControlListener(this);
                    fragment = teacherFragment;
                } else {
                    StudentEnterActiveCodeFragment studentFragment = StudentEnterActiveCodeFragment.newInstance();
                    studentFragment.setClassManageControlListener(this);
                    fragment = studentFragment;
                }
                break;
            case 2:
                RegionChooseFragment regionChooseFragment = RegionChooseFragment.newInstance();
                regionChooseFragment.setClassManageControlListener(this);
                fragment = regionChooseFragment;
                break;
            case 3:
                // Gets the teacher's code list from the extras but no listener.
                fragment = TeacherCreateClassFragment.newInstance(classActiveCodeBeenList);
                break;
            default:
                break;
        }
        // Reached for an unknown state and for state 0 without a bean.
        if (fragment == null) {
            finish();
            return;
        }
        // The first screen is not on the back stack, so its Back closes the activity.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Added rather than replaced, since the container starts empty on a fresh start.
        ft.add(R.id.fragment_container, fragment);
        ft.commit();
    }

    @Override
    public void openRegionAreaFragment(String regionId) {
        // Moves from the region step to the area step, carrying the chosen region id.
        RegionAreaChooseFragment fragment = RegionAreaChooseFragment.newInstance(regionId);
        fragment.setClassManageControlListener(this);
        showNextFragment(fragment);
    }

    @Override
    public void openSchoolChooseFragment(String areaId) {
        // Moves from the area step to the school step, carrying the chosen area id.
        SchoolChooseFragment fragment = SchoolChooseFragment.newInstance(areaId);
        fragment.setClassManageControlListener(this);
        showNextFragment(fragment);
    }

    /**
     * The screen below is hidden, not replaced, so it keeps its view and list when Back shows it
     * again.
     */
    private void showNextFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Returns the screen added last to the container, which is the one now visible.
        Fragment current = fragmentManager.findFragmentById(R.id.fragment_container);
        if (current != null) {
            ft.hide(current);
        }
        ft.add(R.id.fragment_container, fragment);
        // Back undoes this whole transaction: it removes the new screen and shows the hidden one
        // again.
        ft.addToBackStack(null);
        // Allowing state loss keeps the commit from throwing when it runs after the state has been
        // saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ share started from the members screen reports back to this activity.
        if (numberManagementFragment != null) {
            numberManagementFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
