/*
 * Hosts a PoemSearchFragment in the standard fragment container, after reading an optional
 * hot-word list and a number from the intent extras.
 */
package com.cyrevel.wisdom.poem;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HotWordBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;

public class PoemSearchActivity extends BaseActivity {
    private PoemSearchFragment poemSearchFragment;
    private ArrayList<HotWordBean> hotWordList = new ArrayList<>();
    /**
     * Stays -1 unless the intent carries "RandomNumber".
     */
    private int randomNum = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        getBundleExtras();
        initView();
    }

    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("HotWordList")) {
            hotWordList = b.getParcelableArrayList("HotWordList");
        }
        if (b != null && b.containsKey("RandomNumber")) {
            randomNum = b.getInt("RandomNumber");
        }
    }

    private void initView() {
        // After recreation the fragment manager restores the fragment itself, so the existing one
        // is reused and a second copy is not added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PoemSearchFragment) {
            poemSearchFragment = (PoemSearchFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        poemSearchFragment = PoemSearchFragment.newInstance();
        ft.add(R.id.fragment_container, poemSearchFragment);
        // Allows the commit even after state has been saved; in that case the add is not kept in
        // the saved state.
        ft.commitAllowingStateLoss();
    }

}
