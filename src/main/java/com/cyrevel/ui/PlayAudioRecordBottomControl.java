/*
 * A bottom bar view that plays one audio file by URL, with a play/pause button, a seek bar,
 * elapsed and total time labels, and a close button. Playback goes through a PlayAudioManager that
 * onPlayButtonClick creates lazily. Its callbacks, plus a Handler loop that re-posts message 0
 * every 300 ms while the player reports state 2, keep the bar and labels in step. Starting a file
 * first sends a stop intent to a service in this app's package, and EventBus pause messages let
 * other code pause this player. The bar slides in and out by moveY pixels over 500 ms, and
 * detaching stops playback, unregisters from EventBus and unbinds the views.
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

/**
 * As the Handler.Callback for mUpdateHandler, this view handles its own progress-update messages
 * on the thread that created it.
 */
public class PlayAudioRecordBottomControl extends FrameLayout implements Handler.Callback, PlayAudioManager.AudioPlayListener, View.OnClickListener {
    @BindView(R.id.close_button)
    ImageView closeButton;
    @BindView(R.id.current_time)
    TextView currentTime;
    /**
     * Null until the first play click, and set back to null by resetAudioManager and on detach, so
     * every use checks for null first.
     */
    private PlayAudioManager mPlayRecord;

    /**
     * Called by both close methods after playback has been stopped and the views reset.
     */
    public interface AudioRecordBottomListener {
        void onAudioBottomClose();
    }

    @BindView(R.id.audio_play_button)
    ImageView playButton;
    @BindView(R.id.root_view)
    AutoRelativeLayout rootView;
    @BindView(R.id.audio_seekbar)
    SeekBar seekBar;
    @BindView(R.id.total_time)
    TextView totalTime;
    private AudioRecordBottomListener listener;
    /**
     * Starts empty and is replaced only when startAudioFileUrl receives a non-empty URL that
     * differs from the current one.
     */
    private String mAudioFileUrl = "";

    private Unbinder unbinder;

    private Context context;

    public PlayAudioRecordBottomControl(Context context) {
        super(context);
        this.context = context;
        View mView = LayoutInflater.from(context).inflate(R.layout.audio_bottom_layout, this);
        // Binding here fills the @BindView fields before initViews uses them; the Unbinder is
        // released in onDetachedFromWindow.
        unbinder = ButterKnife.bind(this, mView);
        initViews();
    }

    public PlayAudioRecordBottomControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View mView = LayoutInflater.from(context).inflate(R.layout.audio_bottom_layout, this);
        unbinder = ButterKnife.bind(this, mView);
        initViews();
    }

    public PlayAudioRecordBottomControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View mView = LayoutInflater.from(context).inflate(R.layout.audio_bottom_layout, this);
        unbinder = ButterKnife.bind(this, mView);
        initViews();
    }

    public void setListener(AudioRecordBottomListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        // Pixel height for 90dp, used as the off-screen offset of rootView in both slide
        // animations.
        moveY = CommonUtils.dip2px(context, 90.0F);
        rootView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; during playback setProgress moves the bar
                // with fromUser false and sets the label itself.
                if (fromUser && mPlayRecord != null) {
                    // Maps the bar position back to milliseconds. Multiplying before dividing
                    // keeps small positions from truncating to 0, e.g. 500 * 60000 / 1000 = 30000
                    // ms. The product is computed as a long so long recordings do not overflow.
                    int value = (int) ((long) progress * mPlayRecord.getDuration() / seekBar.getMax());
                    currentTime.setText(CommonUtils.stringFormatterTime(value));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the thumb is dragged it uses the pressed drawable and an offset of 15;
                // release restores the normal drawable and offset 0.
                seekBar.setThumbOffset(15);
                seekBar.setThumb(context.getResources().getDrawable(R.drawable.bottom_thumb_pressed));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setThumbOffset(0);
                seekBar.setThumb(context.getResources().getDrawable(R.drawable.bottom_thumb_normal));
                if (mPlayRecord == null) {
                    return;
                }
                // state 2: playing
                if (mPlayRecord.getState() == 2) {
                    // The seek happens only while playing, and onSeekComplete then restarts the
                    // update loop; while paused, a drag changes only the bar and the label.
                    mPlayRecord.seekTo((int) ((long) seekBar.getProgress() * mPlayRecord.getDuration() / seekBar.getMax()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                // Ignored while a slide animation runs, so a close cannot start on top of a
                // running show or hide.
                if (!isAniming) {
                    closeAudioBottomView();
                }
                break;
            case R.id.audio_play_button:
                onPlayButtonClick();
                break;
            default:
                break;
        }
    }

    /**
     * The listener is notified right away, before the hide animation has finished.
     */
    public void closeAudioBottomView() {
        resetAudioViews();
        resetAudioManager();
        hideAudioBottomView();
        if (listener != null) {
            listener.onAudioBottomClose();
        }
    }

    /**
     * 关闭控制器的时候 不需要动画
     */
    public void closeAudioBottomViewNoAnim() {
        resetAudioViews();
        resetAudioManager();
        rootView.setVisibility(GONE);
        if (listener != null) {
            listener.onAudioBottomClose();
        }
    }

    /**
     * 外部传来的音频地址
     *
     * @param mAudioFileUrl
     */
    public void startAudioFileUrl(String mAudioFileUrl) {
        //执行播放音频之前 先执行service的关闭
        startAudioStopService();
        // An empty or null URL is ignored, but the stop intent has already been sent by then.
        if (!TextUtils.isEmpty(mAudioFileUrl)) {
            // Same URL: the existing player is stopped, and onPlayButtonClick then acts on it
            // according to the state that stop leaves it in.
            if (this.mAudioFileUrl != null && this.mAudioFileUrl.equals(mAudioFileUrl)) {
                //停止当前语音播放
                stopAudio();
                onPlayButtonClick();
            } else {
                // Different URL: the old player is dropped, so onPlayButtonClick finds it null and
                // builds a new one for the new URL.
                resetAudioManager();
                resetAudioViews();
                this.mAudioFileUrl = mAudioFileUrl;
                onPlayButtonClick();
            }
        }
    }

    public void sendPauseAudioBroadcast(String mAudioFileUrl) {
        // Message what 0 carries the URL; in upDateEventBus, a receiver whose URL differs pauses.
        AudioPauseEventMessage eventMessage = new AudioPauseEventMessage(mAudioFileUrl, 0);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Unlike stopAudio, this also drops the reference, so the next play click creates a fresh
     * player.
     */
    public void resetAudioManager() {
        if (mPlayRecord != null) {
            mPlayRecord.stop();
            mPlayRecord = null;
        }
    }

    public void stopAudio() {
        if (mPlayRecord != null) {
            mPlayRecord.stop();
        }
    }

    public void pauseCurrentAudio() {
        if (mPlayRecord != null) {
            mPlayRecord.pause();
        }
    }

    public void resetAudioViews() {
        playButton.setImageResource(R.drawable.bottom_audio_play);
        seekBar.setProgress(0);
        currentTime.setText("00:00");
        totalTime.setText("00:00");
    }

    // player states: 2 playing, 3 paused, 0 stopped
    public void onPlayButtonClick() {
        // First click: build the player, pass it the listener and path, and start preparing; the
        // pause icon appears through onPrepared and setProgress.
        if (mPlayRecord == null) {
            mPlayRecord = new PlayAudioManager(context);
            mPlayRecord.setAudioPlayListener(this);
            mPlayRecord.setAudioPath(mAudioFileUrl);
            mPlayRecord.initPlay();
            // If the player is not yet in state 2, this tick does nothing, and onPrepared starts
            // the loop again.
            mUpdateHandler.sendEmptyMessage(0);
        } else if (mPlayRecord != null && mPlayRecord.getState() == 2) {
            playButton.setImageResource(R.drawable.bottom_audio_play);
            mPlayRecord.pause();
            // Removing the pending message 0 ends the progress loop while paused.
            mUpdateHandler.removeMessages(0);
        } else if (mPlayRecord != null && mPlayRecord.getState() == 3) {
            playButton.setImageResource(R.drawable.bottom_audio_pause);
            mPlayRecord.play();
            mUpdateHandler.sendEmptyMessage(0);
        } else if (mPlayRecord != null && mPlayRecord.getState() == 0) {
            playButton.setImageResource(R.drawable.bottom_audio_play);
            mPlayRecord.play();
            mUpdateHandler.sendEmptyMessage(0);
        }
    }

    private Handler mUpdateHandler = new Handler(this);

    /**
     * Moves the bar on a 0 to 1000 scale; for example, 15000 ms of 60000 ms gives 1000 * 0.25 =
     * 250. The duration > 0 guard avoids dividing by zero before the length is known.
     */
    private int setProgress() {
        int position = 0;
        if (mPlayRecord == null) {
            return position;
        }
        position = mPlayRecord.getCurrentduration();
        int duration = mPlayRecord.getDuration();
        if (seekBar != null && duration > 0) {
            double readperiod = 1000 * (1.0f * position / duration);
            seekBar.setProgress((int) readperiod);
        }
        currentTime.setText(CommonUtils.stringFormatterTime(position));
        playButton.setImageResource(R.drawable.bottom_audio_pause);
        return position;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 builds a fresh player for the current URL, then simulates a play-button click, so
        // onPlayButtonClick acts on that new player by its state.
        if (msg.what == 1) {
            mPlayRecord = new PlayAudioManager(context);
            mPlayRecord.setAudioPlayListener(this);
            mPlayRecord.setAudioPath(mAudioFileUrl);
            playButton.performClick();
        }
        if (msg.what == 0) {
            // Each tick runs only while playing and re-posts itself after 300 ms; once the state
            // changes, nothing is re-posted and the loop ends.
            if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                setProgress();
                mUpdateHandler.sendEmptyMessageDelayed(0, 300);
            }
        }
        return false;
    }

    @Override
    public void onMediaPause(String mRecordPath) {

    }

    @Override
    public void onMediaPlay(String mRecordPath) {

    }

    @Override
    public void onCompletion(String mRecordPath) {
        //播放完了
        playButton.setImageResource(R.drawable.bottom_audio_play);
        // The player reference is kept, so the next play click acts on it according to its state.
        seekBar.setProgress(0);
        currentTime.setText("00:00");
    }

    @Override
    public void onStartPrepared(String mRecordPath) {

    }

    @Override
    public void onPrepared(String mRecordPath, int totalDuration, int currentDuration) {
        // Preparation is done: the update loop starts and the total length is taken from the
        // player.
        playButton.setImageResource(R.drawable.bottom_audio_pause);
        mUpdateHandler.sendEmptyMessage(0);
        currentTime.setText("00:00");
        totalTime.setText(CommonUtils.stringFormatterTime(mPlayRecord.getDuration()));
    }


    @Override
    public void onSeekComplete(String mRecordPath) {
        // Restarts the update loop after a seek, at the same 300 ms interval as the regular ticks.
        mUpdateHandler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onError(String mRecordPath, String msg) {
        playButton.setImageResource(R.drawable.bottom_audio_play);
        CommonUtils.showShortToast(context, msg);
    }

    /**
     * True from the start to the end of either slide animation.
     */
    private boolean isAniming = false;
    private int moveY = 0;
    private ObjectAnimator translationY;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(AudioPauseEventMessage message) {
        switch (message.getWhat()) {
            case 0:
                String audioUrl = message.getAudioUrl();
                Log.v("test", "当前要播放音频地址：" + audioUrl);
                Log.v("test", "PlayAudioRecordMoonControl中对应地址：" + mAudioFileUrl);
                if (!TextUtils.isEmpty(audioUrl) && !audioUrl.equals(mAudioFileUrl)) {
                    Log.v("test", "当前播放音频地址：" + audioUrl);
                    mUpdateHandler.removeCallbacksAndMessages(null);
                    if (mPlayRecord != null) {
                        mPlayRecord.pause();
                        playButton.setImageResource(R.drawable.bottom_audio_play);
                        Log.v("test", "what:0,停止播放音频");
                    }
                }
                break;
            case 1:
                mUpdateHandler.removeCallbacksAndMessages(null);
                if (mPlayRecord != null) {
                    mPlayRecord.pause();
                    playButton.setImageResource(R.drawable.bottom_audio_play);
                    Log.v("test", "停止播放音频");
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After onDetachedFromWindow unbinds, the fields are null, so binding again with this view
        // as the root restores them on reattach.
        if (rootView == null) {
            unbinder = ButterKnife.bind(this);
        }
        // The check avoids a second registration when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.v("test", "onDetachedFromWindow");
        // Pending ticks are cleared so none runs after the player is released and the views are
        // unbound.
        mUpdateHandler.removeCallbacksAndMessages(null);
        if (mPlayRecord != null) {
            mPlayRecord.stop();
            mPlayRecord = null;
        }
        Log.v("test", "注销PlayAudioRecordMoonControlReceiver");
        EventBus.getDefault().unregister(this);
        // Cancelled before unbinding, because both animation listeners use rootView.
        if (translationY != null) {
            translationY.cancel();
        }
        // After unbind the bound view fields are null until the view is attached again.
        unbinder.unbind();
        super.onDetachedFromWindow();
    }

    public void showAudioBottomView() {
        // Runs only when the bar is hidden, so repeated calls do not restart the slide; rootView
        // becomes visible at the start and moves from moveY up to 0.
        if (rootView.getVisibility() != VISIBLE) {
            Log.v("test", "执行显示动画，moveY：" + moveY);
            translationY = ObjectAnimator.ofFloat(rootView, "translationY", new float[]{moveY, 0});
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
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            translationY.start();
        }
    }

    public void hideAudioBottomView() {
        // The bar stays visible while it slides down by moveY and is set to GONE only when the
        // animation ends.
        if (rootView.getVisibility() != GONE) {
            Log.v("test", "执行影藏动画，moveY：" + moveY);
            translationY = ObjectAnimator.ofFloat(rootView, "translationY", new float[]{0, moveY});
            translationY.setDuration(500);
            translationY.setInterpolator(new LinearInterpolator());
            translationY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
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

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            translationY.start();
        }
    }

    public String getCurrentAudioUrl() {
        return mAudioFileUrl;
    }

    public void startAudioStopService() {
        Log.v("test", "startAudioStopService");
        // Starts a service in this app's package with the STOP action and clears the app-wide MP3
        // bean; startAudioFileUrl calls this before each playback.
        Intent mIntent = new Intent();
        mIntent.setAction("com.cyrevel.audiorecord.action.STOP");
        mIntent.setPackage(context.getPackageName());
        context.startService(mIntent);
        WisDomApplication.getInstance().setMP3FileBean(null);
    }
}
