/*
 * Lets the user set their avatar either by picking one of four preset images or by taking a photo,
 * uploading it and sending the resulting URL as the user's "logoUrl". Clicks are handed to
 * onClickViewAnimal, and onViewClick, which overrides a BaseActivity hook, holds the per-view
 * handling. Preset clicks set index and move the highlight, and confirm turns index into a URL.
 * The photo path goes from cameraPhoto through onActivityResult, the onPhoto listener and
 * uploadUserPhoto to the upload callbacks, which track progress in attachBean. Both paths store
 * the URL in logoUrl before calling commitUserInfo, because onModifyFinish saves that field into
 * the cached user on success.
 */
package com.cyrevel.wisdom.cloud;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileManager;
import com.cyrevel.wisdom.entry.ModifyUserInfoEntry;
import com.cyrevel.wisdom.event.UpdateUserInfoEventMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class UserChangeLogoActivity extends BaseActivity implements View.OnClickListener, UpLoadFileListener, ModifyUserInfoEntry.ModifyUserInfoListener {
    @BindView(R.id.default_user_logo1)
    SimpleDraweeView defaultUserLogo1;
    @BindView(R.id.default_user_logo_state1)
    TextView defaultUserLogoState1;
    @BindView(R.id.default_user_logo2)
    SimpleDraweeView defaultUserLogo2;
    @BindView(R.id.default_user_logo_state2)
    TextView defaultUserLogoState2;
    @BindView(R.id.default_user_logo3)
    SimpleDraweeView defaultUserLogo3;
    @BindView(R.id.default_user_logo_state3)
    TextView defaultUserLogoState3;
    @BindView(R.id.default_user_logo4)
    SimpleDraweeView defaultUserLogo4;
    @BindView(R.id.default_user_logo_state4)
    TextView defaultUserLogoState4;
    @BindView(R.id.confirm_button)
    TextView confirmButton;
    @BindView(R.id.choose_button)
    TextView chooseButton;
    @BindView(R.id.close_button)
    ImageView closeButton;

    private SimpleDraweeView[] userLogoImage;
    private TextView[] userLogoState;

    private RichMediaToolsUtils mRichMediaToolsUtils;
    private UpLoadFileManager upLoadFileManager;
    /**
     * Null until the choose button is first pressed; it holds the photo's local path and its
     * upload state (11, 12 or 13), which the upload callbacks set and the choose branch reads.
     */
    private AttachBean attachBean;

    private ModifyUserInfoEntry modifyUserInfoEntry;

    /**
     * -1 means no preset is selected, which confirm rejects; 0 to 3 index the parallel arrays
     * built in initViews.
     */
    private int index = -1;
    private String[] userLogoUrl;
    /**
     * The URL written to the user module in onModifyFinish, so it must be assigned before each
     * commitUserInfo call.
     */
    private String logoUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_change_logo_layout);
        // Passes this activity, which implements UpLoadFileListener, to a BaseActivity
        // registration method before the views are bound.
        registUpLoadBaseReceiver(this);
        ButterKnife.bind(this);
        initViews();
        bindClicks();
    }

    private void initViews() {
        // The three arrays are parallel by position: entry i of userLogoImage, userLogoState and
        // userLogoUrl belong to the same preset, matching the index values assigned in
        // onViewClick.
        userLogoImage = new SimpleDraweeView[]{defaultUserLogo1, defaultUserLogo2, defaultUserLogo3, defaultUserLogo4};
        userLogoState = new TextView[]{defaultUserLogoState1, defaultUserLogoState2, defaultUserLogoState3, defaultUserLogoState4};
        userLogoUrl = new String[]{"http://www.icons.example/xfs/icon/mstudent.png", "http://www.icons.example/xfs/icon/fmstudent.png", "http://www.icons.example/xfs/icon/mteacher.png", "http://www.icons.example/xfs/icon/fmteacher.png"};
        // The upload manager comes from the application object, so callbacks may report files this
        // activity did not start, which is why the callbacks below compare paths.
        upLoadFileManager = WisDomApplication.getInstance().getUpLoadFileManager();
        mRichMediaToolsUtils = new RichMediaToolsUtils(this);

        mRichMediaToolsUtils.setOnGetPhotoListener(new RichMediaToolsUtils.OnGetPhotoListener() {
            @Override
            public void onPhoto(ArrayList<String> filePathList) {
                // Only a result with exactly one path starts an upload; a null, empty or
                // multi-file result is ignored.
                if (filePathList != null && filePathList.size() == 1) {
                    uploadUserPhoto(filePathList.get(0));
                }
            }
        });
    }

    private void bindClicks() {
        for (SimpleDraweeView iv : userLogoImage) {
            iv.setOnClickListener(this);
        }
        confirmButton.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                finish();
                break;
            case R.id.confirm_button:
                if (index == -1) {
                    CommonUtils.showShortToast(UserChangeLogoActivity.this, "请选择头像");
                } else {
                    logoUrl = userLogoUrl[index];
                    commitUserInfo(logoUrl);
                }
                break;
            case R.id.default_user_logo1:
                index = 0;
                resetUserLogoImages();
                break;
            case R.id.default_user_logo2:
                index = 1;
                resetUserLogoImages();
                break;
            case R.id.default_user_logo3:
                index = 2;
                resetUserLogoImages();
                break;
            case R.id.default_user_logo4:
                index = 3;
                resetUserLogoImages();
                break;
            case R.id.choose_button:
                // Decides from the upload state whether to retry, block or start over: state 11
                // shows a wait toast, state 13 with a stored path re-uploads the same file without
                // reopening the camera, and state 12 swaps in a fresh bean so a new photo can be
                // taken.
                if (attachBean == null) {
                    attachBean = new AttachBean();
                    attachBean.setFileSdCardPath("");
                } else {
                    // 11: uploading, 12: uploaded, 13: upload failed
                    if (attachBean.getFileState() == 11) {
                        CommonUtils.showShortToast(UserChangeLogoActivity.this, "正在上传图片,请稍后...");
                        return;
                    } else if (attachBean.getFileState() == 13 && !TextUtils.isEmpty(attachBean.getFileSdCardPath())) {
                        upLoadFileManager.upLoadFile(UserChangeLogoActivity.this, attachBean.getFileSdCardPath(), "");
                        return;
                    } else if (attachBean.getFileState() == 12) {
                        attachBean = null;
                        System.gc();
                        attachBean = new AttachBean();
                        attachBean.setFileSdCardPath("");
                    }
                }
                ArrayList<String> mInitFileList = new ArrayList<>();
                if (!TextUtils.isEmpty(attachBean.getFileSdCardPath())) {
                    mInitFileList.add(attachBean.getFileSdCardPath());
                }
                // The chosen photo comes back through onActivityResult, which forwards to
                // mRichMediaToolsUtils, which then calls the onPhoto listener set in initViews.
                mRichMediaToolsUtils.cameraPhoto(1, true);
                break;
            default:
                break;
        }
    }

    /**
     * Requires index to be 0 to 3, so it is called only after a preset case has assigned it.
     */
    private void resetUserLogoImages() {
        for (int i = 0; i < userLogoImage.length; i++) {
            // Clears the highlight and hides the status label on all four presets before marking
            // the selected one.
            userLogoImage[i].setBackgroundColor(Color.parseColor("#00000000"));
            userLogoState[i].setVisibility(View.INVISIBLE);
        }
        // Presets 0 and 2 get the man background, and 1 and 3 get the woman background; for
        // example, index 3 gets the woman background and shows defaultUserLogoState4.
        if (index == 0 || index == 2) {
            userLogoImage[index].setBackgroundResource(R.drawable.user_change_logo_man_selected_bg);
        } else {
            userLogoImage[index].setBackgroundResource(R.drawable.user_change_logo_woman_selected_bg);
        }
        userLogoState[index].setVisibility(View.VISIBLE);
    }

    public void uploadUserPhoto(String headerPhotoPath) {
        // Requires attachBean to be non-null, which the choose branch ensures before the camera is
        // started; a null or empty path does nothing.
        if (headerPhotoPath != null && !headerPhotoPath.equals("")) {
            attachBean.setFileSdCardPath(headerPhotoPath);
            showProgressDialog(this, "正在上传头像，请稍后...");
            upLoadFileManager.upLoadFile(this, attachBean.getFileSdCardPath(), "");
        }
    }

    @Override
    public void onUpLoadFailure(String sdCardFileUrl, String errorMsg) {
        dismissProgressDialog();
        // Only a failure for the file held in attachBean is handled; state 13 lets the next choose
        // press retry that file.
        if (attachBean != null && sdCardFileUrl.equals(attachBean.getFileSdCardPath())) {
            attachBean.setFileState(13);
            CommonUtils.showShortToast(UserChangeLogoActivity.this, "头像更新失败");
        }
    }

    @Override
    public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
        if (attachBean != null && sdCardFileUrl.equals(attachBean.getFileSdCardPath())) {
            // Marking state 11 makes the choose button refuse to start another photo while this
            // one is in progress.
            attachBean.setFileState(11);
        }
    }

    @Override
    public void onUpLoadStart(String sdCardFileUrl) {

    }

    @Override
    public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
        dismissProgressDialog();
        if (attachBean != null && sdCardFileUrl.equals(attachBean.getFileSdCardPath())) {
            // The server URL is kept in logoUrl so that onModifyFinish can store it; state 12 then
            // lets the next choose press start with a fresh bean.
            logoUrl = fileUrl;
            commitUserInfo(fileUrl);
            attachBean.setFileState(12);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRichMediaToolsUtils != null) {
            mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void commitUserInfo(String value) {
        if (modifyUserInfoEntry == null) {
            // Created on first submit and reused for later ones; this activity is both its context
            // and its result listener.
            modifyUserInfoEntry = new ModifyUserInfoEntry(this, this);
        }
        String key = "logoUrl";
        // The user id is turned into a String by concatenation because modifyUserInfo takes string
        // arguments.
        String userId = getUserModule().getUserId() + "";
        showProgressDialog(this, "正在提交用户信息,请稍后...");
        modifyUserInfoEntry.modifyUserInfo(userId, key, value);
    }

    @Override
    public void onModifyFinish(String code, String message) {
        dismissProgressDialog();
        // Code "0" means success: the cached user gets logoUrl, the updated module is saved, an
        // UpdateUserInfoEventMessage is posted and the activity closes; any other code shows a
        // failure toast and keeps the screen open.
        if (code.equals("0")) {
            UserModule mUserModule = getUserModule();
            mUserModule.setLogoUrl(logoUrl);
            UserAccountManage.catchUserJsonStr(this, mUserModule);
            UpdateUserInfoEventMessage eventMessage = new UpdateUserInfoEventMessage(0);
            EventBus.getDefault().post(eventMessage);
            this.finish();
        } else {
            CommonUtils.showShortToast(UserChangeLogoActivity.this, "修改失败");
        }
    }
}
