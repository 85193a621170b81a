/*
 * Builds AudioService directly with Robolectric, binds it through onBind and feeds it a
 * three-track list, so the play modes are checked with no screen in between. Every track URL is
 * registered with ShadowMediaPlayer as 3000 ms long, so moving the main looper's clock past that
 * length completes the track and lets the service move on by itself. The create listener keeps the
 * newest MediaPlayer in player, and playing() compares its data source with each track to find the
 * current index. The order in bindService matters: media info and the listener are in place before
 * the service exists, so whatever player it creates is known and playable.
 */
package com.cyrevel.wisdom.cloud.audiorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A sound book played in the background: the list is handed to the bound service as the sound-book
 * screens do it, and the tracks move on by themselves or by the notification's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    /**
     * Track length in milliseconds given to every track; finishTrack advances the clock 100 ms
     * beyond it.
     */
    private static final int LENGTH = 3000;
    /**
     * Three tracks with catalog ids 100 to 102 and URLs track0 to track2 on the loopback address,
     * filled in bindService; indexes into this list are what playing() returns.
     */
    private final ArrayList<ResourceCatalogSubBean> soundList = new ArrayList<>();
    private final ResourceBean book = new ResourceBean();
    private AudioService service;
    private AudioService.MusicPlaybackLocalBinder binder;
    /**
     * Last MediaPlayer created in the test, set by the ShadowMediaPlayer create listener; null
     * until the service makes one, in which case playing() gives -1.
     */
    private MediaPlayer player;

    @Before
    public void bindService() {
        book.setId(41);
        book.setProductName("Sound book");
        for (int i = 0; i < 3; i++) {
            ResourceCatalogSubBean track = new ResourceCatalogSubBean();
            track.setCatalogId(100 + i);
            track.setCatalogName("Unit " + i);
            track.setMpUrl("http://127.0.0.1/book/track" + i + ".mp3");
            soundList.add(track);
            // Without registered media info ShadowMediaPlayer cannot prepare the source; a
            // duration of 3000 with no preparation delay lets a track start at once and complete
            // after 3000 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(track.getMpUrl())), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        }
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        service = Robolectric.buildService(AudioService.class).create().get();
        binder = (AudioService.MusicPlaybackLocalBinder) service.onBind(new Intent(service, AudioService.class));
    }

    /** The screens start a track by handing over the whole list with the chosen one. */
    private void play(int track) {
        binder.setCurrentPlayList(soundList, new MP3FileBean(soundList.get(track), book));
        // Idling the main looper runs the work the binder call left queued there, so the player is
        // already playing when the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What a button of the playing notification sends. (Robolectric's PendingIntents keep the one
     * Intent object the service fills for all its buttons, so the click itself is not replayed.)
     */
    private void tap(int button) {
        assertNotNull("no notification while playing", shadowOf(service).getLastForegroundNotification());
        service.sendBroadcast(new Intent(AudioService.ACTION_BUTTON).putExtra(AudioService.INTENT_BUTTONID_TAG, button));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void finishTrack() {
        // Moves the looper clock 3100 ms, past the 3000 ms track, so the current track completes
        // and the service's reaction runs within the same span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH + 100));
    }

    /** The index of the track the player is playing, -1 if it plays none. */
    private int playing() {
        for (int i = 0; i < soundList.size(); i++) {
            DataSource source = DataSource.toDataSource(service, Uri.parse(soundList.get(i).getMpUrl()));
            // A player that is paused or stopped counts as playing nothing, giving -1.
            if (player != null && player.isPlaying() && source.equals(shadowOf(player).getDataSource())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listLoopPlaysOnAndTheNotificationStepsBackAndForth() {
        // Trace of the list loop: track 0 ends into 1; PREV goes back to 0, then wraps from 0 to
        // the last index 2; NEXT wraps from 2 to 0; two endings reach 2, and a third wraps to 0.
        play(0);
        assertEquals(0, playing());
        finishTrack();
        assertEquals(1, playing());

        tap(AudioService.BUTTON_PREV_ID);
        assertEquals(0, playing());
        tap(AudioService.BUTTON_PREV_ID);
        assertEquals(2, playing());
        tap(AudioService.BUTTON_NEXT_ID);
        assertEquals(0, playing());
        finishTrack();
        finishTrack();
        assertEquals(2, playing());
        finishTrack();
        assertEquals(0, playing());
    }

    @Test
    public void shuffleGoesBackToTheTrackBeforeAndSingleLoopRepeats() {
        // From the mode the service starts in, one change gives SHUFFLE and a second gives
        // REPEAT_SINGLE; the test relies on that cycle order.
        binder.changePlayMode();
        assertEquals(AudioService.PlayMode.SHUFFLE, binder.getCurrentPlayMode());
        play(1);
        // In shuffle the next track is not predictable, so only PREV's return to track 1 is
        // checked.
        tap(AudioService.BUTTON_NEXT_ID);
        tap(AudioService.BUTTON_PREV_ID);
        assertEquals(1, playing());

        binder.changePlayMode();
        assertEquals(AudioService.PlayMode.REPEAT_SINGLE, binder.getCurrentPlayMode());
        // In single loop two endings still leave track 1, while NEXT does move on to 2, which then
        // repeats in turn.
        finishTrack();
        finishTrack();
        assertEquals(1, playing());
        tap(AudioService.BUTTON_NEXT_ID);
        assertEquals(2, playing());
        finishTrack();
        assertEquals(2, playing());
    }

    @Test
    public void aTrackAddedToAnEmptyListIsPlayed() {
        // No list was ever set, so appending a single track is enough for it to start playing.
        binder.appendToCurrentPlayList(new MP3FileBean(soundList.get(1), book));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, playing());
    }
}
