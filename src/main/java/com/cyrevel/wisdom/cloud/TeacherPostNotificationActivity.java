package com.cyrevel.wisdom.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.fragment.PostClassDynamicFragment;

/**
 * Lets a teacher post a class notice or topic: hosts PostClassDynamicFragment, which sends the
 * post and closes the screen, and hands it the results of the photo, audio and image screens it
 * opens.
 */
public class TeacherPostNotificationActivity extends BaseActivity {

    private PostClassDynamicFragment postClassDynamicFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        initViews();
    }

    private void initViews() {
        postClassDynamicFragment = (PostClassDynamicFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        if (postClassDynamicFragment != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        postClassDynamicFragment = PostClassDynamicFragment.newInstance();
        ft.add(R.id.fragment_container, postClassDynamicFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo and audio pickers are started from this activity, so their results arrive here.
        if (postClassDynamicFragment != null) {
            postClassDynamicFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // The image browser reports the picture it ended on, for the shared-element return.
        if (postClassDynamicFragment != null) {
            postClassDynamicFragment.onActivityReenter(resultCode, data);
        }
    }
}
