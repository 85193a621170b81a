/*
 * Stand-in for the speech scorer's XSSingEngine (com.singsound). startXSSingEngine starts
 * recording the microphone (16 kHz mono WAV); called again while recording, it stops and scores
 * the recording against the text (see XSSingScorer). All callbacks arrive on the main thread:
 * start, volume while recording, stop, then the result, or cancel when no voice is heard for
 * 15 s, or an error.
 */
package com.singsound;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class XSSingEngine {

    static final int SAMPLE_RATE = 16000;
    static final int WAV_HEADER_BYTES = 44;
    private static final double CANCEL_AFTER_SILENT_SECONDS = 15;
    private static final double MAX_SECONDS = 300;
    /** RMS a chunk must reach to count as voice for the silence check. */
    private static final double VOICE_RMS = 300;

    public interface XSSingEngineListener {
        void onXSEngineStart();

        void onXSEngineStop();

        void onXSEngineCancel();

        /** english: the text read; result: {"result": "<score JSON>"}; audioPath: the WAV. */
        void onXSEngineResult(String english, String result, String uniqueId, String audioPath);

        void onXSEngineError(String message);

        /** Loudness while recording, 0 to 100. */
        void onXSEngineUpdateVolume(int volume);
    }

    private final Context context;
    private final XSSingEngineListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The running recording; null when idle. */
    private volatile Recording recording;

    public XSSingEngine(Context context, XSSingEngineListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /**
     * Starts recording text (with its id and evalState: 0 word, 1 sentence, 2 Chinese, 3 poem);
     * while recording, stops and scores instead. A call while the last recording is being
     * scored is ignored.
     */
    public void startXSSingEngine(String text, String uniqueId, int evalState) {
        Recording current = recording;
        if (current != null) {
            if (!current.stopping) {
                current.stopping = true;
                listener.onXSEngineStop();
            }
            return;
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferBytes = Math.max(minBuffer, SAMPLE_RATE / 5);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferBytes);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                listener.onXSEngineError("录音设备不可用，请检查录音权限");
                return;
            }
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            listener.onXSEngineError("录音设备不可用: " + e.getMessage());
            return;
        }
        File folder = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null)
                : context.getFilesDir(), "xs_engine");
        folder.mkdirs();
        File wav = new File(folder, uniqueId + "_" + System.currentTimeMillis() + ".wav");
        Recording started = new Recording(audioRecord, wav, text, uniqueId, evalState);
        recording = started;
        listener.onXSEngineStart();
        new Thread(started, "XSSingEngine").start();
    }

    private class Recording implements Runnable {
        final AudioRecord audioRecord;
        final File wav;
        final String text;
        final String uniqueId;
        final int evalState;
        volatile boolean stopping;

        Recording(AudioRecord audioRecord, File wav, String text, String uniqueId, int evalState) {
            this.audioRecord = audioRecord;
            this.wav = wav;
            this.text = text;
            this.uniqueId = uniqueId;
            this.evalState = evalState;
        }

        @Override
        public void run() {
            boolean cancelled = false;
            try {
                cancelled = record();
            } catch (IOException | RuntimeException e) {
                finish(null, "录音失败: " + e.getMessage());
                return;
            } finally {
                audioRecord.release();
            }
            if (cancelled) {
                wav.delete();
                finish(new Runnable() {
                    @Override
                    public void run() {
                        listener.onXSEngineCancel();
                    }
                }, null);
                return;
            }
            try {
                JSONObject result = new JSONObject();
                result.put("result", XSSingScorer.score(text, evalState, wav.getPath()));
                final String resultText = result.toString();
                finish(new Runnable() {
                    @Override
                    public void run() {
                        listener.onXSEngineResult(text, resultText, uniqueId, wav.getPath());
                    }
                }, null);
            } catch (Exception e) {
                finish(null, "评测失败: " + e.getMessage());
            }
        }

        /** Records until stopped (false) or until nothing was heard for too long (true). */
        private boolean record() throws IOException {
            try (RandomAccessFile out = new RandomAccessFile(wav, "rw")) {
                out.setLength(0);
                out.write(new byte[WAV_HEADER_BYTES]);
                short[] samples = new short[SAMPLE_RATE / 10];
                byte[] bytes = new byte[samples.length * 2];
                long total = 0;
                boolean heard = false;
                while (!stopping) {
                    int read = audioRecord.read(samples, 0, samples.length);
                    if (read < 0) {
                        throw new IOException("microphone read error " + read);
                    }
                    if (read == 0) {
                        sleep();
                        continue;
                    }
                    double sum = 0;
                    ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                    for (int i = 0; i < read; i++) {
                        sum += (double) samples[i] * samples[i];
                        buffer.putShort(samples[i]);
                    }
                    out.write(bytes, 0, read * 2);
                    total += read;
                    double rms = Math.sqrt(sum / read);
                    heard |= rms >= VOICE_RMS;
                    final int volume = Math.max(0, Math.min(100, (int) (20 * Math.log10(rms + 1)) - 30));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onXSEngineUpdateVolume(volume);
                        }
                    });
                    if (!heard && total >= CANCEL_AFTER_SILENT_SECONDS * SAMPLE_RATE) {
                        stopping = true;
                        return true;
                    }
                    if (total >= MAX_SECONDS * SAMPLE_RATE && !stopping) {
                        stopping = true;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onXSEngineStop();
                            }
                        });
                    }
                }
                audioRecord.stop();
                out.seek(0);
                out.write(wavHeader(total * 2));
                return false;
            }
        }

        /** Clears the running recording and reports on the main thread. */
        private void finish(final Runnable report, final String error) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    recording = null;
                    if (error != null) {
                        listener.onXSEngineError(error);
                    } else {
                        report.run();
                    }
                }
            });
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The header of a 16 kHz mono 16-bit PCM WAV file with dataBytes of sound. */
    private static byte[] wavHeader(long dataBytes) {
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_BYTES).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (36 + dataBytes));
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16);
        header.putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2);
        header.putShort((short) 2).putShort((short) 16);
        header.put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataBytes);
        return header.array();
    }
}
