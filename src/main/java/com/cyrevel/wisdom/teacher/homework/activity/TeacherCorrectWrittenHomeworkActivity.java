/*
 * Lets a teacher annotate one homework image and add text and audio comments, or only view them.
 * In marking mode the image and the DrawingBoardView both sit inside correctImageView. On save
 * that frame is rendered to a JPEG, and the JPEG and any new recording are uploaded through the
 * application's UpLoadFileManager. The screen waits for the upload callbacks before returning the
 * updated AttachBean and its position with RESULT_OK. The path/url pairs and the saving and
 * audioUploading flags hold the save state; saveCorrect, the upload callbacks and finishIfUploaded
 * all read and change them.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.DrawingBoardConstants;
import com.cyrevel.ui.DrawingBoardView;
import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * One image of a written homework ("AttachBean", at "position" in the caller's list). With
 * "ImageOperate" the teacher marks it (pen, tick, cross, undo) and adds a text and a recorded
 * comment; saving uploads the marked picture and the recording and returns the attachment with
 * its new url, correctAudioUrl and correctText. Without it the image and its comments are shown
 * read-only.
 */
public class TeacherCorrectWrittenHomeworkActivity extends BaseActivity implements View.OnClickListener, UpLoadFileListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.correct_image_view)
    FrameLayout correctImageView;
    @BindView(R.id.attach_image)
    SimpleDraweeView attachImage;
    @BindView(R.id.drawing_board_view)
    DrawingBoardView drawingBoardView;
    @BindView(R.id.tool_view)
    LinearLayout toolView;
    @BindView(R.id.pen_button)
    TextView penButton;
    @BindView(R.id.tick_button)
    TextView tickButton;
    @BindView(R.id.cross_button)
    TextView crossButton;
    @BindView(R.id.undo_button)
    TextView undoButton;
    @BindView(R.id.correct_text_edit)
    EditText correctTextEdit;
    @BindView(R.id.record_button)
    TextView recordButton;
    @BindView(R.id.correct_audio)
    TextView correctAudio;
    @BindView(R.id.save_button)
    TextView saveButton;
    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;

    private AttachBean attachBean;
    /**
     * Stays -1 when the caller passed no position, and is returned unchanged in the result.
     */
    private int position = -1;
    /**
     * Set once from the extras. When false, every editing control is hidden, and the upload
     * manager and recorder are never created.
     */
    private boolean imageOperate = false;

    private RichMediaToolsUtils mRichMediaToolsUtils;
    private UpLoadFileManager upLoadFileManager;

    /**
     * The recorded comment: its local file while it is new, and its address once uploaded (or the
     * one the attachment already had).
     */
    private String audioPath = "";
    private String audioUrl = "";
    /**
     * True while a recording's upload is in flight, so saveCorrect does not start a second upload
     * of the same file.
     */
    private boolean audioUploading = false;
    /**
     * The marked picture written on save, and its address once uploaded.
     */
    private String markedImagePath = "";
    private String markedImageUrl = "";
    /**
     * True from a save until every upload has answered.
     */
    private boolean saving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_correct_written_homework_layout);
        ButterKnife.bind(this);
        getExtraBundles();
        // Binding happens before this check, so onDestroy still finds audioView. Without an
        // attachment nothing else is set up.
        if (attachBean == null) {
            CommonUtils.showShortToast(this, "缺少必要参数");
            finish();
            return;
        }
        registUpLoadBaseReceiver(this);
        initViews();
        bindClicks();
    }

    private void getExtraBundles() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("AttachBean")) {
            attachBean = b.getParcelable("AttachBean");
        }
        if (b != null && b.containsKey("position")) {
            position = b.getInt("position");
        }
        if (b != null && b.containsKey("ImageOperate")) {
            imageOperate = b.getBoolean("ImageOperate");
        }
    }

    private void initViews() {
        attachImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // A stored url is preferred over the local file path.
        if (!TextUtils.isEmpty(attachBean.getUrl())) {
            ImageLoader.loadImage(attachImage, attachBean.getUrl());
        } else {
            ImageLoader.loadFile(attachImage, attachBean.getFileSdCardPath());
        }
        // An attachment that already has an audio comment starts with its url and an empty
        // audioPath. finishIfUploaded then treats the audio as done without uploading anything.
        audioUrl = attachBean.getCorrectAudioUrl() == null ? "" : attachBean.getCorrectAudioUrl();
        String correctText = attachBean.getCorrectText() == null ? "" : attachBean.getCorrectText();
        correctTextEdit.setText(correctText);
        correctAudio.setVisibility(TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);

        if (imageOperate) {
            title.setText("批改作业");
            upLoadFileManager = WisDomApplication.getInstance().getUpLoadFileManager();
            mRichMediaToolsUtils = new RichMediaToolsUtils(this);
            mRichMediaToolsUtils.setOnRecordAudioListener(new RichMediaToolsUtils.OnRecordAudioListener() {
                @Override
                public void onRecordAudio(String filepath) {
                    // A new recording replaces the earlier comment.
                    audioPath = filepath;
                    audioUrl = "";
                    correctAudio.setVisibility(View.VISIBLE);
                    // The upload starts right after recording rather than on save, so a save often
                    // finds audioUrl already set.
                    upLoadAudio();
                }
            });
            setShape(DrawingBoardConstants.SHAP.PATHLINE, penButton);
        } else {
            title.setText("查看作业");
            toolView.setVisibility(View.GONE);
            drawingBoardView.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            // In view mode the text comment is read-only, and it is hidden entirely when empty.
            correctTextEdit.setEnabled(false);
            correctTextEdit.setVisibility(TextUtils.isEmpty(correctText) ? View.GONE : View.VISIBLE);
        }
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
        penButton.setOnClickListener(this);
        tickButton.setOnClickListener(this);
        crossButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        correctAudio.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.pen_button:
                setShape(DrawingBoardConstants.SHAP.PATHLINE, penButton);
                break;
            case R.id.tick_button:
                setShape(DrawingBoardConstants.SHAP.TICK, tickButton);
                break;
            case R.id.cross_button:
                setShape(DrawingBoardConstants.SHAP.CROSS, crossButton);
                break;
            case R.id.undo_button:
                if (drawingBoardView.canUndoStep()) {
                    drawingBoardView.undoStep();
                }
                break;
            case R.id.record_button:
                // Recording is blocked during a save because the upload callbacks and
                // finishIfUploaded match on audioPath. The button is hidden in view mode, where
                // mRichMediaToolsUtils is null.
                if (!saving) {
                    audioView.closeAudioBottomView();
                    mRichMediaToolsUtils.recordAudio(1000 * 60 * 10);
                }
                break;
            case R.id.correct_audio:
                audioView.showAudioBottomView();
                // A finished upload is played from its address; otherwise the local recording is
                // played.
                audioView.startAudioFileUrl(TextUtils.isEmpty(audioUrl) ? audioPath : audioUrl);
                break;
            case R.id.save_button:
                saveCorrect();
                break;
            default:
                break;
        }
    }

    /**
     * The shape the next stroke draws; the chosen tool is shown selected.
     */
    private void setShape(int shape, TextView toolButton) {
        drawingBoardView.setShapeType(shape);
        // Exactly one of the three tool buttons ends up selected.
        penButton.setSelected(toolButton == penButton);
        tickButton.setSelected(toolButton == tickButton);
        crossButton.setSelected(toolButton == crossButton);
    }

    private void upLoadAudio() {
        audioUploading = true;
        upLoadFileManager.upLoadFile(this, audioPath, "");
    }

    /**
     * Marks on the image are saved as a new picture of the image area and uploaded; the recording
     * is sent again if its upload failed. The screen closes once both have an address.
     */
    private void saveCorrect() {
        // A second tap on save during a save is ignored.
        if (saving) {
            return;
        }
        // Cleared on each save so a url from an earlier attempt is not reused; the picture is
        // rendered again.
        markedImagePath = "";
        markedImageUrl = "";
        // canUndoStep serves as the test for marks. With no stroke drawn, no picture is made and
        // the original url stays.
        if (drawingBoardView.canUndoStep()) {
            markedImagePath = saveMarkedImage();
            if (TextUtils.isEmpty(markedImagePath)) {
                CommonUtils.showShortToast(this, "批改图片保存失败");
                return;
            }
        }
        saving = true;
        showProgressDialog(this, "正在提交，请稍后...");
        if (!TextUtils.isEmpty(markedImagePath)) {
            upLoadFileManager.upLoadFile(this, markedImagePath, "");
        }
        // Only a recording with no url and no upload running is sent again. For example, after a
        // failed audio upload, audioUploading is false and audioUrl is empty, so this save resends
        // it.
        if (!TextUtils.isEmpty(audioPath) && TextUtils.isEmpty(audioUrl) && !audioUploading) {
            upLoadAudio();
        }
        // Called directly for the case where nothing needs uploading, such as no marks and an
        // audio comment already uploaded; the screen then closes at once.
        finishIfUploaded();
    }

    /**
     * The image area (picture and marks) as a JPEG in the cache folder, or "" if it cannot be
     * written.
     */
    private String saveMarkedImage() {
        int width = correctImageView.getWidth();
        int height = correctImageView.getHeight();
        // The frame has no size before layout, and a bitmap cannot be created with a zero
        // dimension, so this counts as failure.
        if (width <= 0 || height <= 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG keeps no transparency, so the background is painted white before the frame draws
        // onto it.
        canvas.drawColor(Color.WHITE);
        correctImageView.draw(canvas);
        String path = CommonUtils.getBitmapFilePath();
        File file = new File(path);
        FileOutputStream out = null;
        try {
            // Any failure in this block, including a path whose parent folder is null, is caught
            // and reported as "".
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is freed whether or not the write worked.
            bitmap.recycle();
        }
        return path;
    }

    private void finishIfUploaded() {
        if (!saving) {
            return;
        }
        // Each part is done when it was never needed or its url has arrived. For example, marks
        // plus a recording still uploading leave audioDone false, and the later audio success
        // calls back in here to finish.
        boolean imageDone = TextUtils.isEmpty(markedImagePath) || !TextUtils.isEmpty(markedImageUrl);
        boolean audioDone = TextUtils.isEmpty(audioPath) || !TextUtils.isEmpty(audioUrl);
        if (!imageDone || !audioDone) {
            return;
        }
        saving = false;
        dismissProgressDialog();
        if (!TextUtils.isEmpty(markedImageUrl)) {
            // The marked picture replaces the attachment's image url; without marks the original
            // url is kept.
            attachBean.setUrl(markedImageUrl);
        }
        // May be empty when there is no audio comment.
        attachBean.setCorrectAudioUrl(audioUrl);
        attachBean.setCorrectText(correctTextEdit.getText().toString().trim());
        Intent data = new Intent();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putParcelable("AttachBean", attachBean);
        data.putExtras(b);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onUpLoadStart(String sdCardFileUrl) {
    }

    @Override
    public void onUpLoadLoading(String sdCardFileUrl, long total, long current) {
    }

    @Override
    public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
        // Only uploads of this save's picture or of its recording count; callbacks for any other
        // file are ignored.
        if (TextUtils.isEmpty(sdCardFileUrl)) {
            return;
        }
        if (sdCardFileUrl.equals(markedImagePath)) {
            markedImageUrl = fileUrl;
        } else if (sdCardFileUrl.equals(audioPath)) {
            audioUploading = false;
            audioUrl = fileUrl;
        } else {
            return;
        }
        // Outside a save this only stores the url, since finishIfUploaded returns while saving is
        // false.
        finishIfUploaded();
    }

    /**
     * A failed upload stops the save; the next save tries again.
     */
    @Override
    public void onUpLoadFailure(String sdCardFileUrl, String errorMsg) {
        if (TextUtils.isEmpty(sdCardFileUrl) || !(sdCardFileUrl.equals(markedImagePath) || sdCardFileUrl.equals(audioPath))) {
            return;
        }
        // Clearing the flag lets the next save resend the recording. A failed picture is rendered
        // and sent again on the next save.
        if (sdCardFileUrl.equals(audioPath)) {
            audioUploading = false;
        }
        // A failure ends the whole save even if the other upload later succeeds. That later
        // success is stored but, with saving false, does not close the screen.
        if (saving) {
            saving = false;
            dismissProgressDialog();
        }
        CommonUtils.showShortToast(this, errorMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the recorder only in marking mode, where it exists.
        if (mRichMediaToolsUtils != null) {
            mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (audioView != null) {
            audioView.resetAudioManager();
        }
        super.onDestroy();
    }
}
