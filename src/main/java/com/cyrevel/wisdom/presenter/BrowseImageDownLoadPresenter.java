/*
 * Downloads an image by URL into the local cache directory and, once that download succeeds, adds
 * the file to the device media store. The presenter registers itself with the shared download
 * manager when it is built and unregisters in onDestroy. saveCurrentPicture records the requested
 * URL in fileUrl, and onDownLoadSuccess acts only on a success whose URL equals it, so only the
 * most recent request is published.
 */
package com.cyrevel.wisdom.presenter;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.cloud.download.ApplicationDownLoadManager;
import com.cyrevel.wisdom.cloud.download.DownLoadFileBean;
import com.cyrevel.wisdom.cloud.download.DownLoadFileListener;

import java.io.File;
import java.io.FileNotFoundException;

public class BrowseImageDownLoadPresenter extends BasePresenter implements DownLoadFileListener {

    public SDFileManager sdFileManager;
    /**
     * Last URL passed to saveCurrentPicture; it is the only download whose success is handled
     * here.
     */
    public String fileUrl = "";
    public BrowseImageDownLoadPresenter(BaseActivity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        // Registration here must be undone in onDestroy, or the download manager keeps a reference
        // to this presenter.
        ApplicationDownLoadManager.getInstance().registerListener(this);
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
    }

    public void saveCurrentPicture(String imageUrl) {
        // Stored even when empty, so an empty request also stops a pending earlier download from
        // being published.
        fileUrl=imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            // The target file sits in the local cache path under the name that FileUtils derives
            // from the URL; onDownLoadSuccess rebuilds the same path.
            String filePath = sdFileManager.getLoaclCachePath() + File.separator + FileUtils.getUrlContrainFileName(imageUrl);
            if (FileUtils.fileExists(filePath)) {
                // A cached file with that name means no new download is started and nothing is
                // re-added to the media store.
                CommonUtils.showShortToast(activity,"图片已经存在");
            } else {
                DownLoadFileBean downLoadFileBean=new DownLoadFileBean(imageUrl,"",filePath);
                ApplicationDownLoadManager.getInstance().startDownLoadJob(activity,downLoadFileBean);
            }
        }
    }
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        ApplicationDownLoadManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onDownLoadStart(String url) {
    }

    @Override
    public void onDownLoadLoading(String url, long total, long current, long speed) {

    }

    @Override
    public void onDownLoadFailure(String url, String strMsg) {

    }

    @Override
    public void onDownLoadSuccess(String url) {
        // Successes for other URLs, and for requests replaced by a later call, are ignored.
        if(fileUrl!=null&&fileUrl.equals(url)){
            String filePath = sdFileManager.getLoaclCachePath() + File.separator + FileUtils.getUrlContrainFileName(url);
            if (FileUtils.fileExists(filePath)) {
                try {
                    // A FileNotFoundException here is only printed; the scan broadcast and success
                    // toast still follow.
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(),filePath,"",null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
               CommonUtils.showShortToast(activity,"图片保存成功");
            }
        }
    }
    @Override
    public void onDownLoadPause(String url) {
    }
}
