/*
 * Hosts a single ResourceCollectionFragment in the standard fragment container layout, adding it
 * once and reusing the instance the fragment manager restores after the activity is recreated.
 */
package com.cyrevel.wisdom.course.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.fragment.ResourceCollectionFragment;

public class ResourceCollectionActivity extends BaseActivity {
    private ResourceCollectionFragment resourceCollectionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        getBundleExtras();
        initView();
    }

    private void getBundleExtras() {
    }

    private void initView() {
        resourceCollectionFragment = (ResourceCollectionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // After recreation the fragment manager has already re-attached the fragment, and adding
        // another would stack two copies in the container.
        if (resourceCollectionFragment != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        resourceCollectionFragment = ResourceCollectionFragment.newInstance();
        ft.add(R.id.fragment_container, resourceCollectionFragment);
        // Commits even if the activity state has already been saved, in which case this add may be
        // lost.
        ft.commitAllowingStateLoss();
    }
}
