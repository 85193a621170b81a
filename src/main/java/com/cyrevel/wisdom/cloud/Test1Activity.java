/*
 * Shows a layout containing a PinyinFillBlankView bound through ButterKnife; its extras, view
 * setup and click binding hooks are empty, so the screen only displays the layout and handles a
 * back_arrow click by going back. TestFragment opens it with a shared-element transition.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.PinyinFillBlankView;
import com.cyrevel.wisdom.application.BaseActivity;

public class Test1Activity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.pinyin_view)
    PinyinFillBlankView pinyinView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test1_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {

    }

    private void initViews() {

    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    public void bindClick() {

    }

    @Override
    protected void onViewClick(View v) {
        // back_arrow goes through onBackPressed, so it behaves like the system Back key, including
        // the shared-element return transition.
        switch (v.getId()) {
            case R.id.back_arrow:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
