/*
 * Drives one MediaPlayer for each prepare. initPlay discards any previous player, builds a new
 * one, chooses the data source from the form of the path and prepares asynchronously; onPrepared
 * then starts playback or waits, depending on autoPlay. play, pause and stop move between the int
 * states and report to the listener. An empty path, a setup exception or a player error releases
 * the player and reports onError. The prepared flag is kept apart from state: in state 0 it tells
 * a ready player (prepared but not started, or finished) from having no player.
 */
package com.cyrevel.wisdom.cloud.audiorecord;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

/**
 * Plays one audio file (a URL, a local path, or a path inside the app's assets) and reports to
 * its AudioPlayListener. getState: 0 idle (not prepared, prepared but not started, finished or
 * stopped), 1 preparing, 2 playing, 3 paused.
 */
public class PlayAudioManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    private static final String TAG = PlayAudioManager.class.getSimpleName();

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;

    private Context context;
    /**
     * Null whenever no file is set up; every initPlay replaces it.
     */
    private MediaPlayer mediaPlayer;
    private AudioPlayListener listener;
    private String mRecordPath = "";
    private int state = STATE_IDLE;
    /**
     * True from onPrepared until releasePlayer. It lets play() start a player that is idle but
     * ready, and it guards seekTo and the two time getters.
     */
    private boolean prepared = false;
    /** Whether playback starts as soon as preparing is done. */
    private boolean autoPlay = true;

    public interface AudioPlayListener {
        void onStartPrepared(String audioPath);

        void onPrepared(String audioPath, int duration, int currentduration);

        void onSeekComplete(String audioPath);

        void onCompletion(String audioPath);

        void onError(String audioPath, String msg);

        void onMediaPause(String audioPath);

        void onMediaPlay(String audioPath);
    }

    public PlayAudioManager(Context context) {
        // The application context is kept when there is one, so the manager does not hold on to
        // the caller's activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setAudioPlayListener(AudioPlayListener listener) {
        this.listener = listener;
    }

    public void setAudioPath(String audioPath) {
        // A null path is stored as "", so initPlay reports the empty path through onError instead
        // of throwing.
        this.mRecordPath = audioPath == null ? "" : audioPath;
    }

    public String getRecordPath() {
        return mRecordPath;
    }

    public int getState() {
        return state;
    }

    /** Prepares the file and plays it when ready. */
    public void initPlay() {
        initPlay(true);
    }

    /** Prepares the file; with autoPlay false it then waits in state 0 for play(). */
    public void initPlay(boolean autoPlay) {
        // Releasing first means at most one player exists. It also resets state to 0, so an early
        // return below leaves the manager idle.
        releasePlayer();
        this.autoPlay = autoPlay;
        if (TextUtils.isEmpty(mRecordPath)) {
            if (listener != null) {
                listener.onError(mRecordPath, "播放地址为空");
            }
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // HTTP(S) URLs and absolute paths go to the player directly; any other string is
            // opened as an asset.
            if (mRecordPath.startsWith("http://") || mRecordPath.startsWith("https://")
                    || mRecordPath.startsWith("/")) {
                mediaPlayer.setDataSource(mRecordPath);
            } else {
                // A relative path names a file in the app's assets, e.g. "audio/water_drip_sound.wav".
                AssetFileDescriptor afd = context.getAssets().openFd(mRecordPath);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }
            // State becomes 1 before prepareAsync, so a play or pause during preparation only
            // changes autoPlay.
            state = STATE_PREPARING;
            if (listener != null) {
                listener.onStartPrepared(mRecordPath);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any setup failure, such as a missing asset or a bad data source, releases the new
            // player and reports the error.
            Log.e(TAG, "cannot play " + mRecordPath + ": " + e.getMessage());
            releasePlayer();
            if (listener != null) {
                listener.onError(mRecordPath, "播放失败");
            }
        }
    }

    /** Resumes, starts a prepared or finished file, or prepares and plays one not prepared yet. */
    public void play() {
        // This branch covers resuming from pause, starting a file prepared with autoPlay false,
        // and replaying after onCompletion; onCompletion leaves state 0 with prepared still true.
        if (state == STATE_PAUSED || (state == STATE_IDLE && prepared)) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            if (listener != null) {
                listener.onMediaPlay(mRecordPath);
            }
        } else if (state == STATE_IDLE) {
            // With no ready player, a full prepare runs and plays as soon as it is done.
            initPlay(true);
        } else if (state == STATE_PREPARING) {
            // During preparation only the wish is recorded; onPrepared does the start.
            autoPlay = true;
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            if (listener != null) {
                listener.onMediaPause(mRecordPath);
            }
        } else if (state == STATE_PREPARING) {
            // A pause during preparation cancels the pending start, so onPrepared leaves state 0
            // with prepared true.
            autoPlay = false;
        }
    }

    /** Stops and releases the player; the next play prepares the file again. */
    public void stop() {
        // The player's stop is called only while it is playing or paused; releasePlayer handles
        // every other state.
        if (mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSED)) {
            mediaPlayer.stop();
        }
        releasePlayer();
    }

    public void seekTo(int milliseconds) {
        // A seek before preparation finishes is ignored and produces no onSeekComplete.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(milliseconds);
        }
    }

    /** Length in milliseconds, 0 until prepared. */
    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    /** Position in milliseconds, 0 until prepared. */
    public int getCurrentduration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Every exit path that goes through here ends in state 0 with nothing prepared, so the
        // next play() prepares again.
        prepared = false;
        state = STATE_IDLE;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // If pause() ran during preparation, playback is not started here; state stays 0 with
        // prepared true until play().
        if (autoPlay) {
            mp.start();
            state = STATE_PLAYING;
        } else {
            state = STATE_IDLE;
        }
        if (listener != null) {
            listener.onPrepared(mRecordPath, mp.getDuration(), mp.getCurrentPosition());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // prepared stays true, so play() can restart the same player without preparing it again.
        state = STATE_IDLE;
        if (listener != null) {
            listener.onCompletion(mRecordPath);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listener != null) {
            listener.onSeekComplete(mRecordPath);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "MediaPlayer error what=" + what + ", extra=" + extra + ": " + mRecordPath);
        // Released right away, so the next play() goes through a fresh initPlay.
        releasePlayer();
        if (listener != null) {
            listener.onError(mRecordPath, "播放失败");
        }
        // Handled here, so no onCompletion follows.
        return true;
    }
}
