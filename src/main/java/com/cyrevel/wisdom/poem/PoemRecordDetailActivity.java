/*
 * Shows one saved poem recitation: its title, its author, its timed text and its scores, and it
 * plays back the recorded audio. The record passed in the launching intent supplies only an id;
 * onCreate uses it to request the full detail, and the views and the player are built in
 * onPoetryDetailFinish once the reply comes back. A main-thread Handler sends itself message 0
 * every 300 ms while the player is in state 2, moving the seek bar and the time label. The click
 * handler, onPause and onDestroy read the same player field, and onDestroy sets it to null, which
 * turns later clicks and ticks into no-ops.
 */
package com.cyrevel.wisdom.poem;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RoundProgressView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PoemInfoBean;
import com.cyrevel.wisdom.bean.PoetryRecordsBean;
import com.cyrevel.wisdom.bean.SpeechValuationBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.PlayAudioManager;
import com.cyrevel.wisdom.entry.GetUserPoetryDetailEntry;

public class PoemRecordDetailActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, GetUserPoetryDetailEntry.GetUserPoetryDetailListener {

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
    @BindView(R.id.audio_play_button)
    ImageView audioPlayButton;
    @BindView(R.id.current_time)
    TextView currentTime;
    @BindView(R.id.audio_seekbar)
    SeekBar audioSeekbar;
    @BindView(R.id.total_time)
    TextView totalTime;

    /**
     * Built with this activity as its Callback, so every message goes to handleMessage; what 0 is
     * the only message used, and it is the progress tick.
     */
    private Handler mUpdateHandler = new Handler(this);
    /**
     * Stays null until a detail reply succeeds, and is null again after onDestroy; every user of
     * this field checks for null first.
     */
    private PlayAudioManager mPlayRecord;

    private GetUserPoetryDetailEntry getUserPoetryDetailEntry;

