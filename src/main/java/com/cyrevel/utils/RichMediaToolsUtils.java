/*
 * Wraps the TakePhoto library and a recording screen, so a host Activity can capture or pick
 * photos and record audio and get file paths back through listeners. The Context given to the
 * constructor is cast to Activity for launching screens and for building the library, so it must
 * be an Activity. cameraPhoto offers capture or gallery; both paths get one lazily built, proxied
 * TakePhoto, apply compression and option settings from the fields, and then start the library.
 * The host must forward onActivityResult here. That call feeds the library first and then sends
 * audio and video results by request code; photos come back through takeSuccess as compressed
 * paths.
 */
package com.cyrevel.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.cyrevel.wisdom.cloud.audiorecord.RecordAudioActivity;

import java.io.File;
import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

public class RichMediaToolsUtils implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * 563200 bytes is 550 × 1024, i.e. 550 KiB.
     */
    public final static long CompressFileSize_MAX = 563200;
    /**
     * These are request codes. TakeAudio (4) is the one passed to startActivityForResult, and
     * onActivityResult matches TakeVideo and TakeAudio.
     */
    private final int TakePhoto = 1;
    private final int GetPhoto = 2;
    private final int TakeVideo = 3;
    private final int TakeAudio = 4;
    private Context mContext;
    /**
     * Set by takephoto to the file the camera writes to.
     */
    private String photoPath = "";
    private boolean enableRawFile = true;
    /**
     * 1024 × 1200 = 1,228,800 bytes is the size limit given to either compressor.
     */
    private int picMaxSize = 1024 * 1200;
    private int picWidth = 2048;
    private int picHeight = 2048;
    /**
     * When true, the library's own compressor is used; when false, Luban options are used.
     */
    private boolean rbCompressWithOwn = true;
    private boolean rbPickWithOwn = true;
    private boolean rbCorrectYes = true;
    private boolean rbCropYes = false;
    /**
     * Passed as aspect X and Y, so 800:800 gives a square 1:1 crop.
     */
    private int cropWidth = 800;
    private int cropHeight = 800;
    private OnGetPhotoListener mOnGetPhotoListener;
    private OnRecordVideoListener mOnRecordVideoListener;
    private OnRecordAudioListener mOnRecordAudioListener;
    /**
     * Built once by getTakePhoto; getPhoto and takephoto reassign it to that same instance.
     */
    private TakePhoto takePhoto;
    /**
     * Kept only when the permission check answers WAIT.
     */
    private InvokeParam invokeParam;

    public RichMediaToolsUtils(Context context) {
        this.mContext = context;
    }

    //拍照
    public void cameraPhoto(final int limitNumber, final boolean needCrop) {
        final String[] items = new String[2];
        items[0] = "拍照";
        items[1] = "从相册中选取";

        AlertDialog switchImgDialog = new AlertDialog.Builder(mContext)
                .setTitle("图像选择").setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Index 0 is the capture item and index 1 the gallery item, in the order
                        // of items.
                        switch (which) {
                            case 0:
                                takephoto(needCrop);
                                break;
                            case 1:
                                getPhoto(limitNumber, needCrop);
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
        switchImgDialog.show();
    }

    //拍视频
    public void cameraShooting() {

    }

    //录音
    public void recordAudio(int recordMaxTime) {
        // Without the permission only an explanatory dialog is shown and nothing is launched.
        if (CommonUtils.checkPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            Intent it = new Intent(mContext, RecordAudioActivity.class);
            Bundle b = new Bundle();
            b.putInt("RecordAudioMaxTime", recordMaxTime);
            it.putExtras(b);
            ((Activity) mContext).startActivityForResult(it, TakeAudio);
        } else {
            showPermissionDialog(mContext, "您还没有开启录音权限");
        }
    }

    public void showPermissionDialog(Context context, String desc) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage(desc);
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    //选择照片
    public void getPhoto(int limitNumber, boolean needCrop) {
        // A limit of zero or less does nothing.
        if (limitNumber > 0) {
            takePhoto = getTakePhoto();
            configCompress(takePhoto);
            configTakePhotoOption(takePhoto);
            if (needCrop) {
                takePhoto.onPickMultipleWithCrop(limitNumber, getCropOptions());
            } else {
                takePhoto.onPickMultiple(limitNumber);
            }
        }
    }

    //拍照函数
    public void takephoto(boolean needCrop) {
        takePhoto = getTakePhoto();
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        photoPath = CommonUtils.getBitmapFilePath();
        File f = new File(photoPath);
        Uri imageUri = Uri.fromFile(f);
        if (needCrop) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
        } else {
            takePhoto.onPickFromCapture(imageUri);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The library sees every result first, whatever the code, so its own requests are handled
        // here. After that only RESULT_OK results are sent to our listeners.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TakeVideo:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // getString returns null when the "VideoPath" key is absent, and the
                            // listener then receives null.
                            String videofilepath = bundle.getString("VideoPath");
                            if (mOnRecordVideoListener != null) {
                                mOnRecordVideoListener.onRecordVideo(videofilepath);
                            }
                        }
                    }
                    break;
                case TakeAudio:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // The recording screen returns its file under "AudioPath".
                            String audiofilepath = bundle.getString("AudioPath");
                            if (mOnRecordAudioListener != null) {
                                mOnRecordAudioListener.onRecordAudio(audiofilepath);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        if (rbPickWithOwn) {
            builder.setWithOwnGallery(true);
        }
        if (rbCorrectYes) {
            builder.setCorrectImage(true);
        }
        takePhoto.setTakePhotoOptions(builder.create());
    }


    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config;
        if (rbCompressWithOwn) {
            // The maximum pixel size is the larger of width and height; with 2048 and 2048 that is
            // 2048.
            config = new CompressConfig.Builder()
                    .setMaxSize(picMaxSize)
                    .setMaxPixel((picWidth >= picHeight) ? picWidth : picHeight)
                    .enableReserveRaw(enableRawFile)
                    .create();
        } else {
            // Luban takes the width and height limits separately instead of one maximum pixel
            // size.
            LubanOptions option = new LubanOptions.Builder()
                    .setMaxHeight(picHeight)
                    .setMaxWidth(picWidth)
                    .setMaxSize(picMaxSize)
                    .create();
            config = CompressConfig.ofLuban(option);
            config.enableReserveRaw(enableRawFile);
        }
        takePhoto.onEnableCompress(config, true);
    }

    private CropOptions getCropOptions() {
        // With rbCropYes true no options are built; with its default of false a square crop uses
        // the library's own cropper.
        if (rbCropYes) {
            return null;
        }
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(cropWidth).setAspectY(cropHeight);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    @Override
    public void takeSuccess(TResult result) {
        ArrayList<String> photoFilePaths = new ArrayList<>();
        // The paths keep the order of result.getImages(); no images gives the listener an empty
        // list.
        for (TImage image : result.getImages()) {
            photoFilePaths.add(image.getCompressPath());
        }
        if (mOnGetPhotoListener != null) {
            mOnGetPhotoListener.onPhoto(photoFilePaths);
        }
    }

    /**
     * No listener is called on failure.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam inp) {
        // The permission is checked for the library method being invoked; WAIT means a request is
        // still pending, so the parameter is kept.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(((Activity) mContext)), inp.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = inp;
        }
        return type;
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Binding through TakePhotoInvocationHandler routes library calls through invoke() for
            // the permission check first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(((Activity) mContext), this));
        }
        return takePhoto;
    }

    public void setOnGetPhotoListener(OnGetPhotoListener mOnGetPhotoListener) {
        this.mOnGetPhotoListener = mOnGetPhotoListener;
    }

    public void setOnRecordAudioListener(OnRecordAudioListener mOnRecordAudioListener) {
        this.mOnRecordAudioListener = mOnRecordAudioListener;
    }

    public void setOnRecordVideoListener(OnRecordVideoListener mOnRecordVideoListener) {
        this.mOnRecordVideoListener = mOnRecordVideoListener;
    }

    public interface OnGetPhotoListener {
        void onPhoto(ArrayList<String> photoFilePaths);
    }

    public interface OnRecordVideoListener {
        void onRecordVideo(String videoFilePath);
    }

    public interface OnRecordAudioListener {
        void onRecordAudio(String audioFilePath);
    }

    private long getFileSize(String filePath) {
        // File.length returns 0 for a file that does not exist.
        return new File(filePath).length();
    }

}
