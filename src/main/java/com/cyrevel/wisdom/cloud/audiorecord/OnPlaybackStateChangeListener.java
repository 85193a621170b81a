package com.cyrevel.wisdom.cloud.audiorecord;

import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;

import java.util.ArrayList;

/**
 * Callbacks of AudioService to the screens bound to it. They run on the main thread. url is the
 * play URL of the track (MP3FileBean.getMp3PlayUrl).
 */
public interface OnPlaybackStateChangeListener {

    void onStartPrepared(MP3FileBean mMP3FileBean, String url);

    void onPrepared(MP3FileBean mMP3FileBean, String url);

    /** A new track is being prepared; the screen highlights it. */
    void onPlayNewMP3(MP3FileBean mMP3FileBean);

    void onMP3Played(MP3FileBean mMP3FileBean, String url);

    void onMP3Paused(MP3FileBean mMP3FileBean, String url);

    void onMP3Stopped(MP3FileBean mMP3FileBean, String url);

    void onCompletion(MP3FileBean mMP3FileBean, String url);

    void onSeekComplete(MP3FileBean mMP3FileBean, String url);

    void onError(MP3FileBean mMP3FileBean, String url, String msg);

    /** The play list was replaced by the one of another product. */
    void onChangePlayAudioList(MP3FileBean mMP3FileBean, ArrayList<ResourceCatalogSubBean> mPlayList);

    /** Sent every 500 ms while playing. */
    void onPlayProgressUpdate(String url, int currentMillis, int totalMillis);

    /** AudioService.PlayMode value. */
    void onPlayModeChanged(int playMode);
}
