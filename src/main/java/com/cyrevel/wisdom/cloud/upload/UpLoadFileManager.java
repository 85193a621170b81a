/*
 * Uploads a local file in two steps: it asks the app's server for a token keyed by the stored
 * name, then puts the file through an upload manager built for the host that reply names. Each job
 * owns an AtomicBoolean that stays in the shared running list from the start of upLoadFile until
 * its token reply is refused or its put completes; pasueAllUpLoadJob raises every flag still in
 * that list. Every listener event is posted through one main-thread handler, so a job's start is
 * queued before any progress, success or failure it reports later.
 */
package com.cyrevel.wisdom.cloud.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads local files to the cloud store. Each upload first asks the app's server for an upload
 * token, then sends the file with the Qiniu SDK, and reports to every listener registered with
 * WisDomApplication on the main thread, keyed by the local path.
 */
public class UpLoadFileManager {

    private static final String TAG = "UpLoadFileManager";

    /**
     * The single queue for all listener calls; posts from SDK and callback threads run here in the
     * order they were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Cancel flags of the uploads not finished yet. */
    private final List<AtomicBoolean> running = new ArrayList<>();
    /**
     * A cached manager and the upload url it was built for, read and replaced only inside the
     * synchronized getUploadManager.
     */
    private UploadManager uploadManager;
    private String uploadManagerHost;

    /**
     * key is the name the file is stored under; when empty it is made from the file name and the
     * current time.
     */
    public void upLoadFile(Context context, final String localPath, String key) {
        final File file = TextUtils.isEmpty(localPath) ? null : new File(localPath);
        // A missing path, a directory or a deleted file fails at once, with no start event before
        // the failure and no flag left in running.
        if (file == null || !file.isFile()) {
            postFailure(localPath, "文件不存在");
            return;
        }
        final String fileKey = TextUtils.isEmpty(key) ? makeKey(file.getName()) : key;
        // The job's cancel flag is registered before the token request goes out, so a pause issued
        // while the token is still pending is seen.
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        synchronized (running) {
            running.add(cancelled);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UpLoadFileListener listener : listeners()) {
                    listener.onUpLoadStart(localPath);
                }
            }
        });
        BaseEntry tokenEntry = new BaseEntry(context.getApplicationContext(), new QueryDaoEntryCallBack() {
            @Override
            public void queryDaoFinish(String code, String message, String jsonString) {
                // The empty defaults mean an unreadable reply leaves the token empty and falls
                // into the refused branch below.
                String token = "";
                String uploadUrl = "";
                String domain = "";
                try {
                    JSONObject data = new JSONObject(jsonString);
                    token = data.optString("token");
                    uploadUrl = data.optString("uploadUrl");
                    domain = data.optString("domain");
                } catch (Exception e) {
                    Log.v(TAG, "upload token answer not read: " + e);
                }
                // A cancel is checked before the put so that a job paused while it waited for the
                // token never sends the file.
                if (cancelled.get()) {
                    finish(cancelled);
                    postFailure(localPath, "上传已取消");
                } else if (!"0".equals(code) || TextUtils.isEmpty(token)) {
                    finish(cancelled);
                    // The server's message is passed on only when the code is not "0"; code "0"
                    // with an empty token, or an empty message, gets the generic text.
                    postFailure(localPath, TextUtils.isEmpty(message) || "0".equals(code) ? "获取上传凭证失败" : message);
                } else {
                    put(file, localPath, fileKey, token, uploadUrl, domain, cancelled);
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("key", fileKey);
        tokenEntry.postUrl("https://m.learning.example/", "hyun/common/getUploadToken", params, "data");
    }

    /**
     * Cancels every upload not finished yet; each is then reported as failed.
     */
    public void pasueAllUpLoadJob(Context context) {
        synchronized (running) {
            for (AtomicBoolean cancelled : running) {
                cancelled.set(true);
            }
        }
    }

    private void put(final File file, final String localPath, String key, String token, String uploadUrl,
                     final String domain, final AtomicBoolean cancelled) {
        // Length is read once; with 2000 bytes and percent 0.25 listeners get current 500.
        final long total = file.length();
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, final double percent) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (UpLoadFileListener listener : listeners()) {
                            listener.onUpLoadLoading(localPath, total, (long) (total * percent));
                        }
                    }
                });
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return cancelled.get();
            }
        });
        getUploadManager(uploadUrl).put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The flag leaves running before any outcome is reported, whether the put
                // succeeded, was cancelled or failed.
                finish(cancelled);
                if (info.isOK()) {
                    // The key echoed by the store is preferred, and the requested key is used when
                    // the reply omits it.
                    String storedKey = response != null ? response.optString("key", key) : key;
                    postSuccess(localPath, joinUrl(domain, storedKey));
                } else if (info.isCancelled()) {
                    postFailure(localPath, "上传已取消");
                } else {
                    Log.v(TAG, "upload " + localPath + " failed: " + info);
                    postFailure(localPath, "上传失败");
                }
            }
        }, options);
    }

    /**
     * An UploadManager whose fixed zone is the given upload host ("http://host:port"), over http
     * or https as its scheme says. With no host the application's default manager is used.
     */
    private synchronized UploadManager getUploadManager(String uploadUrl) {
        if (TextUtils.isEmpty(uploadUrl)) {
            return WisDomApplication.getInstance().getUploadManager();
        }
        // Only one extra manager is kept: a different url replaces it, and the same url reuses it.
        if (uploadManager == null || !uploadUrl.equals(uploadManagerHost)) {
            Uri uri = Uri.parse(uploadUrl.contains("://") ? uploadUrl : "https://" + uploadUrl);
            String host = uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
            Configuration config = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps(!"http".equalsIgnoreCase(uri.getScheme()))
                    .build();
            uploadManager = new UploadManager(config);
            uploadManagerHost = uploadUrl;
        }
        return uploadManager;
    }

    private void finish(AtomicBoolean cancelled) {
        synchronized (running) {
            running.remove(cancelled);
        }
    }

    /**
     * photo.jpg uploaded at 1500000000000 gets the key photo_1500000000000.jpg.
     */
    private static String makeKey(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole, so ".nomedia" becomes ".nomedia_<time>" with no
        // suffix, and "notes" becomes "notes_<time>".
        String name = dot > 0 ? fileName.substring(0, dot) : fileName;
        String suffix = dot > 0 ? fileName.substring(dot) : "";
        return name + "_" + System.currentTimeMillis() + suffix;
    }

    private static String joinUrl(String domain, String key) {
        // One slash is put between domain and key only when neither supplies it; an empty domain
        // yields the key alone, and "cdn" with "a.jpg" gives "cdn/a.jpg".
        if (TextUtils.isEmpty(domain) || domain.endsWith("/") || key.startsWith("/")) {
            return domain + key;
        }
        return domain + "/" + key;
    }

    private static List<UpLoadFileListener> listeners() {
        // Iterating over a copy lets a listener register or unregister during the loop without
        // breaking it.
        return new ArrayList<>(WisDomApplication.getInstance().getUpLoadFileListeners());
    }

    private void postSuccess(final String localPath, final String fileUrl) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UpLoadFileListener listener : listeners()) {
                    listener.onUpLoadSuccess(localPath, fileUrl);
                }
            }
        });
    }

    private void postFailure(final String localPath, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UpLoadFileListener listener : listeners()) {
                    listener.onUpLoadFailure(localPath, message);
                }
            }
        });
    }
}
