/*
 * Runs the app's single download queue. startDownLoadJob stores the bean in jobs under its url,
 * gives the url a new token in RUN_TOKENS and submits a task; that task binds the token to
 * CURRENT_RUN and runs runJob on a pool of three daemon threads. Each state change made by a
 * worker goes through moveTo, which refuses when the job has been paused or its url now belongs to
 * a newer run; a refused worker stops reporting and exits. runJob streams the response into a temp
 * file for that run, reports progress about every 300 ms, renames the file onto the job's path,
 * saves database rows and marks the job finished. Listeners are called through the main-thread
 * Handler.
 */
package com.cyrevel.wisdom.cloud.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's one download queue. Each url has at most one job; jobs run over HTTP on background
 * threads, write to a temporary file that is renamed to the job's path when complete, and report
 * to every registered listener on the main thread.
 */
public class ApplicationDownLoadManager {

    private static final String TAG = "ApplicationDownLoad";
    /**
     * Up to three transfers run at once; further jobs wait in the executor's queue in the wait
     * state.
     */
    private static final int MAX_RUNNING = 3;
    /**
     * Minimum time in milliseconds between progress reports, which also sets the window used to
     * measure speed.
     */
    private static final long REPORT_INTERVAL = 300;

    private static ApplicationDownLoadManager instance;

    // The run that owns each url, and the run of the current worker thread.
    private static final ConcurrentHashMap<String, Object> RUN_TOKENS = new ConcurrentHashMap<>();
    /**
     * Set at the start of each task and removed in finally, so a pooled thread does not carry an
     * old token into its next job.
     */
    private static final ThreadLocal<Object> CURRENT_RUN = new ThreadLocal<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets the main-thread loops iterate while listeners are added or removed.
     */
    private final List<DownLoadFileListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by url in insertion order; every access synchronizes on this map.
     */
    private final LinkedHashMap<String, DownLoadFileBean> jobs = new LinkedHashMap<>();
    private final ExecutorService executor;

