/*
 * Shows one oral-practice topic as a fragment: the prompt text, an optional analysis, attachments
 * in a list, and controls to record, evaluate, replay and score the learner's speech. A record
 * click starts the XSSingEngine, whose start, volume, stop, cancel, error and result callbacks
 * drive the record button. A result is parsed into the shared SpeechValuationBean and redrawn,
 * while the WAV file is converted to MP3 and uploaded, and a successful upload stores the web path
 * that enables replay. Playback goes through one PlayAudioManager at a time, and EventBus messages
 * keep audio pausing and the translation toggle in step with other subscribers. The bean and topic
 * must come from the arguments before the view is built.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.singsound.XSSingEngine;
import com.cyrevel.ui.EvalEnWordProDialog;
import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.utils.NetWorkUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.adapter.DoHomeworkTopicRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.SpeechValuationBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.AudioTransformation;
import com.cyrevel.wisdom.cloud.audiorecord.PlayAudioManager;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileManager;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;
import com.cyrevel.wisdom.event.OralTranslateEventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to clicks, the speech engine, uploads, audio playback and MP3 conversion on one
 * instance, so every callback reads and writes the same fields and views.
 */
public class DoXSOralFragment extends BaseFragment implements View.OnClickListener, XSSingEngine.XSSingEngineListener, UpLoadFileListener,
        PlayAudioManager.AudioPlayListener,
        AudioTransformation.AudioTransformationListener {

    @BindView(R.id.translate)
    TextView translateButton;
    @BindView(R.id.evaluation_text)
    TextView evaluationText;
    @BindView(R.id.chinese_text1)
    TextView chineseText1;
    @BindView(R.id.chinese_text2)
    TextView chineseText2;
    @BindView(R.id.chinese_text3)
    TextView chineseText3;
    @BindView(R.id.chinese_text4)
    TextView chineseText4;
    @BindView(R.id.chinese_evaluation_view)
    AutoLinearLayout chineseEvaluationView;
    @BindView(R.id.record_voice)
    ImageView recordVoice;
    @BindView(R.id.record_voice_text)
    TextView recordVoiceText;

    @BindView(R.id.play_record_voice)
    ImageView playRecordVoice;
    @BindView(R.id.student_score)
    TextView studentScore;


    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.click_button)
    TextView clickButton;


    @BindView(R.id.analyse_text)
    TextView analyseText;

    @BindView(R.id.record_voice_view)
    AutoRelativeLayout recordVoiceView;
    @BindView(R.id.play_record_voice_view)
    AutoRelativeLayout playRecordVoiceView;

    @BindView(R.id.student_score_view)
    AutoRelativeLayout studentScoreView;

    /**
     * Filled from the topic's attachment list at the end of initView, and told about recording
     * state on every engine start, stop, cancel, result and error.
     */
    private DoHomeworkTopicRecyclerAdapter doHomeworkTopicRecyclerAdapter;
    private XSSingEngine mXSSingEngine;
    /**
     * Taken from topicBean in onCreate and mutated in place by evaluation, conversion and upload
     * callbacks, so the topic's own bean carries the latest score and audio paths.
     */
    private SpeechValuationBean speechValuationBean;
    private UpLoadFileManager upLoadFileManager;
    private SDFileManager sdFileManager;

    private AudioTransformation mAudioTransformation;
    /**
     * Null whenever nothing is loaded for playback; stopPlayRecord and playVoiceRecord drop it so
     * that the next play builds a fresh player.
     */
    private PlayAudioManager playAudioManager;

    /**
     * Stays -1 when the argument is missing, which initView treats like any state other than 0 or
     * 3, hiding the record control, the score and the replay control.
     */
    private int doState = -1;
    private TopicBean topicBean;
    /**
     * True from onXSEngineStart until the engine stops, cancels, errors or returns a result;
     * replay is refused while it is set.
     */
    private boolean isRecording = false;

    private final String TAG = "XSSingEngine";
    /**
     * Set on each record click to 2 for oralChinese, 0 for oralWord and 1 for any other item type,
     * then handed to the engine.
     */
    private int evalState = -1;
    /**
     * Defaults to true, so the analysis is shown and the translate button takes its active
     * background unless the arguments say otherwise.
     */
    private boolean isShowTranslation = true;

    public DoXSOralFragment() {
        // Required empty public constructor
    }

    /**
     * The argument keys written here are the exact keys onCreate looks for; renaming one on either
     * side silently leaves the default value in place.
     */
    public static DoXSOralFragment newInstance(TopicBean topicBean, int doState, boolean isShowTranslation) {
        DoXSOralFragment f = new DoXSOralFragment();
        Bundle b = new Bundle();
        b.putInt("doState", doState);
        b.putParcelable("TopicBean", topicBean);
        b.putBoolean("isShowTranslation", isShowTranslation);
        f.setArguments(b);
        return f;
    }

    /**
     * Each argument is read only when present, so missing ones leave the field defaults; the rest
     * of the fragment relies on topicBean and speechValuationBean being set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("doState")) {
            doState = bundle.getInt("doState");
        }
        if (bundle != null && bundle.containsKey("TopicBean")) {
            topicBean = bundle.getParcelable("TopicBean");
            speechValuationBean = topicBean.getSpeechValuationBean();
        }
        if (bundle != null && bundle.containsKey("isShowTranslation")) {
            isShowTranslation = bundle.getBoolean("isShowTranslation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_do_oral_layout, container, false);
        ButterKnife.bind(this, view);
        // Guarded because the view can be created again while the registration from an earlier
        // pass is still active; it is only removed in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registUpLoadBaseReceiver(this);
        initView();
        bindClicks();
        return view;
    }

    private void bindClicks() {
        recordVoiceView.setOnClickListener(this);
        playRecordVoiceView.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        studentScoreView.setOnClickListener(this);
    }

    /**
     * Views must already be bound by ButterKnife, as every step below touches them, and the engine
     * is created before the bean state is drawn.
     */
    private void initView() {
        // doState 0: doing the homework, 3: checking a finished one
        if (doState != 0) {
            recordVoiceView.setVisibility(View.INVISIBLE);
            if (doState != 3) {
                studentScore.setVisibility(View.INVISIBLE);
                playRecordVoiceView.setVisibility(View.INVISIBLE);
            }
        }

        // A new engine is built each time the view is created, with this fragment as the receiver
        // of all its callbacks.
        mXSSingEngine = new XSSingEngine(getActivity(), this);

        initSpeechValuationBean();

        upLoadFileManager = WisDomApplication.getInstance().getUpLoadFileManager();
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicRecyclerView.setLayoutManager(linearLayoutManager);
        doHomeworkTopicRecyclerAdapter = new DoHomeworkTopicRecyclerAdapter(getActivity());
        topicRecyclerView.setAdapter(doHomeworkTopicRecyclerAdapter);
        doHomeworkTopicRecyclerAdapter.setDataList(topicBean.getTopicAttachBeanList(), topicBean);
    }


    /**
     * Draws the current bean: with no uploaded recording it shows the plain topic text and hides
     * replay, otherwise it shows score and per-word coloured text. It is also called after a
     * failed conversion to redraw the cleared state.
     */
    private void initSpeechValuationBean() {
        if (TextUtils.isEmpty(speechValuationBean.getWebVoicePath())) {
            playRecordVoice.setImageResource(R.drawable.do_oral_no_record_voice);
            playRecordVoiceView.setVisibility(View.GONE);
            studentScore.setText("");
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(topicBean.getTopic());
            setEvaluationText(mSpannableStringBuilder);
        } else {
            // Replay is only offered in states 0 and 3; other states keep the space with INVISIBLE
            // rather than collapsing it.
            playRecordVoiceView.setVisibility(doState == 0 || doState == 3 ? View.VISIBLE : View.INVISIBLE);
            playRecordVoice.setImageResource(R.drawable.do_oral_with_record_voice);
            setStudentScore();
            // Rebuilds the bean's parsed result so that getWordSpannableString reflects the stored
            // evaluation before it is drawn.
            speechValuationBean.initResult();
            SpannableStringBuilder mSpannableStringBuilder = speechValuationBean.getWordSpannableString();
            setEvaluationText(mSpannableStringBuilder);
        }
        // The analysis is stored as JSON and only its text field is shown; a parse failure leaves
        // the previous analysis text untouched.
        if (!TextUtils.isEmpty(topicBean.getAnalyse())) {
            try {
                JSONObject jo = new JSONObject(topicBean.getAnalyse());
                String analyseString = jo.optString("text");
                analyseText.setText(analyseString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The detail button appears only when isPro is 1 and the item is not oralChinese, the same
     * condition that lets a score click open the detail dialog.
     */
    private void setStudentScore() {
        if (speechValuationBean.getIsPro() == 1) {
            if (topicBean.getItemType().equals("oralChinese")) {
                clickButton.setVisibility(View.GONE);
            } else {
                clickButton.setVisibility(View.VISIBLE);
            }
        } else {
            clickButton.setVisibility(View.GONE);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        // The cast truncates, so a score of 85.7 is shown as 85; the bean's reset value of -1.0
        // would show as -1.
        int score = (int) speechValuationBean.getSpeechEvaluationScore();
        builder.append("评分：" + score);
        // Both spans cover only the digits: for score 85 the text is 5 characters long and the
        // spans run from index 3 to 5, colouring and enlarging just the number.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F87860")), builder.length() - ("" + score).length(),
                builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.5f), builder.length() - ("" + score).length(),
                builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        studentScore.setText(builder);
    }

    /**
     * Picks the layout for the evaluated text; oralChinese topics of 1 to 4 characters get one box
     * per character, every other case uses the single text view.
     */
    private void setEvaluationText(SpannableStringBuilder builder) {
        if (topicBean.getItemType().equals("oralChinese")) {
            //语文单个汉字评测界面
            translateButton.setVisibility(View.GONE);
            // All four boxes are hidden first, then one per character is shown. For the topic
            // length 3 boxes 1 to 3 get builder characters 0, 1 and 2, with their spans kept;
            // builder must hold at least as many characters as the topic.
            if (topicBean.getTopic().length() > 0 && topicBean.getTopic().length() <= 4) {
                chineseEvaluationView.setVisibility(View.VISIBLE);
                evaluationText.setVisibility(View.GONE);
                chineseText1.setVisibility(View.GONE);
                chineseText2.setVisibility(View.GONE);
                chineseText3.setVisibility(View.GONE);
                chineseText4.setVisibility(View.GONE);
                if (topicBean.getTopic().length() == 1) {
                    chineseText1.setVisibility(View.VISIBLE);
                    chineseText1.setText(builder);
                } else if (topicBean.getTopic().length() == 2) {
                    chineseText1.setVisibility(View.VISIBLE);
                    chineseText2.setVisibility(View.VISIBLE);
                    chineseText1.setText(builder.subSequence(0, 1));
                    chineseText2.setText(builder.subSequence(1, 2));
                } else if (topicBean.getTopic().length() == 3) {
                    chineseText1.setVisibility(View.VISIBLE);
                    chineseText2.setVisibility(View.VISIBLE);
                    chineseText3.setVisibility(View.VISIBLE);
                    chineseText1.setText(builder.subSequence(0, 1));
                    chineseText2.setText(builder.subSequence(1, 2));
                    chineseText3.setText(builder.subSequence(2, 3));
                } else if (topicBean.getTopic().length() == 4) {
                    chineseText1.setVisibility(View.VISIBLE);
                    chineseText2.setVisibility(View.VISIBLE);
                    chineseText3.setVisibility(View.VISIBLE);
                    chineseText4.setVisibility(View.VISIBLE);
                    chineseText1.setText(builder.subSequence(0, 1));
                    chineseText2.setText(builder.subSequence(1, 2));
                    chineseText3.setText(builder.subSequence(2, 3));
                    chineseText4.setText(builder.subSequence(3, 4));
                }
            } else {
                chineseEvaluationView.setVisibility(View.GONE);
                evaluationText.setVisibility(View.VISIBLE);
                evaluationText.setText(builder);
            }
        } else {
            // For non-Chinese items the translate button stays in the layout but is invisible when
            // there is no analysis; setTranslationButton then applies the current toggle to the
            // analysis text.
            if (topicBean.getAnalyse() == null || TextUtils.isEmpty(topicBean.getAnalyse())) {
                translateButton.setVisibility(View.INVISIBLE);
            } else {
                translateButton.setVisibility(View.VISIBLE);
            }
            chineseEvaluationView.setVisibility(View.GONE);
            evaluationText.setVisibility(View.VISIBLE);
            evaluationText.setText(builder);
            setTranslationButton();
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    /**
     * Runs after onClick passes the view to onClickViewAnimal in the base fragment; each case
     * matches one of the four views wired in bindClicks.
     */
    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            // Does not flip the flag directly: it posts 0 to hide or 1 to show, and
            // upDateTranslateButtonEventBus on every registered subscriber, this fragment
            // included, applies the change.
            case R.id.translate:
                if (isShowTranslation) {
                    EventBus.getDefault().post(new OralTranslateEventMessage(0));
                } else {
                    EventBus.getDefault().post(new OralTranslateEventMessage(1));
                }
                break;
            case R.id.record_voice_view:
                // Playback in state 2 is stopped before recording starts; this happens even when
                // the network check below then ends the click.
                if (playAudioManager != null && playAudioManager.getState() == 2) {
                    stopPlayRecord();
                }
                // Evaluation needs the network, so without a connection the click ends after the
                // toast and the engine is not started.
                if (!NetWorkUtils.isConnectedOrConnecting(getActivity())) {
                    CommonUtils.showShortToast(getActivity(), "当前没有网络，请查看网络连接");
                    break;
                }
                if (topicBean.getItemType().equals("oralChinese")) {
                    evalState = 2;
                } else if (topicBean.getItemType().equals("oralWord")) {
                    evalState = 0;
                } else {
                    evalState = 1;
                }
                // The engine is started with the bean's reference text, its id and the evaluation
                // mode; results come back asynchronously through the XSSingEngine callbacks.
                mXSSingEngine.startXSSingEngine(speechValuationBean.getEvaluationText(), speechValuationBean.getId(), evalState);
                break;
            case R.id.student_score_view:
                // Mirrors the visibility rule in setStudentScore, so tapping the score does
                // nothing unless the detail button would be shown.
                if (speechValuationBean.getIsPro() == 1 && !topicBean.getItemType().equals("oralChinese")) {
                    showEvalProfessionalDialog();
                }
                break;
            case R.id.play_record_voice_view:
                if (!TextUtils.isEmpty(speechValuationBean.getWebVoicePath())) {
                    // Replay is refused while recording, both to keep audio apart and because the
                    // bean's audio paths are about to change.
                    if (isRecording) {
                        CommonUtils.showShortToast(getActivity(), "当前正在录音，请结束录音后再试");
                        break;
                    }
                    // Acts as a toggle: a click while the player is in state 2 stops it instead of
                    // restarting it.
                    if (playAudioManager != null && playAudioManager.getState() == 2) {
                        stopPlayRecord();
                        break;
                    } else {
                        // Plays the local WAV when the bean reports it usable, otherwise streams
                        // the uploaded web copy.
                        if (speechValuationBean.canPlayLocalVoice()) {
                            playVoiceRecord(speechValuationBean.getLocalWavVoicePath());
                            break;
                        } else {
                            playVoiceRecord(speechValuationBean.getWebVoicePath());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the current player only when it is loaded with the same path and its state is not 0.
     * In state 1 the click does nothing, in state 2 it stops and drops the player, and in any
     * other state it resumes play.
     */
    public void playVoiceRecord(String voicePath) {
        // This fragment also subscribes to AudioPauseEventMessage, so on the main thread the post
        // reaches its own upDateEventBus too, which stops and clears playAudioManager before the
        // checks below.
        stopAttachAudio(voicePath);
        // A player loaded with a different file is discarded so that the new path gets a fresh
        // player.
        if (playAudioManager != null && !playAudioManager.getRecordPath().equals(voicePath)) {
            playAudioManager.stop();
            playAudioManager = null;
        }
        // A player in state 0 is also discarded and rebuilt rather than reused.
        if (playAudioManager != null && playAudioManager.getState() == 0) {
            playAudioManager.stop();
            playAudioManager = null;
        }

        // initPlay prepares the file asynchronously; the icon changes only when onPrepared and
        // onMediaPlay report back.
        if (playAudioManager == null) {
            playAudioManager = new PlayAudioManager(getActivity());
            playAudioManager.setAudioPlayListener(this);
            playAudioManager.setAudioPath(voicePath);
            playAudioManager.initPlay();
        } else {
            if (playAudioManager.getState() != 1) {
                if (playAudioManager.getState() == 2) {
                    playAudioManager.stop();
                    playAudioManager = null;
                } else {
                    playAudioManager.play();
                }
            }
        }
    }

    /**
     * Posts a pause message carrying this path and code 0, so that other audio players listening
     * on the bus stop before this one plays.
     */
    public void stopAttachAudio(String voicePath) {
        AudioPauseEventMessage eventMessage = new AudioPauseEventMessage(voicePath, 0);
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters from the bus before stopping playback, so no bus message can restart audio
     * during teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopPlayRecord();
    }

    /**
     * Resets the previous result and score to their empty values, so a recording abandoned part
     * way leaves no stale score in the bean.
     */
    @Override
    public void onXSEngineStart() {
        isRecording = true;
        if (doHomeworkTopicRecyclerAdapter != null) {
            doHomeworkTopicRecyclerAdapter.setIsRecording(isRecording);
        }
        LogUtil.v(TAG, "fragment AIEngineStart");
        speechValuationBean.setSpeechEvaluationResult("");
        speechValuationBean.setSpeechEvaluationScore(-1.0);
        // Stops any replay so the microphone and speaker are not in use together.
        stopPlayRecord();
        dismissProgressDialog();
        recordVoice.setImageResource(R.drawable.speech_evaluation_record_decibe1);
        SpannableStringBuilder builder = new SpannableStringBuilder("正在录音\n点击停止");
        // Index 5 is the first character after the line break, so both spans cover only the second
        // line of the 9-character label and shrink it to 0.4 of normal size in the highlight
        // colour.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F87860")), 5,
                builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.4f), 5,
                builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recordVoiceText.setText(builder);
    }

    /**
     * Swaps any open dialog for the evaluating message, which stays up until onXSEngineResult or
     * onXSEngineError dismisses it.
     */
    @Override
    public void onXSEngineStop() {
        isRecording = false;
        if (doHomeworkTopicRecyclerAdapter != null) {
            doHomeworkTopicRecyclerAdapter.setIsRecording(isRecording);
        }
        LogUtil.v(TAG, "fragment AIEngineStop");
        dismissProgressDialog();
        showProgressDialog("正在评测,请稍后...");
        recordVoiceText.setText("点击录音");
        recordVoice.setImageResource(R.drawable.do_oral_record_voice);
    }

    /**
     * The engine ended without a result when no sound was heard; the bean was already cleared in
     * onXSEngineStart and is left that way.
     */
    @Override
    public void onXSEngineCancel() {
        isRecording = false;
        if (doHomeworkTopicRecyclerAdapter != null) {
            doHomeworkTopicRecyclerAdapter.setIsRecording(isRecording);
        }
        recordVoice.setImageResource(R.drawable.do_oral_record_voice);
        recordVoiceText.setText("点击录音");
        CommonUtils.showShortToast(getActivity(), "长时间未监测到声音，取消评测");
    }

    /**
     * Dialogs run in sequence: this one is dismissed, the processing dialog is shown until
     * conversion ends, then the uploading dialog until the upload callback fires. The score is
     * applied at once, without waiting for conversion or upload.
     */
    @Override
    public void onXSEngineResult(String english, String result, String uniqueId, String audioPath) {
        dismissProgressDialog();
        // The WAV path is stored before conversion so it can be played locally while the MP3 is
        // produced and uploaded.
        speechValuationBean.setLocalWavVoicePath(audioPath);

        showProgressDialog("正在处理音频,请稍后...");
        audioTransformation(speechValuationBean.getLocalWavVoicePath());
        isRecording = false;
        if (doHomeworkTopicRecyclerAdapter != null) {
            doHomeworkTopicRecyclerAdapter.setIsRecording(isRecording);
        }
        LogUtil.v(TAG, "fragment Result");
        // Runs right after conversion has been started, so the new score and word colouring appear
        // while the audio is still being processed.
        setSpeecheValuationResult(english, result, uniqueId);
    }

    /**
     * Converts the WAV into the engine audio folder from SDFileManager; the result arrives in
     * OnAudioTransformationFinish.
     */
    protected void audioTransformation(String localWavPath) {
        mAudioTransformation = new AudioTransformation(sdFileManager.getAiEngineAudioPath(), localWavPath);
        mAudioTransformation.setAudioTransformationListener(this);
        // A new converter is made for each call, and it starts only if it does not already report
        // that it is converting.
        if (!mAudioTransformation.isTransformation()) {
            mAudioTransformation.startTransformation();
        }
    }

    /**
     * An empty MP3 path means conversion failed; the bean's score, result and MP3 path are then
     * cleared and the view is redrawn, falling back to any earlier uploaded recording.
     */
    @Override
    public void OnAudioTransformationFinish(String localMp3Path) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(localMp3Path)) {
            speechValuationBean.setLocalMP3VoicePath(localMp3Path);
            uploadYZSAIAudio();
        } else {
            CommonUtils.showShortToast(getActivity(), "音频处理失败，请重新评测");
            speechValuationBean.setSpeechEvaluationResult("");
            speechValuationBean.setSpeechEvaluationScore(-1.0);
            speechValuationBean.setLocalMP3VoicePath("");
            initSpeechValuationBean();
        }
    }

    /**
     * Uploads the converted MP3; the uploading dialog is shown in either case and is closed only
     * by onUpLoadSuccess or onUpLoadFailure.
     */
    private void uploadYZSAIAudio() {
        if (speechValuationBean != null && !TextUtils.isEmpty(speechValuationBean.getLocalMP3VoicePath())) {
            upLoadFileManager.upLoadFile(getActivity(), speechValuationBean.getLocalMP3VoicePath(), "");
        }
        showProgressDialog("正在上传音频，请稍后...");
    }

    /**
     * Does nothing when the result is empty; otherwise it parses, stores and redraws.
     */
    public void setSpeecheValuationResult(String english, String result, String uniqueId) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jo = new JSONObject(result);
                // The engine's result field is itself a JSON string, so it is parsed a second time
                // to reach the overall score.
                String resultJson = jo.optString("result");
                JSONObject resultJo = new JSONObject(resultJson);
                // optDouble gives NaN when overall is missing. For {"result":"{\"overall\":72.5}"}
                // the bean stores 72.5 and setStudentScore shows 72.
                Double overall = resultJo.optDouble("overall");
                if (speechValuationBean != null) {
                    speechValuationBean.setSpeechEvaluationResult(resultJson);
                    speechValuationBean.setSpeechEvaluationScore(overall);
                    // Setting isPro to 1 here is what makes the detail button and the score-tap
                    // dialog available after any successful evaluation.
                    speechValuationBean.setIsPro(1);
                    speechValuationBean.initResult();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SpannableStringBuilder mSpannableStringBuilder = null;
            if (speechValuationBean != null) {
                mSpannableStringBuilder = speechValuationBean.getWordSpannableString();
            }
            // Runs even if parsing threw, so the text is redrawn from whatever the bean held
            // before.
            setEvaluationText(mSpannableStringBuilder);
            setStudentScore();
        }
    }

    /**
     * Leaves the record icon at the loudest level image and does not reset the record label.
     */
    @Override
    public void onXSEngineError(String message) {
        dismissProgressDialog();
        isRecording = false;
        if (doHomeworkTopicRecyclerAdapter != null) {
            doHomeworkTopicRecyclerAdapter.setIsRecording(isRecording);
        }
        LogUtil.v(TAG, "fragment Error");
        CommonUtils.showShortToast(getActivity(), message);
        recordVoice.setImageResource(R.drawable.speech_evaluation_record_decibe4);
    }

    @Override
    public void onXSEngineUpdateVolume(int value) {
        LogUtil.v(TAG, "fragment valume：" + value);
        // Maps volume onto four images in steps of 15: 10 gives level 1, 20 level 2, 40 level 3,
        // and anything above 45 level 4.
        if (value <= 15) {
            recordVoice.setImageResource(R.drawable.speech_evaluation_record_decibe1);
        } else if (value <= 30) {
            recordVoice.setImageResource(R.drawable.speech_evaluation_record_decibe2);
        } else if (value <= 45) {
            recordVoice.setImageResource(R.drawable.speech_evaluation_record_decibe3);
        } else {
            recordVoice.setImageResource(R.drawable.speech_evaluation_record_decibe4);
        }
    }

    /**
     * The button is reset before the player is stopped and cleared, so the icon is correct even
     * when no player exists.
     */
    protected void stopPlayRecord() {
        resetAudioPlayingButton();
        if (playAudioManager != null) {
            playAudioManager.stop();
            playAudioManager = null;
        }
    }

    /**
     * Shows the replay control with the play icon whenever an uploaded recording exists, and
     * collapses it otherwise.
     */
    private void resetAudioPlayingButton() {
        if (speechValuationBean != null && !TextUtils.isEmpty(speechValuationBean.getWebVoicePath())) {
            playRecordVoice.setImageResource(R.drawable.do_oral_with_record_voice);
            playRecordVoiceView.setVisibility(View.VISIBLE);
        } else {
            playRecordVoice.setImageResource(R.drawable.do_oral_no_record_voice);
            playRecordVoiceView.setVisibility(View.GONE);
        }
    }

    /**
     * Only closes the uploading dialog and shows the message; the web path keeps its earlier
     * value.
     */
    @Override
    public void onUpLoadFailure(String sdCardFileUrl, String errorMsg) {
        dismissProgressDialog();
        CommonUtils.showShortToast(getActivity(), errorMsg);
    }

    @Override
    public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {

    }

    @Override
    public void onUpLoadStart(String sdCardFileUrl) {
    }

    /**
     * The path check ignores uploads of any other file, so only this bean's current MP3 can set
     * its web path and reveal replay.
     */
    @Override
    public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(fileUrl) && sdCardFileUrl.equals(speechValuationBean.getLocalMP3VoicePath())) {
            speechValuationBean.setWebVoicePath(fileUrl);
            playRecordVoice.setImageResource(R.drawable.do_oral_with_record_voice);
            playRecordVoiceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Completion, error and pause all put back the play icon; prepare and play show the pause
     * icon.
     */
    @Override
    public void onCompletion(String audioPath) {
        playRecordVoice.setImageResource(R.drawable.do_oral_with_record_voice);
    }

    @Override
    public void onStartPrepared(String audioPath) {

    }

    @Override
    public void onPrepared(String audioPath, int duration, int currentduration) {
        playRecordVoice.setImageResource(R.drawable.do_oral_pause_record_voice);
    }

    @Override
    public void onSeekComplete(String audioPath) {

    }

    @Override
    public void onError(String audioPath, String msg) {
        playRecordVoice.setImageResource(R.drawable.do_oral_with_record_voice);
    }

    @Override
    public void onMediaPause(String audioPath) {
        playRecordVoice.setImageResource(R.drawable.do_oral_with_record_voice);
    }

    @Override
    public void onMediaPlay(String audioPath) {
        playRecordVoice.setImageResource(R.drawable.do_oral_pause_record_voice);
    }

    /**
     * Lets the host ask whether a recording is in progress, as tracked by the engine callbacks.
     */
    public boolean getRecordingState() {
        return isRecording;
    }

    /**
     * Any pause message on the bus, including the one this fragment posts before playing, stops
     * and clears this fragment's player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(AudioPauseEventMessage message) {
        stopPlayRecord();
    }

    /**
     * Code 0 hides and 1 shows the analysis; other codes leave the flag as it is but still reapply
     * the button state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateTranslateButtonEventBus(OralTranslateEventMessage message) {
        switch (message.getWhat()) {
            case 0:
                isShowTranslation = false;
                break;
            case 1:
                isShowTranslation = true;
                break;
            default:
                break;
        }
        setTranslationButton();
    }

    /**
     * Shows the analysis with the active background when the flag is set, and hides it with the
     * grey background otherwise.
     */
    private void setTranslationButton() {
        if (isShowTranslation) {
            translateButton.setBackgroundResource(R.drawable.keyboard_maths_number_bg);
            analyseText.setVisibility(View.VISIBLE);
        } else {
            translateButton.setBackgroundResource(R.drawable.grey_light_circle_bg_with_white_boarder);
            analyseText.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog reads the current bean; it cannot be cancelled, so only its listener closes it,
     * whichever choice is made.
     */
    private void showEvalProfessionalDialog() {
        final EvalEnWordProDialog dialog = new EvalEnWordProDialog(getActivity(), speechValuationBean);
        dialog.setCancelable(false);
        dialog.setListener(new EvalEnWordProDialog.EvalEnWordProDialogListener() {
            @Override
            public void onClick(boolean isOk, EvalEnWordProDialog dialog) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
