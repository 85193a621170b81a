/*
 * Lets the user crop an image file into a square, saves the cropped bitmap on a worker thread, and
 * returns the saved path to the caller as the activity result. onCreate reads the source path and
 * square size from the intent extras, then loads the bitmap into the crop view. The confirm button
 * starts the save, and the worker thread reports back through mhandler with what = 0 for success
 * or -1 for failure. handleMessage then finishes with the new path or shows a toast. The back
 * arrow and the back key both finish with RESULT_OK and an empty path, so callers must treat "" as
 * a cancel.
 */
package com.cyrevel.wisdom.cloud;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.CropImageView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.PictureUtils;
import com.cyrevel.wisdom.application.BaseActivity;

public class CropImageActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    public static final int ActivityResultCode = 65;//Activity返回码
    /**
     * Extras key used both to receive the source path and, in setActivityResult, to return the
     * cropped file's path.
     */
    public static final String CropFilePath = "CropFilePath";//剪切文件路径
    /**
     * Extras key for the side length, which sets both width and height of the crop area.
     */
    public static final String CropSize = "CropSize";//剪切文件大小

    @BindView(R.id.back_arrow)
    ImageView backArrow;

    /**
     * 剪切图片
     */
    @BindView(R.id.cropImg)
    CropImageView mCropImageView;
    /**
     * 确认按钮
     */
    @BindView(R.id.confirm_button)
    TextView confirmButton;

    private String filePath = "";//原始图片路径
    private String resultFilePath = "";//剪切后图片路径
    /**
     * Kept at 150 unless the extras carry both CropFilePath and CropSize.
     */
    private int cropSize = 150;//剪切大小
    /**
     * Messages sent here are routed to handleMessage below, because the activity is passed as the
     * callback.
     */
    private Handler mhandler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        ButterKnife.bind(this);
        // Must run before initViews, because initViews reads filePath and cropSize.
        checkBundleExtras();
        initViews();
        bindClicks();
    }

    /**
     * 检查是否有传入的参数
     */
    public boolean checkBundleExtras() {
        // Returns true whenever a bundle exists, even if it lacks the keys; in that case filePath
        // stays "" and cropSize stays 150.
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Both keys are required together: a bundle with only CropFilePath changes neither
                // field.
                if (bundle.containsKey(CropFilePath) && bundle.containsKey(CropSize)) {
                    filePath = bundle.getString(CropFilePath);
                    cropSize = bundle.getInt(CropSize);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Decodes the file with the screen width as both size bounds, then gives it to the crop view
     * with a cropSize by cropSize frame, for example 150 by 150.
     */
    private void initViews() {
        //加载图片
        Bitmap mPhoto = PictureUtils.getBitmapFromFile(filePath, CommonUtils.getDisplayMetricsWidth(this), (CommonUtils.getDisplayMetricsWidth(this)));

        BitmapDrawable drawable = new BitmapDrawable(mPhoto);
        mCropImageView.setDrawable(drawable, cropSize, cropSize);
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                // Back arrow counts as a cancel: RESULT_OK with an empty path.
                setActivityResult("");
                break;
            case R.id.confirm_button:
                saveBitmapToFile();

                break;
            default:
                break;
        }
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
    }

    /**
     * 保存到指定文件
     */

    private void saveBitmapToFile() {
        // The dialog stays up until handleMessage dismisses it, on either outcome.
        showProgressDialog(this, "正在保存图片,请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap mPhoto = mCropImageView.getCropImage();

                    // Written on the worker thread and read in handleMessage, which runs only
                    // after the message below is sent.
                    resultFilePath = CommonUtils.getBitmapFilePath();
                    PictureUtils.bitmapToFile(mPhoto, resultFilePath);

                    mhandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during crop, path lookup or write becomes message -1.
                    mhandler.sendEmptyMessage(-1);
                }
            }
        }).start();

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dismissed first for every message, including unknown codes.
        dismissProgressDialog();
        switch (msg.what) {
            case 0:

                setActivityResult(resultFilePath);
                break;

            case -1:

                CommonUtils.showShortToast(this, "图片保存失败");
                break;

            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which adds nothing
        // here.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Consumes the back key so it returns an empty path the same way the back arrow
                // does.
                setActivityResult("");
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 返回结果
     */
    private void setActivityResult(String filePath) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(CropFilePath, filePath);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
