/*
 * Hosts the wrong-question collection fragment in a fragment container and passes activity results
 * on to it.
 */
package com.cyrevel.wisdom.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.student.fragment.StudentWrongCollectionFragment;

public class StudentWrongCollectionActivity extends BaseActivity {
    private StudentWrongCollectionFragment studentWrongCollectionFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_management_control_layout);
        initView();
    }

    private void initView() {
        // After recreation, the fragment manager has already restored the fragment, so it is
        // reused here instead of adding a second copy into the same container.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StudentWrongCollectionFragment) {
            studentWrongCollectionFragment = (StudentWrongCollectionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        studentWrongCollectionFragment = StudentWrongCollectionFragment.newInstance();
        ft.add(R.id.fragment_container, studentWrongCollectionFragment);
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(studentWrongCollectionFragment!=null){
            // Results are forwarded to the fragment by hand; if the field was never set, the
            // result goes no further than the base class.
            studentWrongCollectionFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
