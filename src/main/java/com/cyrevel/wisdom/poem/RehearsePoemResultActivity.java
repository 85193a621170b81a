/*
 * Shows the result of a poem recitation: onCreate reads a PoemInfoBean and a SpeechValuationBean
 * from the intent extras, fills in the title, the author, the per-word content and four scores,
 * and prepares playback of the recording at the bean's web voice path. While the player reports
 * state 2, a Handler posts message 0 to itself every 300 ms to update a circular progress bar. The
 * third tab pauses playback, then shows a confirm dialog for overall scores below 60. Otherwise it
 * saves the result through SaveUserPoetryInfoEntry and opens a share fragment on success; later
 * taps reuse the returned share bean. onPause pauses the player, and onDestroy stops it and drops
 * it.
 */
package com.cyrevel.wisdom.poem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.CircleProgressBar;
import com.cyrevel.ui.PoemHomeConfirmDialog;
import com.cyrevel.ui.RoundProgressView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PoemInfoBean;
import com.cyrevel.wisdom.bean.PoemShareBean;
import com.cyrevel.wisdom.bean.SpeechValuationBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.PlayAudioManager;
import com.cyrevel.wisdom.entry.SaveUserPoetryInfoEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the Handler callback for the progress loop and as the
 * listener for the save request.
 */
