package com.cyrevel.wisdom.cloud.download;

import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;

/**
 * One download job: the url is fetched into filePath. The resource beans, when set, are stored in
 * the app database once the file is complete.
 */
public class DownLoadFileBean {

    static final int STATE_WAIT = 0;
    static final int STATE_START = 1;
    static final int STATE_LOADING = 2;
    static final int STATE_PAUSE = 3;
    static final int STATE_FINISH = 4;
    static final int STATE_FAILURE = 5;

    private String url;
    private String name;
    private String filePath;
    private volatile int downLoadState = STATE_WAIT;
    private volatile int progress = 0;
    private ResourceBean resourceBean;
    private ResourceDownloadBean resourceDownloadBean;

    public DownLoadFileBean(String url, String name, String filePath) {
        this.url = url;
        this.name = name;
        this.filePath = filePath;
    }

    String getUrl() {
        return url;
    }

    String getFilePath() {
        return filePath;
    }

    /**
     * 0 waiting, 1 connecting, 2 loading, 3 paused, 4 finished, 5 failed.
     */
    public int getDownLoadState() {
        return downLoadState;
    }

    void setDownLoadState(int downLoadState) {
        this.downLoadState = downLoadState;
    }

    /**
     * Percent of the file received, 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }

    ResourceBean getResourceBean() {
        return resourceBean;
    }

    public void setResourceBean(ResourceBean resourceBean) {
        this.resourceBean = resourceBean;
    }

    ResourceDownloadBean getResourceDownloadBean() {
        return resourceDownloadBean;
    }

    public void setResourceDownloadBean(ResourceDownloadBean resourceDownloadBean) {
        this.resourceDownloadBean = resourceDownloadBean;
    }
}
