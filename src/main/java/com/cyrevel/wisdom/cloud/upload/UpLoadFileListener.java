package com.cyrevel.wisdom.cloud.upload;

/**
 * Progress of the uploads run by UpLoadFileManager. Every listener registered with
 * WisDomApplication hears every upload, on the main thread, and tells them apart by the local
 * file path.
 */
public interface UpLoadFileListener {

    void onUpLoadStart(String sdCardFileUrl);

    /**
     * total and current are in bytes.
     */
    void onUpLoadLoading(String sdCardFileUrl, long total, long current);

    /**
     * fileUrl is the web address of the stored file.
     */
    void onUpLoadSuccess(String sdCardFileUrl, String fileUrl);

    void onUpLoadFailure(String sdCardFileUrl, String errorMsg);
}
