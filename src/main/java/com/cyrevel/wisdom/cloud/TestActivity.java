/*
 * Hosts a single TestFragment in fragment_container, reusing the fragment the FragmentManager
 * already holds after a recreation instead of adding a second copy on top.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cyrevel.wisdom.application.BaseActivity;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    private TestFragment testFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        initView();
    }

    private void initView() {
        // After a configuration change the FragmentManager has already restored the fragment, so
        // it is only looked up here; adding it again would stack two lists.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (existing instanceof TestFragment) {
            testFragment = (TestFragment) existing;
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        testFragment = TestFragment.newInstance();
        ft.add(R.id.fragment_container, testFragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {

    }
}
