/*
 * Displays a pager of full-screen images passed in the launching Intent, with an "n/total"
 * indicator above them. When the delete flag is set, images can be removed one at a time. Each
 * removal rebuilds the pager and is recorded in a list. Back presses and single taps both pass
 * through onBackPressed, which returns the deleted images and the current index as the activity
 * result. A long press opens a bottom menu whose only entry saves the current image through a
 * presenter that is created on first use and released in onDestroy.
 */
package com.cyrevel.wisdom.cloud;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.cyrevel.ui.ScreenBottomStandardPopuWindow;
import com.cyrevel.ui.ZoomableDraweeView;
import com.cyrevel.wisdom.adapter.ViewPageImageAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.presenter.BrowseImageDownLoadPresenter;

import java.util.ArrayList;

public class BrowseImageFileActivity extends BaseActivity implements ZoomableDraweeView.OnClickListener,
        ScreenBottomStandardPopuWindow.OnScreenBottomListener {
    /**
     * Extra keys: the first three are read from the launching Intent; deletefilePathList is
     * written into the result.
     */
    public static final String filePathList = "filePathList";
    public static final String fileCanDelete = "fileCanDelete";
    public static final String initImageBrowsePosition = "initImageBrowsePosition";
    public static final String deletefilePathList = "deletefilePathList";
    public static final String IMAGE_TRANSITION_NAME = "IMAGE_TRANSITION_NAME";

    public final static int ActivityResult = 18;

    private ViewPager mViewpager;
    private ViewPageImageAdapter mViewPageImageAdapter;

    /**
     * Collects removed images in deletion order so the caller receives all of them in the result.
     */
    private ArrayList<AttachBean> deleteFilePathLists = new ArrayList<>();
    private ArrayList<AttachBean> filePathLists = new ArrayList<>();
    private boolean candelete = false;
    private int initPosition = 0;
    /**
     * Index of the image on screen. It is kept current by onPageSelected and the delete handler,
     * then used for saving and reported as "ImageIndex".
     */
    private int currentPage = 0;

    private ImageView pictureDelete;
    private TextView mIndicationPoint;
    private LinearLayout rootView;
    private RelativeLayout pictureDeleteView;

    private ArrayList<String> dataList = new ArrayList<>();

    private ScreenBottomStandardPopuWindow popuWindow;

    private BrowseImageDownLoadPresenter downLoadPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, the shared image animates from CENTER_CROP to FIT_CENTER on
        // entry, and back again on return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(
                    ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER));
            getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(
                    ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP));
        }
        setContentView(R.layout.browse_image_file);
        getBundleExtras();
        initView();
    }

    private void initView() {
        rootView = (LinearLayout) findViewById(R.id.root_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared elements are paired by transition name, so the launching screen must give its
            // view the same URL as the name for the animation to connect.
            rootView.setTransitionName(filePathLists.get(initPosition).getUrl());
        }

        pictureDeleteView = (RelativeLayout) findViewById(R.id.picturetitle);
        pictureDelete = (ImageView) findViewById(R.id.deleteImage);
        if (candelete) {
            pictureDeleteView.setVisibility(View.VISIBLE);
            // This handler uses mViewpager and mIndicationPoint, which are assigned further down.
            // That works because it only runs on a click, after initView has finished.
            pictureDelete.setOnClickListener(view -> {
                int position = mViewpager.getCurrentItem();
                deleteFilePathLists.add(filePathLists.get(position));
                filePathLists.remove(position);

                if (filePathLists.size() == 0) {
                    // When the last image is deleted, the deletions are recorded as the result and
                    // the screen closes.
                    onBackPressed();
                } else {
                    // The adapter is rebuilt over the shortened list instead of being notified of
                    // the change.
                    mViewPageImageAdapter = new ViewPageImageAdapter(BrowseImageFileActivity.this, filePathLists, getDisplayMetrics(), this);
                    mViewpager.setAdapter(mViewPageImageAdapter);
                    // Example with four images: deleting index 1 leaves three, 3 > 1, so index 1
                    // (the image that followed) is shown. Deleting index 3 leaves three, 3 > 3
                    // fails, beforeIndex 2 > 0, so index 2 is shown.
                    int afterIndex = position;
                    int beforeIndex = position - 1;
                    if (filePathLists.size() > afterIndex) {
                        mViewpager.setCurrentItem(afterIndex);
                    } else if (beforeIndex > 0) {
                        mViewpager.setCurrentItem(beforeIndex);
                    } else {
                        mViewpager.setCurrentItem(0);
                    }
                    currentPage = mViewpager.getCurrentItem();
                    mIndicationPoint.setText((mViewpager.getCurrentItem() + 1) + "/" + filePathLists.size());
                }
            });
        } else {
            pictureDeleteView.setVisibility(View.GONE);
        }
        mIndicationPoint = (TextView) findViewById(R.id.indication);

        mViewpager = (ViewPager) findViewById(R.id.image_viepager);
        mViewPageImageAdapter = new ViewPageImageAdapter(BrowseImageFileActivity.this, filePathLists, getDisplayMetrics(), this);
        mViewpager.setAdapter(mViewPageImageAdapter);
        mViewpager.setCurrentItem(initPosition);
        // For example, initPosition 2 with five images shows "3/5".
        mIndicationPoint.setText((initPosition + 1) + "/" + filePathLists.size());
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                mIndicationPoint.setText((position + 1) + "/" + filePathLists.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The menu has this single entry, so position 0 in onItemClick means save.
        dataList.add("保存图片");
        popuWindow = new ScreenBottomStandardPopuWindow(this, this);
        popuWindow.setDataList(dataList);
    }


    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without the list key, the defaults stay in place: an empty list, position 0 and no
        // deleting.
        if (bundle != null && bundle.containsKey(filePathList)) {
            candelete = bundle.getBoolean(fileCanDelete);
            filePathLists = (ArrayList<AttachBean>) bundle.getSerializable(filePathList);
            initPosition = bundle.getInt(initImageBrowsePosition);
            currentPage = initPosition;
        }
    }

    private void setActivityResult() {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(deletefilePathList, deleteFilePathLists);
        bundle.putInt("ImageIndex", currentPage);
        it.putExtras(bundle);
        setResult(RESULT_OK, it);
    }

    @Override
    public void onBackPressed() {
        // The indicator is hidden before the return transition runs.
        mIndicationPoint.setVisibility(View.GONE);
        setActivityResult();
        // On Lollipop and later this plays the shared-element return transition before finishing;
        // on older versions it just finishes.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onClick() {
        // A single tap on the image closes the screen, with the same result as back.
        onBackPressed();
    }

    @Override
    public void onLongClick() {
        if (popuWindow != null) {
            popuWindow.show(rootView);
        }
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                saveCurrentPicture();
                break;
        }
    }

    private void saveCurrentPicture() {
        // Uses currentPage rather than asking the pager, so the index must stay in step after
        // deletions.
        AttachBean attachBean = filePathLists.get(currentPage);
        if (attachBean != null && !TextUtils.isEmpty(attachBean.getUrl())) {
            // Created only when saving is first requested; onDestroy releases it.
            if (downLoadPresenter == null) {
                downLoadPresenter = new BrowseImageDownLoadPresenter(this);
            }
            downLoadPresenter.saveCurrentPicture(attachBean.getUrl());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downLoadPresenter != null) {
            downLoadPresenter.onDestroy();
            downLoadPresenter=null;
        }
    }
}