public class RehearsePoemResultActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, SaveUserPoetryInfoEntry.SaveUserPoetryInfoListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.spent_time)
    TextView spentTime;
    @BindView(R.id.poem_name)
    TextView poemName;
    @BindView(R.id.author_name)
    TextView authorName;
    @BindView(R.id.poem_content)
    TextView poemContent;
    @BindView(R.id.tab_image1)
    ImageView tabImage1;
    @BindView(R.id.tab_view1)
    AutoRelativeLayout tabView1;
    @BindView(R.id.tab_view2)
    AutoRelativeLayout tabView2;
    @BindView(R.id.tab_view3)
    AutoRelativeLayout tabView3;
    @BindView(R.id.round_progress_view)
    RoundProgressView progressView;
    @BindView(R.id.integrity_score)
    TextView integrityScore;
    @BindView(R.id.fluency_score)
    TextView fluencyScore;
    @BindView(R.id.accuracy_score)
    TextView accuracyScore;
    @BindView(R.id.overall_score)
    TextView overallScore;
    @BindView(R.id.circle_progress_bar)
    CircleProgressBar audioProgress;
    /**
     * Set in initView and used by showShareMinePoemFragment to add or show the share fragment.
     */
    private FragmentManager fm;


    private PoemInfoBean poemInfoBean;

    private PlayAudioManager mPlayRecord;
    private SpeechValuationBean speechValuationBean;
    /**
     * Stays null until a save succeeds; once it is set, the third tab opens the share fragment
     * without saving again.
     */
    private PoemShareBean poemShareBean;
    private SaveUserPoetryInfoEntry saveUserPoetryInfoEntry;
    private ShareMinePoemFragment shareMinePoemFragment;

    /**
     * Built with this activity as its callback, so message 0 is handled by handleMessage. It is
     * created during field initialisation on the main thread, so it posts to the main looper.
     */
    private Handler mUpdateHandler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poem_rehearse_result_layout);
        ButterKnife.bind(this);
        // Extras must be read before initView, because initView and the methods it calls read both
        // beans.
        getBundleExtras();
        initView();
        bindClicks();
    }

    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("PoemInfoBean")) {
            poemInfoBean = b.getParcelable("PoemInfoBean");
        }
        if (b != null && b.containsKey("SpeechValuationBean")) {
            speechValuationBean = b.getParcelable("SpeechValuationBean");
        }
    }

    private void initView() {

        fm = getSupportFragmentManager();

        poemName.setText(poemInfoBean.getPoetryTitle());
        authorName.setText(poemInfoBean.getDynasty() + "/" + poemInfoBean.getAuthor());

        setSpeecheValuationResult();

        initPlayAudioManager();

    }

    public void setSpeecheValuationResult() {
        // The duration comes from the evaluation bean and is formatted by
        // CommonUtils.formatDateTime.
        spentTime.setText("用时：" + CommonUtils.formatDateTime(speechValuationBean.getDuration()));

        SpannableStringBuilder mSpannableStringBuilder = null;

        if (speechValuationBean != null) {
            mSpannableStringBuilder = speechValuationBean.getWordSpannableString();
        }

        poemContent.setText(mSpannableStringBuilder);
        // The cast truncates toward zero, so 87.9 becomes 87; the round view is given 100 as its
        // maximum.
        int score = (int) speechValuationBean.getSpeechEvaluationScore();

        progressView.setSesameValues(score, 100, true);

        overallScore.setText(getScoreBuilder(score));

        integrityScore.setText(getScoreBuilder(speechValuationBean.getIntegrity()));

        accuracyScore.setText(getScoreBuilder(speechValuationBean.getAccuracy()));

        fluencyScore.setText(getScoreBuilder(speechValuationBean.getFluency().getOverall()));

    }

    public SpannableStringBuilder getScoreBuilder(int score) {
        // For a score of 87 the text is "87分". Both spans cover only the first two characters, the
        // digits, which get a fixed color and double size; the suffix stays plain.
        SpannableStringBuilder scoreBuilder = new SpannableStringBuilder(score + "分");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ddbb02"));
        scoreBuilder.setSpan(foregroundColorSpan, 0, ("" + score).length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2f);
        scoreBuilder.setSpan(sizeSpan, 0, ("" + score).length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return scoreBuilder;
    }

    public void initPlayAudioManager() {
        // Completion and error reset the icon and hide the progress bar. Prepare and seek
        // callbacks restart the polling loop.
        mPlayRecord = new PlayAudioManager(this);
        mPlayRecord.setAudioPlayListener(new PlayAudioManager.AudioPlayListener() {
            @Override
            public void onCompletion(String audioPath) {
                tabImage1.setImageResource(R.drawable.poem_rehearse_result_play);
                audioProgress.setProgress(0);
                audioProgress.setVisibility(View.GONE);
            }

            @Override
            public void onStartPrepared(String audioPath) {

            }

            @Override
            public void onPrepared(String audioPath, int duration, int currentduration) {
                // Starts the polling loop; it runs only if the player reports state 2 when the
                // message arrives.
                mUpdateHandler.sendEmptyMessage(0);
            }

            @Override
            public void onSeekComplete(String audioPath) {
                // Resumes polling 300 ms after a seek finishes.
                mUpdateHandler.sendEmptyMessageDelayed(0, 300);
            }

            @Override
            public void onError(String audioPath, String errorMessage) {
                tabImage1.setImageResource(R.drawable.poem_rehearse_result_play);
                audioProgress.setProgress(0);
                audioProgress.setVisibility(View.GONE);
                CommonUtils.showShortToast(RehearsePoemResultActivity.this, errorMessage);
            }

            @Override
            public void onMediaPause(String audioPath) {
                tabImage1.setImageResource(R.drawable.poem_rehearse_result_play);
            }

            @Override
            public void onMediaPlay(String audioPath) {
                tabImage1.setImageResource(R.drawable.poem_audio_pause_image);
                audioProgress.setVisibility(View.VISIBLE);
            }

        });
        // The path must be set before initPlay so the player prepares this recording.
        mPlayRecord.setAudioPath(speechValuationBean.getWebVoicePath());
        mPlayRecord.initPlay(false);
    }


    private void bindClicks() {
        backArrow.setOnClickListener(this);
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
        tabView3.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Hands the click to the base class's onClickViewAnimal; the per-view actions are in
        // onViewClick.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.tab_view1:
                playRecord();
                break;
            // The second tab does the same as the back arrow and closes the screen.
            case R.id.tab_view2:
                finish();
                break;
            case R.id.tab_view3:
                // state 2: playing
                if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                    mPlayRecord.pause();
                }
                // The truncated score decides the branch: 59.9 becomes 59 and shows the dialog,
                // while 60.0 goes on to save or share.
                if ((int) speechValuationBean.getSpeechEvaluationScore() < 60) {
                    showPoemRehearseDialog();
                } else {
                    if (poemShareBean != null) {
                        showShareMinePoemFragment();
                    } else {
                        saveUserPoetryInfo();
                    }
                }
                break;
        }
    }

    public void playRecord() {
        if (mPlayRecord != null) {
            // states of PlayAudioManager: 2 playing, 3 paused, 0 prepared
            if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                tabImage1.setImageResource(R.drawable.poem_rehearse_result_play);
                mPlayRecord.pause();
                // Removing message 0 ends the polling loop straight away instead of waiting for
                // the next tick.
                mUpdateHandler.removeMessages(0);
            } else if (mPlayRecord != null && mPlayRecord.getState() == 3) {
                tabImage1.setImageResource(R.drawable.poem_audio_pause_image);
                mPlayRecord.play();
                mUpdateHandler.sendEmptyMessage(0);
            } else if (mPlayRecord != null && mPlayRecord.getState() == 0) {
                // Starts with the play icon; the first progress tick switches it to the pause
                // image through setProgress if the player then reports state 2.
                tabImage1.setImageResource(R.drawable.poem_rehearse_result_play);
                mPlayRecord.play();
                mUpdateHandler.sendEmptyMessage(0);
            } else {
                // Any other state prepares the player again. The message sent here keeps polling
                // only if the state is already 2; otherwise onPrepared's message starts it.
                mPlayRecord.initPlay();
                mUpdateHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayRecord != null) {
            // After the pause, the next handler tick sees a state other than 2 and does not
            // reschedule, so polling stops too.
            mPlayRecord.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayRecord != null) {
            mPlayRecord.stop();
            // Dropping the reference makes the null checks in playRecord, handleMessage and
            // setProgress skip all work after destruction.
            mPlayRecord = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            // The loop reschedules itself only while the state is 2. Any other state ends it until
            // playRecord, onPrepared or onSeekComplete sends message 0 again.
            if (null != mPlayRecord && mPlayRecord.getState() == 2) {
                setProgress();
                mUpdateHandler.sendEmptyMessageDelayed(0, 300);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, and a plain Handler
        // does nothing there.
        return false;
    }

    /**
     * 播放进度
     */
    public int setProgress() {
        int cur = 0;
        if (mPlayRecord == null) {
            return 0;
        }
        cur = mPlayRecord.getCurrentduration();
        int total = mPlayRecord.getDuration();
        // The total > 0 check avoids division by zero before the duration is known. Progress is on
        // a 0–1000 scale: 45000 of 90000 gives 500.
        if (audioProgress != null && total > 0) {
            double temp = 1000f * ((1f * cur) / (1f * total));
            int progress = (int) temp;
            audioProgress.setProgress(progress);
        }
        // Reset to the pause image on every tick, so the icon matches playback while the loop
        // runs.
        tabImage1.setImageResource(R.drawable.poem_audio_pause_image);

        Log.v("test", "setProgress：" + cur + "/" + total);
        return cur;
    }

    public void saveUserPoetryInfo() {
        if (saveUserPoetryInfoEntry == null) {
            saveUserPoetryInfoEntry = new SaveUserPoetryInfoEntry(RehearsePoemResultActivity.this, RehearsePoemResultActivity.this);
        }

        // Each numeric value is sent as a string; the score is truncated the same way as on
        // screen.
        int userId = getUserModule().getUserId();
        int poetryId = poemInfoBean.getId();
        String poetryTitle = poemInfoBean.getPoetryTitle();
        String poemMp3 = speechValuationBean.getWebVoicePath();
        int score = (int) speechValuationBean.getSpeechEvaluationScore();
        int finishTime = speechValuationBean.getDuration();
        String detail = getPoemDetailJson();

        // The progress dialog is dismissed in onSavePoetryInfoFinish on success and on failure
        // alike.
        showProgressDialog(RehearsePoemResultActivity.this, "请稍后...");

        saveUserPoetryInfoEntry.saveUserPoetryInfo(userId + "", poetryId + "", poetryTitle, poemMp3, score + "", finishTime + "", detail);
    }

    @Override
    public void onSavePoetryInfoFinish(String code, String message, PoemShareBean bean) {
        dismissProgressDialog();
        // Only code "0" counts as success, and the share fragment opens only if a bean came back.
        // Any other code shows the server message as a toast.
        if (code.equals("0")) {
            if (bean != null) {
                poemShareBean = bean;
                showShareMinePoemFragment();
            }
        } else {
            CommonUtils.showShortToast(RehearsePoemResultActivity.this, message);
        }
    }

    private void showShareMinePoemFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        // Looking the fragment up by tag means repeated taps show the existing instance instead of
        // adding a second one.
        shareMinePoemFragment = (ShareMinePoemFragment) fm.findFragmentByTag("ShareMinePoemFragment");
        if (shareMinePoemFragment == null) {
            shareMinePoemFragment = ShareMinePoemFragment.newInstance(poemShareBean, poemInfoBean, speechValuationBean);
        }
        if (!shareMinePoemFragment.isAdded()) {
            ft.add(R.id.fragment_container, shareMinePoemFragment, "ShareMinePoemFragment");
        } else {
            ft.show(shareMinePoemFragment);
        }
        // Adding to the back stack lets the back key undo the add or show. The commit is still
        // allowed after the state is saved, for example when the save callback arrives late.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }


    public String getPoemDetailJson() {
        String detailJson = "";
        // Returns "" when the voice path is empty or the score is negative. Otherwise it builds
        // the score as a string, the details array, the optional fluency object, and accuracy and
        // integrity unless they are -1.
        if (!TextUtils.isEmpty(speechValuationBean.getWebVoicePath())
                && speechValuationBean.getSpeechEvaluationScore() >= 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("score", (int) speechValuationBean.getSpeechEvaluationScore() + "");
                JSONArray jsonArray = new JSONArray(speechValuationBean.getDetailsJsonArray());
                jsonObject.put("details", jsonArray);
                if (!TextUtils.isEmpty(speechValuationBean.getFluencyJsonObject())) {
                    JSONObject fluencyObject = new JSONObject(speechValuationBean.getFluencyJsonObject());
                    jsonObject.put("fluency", fluencyObject);
                }
                if (speechValuationBean.getAccuracy() != -1) {
                    jsonObject.put("accuracy", speechValuationBean.getAccuracy());
                }
                if (speechValuationBean.getIntegrity() != -1) {
                    jsonObject.put("integrity", speechValuationBean.getIntegrity());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            detailJson = jsonObject.toString();
        }

        return detailJson;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each activity result to the share fragment once one has been created, so it
        // receives results that arrive at this activity.
        if (shareMinePoemFragment != null) {
            shareMinePoemFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showPoemRehearseDialog() {
        // Confirming closes the result screen; declining leaves it open.
        PoemHomeConfirmDialog dialog = new PoemHomeConfirmDialog(this, 1);
        dialog.setListener(new PoemHomeConfirmDialog.PoemDialogConfirmListener() {
            @Override
            public void onClick(boolean isConfirm, int action) {
                if (isConfirm) {
                    finish();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
