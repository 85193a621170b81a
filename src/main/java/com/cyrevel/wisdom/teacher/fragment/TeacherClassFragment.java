/*
 * Hosts two child fragments, class events and class management, in one container, switched by two
 * tabs. Each switch hides the other child and shows the chosen one in one transaction, creating
 * and adding it with a tag the first time. currentState records the shown tab, so tapping the
 * current tab does nothing. Pause and activity re-entry are passed on to the events child.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.cloud.R;

public class TeacherClassFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tab_view1)
    AutoRelativeLayout tabView1;
    @BindView(R.id.tab_view2)
    AutoRelativeLayout tabView2;
    @BindView(R.id.tab_text1)
    TextView tabText1;
    @BindView(R.id.bottom_line1)
    View bottomLine1;
    @BindView(R.id.tab_text2)
    TextView tabText2;
    @BindView(R.id.bottom_line2)
    View bottomLine2;
    private TeacherClassDynamicFragment classDynamicFragment;
    private TeacherClassManagementFragment classManagementFragment;
    /**
     * -1 means no tab is shown yet, so the first showClassDynamicFragment(0) always runs. 0 is the
     * events tab and 1 is management.
     */
    private int currentState = -1;
    /**
     * These tags let initViews find children that the child fragment manager restored, instead of
     * adding duplicates on top.
     */
    private static final String TAG_DYNAMIC = "class_dynamic";
    private static final String TAG_MANAGEMENT = "class_management";

    public static TeacherClassFragment newInstance() {
        TeacherClassFragment fragment = new TeacherClassFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_class_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }


    private void initViews() {
        // Children recovered by tag are reused; a later isAdded check then chooses show over add.
        if (classDynamicFragment == null) {
            classDynamicFragment = (TeacherClassDynamicFragment) getChildFragmentManager().findFragmentByTag(TAG_DYNAMIC);
        }
        if (classManagementFragment == null) {
            classManagementFragment = (TeacherClassManagementFragment) getChildFragmentManager().findFragmentByTag(TAG_MANAGEMENT);
        }
        showClassDynamicFragment(0);
    }

    public void bindClick() {
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.tab_view1:
                showClassDynamicFragment(0);
                break;
            case R.id.tab_view2:
                showClassManagementFragment(1);
                break;
            default:
                break;
        }
    }

    private void showClassDynamicFragment(int fragmentState) {
        // Repeating the current tab skips the transaction and the colour change.
        if (currentState != fragmentState) {
            changeTabView(fragmentState);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (classManagementFragment != null) {
                ft.hide(classManagementFragment);
            }
            if (classDynamicFragment == null) {
                classDynamicFragment = TeacherClassDynamicFragment.newInstance();
            }
            if (!classDynamicFragment.isAdded()) {
                ft.add(R.id.class_fragment_container, classDynamicFragment, TAG_DYNAMIC);
            } else {
                ft.show(classDynamicFragment);
            }
            // Commits even after state has been saved, accepting that the switch may be lost on
            // restore.
            ft.commitAllowingStateLoss();
            currentState = fragmentState;
        }
    }

    private void showClassManagementFragment(int fragmentState) {
        if (currentState != fragmentState) {
            changeTabView(fragmentState);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (classDynamicFragment != null) {
                // Hiding a fragment does not pause it, so onPause is called by hand to stop the
                // events tab's audio.
                classDynamicFragment.onPause();
                ft.hide(classDynamicFragment);
            }
            if (classManagementFragment == null) {
                classManagementFragment = TeacherClassManagementFragment.newInstance();
            }
            if (!classManagementFragment.isAdded()) {
                ft.add(R.id.class_fragment_container, classManagementFragment, TAG_MANAGEMENT);
            } else {
                ft.show(classManagementFragment);
            }
            ft.commitAllowingStateLoss();
            currentState = fragmentState;
        }
    }

    /**
     * Highlights the chosen tab's text and shows its underline while greying the other; values
     * other than 0 and 1 change nothing.
     */
    private void changeTabView(int fragmentState) {
        switch (fragmentState) {
            case 0:
                tabText1.setTextColor(Color.parseColor("#44adf1"));
                bottomLine1.setVisibility(View.VISIBLE);
                tabText2.setTextColor(Color.parseColor("#323232"));
                bottomLine2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tabText1.setTextColor(Color.parseColor("#323232"));
                bottomLine1.setVisibility(View.INVISIBLE);
                tabText2.setTextColor(Color.parseColor("#44adf1"));
                bottomLine2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The events child may also get its own lifecycle onPause; its audio close only acts when
        // the player is visible, so the second call does nothing.
        if (classDynamicFragment != null) {
            classDynamicFragment.onPause();
        }
    }

    /**
     * Forwards the image browser's result so the events list can scroll to the last viewed image;
     * nothing happens if that tab was never created.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        if (classDynamicFragment != null) {
            classDynamicFragment.onActivityReenter(resultCode, data);
        }
    }
}
