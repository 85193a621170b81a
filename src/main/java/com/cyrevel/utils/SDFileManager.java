package com.cyrevel.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;

import java.io.File;

/**
 * The folders of one user on external storage. Each user has a root of their own, holding the
 * database and the folders below it:
 * <pre>
 * root/cache             downloads of attachments, shared images, photos, recordings
 * root/aiEngineAudio     recordings sent to speech scoring, and their merged copies
 * root/resource          apps, and one folder per sound book or micro video (by resource id)
 * root/ebook             e-books
 * root/reading/zip       downloaded reading packs (resource id .zip)
 * root/reading/book      unpacked reading packs, one folder per resource id
 * </pre>
 */
public class SDFileManager {
    private static final String AppFolder = "cyrevel";
    private static final String CacheFolder = "cache";
    private static final String AiEngineAudioFolder = "aiEngineAudio";
    private static final String ResourceFolder = "resource";
    private static final String EBookFolder = "ebook";
    private static final String ReadingZipFolder = "reading" + File.separator + "zip";
    private static final String ReadingBookFolder = "reading" + File.separator + "book";

    private final String rootPath;

    /**
     * An empty user id (nobody signed in) maps to "0", the id a signed-out UserModule has, so
     * that both ways of naming the guest reach the same folder.
     */
    public SDFileManager(String userId) {
        String user = TextUtils.isEmpty(userId) ? "0" : userId;
        rootPath = getStorageRoot() + File.separator + AppFolder + File.separator + user;
    }

    /**
     * The app's own folder on external storage, which needs no storage permission; the shared
     * storage root when the application is not running.
     */
    private static String getStorageRoot() {
        WisDomApplication application = WisDomApplication.getInstance();
        File dir = application == null ? null : application.getExternalFilesDir(null);
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Creates the user's folders that are missing.
     */
    public void initAppFolder() {
        String[] folders = {rootPath, getLoaclCachePath(), getAiEngineAudioPath(), getResourcePath(),
                getEBookPath(), getReadingBookZipFolder(), gettReadingBookUnZipFolder()};
        for (String folder : folders) {
            File file = new File(folder);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getLoaclCachePath() {
        return rootPath + File.separator + CacheFolder;
    }

    public String getAiEngineAudioPath() {
        return rootPath + File.separator + AiEngineAudioFolder;
    }

    private String getResourcePath() {
        return rootPath + File.separator + ResourceFolder;
    }

    private String getEBookPath() {
        return rootPath + File.separator + EBookFolder;
    }

    private String getReadingBookZipFolder() {
        return rootPath + File.separator + ReadingZipFolder;
    }

    /**
     * The folder of one resource's files (the tracks of a sound book, the videos of a micro
     * course), named after the resource id.
     */
    public String getFolderPath(String folderName) {
        return getResourcePath() + File.separator + folderName;
    }

    /**
     * Where a resource file that stands alone (an app) is stored: the file name of its URL in
     * the resource folder.
     */
    public String getResourceFilePath(String url) {
        return getResourcePath() + File.separator + FileUtils.getUrlContrainFileName(url);
    }

    /**
     * Where a file of resource folderName is stored, the folder being created when missing.
     */
    public String getResourceFilePath(String folderName, String url) {
        return inFolder(getFolderPath(folderName), url);
    }

    /**
     * Where an e-book is stored: in the e-book folder, or in its sub-folder folderName when that
     * is not empty.
     */
    public String getEBooKSoundPath(String folderName, String url) {
        String folder = TextUtils.isEmpty(folderName) ? getEBookPath() : getEBookPath() + File.separator + folderName;
        return inFolder(folder, url);
    }

    private static String inFolder(String folderPath, String url) {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folderPath + File.separator + FileUtils.getUrlContrainFileName(url);
    }

    /**
     * The downloaded pack of a reading book.
     */
    public String getReadingBookZipFile(ResourceBean bean) {
        return getReadingBookZipFolder() + File.separator + bean.getId() + ".zip";
    }

    /**
     * The folder that packs are unpacked into; ZipManager puts each pack in a folder named after
     * the pack, which is getFileFolder.
     */
    public String gettReadingBookUnZipFolder() {
        return rootPath + File.separator + ReadingBookFolder;
    }

    /**
     * The unpacked folder of a reading book.
     */
    public String getFileFolder(ResourceBean bean) {
        return gettReadingBookUnZipFolder() + File.separator + bean.getId();
    }
}
