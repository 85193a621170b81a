/*
 * Hosts the self-test record screens and picks the first one by the user's type. A teacher starts
 * on STRecordsTeacherChooseStudentFragment, whose listener callbacks stack a student's records or
 * a class statistic screen on top. Any other user starts directly on their own
 * STRecordsStudentRecordsFragment. The examSource and objectId extras are read before any fragment
 * is built and are passed to the records fragments.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.fragment.STRecordsClassStatisticFragment;
import com.cyrevel.wisdom.fragment.STRecordsStudentRecordsFragment;
import com.cyrevel.wisdom.fragment.STRecordsTeacherChooseStudentFragment;

public class SelfTestRecordsActivity extends BaseActivity implements View.OnClickListener,
        STRecordsTeacherChooseStudentFragment.STRecordsListener {

    private STRecordsTeacherChooseStudentFragment stRecordsTeacherChooseStudentFragment;
    private STRecordsStudentRecordsFragment stRecordsStudentRecordsFragment;
    private STRecordsClassStatisticFragment stRecordsClassStatisticFragment;
    /**
     * Empty strings remain when the matching extra is absent.
     */
    private String examSource = "";
    private String objectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        ButterKnife.bind(this);
        // Extras must be read before initViews, which passes them into the fragments it creates.
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("examSource")) {
            examSource = b.getString("examSource");
        }
        if (b != null && b.containsKey("objectId")) {
            objectId = b.getString("objectId");
        }
    }

    private void initViews() {
        // The root fragment is added under the tag "stRecordsRoot", so after recreation the
        // existing one is found and reused instead of adding another. A restored teacher fragment
        // is given this activity as its listener again.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("stRecordsRoot");
        if (restored instanceof STRecordsTeacherChooseStudentFragment) {
            stRecordsTeacherChooseStudentFragment = (STRecordsTeacherChooseStudentFragment) restored;
            stRecordsTeacherChooseStudentFragment.setListener(this);
            return;
        }
        if (restored instanceof STRecordsStudentRecordsFragment) {
            stRecordsStudentRecordsFragment = (STRecordsStudentRecordsFragment) restored;
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any user type other than "teacher" sees records for an HKStudentBean that carries only
        // the current user's id.
        if (getUserModule().getUserType().equals("teacher")) {
            stRecordsTeacherChooseStudentFragment = STRecordsTeacherChooseStudentFragment.newInstance(examSource,
                    objectId);
            stRecordsTeacherChooseStudentFragment.setListener(this);
            // The root is added without a back stack entry, unlike the screens opened from the
            // listener callbacks.
            ft.add(R.id.fragment_container, stRecordsTeacherChooseStudentFragment, "stRecordsRoot");
        } else {
            HKStudentBean studentBean = new HKStudentBean();
            studentBean.setUserId(getUserModule().getUserId());
            stRecordsStudentRecordsFragment = STRecordsStudentRecordsFragment.newInstance(studentBean, examSource,
                    objectId);
            ft.add(R.id.fragment_container, stRecordsStudentRecordsFragment, "stRecordsRoot");
        }
        ft.commitAllowingStateLoss();
    }


    public void bindClick() {
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOpenStudentRecordsFragment(HKStudentBean studentBean) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Added over the current screen and put on the back stack, so Back returns to the screen
        // underneath.
        stRecordsStudentRecordsFragment = STRecordsStudentRecordsFragment.newInstance(studentBean, examSource,
                objectId);
        ft.add(R.id.fragment_container, stRecordsStudentRecordsFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onOpenClassStatisticFragment(String classId, String sourceId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only classId and sourceId are passed on here; examSource and objectId are not used for
        // this screen.
        stRecordsClassStatisticFragment = STRecordsClassStatisticFragment.newInstance(classId, sourceId);
        ft.add(R.id.fragment_container, stRecordsClassStatisticFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }
}
