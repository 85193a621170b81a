package com.cyrevel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {

    /**
     * Decodes the image at filePath, sampled down by powers of two while it is still at least
     * twice as large as maxWidth by maxHeight. Returns null when the file is not an image.
     */
    public static Bitmap getBitmapFromFile(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= maxWidth
                    && options.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Writes bitmap to filePath as a JPEG (PNG when the path ends in .png), creating the folder.
     */
    public static void bitmapToFile(Bitmap bitmap, String filePath) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, 90, out)) {
                throw new IOException("cannot encode " + filePath);
            }
        } finally {
            out.close();
        }
    }
}
