/*
 * Collects a teacher's name, subject, ID number and a credential photo, uploads the photo, then
 * sends all four to the server for verification. The photo goes from the camera through
 * RichMediaToolsUtils to onPhoto and uploadPhoto, then to UpLoadFileManager, whose callbacks write
 * the upload state and remote URL into the shared attachBean. The text watchers and the
 * upload-success callback call resetSubmitButton, which keeps the clickable flag in step with
 * whether all inputs are present. A submit tap proceeds only while that flag is set;
 * submitTeacherInfo then validates again, and UploadTeacherCardEntry reports the outcome to
 * onUploadFinish.
 */
package com.cyrevel.wisdom.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.PopuMenuWindow;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileManager;
import com.cyrevel.wisdom.entry.UploadTeacherCardEntry;

import java.util.ArrayList;

public class TeacherIdentifyActivity extends BaseActivity implements View.OnClickListener, UpLoadFileListener, UploadTeacherCardEntry.UploadTeacherCardListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.discipline_edit)
    EditText disciplineEdit;
    @BindView(R.id.id_edit)
    EditText idEdit;
    @BindView(R.id.take_photo_image)
    ImageView takePhotoImage;
    @BindView(R.id.submit_button)
    TextView submitButton;
    @BindView(R.id.submit_description)
    TextView submitDescription;
    @BindView(R.id.chosen_photo)
    SimpleDraweeView chosenPhoto;
    @BindView(R.id.upload_photo_text)
    TextView reUploadPhoto;

    private UploadTeacherCardEntry uploadTeacherCardEntry;
    private RichMediaToolsUtils mRichMediaToolsUtils;
    private UpLoadFileManager upLoadFileManager;
    private AttachBean attachBean;
    /**
     * Starts false, so a submit tap does nothing until resetSubmitButton sees three non-blank
     * fields and an uploaded photo URL.
     */
    private boolean clickable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_identify_layout);
        registUpLoadBaseReceiver(this);
        // Binding must follow setContentView and come before initView and bindClicks, because both
        // read the bound view fields, which would still be null otherwise.
        ButterKnife.bind(this);
        initView();
        bindClicks();
    }

    private void initView() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("上传标准\n1.确认本人与证件照一致;\n2.可以上传教师资格证原件，职称证原件或聘书证原件进行认证;\n3.照片仅用于证件审核，不作为其他用途;\n4.若核实非本人，将取消认证身份");
        // The span offsets are fixed character indices into the text appended above, with the end
        // index exclusive; any edit to that text shifts the colored ranges, so the three pairs
        // must be recounted.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#589cf1")), 25, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#589cf1")), 33, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#589cf1")), 39, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        submitDescription.setText(builder);
        upLoadFileManager = WisDomApplication.getInstance().getUpLoadFileManager();
        mRichMediaToolsUtils = new RichMediaToolsUtils(this);
        mRichMediaToolsUtils.setOnGetPhotoListener(new RichMediaToolsUtils.OnGetPhotoListener() {
            @Override
            public void onPhoto(ArrayList<String> filePathList) {
                // Only a result with exactly one path starts an upload; a null, empty or
                // multi-path result is ignored and leaves attachBean unchanged.
                if (filePathList != null && filePathList.size() == 1) {
                    uploadPhoto(filePathList.get(0));

                }
            }
        });

    }

    private void bindClicks() {
        submitButton.setOnClickListener(this);
        takePhotoImage.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        chosenPhoto.setOnClickListener(this);
        reUploadPhoto.setOnClickListener(this);
        // Each of the three watchers re-evaluates the submit button after every edit, so clearing
        // any field disables it again at once.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resetSubmitButton();
            }
        });

        disciplineEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                resetSubmitButton();
            }
        });
        idEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resetSubmitButton();
            }
        });
    }

    public void resetSubmitButton() {
        // Blank-after-trim fields count as empty. This check is looser than submitTeacherInfo: an
        // ID of "123" enables the button, but tapping it then shows the 18-digit toast instead of
        // submitting.
        if (!TextUtils.isEmpty(CommonUtils.nullToString(nameEdit.getText().toString()).trim()) && !TextUtils.isEmpty(CommonUtils.nullToString(disciplineEdit.getText().toString()).trim()) && !TextUtils.isEmpty(CommonUtils.nullToString(idEdit.getText().toString()).trim()) && attachBean != null && !TextUtils.isEmpty(attachBean.getUrl())) {
            setSubmitButtonClickable(true);
        } else {
            setSubmitButtonClickable(false);
        }
    }

    public void setSubmitButtonClickable(boolean clickable) {
        // The background changes only when the flag actually flips, so repeated calls with the
        // same value leave the drawable alone.
        if (clickable) {
            if (!this.clickable) {
                this.clickable = true;
                submitButton.setBackgroundResource(R.drawable.blue_rectangle_bg);
            }
        } else {
            if (this.clickable) {
                this.clickable = false;
                submitButton.setBackgroundResource(R.drawable.login_grey_rectangle_bg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.submit_button:
                // A tap on the greyed button does nothing and shows no message; the messages come
                // only from submitTeacherInfo.
                if (clickable) {
                    submitTeacherInfo();
                }
                break;
            case R.id.take_photo_image:
            case R.id.upload_photo_text:
                if (attachBean == null) {
                    // The first tap creates an empty bean so uploadPhoto has an object to record
                    // the camera path in.
                    attachBean = new AttachBean();
                    attachBean.setFileSdCardPath("");
                } else {
                    // 11: uploading, 13: retry the upload, 12: uploaded, start over
                    if (attachBean.getFileState() == 11) {
                        CommonUtils.showShortToast(this, "正在上传图片,请稍后...");
                        break;
                    } else if (attachBean.getFileState() == 13 && !TextUtils.isEmpty(attachBean.getFileSdCardPath())) {
                        // A retry re-sends the path of the photo that failed without opening the
                        // camera, and unlike uploadPhoto it shows no progress dialog.
                        upLoadFileManager.upLoadFile(this, attachBean.getFileSdCardPath(), "");
                        break;
                    } else if (attachBean.getFileState() == 12) {
                        // Once an upload has finished, a new tap drops the old bean, including its
                        // remote URL, and starts over with an empty one before the camera opens.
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
                // The photo comes back through onActivityResult to the listener set in initView,
                // which passes the path to uploadPhoto.
                mRichMediaToolsUtils.cameraPhoto(1, false);
                break;
            case R.id.chosen_photo:
                // 浏览图片
                Intent it = new Intent(this, BrowseImageFileActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
                mAttachImageList.add(attachBean);
                int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
                bundle.putInt("initImageBrowsePosition",
                        index);
                bundle.putSerializable("filePathList", mAttachImageList);
                it.putExtras(bundle);
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(this, chosenPhoto, attachBean.getUrl());
                ActivityCompat.startActivity(this, it, activityOptionsCompat.toBundle());
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, name, then subject, then ID, then photo; the first failure shows its
     * toast and nothing is sent.
     */
    private void submitTeacherInfo() {
        String teacherName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(teacherName)) {
            CommonUtils.showShortToast(this, "请输入真实姓名");
        } else {
            String disciplineName = disciplineEdit.getText().toString().trim();
            if (TextUtils.isEmpty(disciplineName)) {
                CommonUtils.showShortToast(this, "请输入学科");
            } else {
                // Spaces are removed before the length check, so an ID typed in groups separated
                // by spaces passes when its 18 characters are present, and the space-free form is
                // what gets submitted.
                String teacherId = idEdit.getText().toString().trim().replaceAll(" ", "");
                if (teacherId.length() != 18) {
                    CommonUtils.showShortToast(this, "身份证号必须是18位");
                } else if (attachBean == null || TextUtils.isEmpty(attachBean.getUrl())) {
                    CommonUtils.showShortToast(this, "请上传证件照片");
                } else {
                    uploadTeacherCard(teacherName, disciplineName, teacherId);
                }
            }
        }
    }

    public void uploadTeacherCard(String teacherName, String disciplineName, String teacherId) {
        // Created on first submit and reused for later attempts, with this activity as its
        // listener.
        if (uploadTeacherCardEntry == null) {
            uploadTeacherCardEntry = new UploadTeacherCardEntry(this, this);
        }
        String userId = "" + getUserModule().getUserId();
        String attachUrl = attachBean.getUrl();
        // The dialog stays up until onUploadFinish dismisses it.
        showProgressDialog(this, "正在提交数据，请稍后...");
        uploadTeacherCardEntry.uploadTeacherCard(userId, teacherName, disciplineName, teacherId, attachUrl);
    }

    @Override
    public void onUploadFinish(String code, String message) {
        dismissProgressDialog();
        // Only code "0" counts as success: it shows a toast, refreshes the user information and
        // closes the screen. Any other code shows the server message and keeps the form open for
        // another try.
        if (code.equals("0")) {
            CommonUtils.showShortToast(this, "提交成功");
            updateUserInformation();
            finish();
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    public void uploadPhoto(String headerPhotoPath) {
        if (headerPhotoPath != null && !headerPhotoPath.equals("")) {
            // Relies on attachBean already existing, which the photo tap guarantees. The local
            // path is stored before the upload starts so the callbacks below can match their
            // results against it.
            attachBean.setFileSdCardPath(headerPhotoPath);
            reUploadPhoto.setVisibility(View.VISIBLE);
            showProgressDialog(this, "正在上传图片，请稍后...");
            upLoadFileManager.upLoadFile(this, attachBean.getFileSdCardPath(), "");
        }
    }

    @Override
    public void onUpLoadFailure(String sdCardFileUrl, String errorMsg) {
        // The dialog is dismissed even when the failure belongs to a different file.
        dismissProgressDialog();
        // Results are matched by local path, so a callback for a photo that has since been
        // replaced or removed is ignored.
        if (attachBean != null && sdCardFileUrl.equals(attachBean.getFileSdCardPath())) {
            attachBean.setFileState(13);
            CommonUtils.showShortToast(this, "图片上传失败");
        }
    }

    @Override
    public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
        if (attachBean != null && sdCardFileUrl.equals(attachBean.getFileSdCardPath())) {
            // Marking the bean as uploading makes a new photo tap show the "please wait" toast
            // instead of opening the camera.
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
            attachBean.setUrl(fileUrl);
            attachBean.setFileState(12);
            chosenPhoto.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(chosenPhoto, fileUrl);
            // A successful upload is the only way the photo condition in resetSubmitButton becomes
            // true.
            resetSubmitButton();
        }
    }

    public void popuMenuWindow(View view, AttachBean mAttachBean, boolean canDelete) {
        String[] items = getResources().getStringArray(R.array.MaterialLibrary_Delete);
        // Menu position 0 removes the photo; any other position just closes the menu.
        new PopuMenuWindow(this).setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
            @Override
            public void onItemClick(PopupWindow popupWindow, int position) {
                popupWindow.dismiss();
                switch (position) {
                    case 0:
                        removeAttachment();
                        break;
                    default:
                        break;
                }
            }
        }).show(view, items);
    }

    protected void removeAttachment() {
        chosenPhoto.setVisibility(View.GONE);
        // With the bean cleared, the submit button turns grey, and the next photo tap creates a
        // fresh bean.
        attachBean = null;
        resetSubmitButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRichMediaToolsUtils != null) {
            // Forwarding the result is what lets the camera result reach the onPhoto listener.
            mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
        }
    }
}
