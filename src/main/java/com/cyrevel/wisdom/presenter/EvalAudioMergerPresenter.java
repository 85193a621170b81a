/*
 * Turns a list of recorded audio files into one uploaded file and reports its remote URL. With
 * more than one file, AudioMerger first combines them. A single file skips the merge. The result
 * then goes through AudioTransformation, and the converted file is handed to the application's
 * shared upload manager. Each stage continues from its listener callback. Because upload callbacks
 * come from the application for every upload, this presenter acts only on those whose local path
 * matches the file it submitted. The constructor registers for uploads and creates the working
 * folders; onDestroy unregisters, detaches the audio listeners and deletes the intermediate
 * folder.
 */
package com.cyrevel.wisdom.presenter;

import android.text.TextUtils;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.SelfTestingBean;
import com.cyrevel.wisdom.cloud.audiorecord.AudioMerger;
import com.cyrevel.wisdom.cloud.audiorecord.AudioTransformation;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvalAudioMergerPresenter extends BasePresenter implements AudioMerger.AudioMergerListener, AudioTransformation.AudioTransformationListener, UpLoadFileListener {
    /**
     * Per-catalog folder under the engine audio path, for example ".../12" for catalog id 12.
     */
    private String muluFolderPath = "";
    /**
     * Local path of the converted file. It is compared against upload callbacks to pick out this
     * presenter's own upload.
     */
    private String transformationResultAudioPath = "";
    /**
     * An empty value means a merge is still needed. It is set only when a single file is used
     * directly.
     */
    private String mergerResultAudioPath = "";

    private AudioMerger mAudioMerger;
    private AudioTransformation mAudioTransformation;
    private String resultDirectoryFilePath = "";
    /**
     * Name of the intermediate-output subfolder. The merger and transformation write there, and
     * onDestroy deletes it.
     */
    public static final String DirectoryTemp = "audioResult";

    private List<String> oraginlWavAudioList = new ArrayList<>();

    private EvalAudioMergerListener listener;
    private UpLoadFileManager upLoadFileManager;


    private SelfTestingBean selfTestingBean;

    public EvalAudioMergerPresenter(BaseActivity activity, SelfTestingBean selfTestingBean) {
        super(activity);
        this.activity = activity;
        this.selfTestingBean = selfTestingBean;
        initViews();
    }

    public void setListener(EvalAudioMergerListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        // From here until onDestroy, every upload in the app reports to this presenter, hence the
        // path checks in the callbacks.
        WisDomApplication.getInstance().registerUpLoadStateChangeListener(this);
        upLoadFileManager = WisDomApplication.getInstance().getUpLoadFileManager();
        // The result folder must exist before any merge or transformation writes into it.
        checkedChapterFolder();
    }

    /**
     * 设置待合并的语音文件
     */
    public void setOraginlWavAudioList(List<String> oraginlWavAudioList) {
        this.oraginlWavAudioList = oraginlWavAudioList;
        // Cleared so that a list of several files is always merged afresh rather than reusing an
        // earlier path.
        mergerResultAudioPath = "";
        startAudioDeal();
    }

    /**
     * 开启音频处理流程
     */
    private void startAudioDeal() {
        // An empty list only shows a toast, and no progress dialog is opened.
        if (oraginlWavAudioList.size() == 0) {
            CommonUtils.showShortToast(activity, "无可处理的音频文件");
        } else {
            showProgressDialog(activity, "文件提交中...");
            // A single file needs no merge and goes straight to transformation.
            if (oraginlWavAudioList.size() == 1) {
                mergerResultAudioPath = oraginlWavAudioList.get(0);
                audioTransformation(mergerResultAudioPath);
            } else if (TextUtils.isEmpty(mergerResultAudioPath)) {
                audioMerger();
            } else {
                audioTransformation(mergerResultAudioPath);
            }
        }
    }

    protected void audioMerger() {
        // An idle merger is replaced with one for the current list. startMerger is not called
        // again while a merge is still running.
        if (mAudioMerger == null || !mAudioMerger.isMerger()) {
            mAudioMerger = new AudioMerger(resultDirectoryFilePath, oraginlWavAudioList);
            mAudioMerger.setAudioMergerListener(this);
        }
        if (!mAudioMerger.isMerger()) {
            mAudioMerger.startMerger();
        }
    }

    /**
     * 检查存放章节文件夹 如果没有则创建文件夹
     */
    private void checkedChapterFolder() {
        SDFileManager mSDFileManager = WisDomApplication.getInstance().getSDFileManager();
        // The catalog id becomes the folder name, so different catalogs keep separate working
        // folders.
        String folderName = selfTestingBean.getCatalogId() + "";
        muluFolderPath = mSDFileManager.getAiEngineAudioPath() + File.separator + folderName;
        File file = new File(muluFolderPath);
        if (!file.exists())
            file.mkdirs();
        resultDirectoryFilePath = muluFolderPath + File.separator + DirectoryTemp;
        File resultDirectoryFile = new File(resultDirectoryFilePath);
        if (!resultDirectoryFile.exists()) {
            resultDirectoryFile.mkdirs();
        }
    }

    @Override
    public void OnAudioMergerFinish(String localFilePath, int wrongAudioNum) {
        // An empty path signals merge failure. The dialog is closed and the chain stops there.
        if (!TextUtils.isEmpty(localFilePath)) {
            audioTransformation(localFilePath);
        } else {
            dismissProgressDialog();
            CommonUtils.showShortToast(activity, "合并音频失败");
        }
    }

    protected void audioTransformation(String localWavPath) {
        // As with the merger, an idle instance is replaced with one for the current input, and a
        // transformation already running is not restarted.
        if (mAudioTransformation == null || !mAudioTransformation.isTransformation()) {
            mAudioTransformation = new AudioTransformation(resultDirectoryFilePath, localWavPath);
            mAudioTransformation.setAudioTransformationListener(this);
        }
        if (!mAudioTransformation.isTransformation()) {
            mAudioTransformation.startTransformation();
        }
    }

    @Override
    public void OnAudioTransformationFinish(String localMp3Path) {
        // An empty output path means the transformation failed, and no upload is attempted.
        if (!TextUtils.isEmpty(localMp3Path)) {
            upLoadFile(localMp3Path);
        } else {
            dismissProgressDialog();
            CommonUtils.showShortToast(activity, "文件转换失败");
        }
    }

    /**
     * 上传转换后的音频
     */
    private void upLoadFile(String filepath) {
        // The path is stored before the upload starts, so a fast callback can already be matched.
        transformationResultAudioPath = filepath;
        if (transformationResultAudioPath != null && !TextUtils.isEmpty(transformationResultAudioPath)) {
            upLoadFileManager.upLoadFile(activity, transformationResultAudioPath, "");
        }
        // Replaces the earlier dialog message. The matching success or failure callback dismisses
        // it.
        showProgressDialog(activity, "正在上传音频，请稍后...");
    }

    private void deleteTempFile() {
        // Deletion runs on its own thread, so the recursive file removal does not block the caller
        // of onDestroy. The path it builds equals resultDirectoryFilePath.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String loaclCachefolder = muluFolderPath + File.separator + DirectoryTemp;
                CommonUtils.deleteFolder(loaclCachefolder);
            }
        }).start();
    }

    @Override
    public void onUpLoadFailure(String sdCardFileUrl, String failMessage) {
        // Failures for other files uploaded elsewhere in the app are ignored.
        if (!TextUtils.isEmpty(transformationResultAudioPath) && transformationResultAudioPath.equals(sdCardFileUrl)) {
            dismissProgressDialog();
            CommonUtils.showShortToast(activity, "文件提交失败");
        }
    }

    @Override
    public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {

    }

    @Override
    public void onUpLoadStart(String sdCardFileUrl) {

    }

    @Override
    public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
        if (!TextUtils.isEmpty(transformationResultAudioPath) && transformationResultAudioPath.equals(sdCardFileUrl)) {
            dismissProgressDialog();
            // An empty remote URL still closes the dialog but does not notify the listener.
            if (!TextUtils.isEmpty(fileUrl)) {
                if (listener != null) {
                    listener.onAudioMergerSuccess(fileUrl);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and clearing the listeners detaches this presenter from the upload manager
        // and from any merge or transformation still running.
        deleteTempFile();
        WisDomApplication.getInstance().unregisterUpLoadStateChangeListener(this);
        if (mAudioMerger != null) {
            mAudioMerger.setAudioMergerListener(null);
            mAudioMerger = null;
        }
        if (mAudioTransformation != null) {
            mAudioTransformation.setAudioTransformationListener(null);
            mAudioTransformation = null;
        }
    }

    /**
     * Receives the remote URL of the uploaded audio once the whole chain succeeds.
     */
    public interface EvalAudioMergerListener {
        void onAudioMergerSuccess(String audioUrl);
    }
}
