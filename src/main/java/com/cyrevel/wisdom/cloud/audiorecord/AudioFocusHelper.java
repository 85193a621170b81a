/*
 * Keeps track of the app's music audio-focus level as one of three ints and relays focus changes
 * from AudioManager to a MusicFocusable. Requests and abandons change the level only when the
 * system grants them. onAudioFocusChange stores the new level before it calls the callback, so
 * getAudioFocus already returns the new level inside onGainedAudioFocus or onLostAudioFocus.
 */
package com.cyrevel.wisdom.cloud.audiorecord;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the audio focus for AudioService and tells it when the focus is gained or lost.
 * getAudioFocus: 0 no focus, 1 no focus but may play quietly (duck), 2 focused.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private static final int NoFocusNoDuck = 0;
    private static final int NoFocusCanDuck = 1;
    private static final int Focused = 2;

    public interface MusicFocusable {
        void onGainedAudioFocus();

        /** The new level is read through getAudioFocus. */
        void onLostAudioFocus();
    }

    private final AudioManager mAudioManager;
    private final MusicFocusable mFocusable;
    /**
     * Starts with no focus and becomes 2 only after a granted request or a gain callback.
     */
    private int mAudioFocus = NoFocusNoDuck;

    public AudioFocusHelper(Context context, MusicFocusable focusable) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    public void tryToGetAudioFocus() {
        // No request is made when focus is already held; a request that is not granted leaves the
        // level as it was.
        if (mAudioFocus != Focused && mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioFocus = Focused;
        }
    }

    public void giveUpAudioFocus() {
        // If the abandon is refused, the level is left unchanged.
        if (mAudioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioFocus = NoFocusNoDuck;
        }
    }

    public int getAudioFocus() {
        return mAudioFocus;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mAudioFocus = Focused;
                mFocusable.onGainedAudioFocus();
                break;
            // Ducking and full loss both call onLostAudioFocus, so the receiver has to read
            // getAudioFocus to tell 1 from 0.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mAudioFocus = NoFocusCanDuck;
                mFocusable.onLostAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mAudioFocus = NoFocusNoDuck;
                mFocusable.onLostAudioFocus();
                break;
            // Any other change code is ignored and leaves the level unchanged.
            default:
                break;
        }
    }
}
