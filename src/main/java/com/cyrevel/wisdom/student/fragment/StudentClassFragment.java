/*
 * Hosts two child fragments, class events and junior partner, behind a pair of tabs, and switches
 * between them with hide and show so each keeps its state. currentState records the shown tab, so
 * tapping the current tab does nothing. Each switch first looks up fragments by tag, so a fragment
 * the manager restored is reused rather than added twice, then restyles both tabs.
 */
package com.cyrevel.wisdom.student.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.cloud.R;

/**
 * 班级功能
 */

public class StudentClassFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.class_dynamic_view)
    AutoRelativeLayout classDynamicView;
    @BindView(R.id.class_dynamic_image)
    ImageView classDynamicImage;
    @BindView(R.id.class_dynamic_text)
    TextView classDynamicText;
    @BindView(R.id.junior_partner_view)
    AutoRelativeLayout juniorPartnerView;
    @BindView(R.id.junior_partner_image)
    ImageView juniorPartnerImage;
    @BindView(R.id.junior_partner_text)
    TextView juniorPartnerText;

    private StudentClassDynamicFragment classDynamicFragment;
    private StudentJuniorPartnerFragment juniorPartnerFragment;
    /**
     * Starts at -1 so the first switch in initViews always runs.
     */
    private int currentState = -1;

    public static StudentClassFragment newInstance() {
        StudentClassFragment fragment = new StudentClassFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_class_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        // Opens on the class events tab.
        showClassDynamicFragment(0);
    }

    public void bindClick() {
        classDynamicView.setOnClickListener(this);
        juniorPartnerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_dynamic_view:
                showClassDynamicFragment(0);
                break;
            case R.id.junior_partner_view:
                showClassManagementFragment(1);
                break;
        }
        // Runs after the switch for either tab.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
    }

    /**
     * Hides the partner fragment if one exists, then adds the events fragment on first use or
     * shows it later. Example: on first open currentState is -1, so it adds the fragment under
     * "class_dynamic" and sets currentState to 0.
     */
    private void showClassDynamicFragment(int fragmentState) {
        if (currentState != fragmentState) {
            changeTabView(fragmentState);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (juniorPartnerFragment == null) {
                juniorPartnerFragment = (StudentJuniorPartnerFragment) getChildFragmentManager().findFragmentByTag("junior_partner");
            }
            if (juniorPartnerFragment != null) {
                ft.hide(juniorPartnerFragment);
            }
            if (classDynamicFragment == null) {
                classDynamicFragment = (StudentClassDynamicFragment) getChildFragmentManager().findFragmentByTag("class_dynamic");
            }
            if (classDynamicFragment == null) {
                classDynamicFragment = StudentClassDynamicFragment.newInstance();
            }
            if (!classDynamicFragment.isAdded()) {
                ft.add(R.id.class_fragment_container, classDynamicFragment, "class_dynamic");
            } else {
                ft.show(classDynamicFragment);
            }
            // Commits even after state has been saved; such a commit may be lost if the fragment
            // state is later restored.
            ft.commitAllowingStateLoss();
            currentState = fragmentState;
        }

    }


    /**
     * Mirrors showClassDynamicFragment with the roles swapped, using tag "junior_partner" and
     * state 1.
     */
    private void showClassManagementFragment(int fragmentState) {
        if (currentState != fragmentState) {
            changeTabView(fragmentState);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (classDynamicFragment == null) {
                classDynamicFragment = (StudentClassDynamicFragment) getChildFragmentManager().findFragmentByTag("class_dynamic");
            }
            if (classDynamicFragment != null) {
                ft.hide(classDynamicFragment);
            }
            if (juniorPartnerFragment == null) {
                juniorPartnerFragment = (StudentJuniorPartnerFragment) getChildFragmentManager().findFragmentByTag("junior_partner");
            }
            if (juniorPartnerFragment == null) {
                juniorPartnerFragment = StudentJuniorPartnerFragment.newInstance();
            }
            if (!juniorPartnerFragment.isAdded()) {
                ft.add(R.id.class_fragment_container, juniorPartnerFragment, "junior_partner");
            } else {
                ft.show(juniorPartnerFragment);
            }
            ft.commitAllowingStateLoss();
            currentState = fragmentState;
        }
    }

    /**
     * State 0 highlights the events tab and 1 highlights the partner tab; the other tab gets the
     * unselected icon, white text and a fully transparent background. Any other value changes
     * nothing.
     */
    private void changeTabView(int fragmentState) {
        switch (fragmentState) {
            case 0:
                classDynamicImage.setImageResource(R.drawable.student_class_dynamic_selected);
                classDynamicText.setTextColor(Color.parseColor("#169dfa"));
                classDynamicView.setBackgroundResource(R.drawable.student_class_tab_selected_bg);

                juniorPartnerImage.setImageResource(R.drawable.student_junior_partner_unselect);
                juniorPartnerText.setTextColor(Color.parseColor("#ffffff"));
                juniorPartnerView.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 1:
                classDynamicImage.setImageResource(R.drawable.student_class_dynamic_unselect);
                classDynamicText.setTextColor(Color.parseColor("#ffffff"));
                classDynamicView.setBackgroundColor(Color.parseColor("#00000000"));

                juniorPartnerImage.setImageResource(R.drawable.student_junior_partner_selected);
                juniorPartnerText.setTextColor(Color.parseColor("#169dfa"));
                juniorPartnerView.setBackgroundResource(R.drawable.student_class_tab_selected_bg);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
