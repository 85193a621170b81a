package com.cyrevel.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.cyrevel.wisdom.bean.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /** File categories of SelectFileFragment: 1 picture, 2 audio, 3 video. */
    private static final List<String> PictureSuffixes = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AudioSuffixes = Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "ogg", "flac");
    private static final List<String> VideoSuffixes = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb");

    public static boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * The last path segment of a URL or path, without its query or fragment; "" for null.
     * For example "http://host/a/b.mp3?t=1" gives "b.mp3".
     */
    public static String getUrlContrainFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The lowercase extension of the file name, without the dot; "" when there is none.
     */
    public static String getFileSuffix(String filePath) {
        return getNameSuffix(getUrlContrainFileName(filePath));
    }

    /**
     * The lowercase extension of a plain file name, without the dot; "" when there is none.
     */
    public static String getNameSuffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * Every file of the category (1 picture, 2 audio, 3 video) under folderPath and its
     * sub-folders, skipping hidden ones. Any other category finds nothing.
     */
    public static List<FileInfo> getFileInfoList(String folderPath, int fileCategoryType) {
        List<FileInfo> result = new ArrayList<>();
        List<String> suffixes = fileCategoryType == 1 ? PictureSuffixes
                : fileCategoryType == 2 ? AudioSuffixes
                : fileCategoryType == 3 ? VideoSuffixes : null;
        if (suffixes != null && !TextUtils.isEmpty(folderPath)) {
            collectFiles(new File(folderPath), suffixes, result);
        }
        return result;
    }

    private static void collectFiles(File folder, List<String> suffixes, List<FileInfo> result) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collectFiles(file, suffixes, result);
            } else if (suffixes.contains(getNameSuffix(file.getName()))) {
                FileInfo info = new FileInfo();
                info.filePath = file.getAbsolutePath();
                result.add(info);
            }
        }
    }

    /**
     * A content URI from the app's FileProvider (authority "<package>.fileprovider") when the
     * manifest declares one for the file's folder, otherwise a file URI.
     */
    static Uri getFileUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }
}
