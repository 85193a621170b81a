/*
 * Hosts a single BindingMobileFragment in the standard container layout and keeps a reference to
 * it.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.fragment.BindingMobileFragment;

public class BindingMobileActivity extends BaseActivity {

    private BindingMobileFragment bindingMobileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        initView();
    }

    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the container already holds the restored fragment, so that fragment
        // is reused instead of adding a second one over it. instanceof is false for an empty
        // container, which then falls through to adding a new fragment.
        if (fragmentManager.findFragmentById(R.id.fragment_container) instanceof BindingMobileFragment) {
            bindingMobileFragment = (BindingMobileFragment) fragmentManager.findFragmentById(R.id.fragment_container);
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        bindingMobileFragment = BindingMobileFragment.newInstance();
        ft.add(R.id.fragment_container, bindingMobileFragment);
        ft.commit();
    }
}
