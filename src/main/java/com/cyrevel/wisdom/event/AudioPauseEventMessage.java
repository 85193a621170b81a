package com.cyrevel.wisdom.event;

/**
 * Keeps one audio playing at a time. what 0: audioUrl is about to play, so players of other urls
 * pause. what 1: every player pauses. what 2: the player of audioUrl starts.
 */
public class AudioPauseEventMessage {
    private String audioUrl = "";
    private int what;

    public AudioPauseEventMessage(int what) {
        this.what = what;
    }

    public AudioPauseEventMessage(String audioUrl, int what) {
        this.audioUrl = audioUrl;
        this.what = what;
    }

    public int getWhat() {
        return what;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
