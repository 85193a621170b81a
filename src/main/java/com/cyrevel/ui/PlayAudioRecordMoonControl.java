/*
 * Drives playback of one audio URL for a host layout and shows it with a circular progress bar, a
 * play/pause button and a spinning moon image. It extends View but is used as a controller.
 * onCreateView must run first: it binds the widgets from the host view and registers for EventBus
 * events, and onDetachedFromWindow undoes both. A play click works the player that the application
 * shares between all controls. Handler message 0 then polls the playback position every 300 ms.
 * AudioPauseEventMessage events pass between instances, so one control can pause the others or ask
 * a matching control to start.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.PlayAudioManager;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the player listener so the shared manager reports preparing, play, pause, seek, error
 * and completion back to these widgets.
 */
public class PlayAudioRecordMoonControl extends View implements Handler.Callback, PlayAudioManager.AudioPlayListener {
    @BindView(R.id.circle_progress_bar)
    CircleProgressBar circleProgressBar;
    @BindView(R.id.moon_image)
    ImageView moonImage;
    @BindView(R.id.play_bt_image)
    ImageView mAudioPlay;

    /**
     * Holds the application-wide manager after a play click, so stopping it here stops playback
     * for every control that uses it.
     */
    private PlayAudioManager mPlayRecord;
    private String mAudioFileUrl = "";
    private ObjectAnimator moonAnim;
    private Unbinder unbinder;
    /**
     * Set when a what-2 event starts this URL and cleared only in onCompletion, so repeated start
     * requests cannot toggle playback back off.
     */
    private boolean isPlaying = false;

    /**
     * Bound to the creating thread's Looper; message what 0 is the progress poll, and all messages
     * are dropped on pause events and on detach.
     */
    private Handler mUpdateHandler = new Handler(this);
    private Context context;
    public PlayAudioRecordMoonControl(Context context, String audioUrl) {
        super(context);
        this.context = context;
        mAudioFileUrl = audioUrl;
    }

    /**
     * Must run before any method that touches the bound widgets; EventBus rejects registering the
     * same subscriber twice, so call it once per instance.
     */
    public void onCreateView(View view) {
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing for a null or empty URL; otherwise it first tells the background service to
     * stop, so the service and this control do not play at the same time.
     */
    public void startAudioFileUrl() {
        if (!TextUtils.isEmpty(mAudioFileUrl)) {
            startAudioStopService();
            if (mAudioFileUrl != null && mAudioFileUrl.equals(mAudioFileUrl)) {
                onPlayButtonClick();
            } else {
                resetAudioViews();
                mAudioFileUrl = mAudioFileUrl;
                onPlayButtonClick();
            }
        }
    }

    //通知停止服务
    public void startAudioStopService() {
        Log.v("test", "startAudioStopService");
        Intent mIntent = new Intent();
        mIntent.setAction("com.cyrevel.audiorecord.action.STOP");
        // Setting the package keeps the action-only intent inside this app.
        mIntent.setPackage(context.getPackageName());
        context.startService(mIntent);
        WisDomApplication.getInstance().setMP3FileBean(null);
    }

    public void sendPauseAudioBroadcast(String audioUrl) {
        // Code 0 announces audioUrl, and every registered control with a different non-empty URL
        // pauses itself in upDateEventBus.
        AudioPauseEventMessage eventMessage = new AudioPauseEventMessage(audioUrl, 0);
        EventBus.getDefault().post(eventMessage);
    }

    public void stopPlayAudio() {
        if (mPlayRecord != null) {
            mPlayRecord.stop();
            mPlayRecord = null;
        }
    }

    public void resetAudioViews() {
        mAudioPlay.setImageResource(R.drawable.audio_play_play_bt);
        circleProgressBar.setProgress(0);
    }

    public void onPlayButtonClick() {
        // Fetching the player from the application means all controls share one player, and its
        // current path decides whether this click toggles or switches tracks.
        mPlayRecord = WisDomApplication.getInstance().getAudioManager();
        mPlayRecord.setAudioPlayListener(this);
        if (mPlayRecord.getRecordPath().equals(mAudioFileUrl)) {
            // player states: 2 playing, 3 paused, 0 idle
            if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                mAudioPlay.setImageResource(R.drawable.audio_play_play_bt);
                mPlayRecord.pause();
                mUpdateHandler.removeMessages(0);
            } else if (mPlayRecord != null && mPlayRecord.getState() == 3) {
                mAudioPlay.setImageResource(R.drawable.audio_play_pause_bt);
                mPlayRecord.play();
                mUpdateHandler.sendEmptyMessage(0);
            } else if (mPlayRecord != null && mPlayRecord.getState() == 0) {
                mAudioPlay.setImageResource(R.drawable.audio_play_play_bt);
                mPlayRecord.play();
                mUpdateHandler.sendEmptyMessage(0);
            }
        } else {
            // Different track: stop the shared player, point it at this URL and start preparing;
            // onStartPrepared shows the loading icon and onPrepared starts the poll.
            mPlayRecord.stop();
            mPlayRecord.setAudioPath(mAudioFileUrl);
            mPlayRecord.initPlay();
            mUpdateHandler.sendEmptyMessage(0);
        }
    }

