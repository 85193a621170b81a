package com.cyrevel.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Writes bitmap to folderPath/fileName, as PNG when the name ends in .png and as JPEG
     * otherwise. The folder is created when missing. Returns false when nothing was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String folderPath, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
