package com.cyrevel.wisdom.course.activity;

import android.os.Bundle;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HotWordBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.fragment.ResourceSearchFragment;

import java.util.ArrayList;

/**
 * Resource search opened from the home screen's search bar, with the home screen's hot words
 * ("HotWordList") and the index of the one shown as the hint ("RandomNumber").
 */
public class ResourceSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<HotWordBean> hotWordList = new ArrayList<>();
        int randomNum = -1;
        Bundle b = getIntent().getExtras();
        if (b != null && b.getParcelableArrayList("HotWordList") != null) {
            hotWordList = b.getParcelableArrayList("HotWordList");
            randomNum = b.getInt("RandomNumber", -1);
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, ResourceSearchFragment.newInstance(hotWordList, randomNum))
                .commitAllowingStateLoss();
    }
}