    public void sendUpdateProgressMessage() {
        setProgress();
        if (moonAnim == null || !moonAnim.isRunning()) {
            startMoonRotateAnim();
        }
        mUpdateHandler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Scales progress to 0–1000: 45000 ms of 180000 ms gives 1000 × 0.25 = 250. A zero duration,
     * as before preparation, leaves the bar unchanged and avoids dividing by zero. Returns the
     * position, or 0 when there is no player.
     */
    public int setProgress() {
        if (mPlayRecord == null) {
            return 0;
        }
        int currentduration = mPlayRecord.getCurrentduration();
        int duration = mPlayRecord.getDuration();
        if (circleProgressBar != null && duration > 0) {
            double pos = 1000 * ((currentduration * 1.0f) / duration);
            circleProgressBar.setProgress((int) pos);
        }
        mAudioPlay.setImageResource(R.drawable.audio_play_pause_bt);
        Log.v("test", "setProgress：" + currentduration + "/" + duration);
        return currentduration;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            mPlayRecord = new PlayAudioManager(context);
            mPlayRecord.setAudioPlayListener(this);
            mPlayRecord.setAudioPath(mAudioFileUrl);
            mAudioPlay.performClick();
        }
        // The poll reschedules itself only while the state is 2 (playing), so pausing or finishing
        // ends the loop without removing messages.
        if (msg.what == 0 && mPlayRecord != null && mPlayRecord.getState() == 2) {
            setProgress();
            mUpdateHandler.sendEmptyMessageDelayed(0, 300);
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing by
        // default.
        return false;
    }

    @Override
    public void onCompletion(String recordPath) {
        Log.v("test", "onCompletion：" + recordPath);
        isPlaying = false;
        mAudioPlay.setImageResource(R.drawable.audio_play_play_bt);
        circleProgressBar.setProgress(0);
        stopMoonRotateAnim();
    }

    @Override
    public void onStartPrepared(String recordPath) {
        Log.v("test", "onStartPrepared：" + recordPath);
        startMoonRotateAnim();
        // Publishes this control's manager as the shared one, so later clicks on any control
        // compare against its path.
        WisDomApplication.getInstance().setAudioManager(mPlayRecord);
        mAudioPlay.setImageResource(R.drawable.audio_play_loading);
    }

    @Override
    public void onPrepared(String recordPath, int duration, int currentduration) {
        Log.v("test", "onPrepared：" + recordPath);
        mAudioPlay.setImageResource(R.drawable.audio_play_pause_bt);
        mUpdateHandler.sendEmptyMessage(0);
    }

    @Override
    public void onSeekComplete(String recordPath) {
        Log.v("test", "onSeekComplete：" + recordPath);
        // Restarts the poll, which may have stopped during the seek.
        mUpdateHandler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onError(String recordPath, String error) {
        Log.v("test", "onError：" + recordPath);
        mAudioPlay.setImageResource(R.drawable.audio_play_play_bt);
        CommonUtils.showShortToast(context, error);
    }

    @Override
    public void onMediaPause(String recordPath) {
        Log.v("test", "onMediaPause：" + recordPath);
        stopMoonRotateAnim();
    }

    @Override
    public void onMediaPlay(String recordPath) {
        Log.v("test", "onMediaPlay：" + recordPath);
        if (moonAnim == null || !moonAnim.isRunning()) {
            startMoonRotateAnim();
        }
    }

    /**
     * Delivered on the main thread, so touching views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(AudioPauseEventMessage message) {
        switch (message.getWhat()) {
            case 0:
                String audioUrl = message.getAudioUrl();
                Log.v("test", "当前要播放音频地址：" + audioUrl);
                Log.v("test", "PlayAudioRecordMoonControl中对应地址：" + mAudioFileUrl);
                if (!TextUtils.isEmpty(audioUrl) && !audioUrl.equals(mAudioFileUrl)) {
                    Log.v("test", "当前播放音频地址：" + audioUrl);
                    // Pending polls are dropped before pausing so the bar stops updating.
                    mUpdateHandler.removeCallbacksAndMessages(null);
                    if (mPlayRecord != null) {
                        mPlayRecord.pause();
                        mAudioPlay.setImageResource(R.drawable.audio_play_play_bt);
                        Log.v("test", "what:0,停止播放音频");
                    }
                }
                break;
            case 1:
                mUpdateHandler.removeCallbacksAndMessages(null);
                if (mPlayRecord != null) {
                    mPlayRecord.pause();
                    mAudioPlay.setImageResource(R.drawable.audio_play_play_bt);
                    Log.v("test", "AudioPauseEventMessage:1,停止播放音频");
                    Log.v("test", "mAudioFileUrl:" + mAudioFileUrl);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(message.getAudioUrl()) && message.getAudioUrl().equals(mAudioFileUrl) && !isPlaying) {
                    Log.v("test", "AudioPauseEventMessage:2,mAudioFileUrl:" + mAudioFileUrl);
                    isPlaying = true;
                    startAudioFileUrl();
                }
                break;
        }
    }

    public void startMoonRotateAnim() {
        // Builds a new animator on each call: one full turn every 6000 ms, repeating forever at
        // constant speed; onMediaPlay checks isRunning first so animators do not pile up.
        moonAnim = ObjectAnimator.ofFloat(moonImage, "rotation", 0f, 360f);
        moonAnim.setRepeatCount(ValueAnimator.INFINITE);
        moonAnim.setRepeatMode(ValueAnimator.RESTART);
        moonAnim.setDuration(6000);
        moonAnim.setInterpolator(new LinearInterpolator());
        moonAnim.start();
    }

    public void stopMoonRotateAnim() {
        if (moonAnim != null) {
            moonAnim.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending polls are removed first so none runs after the widgets are unbound; the bindings
        // are released last, after EventBus stops delivering events.
        mUpdateHandler.removeCallbacksAndMessages(null);
        if (mPlayRecord != null) {
            mPlayRecord.stop();
            mPlayRecord = null;
        }
        if (moonAnim != null) {
            moonAnim.removeAllListeners();
            moonAnim.cancel();
            moonAnim = null;
        }
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        Log.v("test", "注销PlayAudioRecordMoonControlReceiver");
    }
}
