/*
 * Records a tone through RecorderService into WAV files, turns one into MP3 with
 * AudioTransformation, and merges two with AudioMerger, checking the bytes each one produces.
 * record is the shared first step: it builds and binds the service, registers a listener with the
 * target path, waits until the file holds the 44-byte header plus the requested sound bytes, then
 * unbinds and destroys the service before reading the file. The converter and the merger report
 * through listeners, and each test waits for that report before asserting on the files.
 */
package com.cyrevel.wisdom.cloud.audiorecord;

import static com.cyrevel.wisdom.StandIn.hearTone;
import static com.cyrevel.wisdom.StandIn.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.WisDomApplication;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Spoken answers: the microphone recorded to a WAV file through RecorderService as the record
 * panel binds it, the WAV turned into MP3, and the clips of a self test merged into one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * Supplies the cache folder and the engine-audio folder; the converter's MP3 is expected in
     * the cache folder, and the merger's clips and result under the engine-audio folder.
     */
    private final SDFileManager folders = WisDomApplication.getInstance().getSDFileManager();
    /**
     * Every report of the recorder as "code text"; record requires code 1 with the
     * start-of-recording text among them, and the list is the failure message.
     */
    private final List<String> messages = new ArrayList<>();

    /** A 440 Hz tone at 16 kHz, handed out no faster than a microphone would. */
    @Before
    public void microphone() {
        hearTone(440);
    }

    @After
    public void quiet() {
        // Clears the source given to ShadowAudioRecord so the tone does not carry over into other
        // tests.
        ShadowAudioRecord.clearSource();
    }

    /** Records about sound bytes of audio into path, as RecordAudioPresenter does between two taps. */
    private File record(String path, int soundBytes) throws Exception {
        // The target path goes both into the Intent's filePath extra and into
        // setOnProgressListener below.
        Intent intent = new Intent(WisDomApplication.getInstance(), RecorderService.class).putExtra("filePath", path);
        ServiceController<RecorderService> controller = Robolectric.buildService(RecorderService.class, intent).create();
        RecorderService service = ((RecorderService.RecorderServiceBinder) controller.get().onBind(intent)).getService();
        service.setOnProgressListener(new RecorderService.onRecordMessageListener() {
            @Override
            public void Message(int code, String message) {
                messages.add(code + " " + message);
            }

            @Override
            public void OnDecibel(double decibel) {
            }
        }, path);
        File wav = new File(path);
        // The file length includes the 44-byte WAV header, so the wait is for header plus
        // soundBytes; more sound may be written before the service stops.
        until(() -> wav.length() >= 44 + soundBytes);
        // The recording is stopped by unbinding and destroying the service, and only afterwards is
        // the file read, so its length no longer changes.
        controller.unbind().destroy();
        assertTrue(messages.toString(), messages.contains("1 开始录音"));
        byte[] bytes = Files.readAllBytes(wav.toPath());
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        // Bytes 40 to 43 of a canonical WAV header hold the data chunk size, little-endian; it
        // must equal everything after the 44-byte header.
        assertEquals(bytes.length - 44, ByteBuffer.wrap(bytes, 40, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        return wav;
    }

    @Test
    public void recordedClipBecomesAnMp3() throws Exception {
        File wav = record(folders.getLoaclCachePath() + File.separator + "record_1.wav", 16000);

        final String[] mp3 = new String[1];
        AudioTransformation transformation = new AudioTransformation(folders.getLoaclCachePath(), wav.getPath());
        // The listener receives the MP3 path; a one-element array lets the lambda store it and the
        // wait read it.
        transformation.setAudioTransformationListener(path -> mp3[0] = path);
        transformation.startTransformation();
        until(() -> mp3[0] != null);

        // The MP3 keeps the WAV's base name with the extension swapped and lands in the folder
        // passed first to the constructor.
        assertEquals(folders.getLoaclCachePath() + File.separator + "record_1.mp3", mp3[0]);
        byte[] bytes = Files.readAllBytes(new File(mp3[0]).toPath());
        assertTrue("MP3 of " + bytes.length + " bytes", bytes.length > 1000);
        // An MP3 begins either with a frame sync of eleven set bits, 0xFF followed by a byte whose
        // top three bits are set, or with an ID3 tag.
        boolean frameSync = (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xE0) == 0xE0;
        assertTrue(frameSync || new String(bytes, 0, 3, "US-ASCII").equals("ID3"));
    }

    /** As EvalAudioMergerPresenter lays them out: clips in the catalog folder, the result beside. */
    @Test
    public void clipsMergeInOrderAndALoneClipIsTheResult() throws Exception {
        String catalog = folders.getAiEngineAudioPath() + File.separator + "7";
        String result = catalog + File.separator + "audioResult";
        // Two clips of at least 9600 and 6400 sound bytes in catalog 7's folder, beside which
        // audioResult holds the merge.
        File first = record(catalog + File.separator + "a.wav", 9600);
        File second = record(catalog + File.separator + "b.wav", 6400);

        final List<String> merged = new ArrayList<>();
        AudioMerger merger = new AudioMerger(result, Arrays.asList(first.getPath(), second.getPath()));
        // Each report is stored as the path followed by the second value, which is -1 in both
        // cases this test expects.
        merger.setAudioMergerListener((path, wrong) -> merged.add(path + " " + wrong));
        merger.startMerger();
        until(() -> !merged.isEmpty());

        // The merged name joins the clips' base names with an underscore, inside the audioResult
        // folder.
        String target = result + File.separator + "a_b.wav";
        assertEquals(target + " -1", merged.get(0));
        byte[] a = Files.readAllBytes(first.toPath());
        byte[] b = Files.readAllBytes(second.toPath());
        byte[] both = Files.readAllBytes(new File(target).toPath());
        // Expected sound is both clips without their headers, back to back; for clips of 44+9600
        // and 44+6400 bytes that is 16000 bytes, which the merged header must also declare.
        byte[] sound = new byte[a.length + b.length - 88];
        System.arraycopy(a, 44, sound, 0, a.length - 44);
        System.arraycopy(b, 44, sound, a.length - 44, b.length - 44);
        assertArrayEquals(sound, Arrays.copyOfRange(both, 44, both.length));
        assertEquals(sound.length, ByteBuffer.wrap(both, 40, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());

        merged.clear();
        // With the second path missing, the merger reports the one existing clip's own path
        // instead of a new file.
        merger = new AudioMerger(result, Arrays.asList(first.getPath(), catalog + File.separator + "gone.wav"));
        merger.setAudioMergerListener((path, wrong) -> merged.add(path + " " + wrong));
        merger.startMerger();
        until(() -> !merged.isEmpty());
        assertEquals(first.getPath() + " -1", merged.get(0));
    }
}