    private ApplicationDownLoadManager() {
        executor = Executors.newFixedThreadPool(MAX_RUNNING, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "download");
                // Daemon threads do not keep the process alive on their own.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new ApplicationDownLoadManager();
        }
    }

    public static ApplicationDownLoadManager getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public void registerListener(DownLoadFileListener listener) {
        // Repeated registrations are ignored, so each listener receives each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(DownLoadFileListener listener) {
        listeners.remove(listener);
    }

    /**
     * Queues the bean's url. A job for the same url that is still waiting or running is kept and
     * this call does nothing; a paused, failed or finished one is replaced and run again.
     */
    public void startDownLoadJob(Context context, final DownLoadFileBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getUrl()) || TextUtils.isEmpty(bean.getFilePath())) {
            // The failure is reported without the bean ever entering jobs.
            postFailure(bean.getUrl(), "下载地址为空");
            return;
        }
        // A new token for each call; once it replaces the url's entry in RUN_TOKENS, any older
        // worker for that url fails its next check and stops.
        final Object token = new Object();
        synchronized (jobs) {
            DownLoadFileBean old = jobs.get(bean.getUrl());
            // An active job takes priority: the new bean is discarded and the current token stays
            // in place.
            if (old != null && isActive(old)) {
                return;
            }
            RUN_TOKENS.put(bean.getUrl(), token);
            bean.setDownLoadState(DownLoadFileBean.STATE_WAIT);
            bean.setProgress(0);
            // Replaces any earlier bean for this url, so checkDownloadUrl returns the new one from
            // now on.
            jobs.put(bean.getUrl(), bean);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CURRENT_RUN.set(token);
                try {
                    runJob(bean);
                } finally {
                    CURRENT_RUN.remove();
                }
            }
        });
    }

    /**
     * The job known for this url in any state, or null.
     */
    public DownLoadFileBean checkDownloadUrl(String url) {
        synchronized (jobs) {
            return jobs.get(url);
        }
    }

    /**
     * Stops every waiting or running job; each one is then in state 3 and reported paused.
     */
    public void pasueAllDownLoadJob(Context context) {
        List<DownLoadFileBean> paused = new ArrayList<>();
        synchronized (jobs) {
            for (DownLoadFileBean job : jobs.values()) {
                // The bean's monitor makes this pause atomic with moveTo's check-and-set, so a
                // worker cannot push a job forward that has just been paused.
                synchronized (job) {
                    if (isActive(job)) {
                        // The worker notices the pause at its next moveTo or at the check in its
                        // read loop, and its temp file is deleted in finally.
                        job.setDownLoadState(DownLoadFileBean.STATE_PAUSE);
                        paused.add(job);
                    }
                }
            }
        }
        // The pause events are posted after the jobs lock is released.
        for (final DownLoadFileBean job : paused) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownLoadFileListener listener : listeners) {
                        listener.onDownLoadPause(job.getUrl());
                    }
                }
            });
        }
    }

    /**
     * Forgets the paused, failed and finished jobs.
     */
    public void clearCache() {
        synchronized (jobs) {
            Iterator<DownLoadFileBean> iterator = jobs.values().iterator();
            while (iterator.hasNext()) {
                // Waiting and running jobs are kept; removing them would hide them from
                // checkDownloadUrl while they still run.
                if (!isActive(iterator.next())) {
                    iterator.remove();
                }
            }
        }
    }

    private static boolean isActive(DownLoadFileBean job) {
        int state = job.getDownLoadState();
        return state == DownLoadFileBean.STATE_WAIT || state == DownLoadFileBean.STATE_START
                || state == DownLoadFileBean.STATE_LOADING;
    }

    /**
     * Moves the job to the given state unless it has been paused or run again meanwhile.
     */
    private static boolean moveTo(DownLoadFileBean job, int state) {
        synchronized (job) {
            if (job.getDownLoadState() == DownLoadFileBean.STATE_PAUSE
                    || RUN_TOKENS.get(job.getUrl()) != CURRENT_RUN.get()) {
                return false;
            }
            job.setDownLoadState(state);
            return true;
        }
    }

    private void runJob(final DownLoadFileBean job) {
        // A job paused or replaced while it was still queued never opens a connection.
        if (!moveTo(job, DownLoadFileBean.STATE_START)) {
            return;
        }
        final String url = job.getUrl();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownLoadFileListener listener : listeners) {
                    listener.onDownLoadStart(url);
                }
            }
        });
        File target = new File(job.getFilePath());
        // Named per run, so a paused run still winding down never touches the file of a new one.
        File temp = new File(job.getFilePath() + "." + System.nanoTime() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File folder = target.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            connection = (HttpURLConnection) new URL(requestUrl(url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            // Any status other than 200 fails the job, with the status code in the message.
            if (code != HttpURLConnection.HTTP_OK) {
                fail(job, "下载失败(" + code + ")");
                return;
            }
            // This is -1 when the server sends no length; reportLoading then treats the bytes
            // received so far as the total.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long current = 0;
            long lastTime = System.currentTimeMillis();
            long lastCurrent = 0;
            int length;
            while ((length = in.read(buffer)) != -1) {
                // Checked once per buffer; the early return leaves the job's state to the pause or
                // the new run, and finally deletes the temp file.
                if (job.getDownLoadState() == DownLoadFileBean.STATE_PAUSE
                        || RUN_TOKENS.get(url) != CURRENT_RUN.get()) {
                    return;
                }
                out.write(buffer, 0, length);
                current += length;
                long now = System.currentTimeMillis();
                if (now - lastTime >= REPORT_INTERVAL) {
                    // Bytes per second over the last window; for example, 96000 bytes in 300 ms
                    // gives 320000.
                    long speed = (current - lastCurrent) * 1000 / (now - lastTime);
                    if (!reportLoading(job, total, current, speed)) {
                        return;
                    }
                    lastTime = now;
                    lastCurrent = current;
                }
            }
            // Closed before the rename so that every byte is written to the file.
            out.close();
            out = null;
            // The final report has speed 0 and 100 % when the length is known; it also re-checks
            // for a pause before the target file is touched.
            if (!reportLoading(job, total, current, 0)) {
                return;
            }
            // An existing target is deleted first because the result of renameTo onto an existing
            // file depends on the platform; either failure fails the job.
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                fail(job, "文件保存失败");
                return;
            }
            saveResource(job);
            job.setProgress(100);
            // If a pause arrives after the rename, the file stays in place but no success is
            // reported.
            if (moveTo(job, DownLoadFileBean.STATE_FINISH)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (DownLoadFileListener listener : listeners) {
                            listener.onDownLoadSuccess(url);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.v(TAG, "download " + url + " failed: " + e);
            // Any exception (connection, read, write or a malformed URL) fails the job unless it
            // was paused or replaced.
            fail(job, "下载失败，请检查网络");
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
            // After a successful rename the temp file no longer exists, so this removes only files
            // left by abandoned or failed runs.
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    /**
     * Sets state 2 and the percent, and posts the progress. False when the job was paused.
     * An unknown length reports what has arrived as the total.
     */
    private boolean reportLoading(DownLoadFileBean job, long total, final long current, final long speed) {
        // For example, a known length of 200000 with 50000 received gives 25 %; an unknown length
        // with 50000 received gives a total of 50000 and 100 %.
        final long count = total > 0 ? total : current;
        if (!moveTo(job, DownLoadFileBean.STATE_LOADING)) {
            return false;
        }
        // count is 0 only when the length is unknown and nothing has arrived yet, which would
        // otherwise divide by zero.
        job.setProgress(count > 0 ? (int) (current * 100 / count) : 0);
        final String url = job.getUrl();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownLoadFileListener listener : listeners) {
                    listener.onDownLoadLoading(url, count, current, speed);
                }
            }
        });
        return true;
    }

    private void fail(DownLoadFileBean job, String message) {
        // A paused or replaced run posts no failure.
        if (moveTo(job, DownLoadFileBean.STATE_FAILURE)) {
            postFailure(job.getUrl(), message);
        }
    }

    private void postFailure(final String url, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownLoadFileListener listener : listeners) {
                    listener.onDownLoadFailure(url, message);
                }
            }
        });
    }

    /**
     * Stores the job's resource rows, which the local resource screens list: the ResourceBean
     * row, and the ResourceDownloadBean row of a single track or video (found there by pid).
     */
    private void saveResource(DownLoadFileBean job) {
        ResourceBean resourceBean = job.getResourceBean();
        ResourceDownloadBean downloadBean = job.getResourceDownloadBean();
        // The two rows are saved in separate try blocks, so a failure saving one does not stop the
        // other from being saved.
        if (resourceBean == null && downloadBean == null) {
            return;
        }
        DbUtils dbUtils = WisDomApplication.getInstance().getDbUtils();
        try {
            if (resourceBean != null) {
                dbUtils.saveOrUpdate(resourceBean);
            }
        } catch (Exception e) {
            Log.v(TAG, "save ResourceBean failed: " + e);
        }
        try {
            if (downloadBean != null) {
                // The stored row points at the final file path, not the temp file.
                downloadBean.setLocalUrl(job.getFilePath());
                downloadBean.setExist(true);
                dbUtils.saveOrUpdate(downloadBean);
            }
        } catch (Exception e) {
            Log.v(TAG, "save ResourceDownloadBean failed: " + e);
        }
    }

    /**
     * With the system property wisdom.server set, the request goes to that server with the
     * url's path, as the app's other requests do.
     */
    private static String requestUrl(String url) throws IOException {
        String server = System.getProperty("wisdom.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        String file = new URL(url).getFile();
        if (server.endsWith("/") && file.startsWith("/")) {
            file = file.substring(1);
        }
        return server + file;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
