/*
 * Records from the microphone for a bound client. setOnProgressListener checks its input, opens an
 * AudioRecord and the target file, writes a placeholder WAV header and starts a worker thread. The
 * worker appends raw PCM to the file and sends a level reading at most every 100 ms. Unbinding or
 * destroying the service clears the listener and the recording flag, then waits up to 2 s for the
 * worker. The worker's finally block stops the recorder and calls closeWav, which writes the real
 * sizes into the header. Messages and levels are posted to a main-thread Handler, which reads the
 * listener only when each post runs, so anything still queued after stopRecord is dropped.
 */
package com.cyrevel.wisdom.cloud.audiorecord;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone while a client is bound: 16 kHz mono 16-bit PCM, written as it comes
 * into a WAV file at the path the client gives. Unbinding stops the recording and completes the
 * file's header. Messages and levels reach the client on the main thread.
 */
public class RecorderService extends Service {
    private static final String TAG = RecorderService.class.getSimpleName();
    /**
     * At 16-bit mono this rate is 32000 bytes of audio per second.
     */
    private static final int SAMPLE_RATE = 16000;
    /**
     * Size of the canonical PCM WAV header; closeWav subtracts it from the file length to get the
     * data size.
     */
    private static final int WAV_HEADER_SIZE = 44;
    /** Code of the message sent when recording has started; failures are negative. */
    private static final int RECORD_STARTED = 1;

    private final RecorderServiceBinder binder = new RecorderServiceBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null after stopRecord, which silences any runnables still waiting in the main queue.
     */
    private volatile onRecordMessageListener listener;
    /**
     * The worker loops while this is true. stopRecord clears it to end the loop, and the worker
     * clears it on any exit, so a later startRecord is not blocked.
     */
    private volatile boolean recording = false;
    private Thread recordThread;

    public class RecorderServiceBinder extends Binder {
        public RecorderService getService() {
            return RecorderService.this;
        }
    }

    public interface onRecordMessageListener {
        /** code 1: recording started; code < 0: it failed, message says why. */
        void Message(int code, String message);

        /** Level of the latest samples, in dB over one unit (0 to about 90). */
        void OnDecibel(double decibel);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopRecord();
        // Returning false means a later bind gets onBind again rather than onRebind.
        return false;
    }

    @Override
    public void onDestroy() {
        stopRecord();
        super.onDestroy();
    }

    /**
     * Sets the listener and starts recording into filePath.
     */
    public void setOnProgressListener(onRecordMessageListener listener, String filePath) {
        this.listener = listener;
        // If a recording is already running, startRecord ignores the new path, but the listener
        // set above is still replaced.
        startRecord(filePath);
    }

