/*
 * Reads a zip archive by random access instead of streaming it: unZip runs on a new thread and
 * calls extract, which finds the end record, walks the central directory and passes each file's
 * data range to writeEntry. writeEntry stacks EntryInputStream, then DecryptInputStream for
 * encrypted entries, then an Inflater for deflated ones, and compares the CRC-32 of the written
 * bytes with the directory's. One RandomAccessFile is shared by all these reads, so each read
 * seeks first.
 */
package com.cyrevel.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.zip.CRC32;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

/**
 * Unpacks a zip archive on a worker thread and reports on the main thread. Entries may be
 * stored or deflated, and may be encrypted with the zip format's traditional password
 * encryption. Each archive is unpacked into a folder of its own, named after the archive.
 */
public class ZipManager {

    public interface ZipCallBack {
        void zipScuess(String zipFilePath);

        void zipFailed(String zipFilePath);
    }

    private final ZipCallBack callBack;
    /**
     * Bound to the main looper, so the callback runs on the UI thread whatever thread called
     * unZip.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ZipManager(ZipCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Unpacks zipFilePath into destFolder/&lt;archive name without .zip&gt;. The files are written to
     * a temporary folder first, so the final folder appears only once everything is unpacked.
     */
    public void unZip(final String zipFilePath, final String destFolder, final String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String name = new File(zipFilePath).getName();
                // The .zip ending is cut without regard to case: "Book.ZIP" unpacks into folder
                // "Book", while "book.rar" keeps its whole name.
                if (name.toLowerCase().endsWith(".zip")) {
                    name = name.substring(0, name.length() - 4);
                }
                File target = new File(destFolder, name);
                File temp = new File(destFolder, name + ".unzipping");
                boolean success;
                try {
                    CommonUtils.deleteCacheFile(temp.getAbsolutePath());
                    extract(new File(zipFilePath), temp, password == null ? new byte[0] : password.getBytes("UTF-8"));
                    // The old unpacked folder is deleted only after extraction succeeded, so an
                    // extraction that fails leaves the previous copy in place.
                    CommonUtils.deleteCacheFile(target.getAbsolutePath());
                    // A false from renameTo counts as failure; the temporary folder then stays on
                    // disk until the next run on the same archive clears it.
                    success = temp.renameTo(target);
                } catch (IOException e) {
                    e.printStackTrace();
                    CommonUtils.deleteCacheFile(temp.getAbsolutePath());
                    success = false;
                }
                final boolean result = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (result) {
                            callBack.zipScuess(zipFilePath);
                        } else {
                            callBack.zipFailed(zipFilePath);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the central directory, then each entry from its local header.
     */
    private static void extract(File zipFile, File outDir, byte[] password) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(zipFile, "r");
        try {
            long end = -1;
            // The end record is 22 bytes and may be followed by a comment of up to 0xffff bytes,
            // so the search walks back from length - 22 across that range for its signature; a
            // file shorter than 22 bytes finds nothing.
            for (long p = raf.length() - 22; p >= 0 && p >= raf.length() - 22 - 0xffff; p--) {
                raf.seek(p);
                if (readInt(raf) == 0x06054b50) {
                    end = p;
                    break;
                }
            }
            if (end < 0) {
                throw new ZipException("not a zip file: " + zipFile);
            }
            // Offset 10 of the end record holds the total entry count, and offset 16 the position
            // where the central directory begins.
            raf.seek(end + 10);
            int count = readShort(raf);
            raf.seek(end + 16);
            long entry = readInt(raf) & 0xffffffffL;
            // The trailing separator makes the prefix test below match whole folder names:
            // "/d/out/" is not a prefix of "/d/outside/".
            String outPath = outDir.getCanonicalPath() + File.separator;
            for (int i = 0; i < count; i++) {
                raf.seek(entry);
                if (readInt(raf) != 0x02014b50) {
                    throw new ZipException("bad central directory in " + zipFile);
                }
                // Central header layout: flags at 8, method at 10, CRC at 16, compressed size at
                // 20, uncompressed size at 24 (skipped), name, extra and comment lengths at 28, 30
                // and 32, local header offset at 42, name at 46.
                raf.seek(entry + 8);
                int flags = readShort(raf);
                int method = readShort(raf);
                raf.seek(entry + 16);
                long crc = readInt(raf) & 0xffffffffL;
                long compressedSize = readInt(raf) & 0xffffffffL;
                raf.readInt();
                int nameLength = readShort(raf);
                int extraLength = readShort(raf);
                int commentLength = readShort(raf);
                raf.seek(entry + 42);
                long localHeader = readInt(raf) & 0xffffffffL;
                byte[] nameBytes = new byte[nameLength];
                raf.readFully(nameBytes);
                // Advanced before the checks below, so the continue for directory entries still
                // moves on to the next header.
                entry += 46 + nameLength + extraLength + commentLength;

                // Backslash separators become slashes, so an entry named a\b.txt is written inside
                // folder a.
                String name = new String(nameBytes, Charset.forName("UTF-8")).replace('\\', '/');
                File out = new File(outDir, name);
                // Any entry whose canonical path falls outside outDir aborts the whole extraction;
                // for example "../x" resolves beside outDir and fails the prefix test.
                if (!(out.getCanonicalPath() + File.separator).startsWith(outPath)) {
                    throw new ZipException("entry outside the target folder: " + name);
                }
                if (name.endsWith("/")) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                // The data start uses the local header's own name and extra lengths at 26 and 28,
                // which may differ from the central ones: 30 fixed bytes plus both lengths.
                raf.seek(localHeader + 26);
                long dataStart = localHeader + 30 + readShort(raf) + readShort(raf);
                writeEntry(raf, dataStart, compressedSize, flags, method, crc, password, out);
            }
        } finally {
            raf.close();
        }
    }

    /**
     * Writes one entry's data to out, decrypting and inflating as its flags and method require;
     * the size and CRC come from the central directory.
     */
    private static void writeEntry(RandomAccessFile raf, long start, long size, int flags, int method,
                                   long crc, byte[] password, File out) throws IOException {
        InputStream in = new EntryInputStream(raf, start, size);
        if ((flags & 1) != 0) {
            in = new DecryptInputStream(in, password);
            // The 12-byte encryption header comes first; it is part of the compressed size.
            for (int i = 0; i < 12; i++) {
                in.read();
            }
        }
        Inflater inflater = null;
        // Method 8 is deflate, read raw (the Inflater's nowrap mode, no zlib header); method 0 is
        // stored and passes through unchanged.
        if (method == 8) {
            inflater = new Inflater(true);
            in = new InflaterInputStream(in, inflater);
        } else if (method != 0) {
            throw new ZipException("unsupported compression method " + method);
        }
        CRC32 checksum = new CRC32();
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(out));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                checksum.update(buffer, 0, n);
                os.write(buffer, 0, n);
            }
        } finally {
            // The nested finally blocks close the output, then the input, then end the inflater;
            // closing an InflaterInputStream does not end an Inflater passed in to it, so its
            // native memory is freed here.
            try {
                if (os != null) {
                    os.close();
                }
            } finally {
                in.close();
                if (inflater != null) {
                    inflater.end();
                }
            }
        }
        // On a mismatch the file is already written; the caller then deletes the whole temporary
        // folder.
        if (checksum.getValue() != crc) {
            throw new ZipException("wrong password or damaged entry: " + out.getName());
        }
    }

    /**
     * Zip fields are little-endian while RandomAccessFile reads big-endian, so the bytes are
     * reversed.
     */
    private static int readInt(RandomAccessFile raf) throws IOException {
        return Integer.reverseBytes(raf.readInt());
    }

    /**
     * Masked to 0..65535 because lengths and counts are unsigned: the bytes FF FF give 65535, not
     * -1.
     */
    private static int readShort(RandomAccessFile raf) throws IOException {
        return Short.reverseBytes(raf.readShort()) & 0xffff;
    }

    /** The bytes of one entry's data, read from the shared file at their own position. */
    private static class EntryInputStream extends InputStream {
        private final RandomAccessFile raf;
        private long position;
        private long remaining;

        EntryInputStream(RandomAccessFile raf, long start, long size) {
            this.raf = raf;
            this.position = start;
            this.remaining = size;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (remaining <= 0) {
                return -1;
            }
            raf.seek(position);
            // Never reads past the entry: with 5 bytes left, a request for 8192 asks for 5; the
            // minimum is at most len, so the cast cannot overflow.
            int n = raf.read(b, off, (int) Math.min(len, remaining));
            if (n > 0) {
                position += n;
                remaining -= n;
            }
            return n;
        }
    }

    /** Traditional zip decryption: three keys updated with every plain byte. */
    private static class DecryptInputStream extends FilterInputStream {
        private static final int[] CrcTable = new int[256];

        static {
            for (int i = 0; i < 256; i++) {
                int c = i;
                for (int k = 0; k < 8; k++) {
                    c = (c & 1) != 0 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
                }
                CrcTable[i] = c;
            }
        }

        /**
         * Starting keys; the constructor mixes in each password byte before any data is read, and
         * every entry gets a new stream, so keys never carry over between entries.
         */
        private int key0 = 0x12345678;
        private int key1 = 0x23456789;
        private int key2 = 0x34567890;

        DecryptInputStream(InputStream in, byte[] password) {
            super(in);
            for (byte b : password) {
                updateKeys(b);
            }
        }

        private void updateKeys(byte b) {
            key0 = CrcTable[(key0 ^ b) & 0xff] ^ (key0 >>> 8);
            key1 = (key1 + (key0 & 0xff)) * 134775813 + 1;
            key2 = CrcTable[(key2 ^ (key1 >>> 24)) & 0xff] ^ (key2 >>> 8);
        }

        private byte decrypt(byte c) {
            // The keystream byte is bits 8 to 15 of temp * (temp ^ 1), temp being the low 16 bits
            // of key2 with bit 1 set; the keys then advance with the plain byte, not the cipher
            // byte.
            int temp = (key2 | 2) & 0xffff;
            byte plain = (byte) (c ^ ((temp * (temp ^ 1)) >>> 8));
            updateKeys(plain);
            return plain;
        }

        @Override
        public int read() throws IOException {
            int c = in.read();
            return c < 0 ? -1 : decrypt((byte) c) & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            // Only the n bytes actually read are decrypted, in place; an end-of-stream -1 skips
            // the loop and is passed on.
            int n = in.read(b, off, len);
            for (int i = 0; i < n; i++) {
                b[off + i] = decrypt(b[off + i]);
            }
            return n;
        }
    }
}
