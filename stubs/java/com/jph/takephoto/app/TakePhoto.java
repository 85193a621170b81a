/*
 * Stand-in for TakePhoto's TakePhoto interface (com.jph.takephoto.app): pick photos from the
 * gallery or the camera; the outcome goes to a TakeResultListener once the host activity hands
 * its results to onActivityResult.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** Up to limit photos from the gallery. */
    void onPickMultiple(int limit);

    void onPickMultipleWithCrop(int limit, CropOptions options);

    /** A camera photo, saved to outPutUri (a file Uri). */
    void onPickFromCapture(Uri outPutUri);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