    private SpeechValuationBean speechValuationBean;
    private PoetryRecordsBean poetryRecordsBean;
    private PoemInfoBean poemInfoBean;
    /**
     * Set in onDestroy so that a detail reply arriving after the screen has closed does not touch
     * views or start a player.
     */
    private boolean mDestroyed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poem_record_detail_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initView();
        bindClicks();
    }

    /**
     * Reads the record that PoemRecordsActivity puts under the key "PoetryRecordsBean"; only its
     * id is used, to request the full detail.
     */
    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("PoetryRecordsBean")) {
            poetryRecordsBean = b.getParcelable("PoetryRecordsBean");
        }
    }

    private void initView() {
        getUserPoetryDetail();
    }

    /**
     * Reads speechValuationBean, so it may only run after initSpeechValuationBean has built it.
     */
    public void setSpeecheValuationResult() {
        spentTime.setText("用时：" + CommonUtils.formatDateTime(speechValuationBean.getDuration()));
        SpannableStringBuilder mSpannableStringBuilder = null;
        if (speechValuationBean != null) {
            mSpannableStringBuilder = speechValuationBean.getWordSpannableString();
        }
        poemContent.setText(mSpannableStringBuilder);
        // Narrowed to int so the ring and the overall label show the same whole number.
        int score = (int) speechValuationBean.getSpeechEvaluationScore();
        progressView.setSesameValues(score, 100, true);
        overallScore.setText(getScoreBuilder(score));
        integrityScore.setText(getScoreBuilder(speechValuationBean.getIntegrity()));
        accuracyScore.setText(getScoreBuilder(speechValuationBean.getAccuracy()));
        fluencyScore.setText(getScoreBuilder(speechValuationBean.getFluency().getOverall()));
    }

    /**
     * Turns a score into "<score>分" with only the digits coloured and drawn at twice the size; for
     * 85, the span covers characters 0 to 2, and "分" keeps the default style.
     */
    public SpannableStringBuilder getScoreBuilder(int score) {
        SpannableStringBuilder builder = new SpannableStringBuilder(score + "分");
        // The span end is the digit count, found from the string form of the score, so it works
        // for any number of digits, including a minus sign.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ddbb02")), 0, ("" + score).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(2), 0, ("" + score).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Registers the listener before setting the audio path, so any callback caused by setting the
     * path is already handled.
     */
    public void initPlayAudioManager() {
        mPlayRecord = new PlayAudioManager(this);
        mPlayRecord.setAudioPlayListener(new PlayAudioManager.AudioPlayListener() {
            @Override
            public void onStartPrepared(String audioPath) {
            }

            // Starts the tick loop when preparing finishes and shows the total length from the
            // player.
            @Override
            public void onPrepared(String audioPath, int duration, int currentduration) {
                audioPlayButton.setImageResource(R.drawable.poem_audio_pause_image);
                mUpdateHandler.sendEmptyMessage(0);
                currentTime.setText("00:00");
                totalTime.setText(CommonUtils.stringFormatterTime(mPlayRecord.getDuration()));
            }

            // The tick restarts 300 ms after a seek, so the position shown is the one reached
            // after the jump.
            @Override
            public void onSeekComplete(String audioPath) {
                mUpdateHandler.sendEmptyMessageDelayed(0, 300);

            }

            // Resets the button, the time label and the bar to the start. No new tick is sent, so
            // the loop ends once the state is no longer 2.
            @Override
            public void onCompletion(String audioPath) {
                audioPlayButton.setImageResource(R.drawable.poem_audio_play_image);
                currentTime.setText("00:00");
                audioSeekbar.setProgress(0);

            }

            @Override
            public void onError(String audioPath, String msg) {
                audioPlayButton.setImageResource(R.drawable.poem_audio_play_image);
                audioSeekbar.setProgress(0);
                currentTime.setText("00:00");
                CommonUtils.showShortToast(PoemRecordDetailActivity.this, msg);
            }

            @Override
            public void onMediaPlay(String audioPath) {

            }

            @Override
            public void onMediaPause(String audioPath) {

            }
        });
        // The web voice path is copied from the record's poem audio in initSpeechValuationBean.
        mPlayRecord.setAudioPath(speechValuationBean.getWebVoicePath());
    }

    //绑定事件
    private void bindClicks() {
        // The play button does nothing until a detail reply has created the player.
        backArrow.setOnClickListener(this);
        audioPlayButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.audio_play_button:
                playRecord();
                break;
        }
    }


    //播放音频
    public void playRecord() {
        // Chooses the action from the player state: state 2 pauses, states 3 and 0 call play, and
        // any other state calls initPlay. Every branch except pause sends a tick, and
        // handleMessage keeps the loop alive only while the state is 2.
        if (mPlayRecord != null) {
            if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                // Removing queued message 0 stops the tick loop, so the bar stays where playback
                // stopped.
                audioPlayButton.setImageResource(R.drawable.poem_audio_play_image);
                mPlayRecord.pause();
                mUpdateHandler.removeMessages(0);
            } else if (mPlayRecord != null && mPlayRecord.getState() == 3) {
                audioPlayButton.setImageResource(R.drawable.poem_audio_pause_image);
                mPlayRecord.play();
                mUpdateHandler.sendEmptyMessage(0);
            } else if (mPlayRecord != null && mPlayRecord.getState() == 0) {
                audioPlayButton.setImageResource(R.drawable.poem_audio_play_image);
                mPlayRecord.play();
                mUpdateHandler.sendEmptyMessage(0);
            } else {
                // Any state other than 0, 2 or 3 goes through initPlay; onPrepared then swaps the
                // icon and starts its own tick.
                mPlayRecord.initPlay();
                mUpdateHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only in state 2 and drops the pending tick; nothing resumes playback on return,
        // so the user has to press play again.
        if (mPlayRecord != null && mPlayRecord.getState() == 2) {
            audioPlayButton.setImageResource(R.drawable.poem_audio_play_image);
            mPlayRecord.pause();
            mUpdateHandler.removeMessages(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the player is released, so a reply still on its way sees it and skips all
        // setup.
        mDestroyed = true;
        if (mPlayRecord != null) {
            // Clearing the field after stop makes playRecord, onPause and any tick still queued do
            // nothing.
            mPlayRecord.stop();
            mPlayRecord = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            // Reschedules itself only while the state stays 2, so pausing, finishing or releasing
            // the player ends the loop.
            if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                setProgress();
                mUpdateHandler.sendEmptyMessageDelayed(0, 300);
            }
        }
        // Returning false also lets the Handler's own handleMessage run, as Handler.Callback
        // defines.
        return false;
    }

    /**
     * Returns the current position, or 0 when there is no player. The bar is scaled to thousandths
     * of the duration: at 45000 of 180000 it is set to 1000 × 0.25 = 250. A zero duration skips
     * the bar but still updates the label.
     */
    public int setProgress() {
        int current = 0;
        if (mPlayRecord == null) {
            current = 0;
        } else {
            current = mPlayRecord.getCurrentduration();
            int duration = mPlayRecord.getDuration();
            if (audioSeekbar != null && duration > 0) {
                double pos = 1000 * (current * 1.0f / duration);
                audioSeekbar.setProgress((int) pos);
            }
            currentTime.setText(CommonUtils.stringFormatterTime(current));
            audioPlayButton.setImageResource(R.drawable.poem_audio_pause_image);
            Log.v("test", "setProgress：" + current + "/" + duration);
        }
        return current;
    }


    /**
     * Reuses one request object for all calls; the dialog it shows is closed in
     * onPoetryDetailFinish on every outcome.
     */
    public void getUserPoetryDetail() {
        if (getUserPoetryDetailEntry == null) {
            getUserPoetryDetailEntry = new GetUserPoetryDetailEntry(this, this);
        }
        String id = poetryRecordsBean.getId();
        showProgressDialog(this, "正在加载数据，请稍后...");
        getUserPoetryDetailEntry.getUserPoetryDetail(id);
    }

    @Override
    public void onPoetryDetailFinish(String code, String message, PoetryRecordsBean poetryRecordsBean) {
        // The dialog is dismissed on every outcome. Views and the player are set up only when the
        // code is "0", a record came back and the activity is not destroyed. Otherwise playRecord
        // stays a no-op.
        dismissProgressDialog();
        if (code.equals("0") && poetryRecordsBean != null && !mDestroyed) {
            // The reply replaces the record from the intent; poemInfoBean must be set before
            // initSpeechValuationBean, which reads it.
            this.poetryRecordsBean = poetryRecordsBean;
            poemInfoBean = poetryRecordsBean.getPoemInfo();
            // Must come before initPoemRecordData, because both the score views and the player
            // read speechValuationBean.
            initSpeechValuationBean();
            initPoemRecordData();
        }
    }

    /**
     * Builds the object behind the timed text, the scores and the audio path from the reply record
     * and its poem.
     */
    private void initSpeechValuationBean() {
        speechValuationBean = new SpeechValuationBean();
        speechValuationBean.setSpeechEvaluationResult(poetryRecordsBean.getDetail());
        speechValuationBean.setId(poemInfoBean.getId() + "");
        speechValuationBean.setEvalState(3);
        speechValuationBean.setEvaluationText(poemInfoBean.getContent());
        speechValuationBean.setSpeechEvaluationScore(poetryRecordsBean.getScore());
        speechValuationBean.setDuration(poetryRecordsBean.getDuration());
        speechValuationBean.setWebVoicePath(poetryRecordsBean.getPoemMp3());
        // Called after all the setters, so it works from the detail result and text that were just
        // set.
        speechValuationBean.initResult();
    }

    /**
     * The title and the "dynasty/author" line come from the poem info; the score views and the
     * player follow.
     */
    private void initPoemRecordData() {
        poemName.setText(poemInfoBean.getPoetryTitle());
        authorName.setText(poemInfoBean.getDynasty() + "/" + poemInfoBean.getAuthor());
        setSpeecheValuationResult();
        initPlayAudioManager();
    }
}
