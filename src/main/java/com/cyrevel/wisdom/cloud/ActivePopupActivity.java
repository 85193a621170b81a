/*
 * Shows a popup image for a pushed message, which the user can dismiss or tap to open the linked
 * content. The message arrives as a parcelable in the launching intent, or in a later intent
 * through onNewIntent. initViews draws the message and records it through
 * NotificationHistoryPreferences. The image is loaded from the local cache folder when a file
 * named after the image URL exists there, and from the URL otherwise.
 */
package com.cyrevel.wisdom.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.xg.push.QQMessageBean;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.preferences.NotificationHistoryPreferences;

import java.io.File;

public class ActivePopupActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.close_button)
    ImageView closeButton;
    @BindView(R.id.active_pic)
    SimpleDraweeView activePic;

    private QQMessageBean qqMessageBean;
    public SDFileManager sdFileManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_popup_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        // Must be set before initViews runs, because initViews builds the cache path from it.
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        initViews();
        bindClick();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an existing instance receives a new intent. setIntent is not called, so
        // getIntent() keeps returning the first intent while the field takes the new message. If
        // the new extras lack the key, the previous message is kept and drawn again.
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey(QQMessageBean.class.getSimpleName())) {
            qqMessageBean = bundle.getParcelable(QQMessageBean.class.getSimpleName());
        }
        initViews();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(QQMessageBean.class.getSimpleName())) {
            qqMessageBean = bundle.getParcelable(QQMessageBean.class.getSimpleName());
        }
    }

    private void initViews() {
        if (qqMessageBean != null && !TextUtils.isEmpty(qqMessageBean.getImgUrl())) {
            // The cache path is the cache directory plus the file name taken from the image URL,
            // so a given URL always maps to the same file.
            String localPath = sdFileManager.getLoaclCachePath() + File.separator + FileUtils.getUrlContrainFileName(qqMessageBean.getImgUrl());
            if (FileUtils.fileExists(localPath)) {
                ImageLoader.loadFile(activePic, localPath);
            } else {
                ImageLoader.loadImage(activePic, qqMessageBean.getImgUrl());
            }
        }
        // Called even when there is no message or no image, so the record step runs on every
        // render.
        NotificationHistoryPreferences.catchPopedMessage(this, qqMessageBean);
    }

    public void bindClick() {
        closeButton.setOnClickListener(this);
        activePic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                finish();
                break;
            case R.id.active_pic:
                // Only the push types "link" and "package" open anything. For any other type, or
                // with no message, a tap on the picture still closes the popup.
                if (qqMessageBean != null && (qqMessageBean.getPushType().equals("link") || qqMessageBean.getPushType().equals("package"))) {
                    ResourceBean resourceBean = new ResourceBean();
                    // The push type becomes the product type, and the message's title and object
                    // id become the product name and product id.
                    resourceBean.setProductType(qqMessageBean.getPushType());
                    if (qqMessageBean.getLinkUrl() != null && !TextUtils.isEmpty(qqMessageBean.getLinkUrl())) {
                        resourceBean.setLinkUrl(qqMessageBean.getLinkUrl());
                    }
                    resourceBean.setProductName(qqMessageBean.getTitle());
                    resourceBean.setProductId(qqMessageBean.getObjectId());
                    ProductOperationUtils.openProductResource(this, resourceBean, false,false);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
