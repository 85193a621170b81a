/*
 * Runs one poem recitation attempt: a tap on the record button, after a network check, plays a
 * 3-2-1 countdown and then starts the XSSingEngine evaluation. Engine callbacks drive the rest:
 * start begins a one-second Handler tick that counts duration, stop and result cancel it, and the
 * result's score is parsed into speechValuationBean while its WAV file is converted to MP3. A
 * finished MP3 is uploaded, and a successful upload stores the server path, resets the screen and
 * opens RehearsePoemResultActivity with both beans. isRecording, isAniming, duration and
 * countDownTime are the shared state the click handler reads to choose what a tap does.
 */
package com.cyrevel.wisdom.poem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.singsound.XSSingEngine;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.NetWorkUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PoemInfoBean;
import com.cyrevel.wisdom.bean.SpeechValuationBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.AudioTransformation;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileManager;

import org.json.JSONObject;

/**
 * Implements the engine, converter, upload and Handler callbacks itself, so all of them land on
 * this one instance and share its fields; mHandler is built with this class as its Callback.
 */
public class RehearsePoemFragment extends BaseFragment implements View.OnClickListener, XSSingEngine.XSSingEngineListener, AudioTransformation.AudioTransformationListener, UpLoadFileListener, Handler.Callback {

    @BindView(R.id.poem_name)
    TextView poemName;
    @BindView(R.id.author_name)
    TextView authorName;
    @BindView(R.id.poem_content)
    TextView poemContent;
    @BindView(R.id.center_image)
    ImageView centerImage;
    @BindView(R.id.record_image)
    ImageView recordImage;
    @BindView(R.id.record_time)
    TextView recordTime;
    @BindView(R.id.tips)
    TextView tips;
    private PoemInfoBean poemInfoBean;
    private UpLoadFileManager upLoadFileManager;
    private SDFileManager sdFileManager;
    /**
     * Evaluation mode value, passed unchanged to the bean and to both engine start calls; nothing
     * in this class assigns it again.
     */
    private int evalState = 3;
    // 语音评测引擎
    private XSSingEngine mXSSingEngine;
    // 是否正在录音
    private boolean isRecording = false;
    // 录音时长
    private int duration = 0;
    // 定时器消息
    private Handler mHandler = new Handler(this);
    private SpeechValuationBean speechValuationBean;        //语音评测对象
    // 音频转换
    private AudioTransformation mAudioTransformation;
    @BindView(R.id.count_down_text)
    TextView countDownText;
    // 是否正在播放动画
    private boolean isAniming = false;
    /**
     * Number shown by the countdown; reset to 3 on each starting tap and lowered by one at the end
     * of each one-second animation.
     */
    private int countDownTime = 3;
    /**
     * Holds whichever set was built last: the countdown set from playCountDownAnim or the
     * zero-length restore set from backToAnimFirstState.
     */
    private AnimatorSet scaleSet;
    /**
     * Optional; every use checks it for null first, so the fragment works without one.
     */
    private RehearsePoemListener listener;
    /**
     * onRecordStateChange: 录音状态改变 boolean:isRecording
     * onStartEvaluation: 开始评测
     */
    public interface RehearsePoemListener {
        void onRecordStateChange(boolean isRecording);

        void onStartEvaluation();
    }

