/*
 * Custom bottom bar view that plays one audio URL through a PlayAudioManager and mirrors its
 * progress on a seek bar, a play/pause button and two time labels. Button taps go to
 * onPlayButtonClick, which creates the manager or moves it between playing and paused. While the
 * manager reports state 2, a Handler message 0 re-posts itself every 300 ms to refresh the bar,
 * and the manager's listener callbacks update the icon and labels. While attached, the view
 * listens on EventBus and pauses when told to. showAudioBottomView and hideAudioBottomView slide
 * the bar in and out, and detaching stops playback and releases the views.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.PlayAudioManager;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayAudioRecordPoemControl extends FrameLayout implements Handler.Callback, PlayAudioManager.AudioPlayListener, View.OnClickListener
{

    @BindView(R.id.root_view)
    AutoRelativeLayout rootView;
    @BindView(R.id.audio_seekbar)
    SeekBar seekBar;
    @BindView(R.id.audio_play_button)
    ImageView playButton;
    @BindView(R.id.current_time)
    TextView currentTime;
    @BindView(R.id.total_time)
    TextView totalTime;


    /**
     * Null means no player exists yet; the next tap on the play button creates one for
     * mAudioFileUrl.
     */
    private PlayAudioManager mPlayRecord;
    /**
     * Starts empty, and is compared with the URL in pause events and in startAudioFileUrl.
     */
    private String mAudioFileUrl = "";
    private Unbinder unbinder;
    /**
     * True only while a show or hide animation is running.
     */
    private boolean isAniming = false;
    /**
     * Slide distance in pixels for the show and hide animations, worked out from 90 dp in
     * initViews.
     */
    private int moveY = 0;
    /**
     * Uses the looper of the thread that builds the view and sends every message to handleMessage.
     */
    private Handler mUpdateHandler = new Handler(this);
    /**
     * Holds the latest slide animator so onDetachedFromWindow can cancel it.
     */
    private ObjectAnimator translationY;
    private Context context;

    public PlayAudioRecordPoemControl(Context context) {
        super(context);
        this.context = context;
        // Inflating into this and binding must come first, because initViews dereferences the
        // bound fields.
        View v = LayoutInflater.from(context).inflate(R.layout.audio_poem_layout, this);
        unbinder = ButterKnife.bind(this, v);
        initViews();
    }

    public PlayAudioRecordPoemControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.audio_poem_layout, this);
        unbinder = ButterKnife.bind(this, v);
        initViews();
    }

    public PlayAudioRecordPoemControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.audio_poem_layout, this);
        unbinder = ButterKnife.bind(this, v);
        initViews();
    }

    private void initViews() {
        moveY = CommonUtils.dip2px(context, 90F);
        rootView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayRecord != null) {
                    // Shows a preview of the time only while the user drags, without seeking; the
                    // cast to long keeps duration*progress from overflowing int. Example: duration
                    // 200000 ms, progress 250 of max 1000 gives 50000 ms.
                    int current = (int) ((long) mPlayRecord.getDuration()
                            * progress / seekBar.getMax());
                    currentTime.setText(CommonUtils.stringFormatterTime(current));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // state 2: playing
                if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                    mPlayRecord.seekTo((int) ((long) seekBar.getProgress() * (mPlayRecord.getDuration()) / (seekBar.getMax())));
                }
            }

        });

    }

    @Override
    public void onClick(View v) {
        // Clicks on rootView also arrive here but match no case, so they do nothing.
        switch (v.getId()) {
            case R.id.audio_play_button:
                onPlayButtonClick();
                break;
        }
    }

    /**
     * Resets the labels and releases the player but leaves the bar visible.
     */
    public void closeAudioBottomView() {
        resetAudioViews();
        resetAudioManager();
    }

    /**
     * Always sends the stop-service intent first, so an empty URL still stops that playback. With
     * the same URL the existing manager is stopped and handed to onPlayButtonClick. With a new URL
     * the manager is dropped, so onPlayButtonClick builds a fresh one.
     */
    public void startAudioFileUrl(String mAudioFileUrl) {
        startAudioStopService();
        if (!TextUtils.isEmpty(mAudioFileUrl)) {
            if (this.mAudioFileUrl != null && this.mAudioFileUrl.equals(mAudioFileUrl)) {
                stopAudio();
                onPlayButtonClick();
            } else {
                resetAudioManager();
                resetAudioViews();
                this.mAudioFileUrl = mAudioFileUrl;
                onPlayButtonClick();
            }
        }
    }

    /**
     * Builds a manager ahead of time with initPlay(false), unlike the no-argument initPlay used on
     * a tap.
     */
    public void initAudioPlay(String mAudioFileUrl) {
        this.mAudioFileUrl = mAudioFileUrl;
        resetAudioManager();
        resetAudioViews();
        if (mPlayRecord == null){
            mPlayRecord = new PlayAudioManager(context);
            mPlayRecord.setAudioPlayListener(this);
            mPlayRecord.setAudioPath(mAudioFileUrl);
            mPlayRecord.initPlay(false);
        }
    }

    public void sendPauseAudioBroadcast(String mAudioFileUrl) {
        // what 0 makes every subscribed control whose URL differs from this one pause (see
        // upDateEventBus).
        AudioPauseEventMessage eventMessage = new AudioPauseEventMessage(mAudioFileUrl, 0);
        EventBus.getDefault().post(eventMessage);
    }

    public void resetAudioManager() {
        if (mPlayRecord != null) {
            // Dropping the reference forces the next tap to create and initialise a new manager.
            mPlayRecord.stop();
            mPlayRecord = null;
        }
    }

    /**
     * Keeps the manager, unlike resetAudioManager.
     */
    public void stopAudio() {
        if (mPlayRecord != null) {
            mPlayRecord.stop();
        }
    }

    public void pauseCurrentAudio() {
        if (mPlayRecord != null)
            mPlayRecord.pause();
    }

    /**
     * Only the widgets change; the player and any pending refresh messages are left alone.
     */
    public void resetAudioViews() {
        playButton.setImageResource(R.drawable.poem_audio_play_image);
        seekBar.setProgress(0);
        currentTime.setText("00:00");
        totalTime.setText("00:00");
    }

    public void onPlayButtonClick() {
        // player states: 0 initialized, 2 playing, 3 paused
        if (mPlayRecord == null) {
            // First tap: create and initialise the manager, then start the refresh loop;
            // onPrepared sends message 0 again in case the player was not yet in state 2.
            mPlayRecord = new PlayAudioManager(context);
            mPlayRecord.setAudioPlayListener(this);
            mPlayRecord.setAudioPath(mAudioFileUrl);
            mPlayRecord.initPlay();
            mUpdateHandler.sendEmptyMessage(0);
        } else if (mPlayRecord != null
                && mPlayRecord.getState() == 2) {
            playButton.setImageResource(R.drawable.poem_audio_play_image);
            mPlayRecord.pause();
            // Pausing stops the refresh loop so the bar freezes at the paused position.
            mUpdateHandler.removeMessages(0);//移除异步更新音频信息的消息
        } else if (mPlayRecord != null && mPlayRecord.getState() == 3) {
            playButton.setImageResource(R.drawable.poem_audio_pause_image);
            mPlayRecord.play();
            mUpdateHandler.sendEmptyMessage(0);
        } else if (mPlayRecord != null && mPlayRecord.getState() == 0) {
            playButton.setImageResource(R.drawable.poem_audio_play_image);
            mPlayRecord.play();
            mUpdateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Scales the position to 0..1000 on the bar. Example: current 30000 ms of 120000 ms gives 250.
     * The duration>0 check avoids a division by zero before the player is prepared. It also sets
     * the pause icon on every tick and returns the position in ms.
     */
    private int setProgress() {
        int current = 0;
        if (mPlayRecord == null) {
            return current;
        } else {
            current = mPlayRecord.getCurrentduration();
            int duration = mPlayRecord.getDuration();
            if (seekBar != null && duration > 0) {
                double pos = 1000F * ((current * 1F) / duration);
                seekBar.setProgress((int) pos);
            }
            currentTime.setText(CommonUtils.stringFormatterTime(current));
            playButton.setImageResource(R.drawable.poem_audio_pause_image);
            return current;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // Builds a new manager without initPlay and then runs the play button's click listener
            // through performClick.
            mPlayRecord = new PlayAudioManager(context);
            mPlayRecord.setAudioPlayListener(this);
            mPlayRecord.setAudioPath(mAudioFileUrl);
            playButton.performClick();
        }

        if (msg.what == 0) {
            // The loop keeps going only in state 2; after a pause or the end of the track the
            // chain stops until someone sends message 0 again.
            if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                setProgress();
                mUpdateHandler.sendEmptyMessageDelayed(0, 300);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, and that does nothing
        // for a plain Handler.
        return false;
    }

    @Override
    public void onCompletion(String mRecordPath) {
        // The track has ended, so the bar and elapsed time go back to zero but the total time
        // stays.
        playButton.setImageResource(R.drawable.poem_audio_play_image);
        seekBar.setProgress(0);
        currentTime.setText("00:00");
    }

    @Override
    public void onStartPrepared(String mRecordPath) {

    }

    @Override
    public void onPrepared(String mRecordPath, int duration, int currentduration) {
        // Reads the duration from the manager rather than from the duration argument.
        mUpdateHandler.sendEmptyMessage(0);
        currentTime.setText("00:00");
        totalTime.setText(CommonUtils.stringFormatterTime(mPlayRecord.getDuration()));
    }

    @Override
    public void onSeekComplete(String mRecordPath) {
        // Restarts the refresh loop 300 ms after a seek.
        mUpdateHandler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onError(String mRecordPath, String msg) {
        playButton.setImageResource(R.drawable.poem_audio_play_image);
        // Shows the manager's error text as a short toast.
        CommonUtils.showShortToast(context, msg);
    }

    @Override
    public void onMediaPause(String mRecordPath) {
        playButton.setImageResource(R.drawable.poem_audio_play_image);
    }

    @Override
    public void onMediaPlay(String mRecordPath) {
        playButton.setImageResource(R.drawable.poem_audio_pause_image);
    }

    /**
     * Delivered on the main thread, so it can touch the widgets directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(AudioPauseEventMessage message) {
        switch (message.getWhat()) {
            case 0:
                String audioUrl = message.getAudioUrl();
                Log.v("test","当前要播放音频地址："+audioUrl);
                Log.v("test","PlayAudioRecordMoonControl中对应地址："+mAudioFileUrl);
                // what 0 pauses only when another, non-empty URL is starting, so the control that
                // posted the event keeps playing.
                if (!TextUtils.isEmpty(audioUrl) && !audioUrl.equals(mAudioFileUrl)) {
                    Log.v("test","当前播放音频地址："+audioUrl);
                    // Clearing every message ends the refresh loop before pausing.
                    mUpdateHandler.removeCallbacksAndMessages(null);
                    if (mPlayRecord != null) {
                        mPlayRecord.pause();
                        playButton.setImageResource(R.drawable.poem_audio_play_image);
                        Log.v("test","what:0,"+"停止播放音频");
                    }
                }
                break;

            case 1:
                // what 1 pauses whatever this control is playing, whatever the URL.
                mUpdateHandler.removeCallbacksAndMessages(null);
                if (mPlayRecord != null) {
                    mPlayRecord.pause();
                    playButton.setImageResource(R.drawable.poem_audio_play_image);
                    Log.v("test","停止播放音频");
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow unbinds, which nulls these fields, so a view attached again must
        // bind again.
        if (rootView == null) {
            unbinder = ButterKnife.bind(this);
        }
        // EventBus throws if the same subscriber registers twice, and this check prevents that on
        // reattach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.v("test", "onDetachedFromWindow");
        // Stops the refresh loop first so no tick runs against a released player or unbound views.
        mUpdateHandler.removeCallbacksAndMessages(null);
        if (mPlayRecord != null) {
            mPlayRecord.stop();
            mPlayRecord = null;
        }
        Log.v("test", "注销PlayAudioRecordMoonControlReceiver");
        EventBus.getDefault().unregister(this);
        if (translationY != null) {
            translationY.cancel();
        }
        // Unbinding nulls the bound views, so it runs after the last use of them here.
        unbinder.unbind();
        super.onDetachedFromWindow();
    }

    public void showAudioBottomView() {
        // Runs only when the bar is not visible. It slides rootView from moveY to 0 over 500 ms
        // and makes it visible at the start, so the bar is seen moving in.
        if (rootView.getVisibility() != View.VISIBLE) {
            Log.v("test", "执行显示动画，moveY：" + moveY);
            translationY = ObjectAnimator.ofFloat(rootView, "translationY", moveY, 0);
            translationY.setDuration(500);
            translationY.setInterpolator(new LinearInterpolator());
            translationY.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    Log.v("test", "动画开始，rootView显示");
                    rootView.setVisibility(VISIBLE);
                    isAniming = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            translationY.start();
        }
    }

    public void hideAudioBottomView() {
        // Slides rootView from 0 down to moveY and sets GONE only at the end, so the bar stays
        // visible while it moves out.
        if (rootView.getVisibility() != View.GONE) {
            Log.v("test", "执行影藏动画，moveY：" + moveY);
            translationY = ObjectAnimator.ofFloat(rootView, "translationY", 0, moveY);
            translationY.setDuration(500);
            translationY.setInterpolator(new LinearInterpolator());
            translationY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                    Log.v("test", "影藏动画结束，rootView影藏");
                    rootView.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            translationY.start();
        }
    }

    public String getCurrentAudioUrl() {
        return mAudioFileUrl;
    }

    /**
     * Sends a stop-action intent to a service in this app's own package and clears the
     * application's current MP3 bean. startAudioFileUrl calls it before playing.
     */
    public void startAudioStopService() {
        Log.v("test", "startAudioStopService");
        Intent mIntent = new Intent();
        mIntent.setAction("com.cyrevel.audiorecord.action.STOP");
        mIntent.setPackage(context.getPackageName());
        context.startService(mIntent);
        WisDomApplication.getInstance().setMP3FileBean(null);
    }

}
