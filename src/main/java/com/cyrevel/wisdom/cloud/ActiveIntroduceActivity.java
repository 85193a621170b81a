/*
 * Hosts a sequence of fragments in one container: an introduction, a student picker and a homework
 * catalog picker. The introduction and the picker report back through listener callbacks set on
 * them here. Each callback replaces the container's content and pushes the old fragment onto the
 * back stack. The ResourceBean read from the extras is passed to every fragment this activity
 * creates.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ActiveBookBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.fragment.ActiveIntroduceFragment;
import com.cyrevel.wisdom.fragment.ActiveTeacherChooseStudentFragment;
import com.cyrevel.wisdom.student.fragment.ActiveHomeworkCatalogChooseFragment;

/**
 * 活动介绍Activity
 * 以及老师推送活动的相关界面
 */
public class ActiveIntroduceActivity extends BaseActivity implements ActiveIntroduceFragment.ActiveHomeWorkListener, ActiveTeacherChooseStudentFragment.ActiveChooseStudentListener {

    /**
     * Read from the extras under the class's simple name. It stays null when the key is absent,
     * and the fragments then receive null.
     */
    private ResourceBean resourceBean;

    private ActiveIntroduceFragment introduceFragment;
    private ActiveTeacherChooseStudentFragment teacherChooseStudentFragment;
    private ActiveHomeworkCatalogChooseFragment catalogChooseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        getBundleExtras();
        initView();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(ResourceBean.class.getSimpleName())) {
            this.resourceBean = bundle.getParcelable(ResourceBean.class.getSimpleName());
            // A key that is present but holds null only shows a toast; the screen still carries on
            // without the bean.
            if (resourceBean == null) {
                CommonUtils.showShortToast(this, "缺少必要参数");
                return;
            }
        }
    }

    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored the fragments by tag. The
        // restored instances get their listeners set again here, and no new introduction is added
        // on top of the restored one.
        introduceFragment = (ActiveIntroduceFragment) fragmentManager.findFragmentByTag("activeIntroduce");
        if (introduceFragment != null) {
            introduceFragment.setListener(this);
            // This tag must match the one used in onOpenStudentChooseFragment.
            teacherChooseStudentFragment = (ActiveTeacherChooseStudentFragment) fragmentManager.findFragmentByTag("activeChooseStudent");
            if (teacherChooseStudentFragment != null) {
                teacherChooseStudentFragment.setListener(this);
            }
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        introduceFragment = ActiveIntroduceFragment.newInstance(resourceBean);
        introduceFragment.setListener(this);
        // The tag is what lets initView find this fragment again after recreation.
        ft.add(R.id.fragment_container, introduceFragment, "activeIntroduce");
        ft.commit();
    }

    @Override
    public void onOpenHomeworkCatalog() {
        // Null student and book open the catalog without a chosen student. The student-choice path
        // passes real values through onOpenStudentRecordsFragment.
        openCatalogChooseFragment(null, null);
    }

    @Override
    public void onOpenStudentChooseFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        teacherChooseStudentFragment = ActiveTeacherChooseStudentFragment.newInstance("activeTest", resourceBean);
        teacherChooseStudentFragment.setListener(this);
        ft.replace(R.id.fragment_container, teacherChooseStudentFragment, "activeChooseStudent");
        // The back stack entry lets Back return to the previous fragment. commitAllowingStateLoss
        // lets the commit go through even after the activity's state was saved, but the
        // transaction is then missing if that state is restored later.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void openCatalogChooseFragment(HKStudentBean student, ActiveBookBean book) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        catalogChooseFragment = ActiveHomeworkCatalogChooseFragment.newInstance(resourceBean, student, book);
        // Added without a tag, so initView does not look it up after recreation, and no listener
        // is set on it.
        ft.replace(R.id.fragment_container, catalogChooseFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onOpenStudentRecordsFragment(HKStudentBean student, ActiveBookBean book) {
        openCatalogChooseFragment(student, book);
    }
}
