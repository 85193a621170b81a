package com.cyrevel.wisdom.cloud.download;

/**
 * Progress of the jobs run by ApplicationDownLoadManager. Every registered listener hears every
 * job, on the main thread, and tells them apart by url.
 */
public interface DownLoadFileListener {

    void onDownLoadStart(String url);

    /**
     * total and current are in bytes, speed in bytes per second.
     */
    void onDownLoadLoading(String url, long total, long current, long speed);

    void onDownLoadSuccess(String url);

    void onDownLoadFailure(String url, String strMsg);

    void onDownLoadPause(String url);
}