    private void startRecord(final String filePath) {
        // Only one recording runs at a time; a repeated call while recording does nothing.
        if (recording) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            sendMessage(-1, "录音文件路径为空");
            return;
        }
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a value of zero or less when the device cannot record in this
        // format.
        if (minBufferSize <= 0) {
            sendMessage(-1, "设备不支持录音");
            return;
        }
        // Holds at least 100 ms of audio: 16000 / 10 * 2 = 3200 bytes. The recorder's internal
        // buffer is twice this size, and each read fills up to this size.
        final int bufferSize = Math.max(minBufferSize, SAMPLE_RATE / 10 * 2);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        } catch (Exception e) {
            sendMessage(-1, "无法打开麦克风，请检查录音权限");
            return;
        }
        // A failed AudioRecord setup can show up through getState without any exception being
        // thrown.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            sendMessage(-1, "无法打开麦克风，请检查录音权限");
            return;
        }
        final RandomAccessFile wavFile;
        RandomAccessFile opened = null;
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            opened = new RandomAccessFile(file, "rw");
            // Truncating stops the tail of an older, longer file from staying behind the new data.
            opened.setLength(0);
            // The placeholder header has sizes of 0, so audio data starts at byte 44; closeWav
            // fills in the real values later.
            opened.write(wavHeader(0));
        } catch (IOException e) {
            if (opened != null) {
                try {
                    opened.close();
                } catch (IOException ignored) {
                }
            }
            audioRecord.release();
            sendMessage(-1, "无法创建录音文件");
            return;
        }
        wavFile = opened;
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            Log.e(TAG, "startRecording: " + e.getMessage());
        }
        // This check catches both the exception logged above and a recorder that did not start
        // without throwing.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            closeWav(wavFile);
            sendMessage(-1, "录音启动失败，麦克风可能被占用");
            return;
        }
        // The flag is set before the thread starts so that the loop's first check passes.
        recording = true;
        sendMessage(RECORD_STARTED, "开始录音");
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                long lastLevelTime = 0;
                try {
                    while (recording) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        // A negative read is an AudioRecord error code; breaking out lets the
                        // finally block complete the file.
                        if (read < 0) {
                            sendMessage(-2, "录音失败");
                            break;
                        }
                        if (read > 0) {
                            wavFile.write(buffer, 0, read);
                            long now = System.currentTimeMillis();
                            // The level is calculated only from the buffer just read, at most once
                            // every 100 ms, which limits posts to the main thread.
                            if (now - lastLevelTime >= 100) {
                                lastLevelTime = now;
                                sendDecibel(decibel(buffer, read));
                            }
                        }
                    }
                } catch (IOException e) {
                    sendMessage(-3, "录音文件写入失败");
                } finally {
                    // Clearing the flag here also covers failures, so the service can record again
                    // afterwards.
                    recording = false;
                    try {
                        audioRecord.stop();
                    } catch (IllegalStateException ignored) {
                    }
                    audioRecord.release();
                    closeWav(wavFile);
                }
            }
        }, "RecorderService");
        recordThread.start();
    }

    /**
     * Ends the recording, waits until the file is complete, and drops the listener.
     */
    private void stopRecord() {
        // The listener is cleared first so that no queued message reaches the client that is
        // leaving.
        listener = null;
        recording = false;
        if (recordThread != null) {
            try {
                // Waits up to 2 s for the worker's finally block to write the header. If the
                // worker is still blocked, it completes the file on its own once it stops.
                recordThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
    }

    /** Writes the real sizes into the header and closes the file. */
    private static void closeWav(RandomAccessFile wavFile) {
        try {
            // For example, 5 s of audio gives a file of 160044 bytes, so dataLength is 160000.
            long dataLength = wavFile.length() - WAV_HEADER_SIZE;
            wavFile.seek(0);
            wavFile.write(wavHeader(dataLength));
        } catch (IOException e) {
            Log.e(TAG, "wav header: " + e.getMessage());
        } finally {
            try {
                wavFile.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] wavHeader(long dataLength) {
        int channels = 1;
        int bitsPerSample = 16;
        // 16000 × 1 × 16 / 8 = 32000 bytes per second.
        long byteRate = SAMPLE_RATE * channels * bitsPerSample / 8;
        byte[] header = new byte[WAV_HEADER_SIZE];
        putAscii(header, 0, "RIFF");
        // The RIFF chunk size is the file length minus 8 bytes, which equals 36 plus the data
        // size.
        putInt(header, 4, 36 + dataLength);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        // The fmt chunk is 16 bytes long, and format code 1 means uncompressed PCM.
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, channels);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, byteRate);
        // Block align is the number of bytes per sample frame: 2 for 16-bit mono.
        putShort(header, 32, channels * bitsPerSample / 8);
        putShort(header, 34, bitsPerSample);
        putAscii(header, 36, "data");
        putInt(header, 40, dataLength);
        return header;
    }

    private static void putAscii(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int offset, long value) {
        for (int i = 0; i < 4; i++) {
            // Little-endian, lowest byte first: 32000 (0x7D00) is written as 00 7D 00 00.
            b[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static void putShort(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
    }

    /** 10·log10 of the mean square of the little-endian 16-bit samples; silence gives 0. */
    private static double decibel(byte[] buffer, int length) {
        double sum = 0;
        int samples = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            // The low byte is masked to unsigned and the high byte keeps its sign; the cast to
            // short gives a signed sample from −32768 to 32767.
            int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += (double) sample * sample;
        }
        if (samples == 0 || sum == 0) {
            return 0;
        }
        // For example, a constant sample of 100 gives a mean square of 10000, which is 40 dB; full
        // scale, 32767, gives about 90.3.
        return 10 * Math.log10(sum / samples);
    }

    private void sendMessage(final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when it is posted, so a stop in
                // between suppresses the callback.
                onRecordMessageListener l = listener;
                if (l != null) {
                    l.Message(code, message);
                }
            }
        });
    }

    private void sendDecibel(final double decibel) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onRecordMessageListener l = listener;
                if (l != null) {
                    l.OnDecibel(decibel);
                }
            }
        });
    }
}
