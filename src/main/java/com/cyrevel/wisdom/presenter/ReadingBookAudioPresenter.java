/*
 * Plays one audio clip for a reading page through PlayAudioManager and reports playback to the
 * rest of the app by posting ReadingBookEventMessage on EventBus: type 1 when preparing or playing
 * starts, type 2 on completion, error or pause. Apart from that, while auto-flip is on,
 * autoHandler polls once a second and posts type 3 whenever there is no manager or its state is
 * not 2. needAudio gates playback, and audioPath is kept so that turning audio back on replays the
 * last clip.
 */
package com.cyrevel.wisdom.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.cloud.audiorecord.PlayAudioManager;
import com.cyrevel.wisdom.event.ReadingBookEventMessage;

import org.greenrobot.eventbus.EventBus;

public class ReadingBookAudioPresenter extends BasePresenter implements PlayAudioManager.AudioPlayListener {
    private PlayAudioManager playAudioManager;
    private boolean needAudio = true;
    private String audioPath = "";


    private boolean needAutoFlip = false;
    /**
     * Only message 0 is handled. It calls recycleHandlerMessage, so the check repeats every 1000
     * ms until auto-flip is switched off or the queue is cleared.
     */
    private final Handler autoHandler = new Handler(msg -> {
        switch (msg.what) {
            case 0:
                if (needAutoFlip) {
                    if (playAudioManager == null || playAudioManager.getState() != 2) {
                        EventBus.getDefault().post(new ReadingBookEventMessage("", 3));
                    }
                    recycleHandlerMessage();
                }
                break;
        }
        return false;
    });

    public ReadingBookAudioPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before teardown so no type 3 events are posted after destroy.
        autoHandler.removeCallbacksAndMessages(null);
        pause();
        if (playAudioManager != null) {
            // stop also releases a player left idle after completion.
            playAudioManager.stop();
            playAudioManager = null;
        }
    }

    public void playAudio(String audioPath) {
        this.audioPath = audioPath;
        if (needAudio) {
            if (playAudioManager == null) {
                playAudioManager = new PlayAudioManager(activity);
                playAudioManager.setAudioPlayListener(this);
            }
            // Any state other than 0 is stopped first, so a new path replaces the current playback
            // instead of overlapping it.
            if (playAudioManager.getState() != 0) {
                playAudioManager.stop();
            }
            // An empty path leaves the manager stopped and starts nothing.
            if (!TextUtils.isEmpty(audioPath)) {
                playAudioManager.setAudioPath(audioPath);
                playAudioManager.initPlay();
            }
        }
    }

    public void pause() {
        if (playAudioManager != null) {
            playAudioManager.pause();
        }
    }


    @Override
    public void onPrepared(String url, int duration, int bufferPercent) {

    }

    @Override
    public void onStartPrepared(String url) {
        EventBus.getDefault().post(new ReadingBookEventMessage("", 1));
    }

    @Override
    public void onSeekComplete(String url) {

    }

    @Override
    public void onCompletion(String url) {
        EventBus.getDefault().post(new ReadingBookEventMessage("", 2));
    }

    @Override
    public void onError(String url, String msg) {
        EventBus.getDefault().post(new ReadingBookEventMessage("", 2));
    }

    @Override
    public void onMediaPause(String url) {
        EventBus.getDefault().post(new ReadingBookEventMessage("", 2));
    }

    @Override
    public void onMediaPlay(String url) {
        EventBus.getDefault().post(new ReadingBookEventMessage("", 1));
    }

    public void setNeedAudio(boolean needAudio) {
        this.needAudio = needAudio;
        if (!needAudio) {
            pause();
        } else {
            // Replays the stored path from the start; with an empty path this only stops the
            // manager.
            playAudio(audioPath);
        }
    }

    public void setNeedAutoFlip(boolean needAutoFlip) {
        this.needAutoFlip = needAutoFlip;
        if (needAutoFlip) {
            // Clearing first keeps repeated enabling from stacking several one-second loops.
            autoHandler.removeCallbacksAndMessages(null);
            autoHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            autoHandler.removeCallbacksAndMessages(null);
        }
    }

    private void recycleHandlerMessage() {
        autoHandler.removeCallbacksAndMessages(null);
        if (needAutoFlip) {
            autoHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void stopRecycleHandlerMessage() {
        autoHandler.removeCallbacksAndMessages(null);
    }
}