    /**
     * Puts the poem in the arguments under "PoemInfoBean", the key onCreate reads, so the bean is
     * still there when the fragment is recreated.
     */
    public static RehearsePoemFragment newInstance(PoemInfoBean poemInfoBean) {
        RehearsePoemFragment fragment = new RehearsePoemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PoemInfoBean",poemInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(RehearsePoemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without this key poemInfoBean stays null and initViews cannot read the title, so the
        // fragment must be built through newInstance.
        if(bundle != null && bundle.containsKey("PoemInfoBean")){
            poemInfoBean = bundle.getParcelable("PoemInfoBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poem_rehearse_layout, null, false);
        // Binding must run before initViews, which writes to the bound TextViews.
        ButterKnife.bind(this, view);
        registUpLoadBaseReceiver(this);
        initViews();
        initClick();
        return view;
    }

    private void initViews() {
        upLoadFileManager = WisDomApplication.getInstance().getUpLoadFileManager();
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        // The engine reports back to this fragment through the XSSingEngineListener methods below.
        mXSSingEngine = new XSSingEngine(getActivity(), this);
        poemName.setText(poemInfoBean.getPoetryTitle());
        authorName.setText(poemInfoBean.getDynasty() + "/" + poemInfoBean.getAuthor());
        poemContent.setText(poemInfoBean.getContent());
        initSpeechValuationBean();
    }
    private void initSpeechValuationBean(){
        speechValuationBean = new SpeechValuationBean();
        // 初始化评测
        speechValuationBean.setId(poemInfoBean.getId() + "");
        speechValuationBean.setEvalState(evalState);
        speechValuationBean.setEvaluationText(poemInfoBean.getContent());
    }

    public void initClick() {
        recordImage.setOnClickListener(this);
        tips.setOnClickListener(this);
    }



    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.record_image:
                // Taps too close together are ignored; after that, a missing network or a running
                // countdown ends the tap with nothing started.
                if (!CommonUtils.isFastDoubleClick()) {
                    // 判断当前网络
                    if (!NetWorkUtils.isConnectedOrConnecting(getActivity())) {
                        CommonUtils.showShortToast(getActivity(), "当前没有网络，请查看网络连接");
                        return;
                    }
                    // isAniming is true only while a countdown step plays, so a tap then is
                    // dropped instead of starting a second countdown.
                    if (isAniming) {
                        return;
                    }
                    // While recording, a second tap needs at least 2 completed one-second ticks:
                    // after 2.5 s duration is 2 and the engine call is made, after 1.9 s it is 1
                    // and only a toast shows.
                    if (isRecording) {
                        // 录音时长过短
                        if (duration < 2) {
                            CommonUtils.showShortToast(getActivity(), "评测时间太短");
                        } else {
                            // 录音时长不少于2秒
                            mXSSingEngine.startXSSingEngine(speechValuationBean.getEvaluationText(), speechValuationBean.getId(), evalState);
                        }
                    } else {
                        // 开始倒计时
                        countDownTime = 3;
                        // The count is reset here, not in the animation, so a tap after an earlier
                        // countdown starts again from 3.
                        countDownText.setText(countDownTime + "");
                        countDownText.setVisibility(View.VISIBLE);
                        playCountDownAnim();
                    }
                }
                break;
            case R.id.tips:
                if(poemContent.getVisibility() != View.VISIBLE) {
                    poemContent.setVisibility(View.VISIBLE);
                    centerImage.setVisibility(View.GONE);
                    // The text shows for 3 seconds and then the image returns. The visibility
                    // check keeps repeated taps from queueing more hides.
                    mHandler.sendEmptyMessageDelayed(MSG_KEY_HIDE_POEM_CONTENT,3000);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
        onClickViewAnimal(view);
    }



    //**************************************************************   语音评测 begin*********************************************************************
    /**
     * 语音评测回调监听
     */

    @Override
    public void onXSEngineStart() {
        // Set only once the engine reports it has started, not when the countdown ends.
        isRecording = true;
        if (listener != null) {
            // onRecordStateChange(true) was already sent when the countdown began;
            // onStartEvaluation is sent only here.
            listener.onRecordStateChange(isRecording);
            listener.onStartEvaluation();
        }
        // 初始化定时器
        duration = 0;
        Log.v("test", "duration:" + duration);
        // The first tick is sent after one second, so duration counts only completed seconds.
        mHandler.sendEmptyMessageDelayed(SIMPLE_RECORD_MSG_KEY, 1000);
        // 取消等待框
        dismissProgressDialog();
        // 修改声音评测图片
        recordImage.setImageResource(R.drawable.poem_rehearse_record_decibe1);
    }

    @Override
    public void onXSEngineStop() {
        isRecording = false;
        if (listener != null) {
            listener.onRecordStateChange(isRecording);
        }
        // Removes every pending message, so the duration tick stops and duration keeps its last
        // value for onXSEngineResult to store.
        mHandler.removeCallbacksAndMessages(null);
        dismissProgressDialog();
        showProgressDialog("正在评测,请稍后...");
        recordTime.setText("点击录音");
        recordImage.setImageResource(R.drawable.poem_rehearse_record_decibe0);
    }


    @Override
    public void onXSEngineCancel() {
        isRecording = false;
        if (listener != null) {
            listener.onRecordStateChange(isRecording);
        }
        mHandler.removeCallbacksAndMessages(null);
        // 修改声音评测图片
        recordImage.setImageResource(R.drawable.poem_rehearse_record_decibe0);
        CommonUtils.showShortToast(getActivity(), "声音太小");
        // The screen goes back to idle so the next tap starts a fresh countdown.
        resetRehearseState();
    }

    @Override
    public void onXSEngineResult(String english, String result, String uniqueId, String audioPath) {
        dismissProgressDialog();
        mHandler.removeCallbacksAndMessages(null);
        // 设置音频的文件名信息
        speechValuationBean.setLocalWavVoicePath(audioPath);
        Log.v("test", "duration:" + duration);
        speechValuationBean.setDuration(duration);
        showProgressDialog("正在处理音频,请稍后...");
        // Conversion is started before the score is parsed; both write to the same bean, and the
        // MP3 path comes back later through OnAudioTransformationFinish.
        audioTransformation(speechValuationBean.getLocalWavVoicePath());
        setSpeecheValuationResult(english, result, uniqueId);
    }
    @Override
    public void onXSEngineError(String strErrorInfo) {
        dismissProgressDialog();
        isRecording = false;
        if (listener != null) {
            listener.onRecordStateChange(isRecording);
        }
        CommonUtils.showShortToast(getActivity(), "语音评测异常,请稍后再试");
        // 修改声音评测图片
        recordImage.setImageResource(R.drawable.poem_rehearse_record_decibe0);
        // The screen returns to idle so the next tap starts a fresh countdown.
        resetRehearseState();
    }
    @Override
    public void onXSEngineUpdateVolume(int volum) {
        // 根据音量大小切换录音时的话筒图标
        if (volum <= 15) {
            recordImage.setImageResource(R.drawable.poem_rehearse_record_decibe1);
        } else if (volum <= 30) {
            recordImage.setImageResource(R.drawable.poem_rehearse_record_decibe2);
        } else if (volum <= 45) {
            recordImage.setImageResource(R.drawable.poem_rehearse_record_decibe3);
        } else {
            recordImage.setImageResource(R.drawable.poem_rehearse_record_decibe4);
        }
    }

    /**
     * 设置语音评测结果
     */

    public void setSpeecheValuationResult(String eng, String result, String uniqueId) {
        // The engine result is JSON whose "result" field is itself a JSON string, so it is parsed
        // twice and "overall" is read from the inner object. org.json's optDouble gives NaN when
        // "overall" is absent. A parse error clears the stored result and sets the score to -1.0.
        // An empty result sets nothing.
        if (!TextUtils.isEmpty(result)) {
            try {
                Double overAllScore = -1.0;
                JSONObject jso = new JSONObject(result);
                // The outer object's "result" text replaces the parameter, so the inner JSON
                // string, not the full response, is what gets stored in the bean.
                result = jso.optString("result");
                jso = new JSONObject(result);
                overAllScore = jso.optDouble("overall");
                if (speechValuationBean != null) {
                    speechValuationBean.setSpeechEvaluationResult(result);
                    speechValuationBean.setSpeechEvaluationScore(overAllScore);
                    speechValuationBean.setIsPro(1);
                    speechValuationBean.initResult();// 初始化分数结果
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (speechValuationBean != null) {
                    speechValuationBean.setSpeechEvaluationResult("");
                    speechValuationBean.setSpeechEvaluationScore(-1.0);
                }
            }
        }
    }

    /**
     * 音频转换成MP3
     *
     * @param wavPath : wav格式路径
     */
    protected void audioTransformation(String wavPath) {
        // A new converter is built for every result, writing to the location sdFileManager gives
        // and reporting back through OnAudioTransformationFinish.
        mAudioTransformation = new AudioTransformation(sdFileManager.getAiEngineAudioPath(), wavPath);
        mAudioTransformation.setAudioTransformationListener(this);
        if (!mAudioTransformation.isTransformation()) {
            mAudioTransformation.startTransformation();
        }
    }

    /**
     * 音频转换回调
     *
     * @param mp3Path MP3路径
     */
    @Override
    public void OnAudioTransformationFinish(String mp3Path) {
        dismissProgressDialog();
        // An empty path means no MP3 was produced: the result fields are cleared, a fresh bean
        // replaces the old one, and no upload or result page follows.
        if (!TextUtils.isEmpty(mp3Path)) {
            speechValuationBean.setLocalMP3VoicePath(mp3Path);
            uploadYZSAIAudio();        //上传智云语音评测音频
        } else {
            CommonUtils.showShortToast(getActivity(), "音频处理失败，请重新评测");
            speechValuationBean.setSpeechEvaluationResult("");
            speechValuationBean.setSpeechEvaluationScore(-1.0);
            speechValuationBean.setLocalMP3VoicePath("");
            this.initSpeechValuationBean();
        }
    }

    //*********************************************************   音频转换 end  *********************************************************

    //**************************************************************   上传文件 begin*********************************************************************
    /**
     * 上传智云语音评测音频
     */
    private void uploadYZSAIAudio() {
        // 执行上传mp3文件
        if (speechValuationBean != null && !TextUtils.isEmpty(speechValuationBean.getLocalMP3VoicePath())) {
            // Only a stored MP3 path is uploaded; the outcome is expected through the
            // UpLoadFileListener callbacks below.
            upLoadFileManager.upLoadFile(getActivity(), speechValuationBean.getLocalMP3VoicePath(), "");
        }
        showProgressDialog("正在上传音频，请稍后...");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * 上传文件失败,提示失败信息
     *
     * @param filePath:  上传文件的本地路径
     * @param failedStr: 失败信息
     */
    @Override
    public void onUpLoadFailure(String filePath, String failedStr) {
        // Only the dialog is closed and the message shown; the bean keeps its MP3 path and the
        // screen is not reset.
        dismissProgressDialog();
        CommonUtils.showShortToast(getActivity(), failedStr);
    }

    @Override
    public void onUpLoadLoading(String filePath, long total, long current) {

    }

    @Override
    public void onUpLoadStart(String filePath) {

    }

    /**
     * 上传文件成功,打开评测结果页
     *
     * @param filePath  :  上传文件的本地路径
     * @param sucessStr : 服务器上的文件地址
     */
    @Override
    public void onUpLoadSuccess(String filePath, String sucessStr) {
        dismissProgressDialog();
        // The path check ties the callback to this attempt's MP3; the reset and the result page
        // still follow when the check fails or the server path is empty.
        if (!TextUtils.isEmpty(sucessStr) && filePath.equals(speechValuationBean.getLocalMP3VoicePath())) {
            speechValuationBean.setWebVoicePath(sucessStr);//存储服务器上的路径
        }
        resetRehearseState();
        openResultActivity();
    }

    private void openResultActivity(){
        Bundle bundle = new Bundle();
        bundle.putParcelable("PoemInfoBean",poemInfoBean);
        // Both beans go under fixed keys that the result activity has to read.
        bundle.putParcelable("SpeechValuationBean",speechValuationBean);
        openActivity(RehearsePoemResultActivity.class,bundle);
    }

    //**************************************************************   上传文件 end*********************************************************************


    //******************************************************   计时器 begin  **************************************************************
    private static final int SIMPLE_RECORD_MSG_KEY = 0x0000;//录音定时器
    /**
     * Two distinct what codes let the one Handler serve both the recording timer and the text-hide
     * timer.
     */
    private static final int MSG_KEY_HIDE_POEM_CONTENT = 0x0001;//文本展示定时器


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Each tick adds one and schedules the next, so the timer runs until
            // removeCallbacksAndMessages cancels it; duration 65 is passed on as 65000 ms for
            // formatting.
            case SIMPLE_RECORD_MSG_KEY:
                duration++;
                recordTime.setText(CommonUtils.stringFormatterTime(duration * 1000));
                mHandler.sendEmptyMessageDelayed(SIMPLE_RECORD_MSG_KEY, 1000);
                break;
            case MSG_KEY_HIDE_POEM_CONTENT:
                // Drops any other queued hide so the text is not hidden again later.
                mHandler.removeMessages(MSG_KEY_HIDE_POEM_CONTENT);
                centerImage.setVisibility(View.VISIBLE);
                poemContent.setVisibility(View.GONE);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    //******************************************************   计时器 end****************************************************************

    //**************************************************************** 动画 begin ******************************************************
    public void playCountDownAnim() {
        // The listener hears that recording has begun as soon as the countdown starts, before the
        // engine is started.
        if (listener != null) {
            listener.onRecordStateChange(true);
        }
        scaleSet = new AnimatorSet();
        // Each step shrinks the number to nothing and fades it out over one second; three such
        // steps run, for 3, 2 and 1.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(countDownText, "scaleX", 1F, 0);
        scaleX.setDuration(1000);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(countDownText, "scaleY", 1F, 0);
        scaleY.setDuration(1000);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(countDownText, "alpha", 1f, 0f);
        alpha.setDuration(1000);
        scaleSet.playTogether(scaleX, scaleY, alpha);
        scaleSet.setInterpolator(new LinearInterpolator());
        scaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
                // Example: starting at 3, the ends of steps 3 and 2 lower the count and replay;
                // the end at 1 hides the text and starts the engine, about three seconds after the
                // tap.
                if (countDownTime > 1) {
                    countDownTime--;
                    countDownText.setText(countDownTime + "");
                    // The shrunken text is restored to full size and opacity before the next
                    // number animates.
                    backToAnimFirstState();
                    playCountDownAnim();
                } else {
                    countDownText.setVisibility(View.GONE);
                    backToAnimFirstState();
                    tips.setVisibility(View.VISIBLE);
                    isAniming = false;
                    mXSSingEngine.startXSSingEngine(speechValuationBean.getEvaluationText(), speechValuationBean.getId(), evalState);
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scaleSet.start();
    }

    public void resetRehearseState() {
        // Returns the screen to its idle look: tips hidden, time label back to 00:00, the picture
        // shown instead of the poem text.
        tips.setVisibility(View.GONE);
        recordTime.setText("00:00");
        if (centerImage.getVisibility() != View.VISIBLE) {
            centerImage.setVisibility(View.VISIBLE);
            poemContent.setVisibility(View.GONE);
        }
    }

    public void backToAnimFirstState() {
        // Zero-length animators jump scale and alpha back to 1 at once; scaleSet now points at
        // this set rather than the countdown one.
        scaleSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(countDownText, "scaleX", 0, 1F);
        scaleX.setDuration(0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(countDownText, "scaleY", 0, 1F);
        scaleY.setDuration(0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(countDownText, "alpha", 0f, 1f);
        alpha.setDuration(0);
        scaleSet.playTogether(scaleX, scaleY, alpha);
        scaleSet.setInterpolator(new LinearInterpolator());
        scaleSet.start();
    }
    //**************************************************************** 动画 end ******************************************************
}
