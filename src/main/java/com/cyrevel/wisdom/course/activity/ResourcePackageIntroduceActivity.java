/*
 * Hosts TeacherResourcePackageIntroduceFragment for one resource package. The package comes from
 * the launching Bundle, either directly as a ResourcePackageBean or as a ResourceBean that is
 * turned into one. SourceType is handed to the fragment unchanged. Without either bean the
 * activity shows a toast and adds no fragment.
 */
package com.cyrevel.wisdom.course.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.fragment.TeacherResourcePackageIntroduceFragment;

public class ResourcePackageIntroduceActivity extends BaseActivity {

    private ResourceBean resourceBean;
    private ResourcePackageBean resourcePackageBean;

    private TeacherResourcePackageIntroduceFragment packageFragment;

    /**
     * Stays empty when the extras carry no SourceType, and is passed to the fragment as it is.
     */
    private String sourceType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);

        getBundleExtras();
        initView();
    }

    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("ResourceBean")) {
            resourceBean = b.getParcelable("ResourceBean");
        }

        if (b != null && b.containsKey("ResourcePackageBean")) {
            resourcePackageBean = b.getParcelable("ResourcePackageBean");
        }

        if (b != null && b.containsKey("SourceType")) {
            sourceType = b.getString("SourceType");
        }

    }

    private void initView() {
        if (resourceBean == null && resourcePackageBean == null) {
            CommonUtils.showShortToast(this, "缺少必要参数");
        } else {
            // A ResourceBean wins over any ResourcePackageBean passed with it; a new package is
            // built from its product name, product id, icon, grade and discipline code.
            if (resourceBean != null) {
                resourcePackageBean = new ResourcePackageBean();
                resourcePackageBean.setProductName(resourceBean.getProductName());
                resourcePackageBean.setId(resourceBean.getProductId());
                resourcePackageBean.setProductIcon(resourceBean.getProductIcon());
                resourcePackageBean.setGrade(resourceBean.getGrade());
                resourcePackageBean.setDisciplineCode(resourceBean.getDisciplineCode());
            }
            FragmentManager fManager = getSupportFragmentManager();
            // If the container already holds this fragment, as after the activity is recreated,
            // that fragment is reused instead of adding a second one on top.
            if (fManager.findFragmentById(R.id.fragment_container) instanceof TeacherResourcePackageIntroduceFragment) {
                packageFragment = (TeacherResourcePackageIntroduceFragment) fManager.findFragmentById(R.id.fragment_container);
                return;
            }
            FragmentTransaction ft = fManager.beginTransaction();
            packageFragment = TeacherResourcePackageIntroduceFragment.newInstance(resourcePackageBean, sourceType);
            ft.add(R.id.fragment_container, packageFragment);
            // Allows the commit even after state has been saved, at the cost of losing the change
            // if the activity is then destroyed and restored.
            ft.commitAllowingStateLoss();
        }
    }

}
