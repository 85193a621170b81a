/*
 * Plays one locally stored video of a resource inside a fragment container and toggles the playing
 * item's collection mark. The resource and the current sub-item come from intent extras; their id
 * and product URL locate the downloaded file. If the file exists, a PlayLocalResourceVideoFragment
 * is added for it, and the fragment calls back here when the user collects the item. A collection
 * request goes through ProductSubCollectionEntry, and its result updates both the fragment's
 * collect state and the item's mark status.
 */
package com.cyrevel.wisdom.course.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.fragment.PlayLocalResourceVideoFragment;
import com.cyrevel.wisdom.entry.ProductSubCollectionEntry;

public class PlayLocalResourceVideoActivity extends BaseActivity implements View.OnClickListener,
        PlayLocalResourceVideoFragment.PlayMicroVideoListener, ProductSubCollectionEntry.ProductSubCollectionListener {

    private ResourceBean resourceBean;
    /**
     * Holds the sub-item being played; its markStatus is the local record of whether it is
     * collected, 0 meaning not collected.
     */
    private ResourceCatalogSubBean currentPlayingMicro;
    private PlayLocalResourceVideoFragment playVideoFragment;
    private SDFileManager sdFileManager;
    private ProductSubCollectionEntry productSubCollectionEntry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_management_control_layout);
        getBundleExtras();
        initView();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        // Each extra is read only if present; a missing one leaves its field null, and
        // showPlayVideoFragment dereferences both when it has to create the fragment.
        if (bundle != null && bundle.containsKey("ResourceBean")) {
            resourceBean = bundle.getParcelable("ResourceBean");
        }
        if (bundle != null && bundle.containsKey("ResourceCatalogSubBean")) {
            currentPlayingMicro = bundle.getParcelable("ResourceCatalogSubBean");
        }
    }

    private void initView() {
        sdFileManager=WisDomApplication.getInstance().getSDFileManager();
        showPlayVideoFragment();
    }

    @Override
    public void onClick(View v) {

    }

    private void showPlayVideoFragment() {
        // After the activity is recreated the fragment manager already holds the fragment, so it
        // is reused and this activity is registered as its listener again instead of adding a
        // second copy.
        playVideoFragment = (PlayLocalResourceVideoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (playVideoFragment != null) {
            playVideoFragment.setListener(this);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The file path is derived from the resource id as a string plus the sub-item's product
        // URL.
        String videoPath= sdFileManager.getResourceFilePath(""+resourceBean.getId(),currentPlayingMicro.getProductUrl());
        // When the file is not on storage no fragment is added and the container stays empty.
        if(FileUtils.fileExists(videoPath)&&playVideoFragment==null){
            playVideoFragment = PlayLocalResourceVideoFragment.newInstance(videoPath);
            playVideoFragment.setListener(this);
            ft.add(R.id.fragment_container, playVideoFragment);
            // Allowing state loss lets the commit go through even if the activity state has
            // already been saved, at the cost of the add possibly not being restored.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onPlayFinish() {

    }

    @Override
    public void onAudioPlay(boolean isPlay) {

    }

    @Override
    public void onFullScreen() {

    }

    @Override
    public void onCloseVideo() {

    }

    @Override
    public void onCollectResourceSub() {
       saveProductSubCollection();
    }

    public void saveProductSubCollection() {
        if (productSubCollectionEntry == null) {
            productSubCollectionEntry = new ProductSubCollectionEntry(this, this);
        }
        // The id is sent as a string, and the request toggles: markStatus 0 sends isAdd true, any
        // other value sends isAdd false.
        int subId = currentPlayingMicro.getId();
        String userId = getUserModule().getUserId() + "";
        String productType = "microclass";
        boolean isAdd = currentPlayingMicro.getMarkStatus() == 0 ;
        // The progress dialog stays up until onSaveFinish dismisses it, whatever the result.
        showProgressDialog(this, "正在提交数据，请稍后...");
        productSubCollectionEntry.saveProductSubCollection(subId + "", userId, productType,  isAdd);
    }

    @Override
    public void onSaveFinish(String retCode, String retMsg, boolean isCollect) {
        dismissProgressDialog();
        if (retCode.equals("0")) {
            if (isCollect) {
                // markStatus is updated only when the fragment exists, so without a fragment the
                // local mark is left unchanged.
                if (playVideoFragment != null) {
                    playVideoFragment.setCollectState(true);
                    currentPlayingMicro.setMarkStatus(1);
                }
            } else {
                if (playVideoFragment != null) {
                    playVideoFragment.setCollectState(false);
                    currentPlayingMicro.setMarkStatus(0);
                }
            }
        } else {
            // On failure the mark and the fragment state are left as they were and only retMsg is
            // shown.
            CommonUtils.showShortToast(this, retMsg);
        }
    }
}
