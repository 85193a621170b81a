/*
 * Hosts a SelectFileFragment configured from intent extras: file category, maximum number of
 * selections, paths already chosen and the screen title. onCreate reads the extras first and
 * closes with a toast when there are none. Otherwise initView reuses a fragment already in the
 * container, as after recreation, or adds a new one built from those values.
 */
package com.cyrevel.wisdom.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.fragment.SelectFileFragment;

import java.util.ArrayList;

public class SelectFileActivity extends BaseActivity {
    /**
     * Extra key for the title; the other extras use literal keys in checkBundleExtras.
     */
    public static final String Title = "title";

    private SelectFileFragment mFileExplorerListFragment;

    private ArrayList<String> mInitFilePathList;
    private int mFileCategory;
    /**
     * Defaults kept when the matching extra is absent: at most one file and a fixed title.
     */
    private int mLimitNumber = 1;
    private String mTitle = "文件选择";

    public SelectFileActivity() {
        // Starts empty so the fragment gets an empty list when FilePathList is not passed.
        mInitFilePathList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        if (checkBundleExtras()) {
            initView();
        } else {
            CommonUtils.showShortToast(this, "请传递文件类型");
            finish();
        }

    }

    private void initView() {
        setTitle(mTitle);
        mFileExplorerListFragment = (SelectFileFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A fragment already in the container, such as one restored by the fragment manager, is
        // kept rather than added a second time.
        if (mFileExplorerListFragment != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFileExplorerListFragment = SelectFileFragment.newInstance(mFileCategory, mLimitNumber, mInitFilePathList);
        ft.add(R.id.fragment_container, mFileExplorerListFragment);
        ft.commitAllowingStateLoss();

    }

    /**
     * Returns false only when the intent or its extras are missing. Each key is optional and
     * leaves its field at the default when absent, so a bundle without FileCategoryType still
     * passes with category 0.
     */
    public boolean checkBundleExtras() {
        Intent it = getIntent();
        if (it == null) {
            return false;
        }
        Bundle bundle = it.getExtras();
        if (bundle == null) {
            return false;
        }

        if (bundle.containsKey("FileCategoryType")) {
            mFileCategory = bundle.getInt("FileCategoryType");
        }
        if (bundle.containsKey("LimitNumber")) {
            mLimitNumber = bundle.getInt("LimitNumber");
        }
        if (bundle.containsKey("FilePathList")) {
            mInitFilePathList = bundle.getStringArrayList("FilePathList");
        }
        if (bundle.containsKey(SelectFileActivity.Title)) {
            mTitle = bundle.getString(SelectFileActivity.Title);
        }

        return true;
    }
}
