/*
 * Stand-in for the LAME wrapper com.cloud.classroom.audiorecord.lame.SimpleLame (a JNI binding).
 * convertmp3 encodes a PCM WAV file to MP3 with the pure-Java encoder jump3r (its LameEncoder
 * takes a javax.sound.sampled.AudioFormat, so this runs on a JVM host such as Robolectric);
 * wavMerge joins two PCM WAV files of the same format into one. Both run on the calling thread,
 * and on failure leave no output file and report through onError.
 */
package com.cloud.classroom.audiorecord.lame;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

public class SimpleLame {

    /** Kilobits per second for each channel. */
    private static final int BITRATE_PER_CHANNEL = 64;

    public static void convertmp3(String wavPath, String mp3Path, SimpleLameCallBack callBack) {
        File mp3File = new File(mp3Path);
        try (RandomAccessFile in = new RandomAccessFile(wavPath, "r")) {
            WavFormat wav = WavFormat.read(in);
            if (wav.audioFormat != 1 || wav.bitsPerSample != 16) {
                throw new IOException("only 16-bit PCM WAV can be encoded");
            }
            LameEncoder encoder = new LameEncoder(new AudioFormat(wav.sampleRate, 16, wav.channels, true, false),
                    BITRATE_PER_CHANNEL * wav.channels,
                    wav.channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                    LameEncoder.QUALITY_MIDDLE, false);
            makeParent(mp3File);
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(mp3File))) {
                // Whole sample frames only, so a chunk never splits a sample.
                int frameBytes = 2 * wav.channels;
                byte[] pcm = new byte[encoder.getPCMBufferSize() / frameBytes * frameBytes];
                byte[] mp3 = new byte[encoder.getMP3BufferSize()];
                long done = 0;
                int lastProgress = -1;
                while (done < wav.dataLength) {
                    int length = (int) Math.min(pcm.length, wav.dataLength - done);
                    in.readFully(pcm, 0, length);
                    int encoded = encoder.encodeBuffer(pcm, 0, length, mp3);
                    out.write(mp3, 0, encoded);
                    done += length;
                    lastProgress = report(callBack, done, wav.dataLength, lastProgress);
                }
                int encoded = encoder.encodeFinish(mp3);
                out.write(mp3, 0, encoded);
            } finally {
                encoder.close();
            }
        } catch (IOException | RuntimeException e) {
            mp3File.delete();
            callBack.onError("MP3 conversion failed: " + e.getMessage());
        }
    }

    /** Writes targetPath as the sound of firstPath followed by that of secondPath. */
    public static void wavMerge(String firstPath, String secondPath, String targetPath, SimpleLameCallBack callBack) {
        File target = new File(targetPath);
        try (RandomAccessFile first = new RandomAccessFile(firstPath, "r");
             RandomAccessFile second = new RandomAccessFile(secondPath, "r")) {
            WavFormat a = WavFormat.read(first);
            WavFormat b = WavFormat.read(second);
            if (a.audioFormat != b.audioFormat || a.channels != b.channels || a.sampleRate != b.sampleRate
                    || a.bitsPerSample != b.bitsPerSample) {
                throw new IOException("the two recordings differ in format");
            }
            long total = a.dataLength + b.dataLength;
            if (total > 0xFFFFFFFFL - 36) {
                throw new IOException("merged recording too long for WAV");
            }
            makeParent(target);
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                out.write(WavFormat.header(a, total));
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                int lastProgress = -1;
                for (RandomAccessFile in : new RandomAccessFile[]{first, second}) {
                    long left = in == first ? a.dataLength : b.dataLength;
                    while (left > 0) {
                        int length = (int) Math.min(buffer.length, left);
                        in.readFully(buffer, 0, length);
                        out.write(buffer, 0, length);
                        left -= length;
                        done += length;
                        lastProgress = report(callBack, done, total, lastProgress);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            target.delete();
            callBack.onError("WAV merge failed: " + e.getMessage());
        }
    }

    private static int report(SimpleLameCallBack callBack, long done, long total, int lastProgress) {
        int progress = total > 0 ? (int) (done * 100 / total) : 100;
        if (progress != lastProgress) {
            callBack.onProgress(progress);
        }
        return progress;
    }

    private static void makeParent(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    /** The fmt chunk of a RIFF/WAVE file and where its data chunk lies. */
    private static final class WavFormat {
        int audioFormat;
        int channels;
        int sampleRate;
        int bitsPerSample;
        long dataLength;

        /** Reads the chunks up to the data chunk and leaves the file positioned at its start. */
        static WavFormat read(RandomAccessFile file) throws IOException {
            byte[] riff = new byte[12];
            file.readFully(riff);
            if (!"RIFF".equals(new String(riff, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(riff, 8, 4, "US-ASCII"))) {
                throw new IOException("not a WAV file");
            }
            WavFormat format = null;
            byte[] chunk = new byte[8];
            while (true) {
                file.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
                if ("fmt ".equals(id)) {
                    if (size < 16) {
                        throw new IOException("WAV format chunk too short");
                    }
                    byte[] fmt = new byte[16];
                    file.readFully(fmt);
                    ByteBuffer buffer = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    format = new WavFormat();
                    format.audioFormat = buffer.getShort(0) & 0xFFFF;
                    format.channels = buffer.getShort(2) & 0xFFFF;
                    format.sampleRate = buffer.getInt(4);
                    format.bitsPerSample = buffer.getShort(14) & 0xFFFF;
                    file.seek(file.getFilePointer() + size - 16 + (size & 1));
                } else if ("data".equals(id)) {
                    if (format == null || format.channels == 0) {
                        throw new IOException("WAV data before its format");
                    }
                    // A recorder stopped early may leave 0 or too large a size: the rest of the file counts.
                    long left = file.length() - file.getFilePointer();
                    format.dataLength = size == 0 || size > left ? left : size;
                    int frameBytes = format.channels * Math.max(1, format.bitsPerSample / 8);
                    format.dataLength -= format.dataLength % frameBytes;
                    return format;
                } else {
                    file.seek(file.getFilePointer() + size + (size & 1));
                }
            }
        }

        /** The 44-byte header of a PCM WAV file in this format with dataLength bytes of sound. */
        static byte[] header(WavFormat format, long dataLength) {
            int blockAlign = format.channels * format.bitsPerSample / 8;
            ByteBuffer buffer = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (36 + dataLength));
            buffer.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16);
            buffer.putShort((short) format.audioFormat).putShort((short) format.channels);
            buffer.putInt(format.sampleRate).putInt(format.sampleRate * blockAlign);
            buffer.putShort((short) blockAlign).putShort((short) format.bitsPerSample);
            buffer.put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataLength);
            return buffer.array();
        }
    }
}
