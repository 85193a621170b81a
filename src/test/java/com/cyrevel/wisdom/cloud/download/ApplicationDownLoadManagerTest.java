/*
 * Runs ApplicationDownLoadManager against a local JDK HttpServer that answers only under
 * /files/sound.mp3, so one download succeeds and other names fail. The test class itself is the
 * registered DownLoadFileListener and turns callbacks into "kind url" strings in events, which
 * download polls. download starts a job, checks that the manager finds that same job by URL, then
 * sleeps and idles the main looper until a success or failure event for the URL appears, for at
 * most 200 rounds of 25 ms. The listener is registered before each test and unregistered after,
 * with the server stopped at the same time.
 */
package com.cyrevel.wisdom.cloud.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationDownLoadManagerTest implements DownLoadFileListener {
    private HttpServer server;
    private String base;
    private final List<String> events = new ArrayList<>();
    private final ApplicationDownLoadManager manager = ApplicationDownLoadManager.getInstance();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into base; backlog 0 asks
        // for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Requests outside this context get the server's 404 response, which is what makes
        // none.mp3 fail.
        server.createContext("/files/sound.mp3", exchange -> {
            byte[] body = "ID3 sound bytes".getBytes("UTF-8");
            // The length is sent up front, so the client receives exactly these 15 bytes with a
            // known size.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        manager.registerListener(this);
    }

    @After
    public void stopServer() {
        manager.unregisterListener(this);
        server.stop(0);
    }

    private DownLoadFileBean download(String url, DownLoadFileBean job) throws Exception {
        manager.startDownLoadJob(RuntimeEnvironment.getApplication(), job);
        // The manager must index the running job by its URL and hand back the very same object.
        assertSame(job, manager.checkDownloadUrl(url));
        // The job runs on the manager's thread and reports on the main thread.
        for (int i = 0; i < 200 && !events.contains("success " + url) && !events.contains("failure " + url); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return job;
    }

    @Test
    public void finishedDownloadLandsInItsFileAndItsRowIsStored() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sound.mp3");
        ResourceDownloadBean row = new ResourceDownloadBean();
        row.setId(7);
        row.setPid(3);
        row.setResourceUrl(base + "sound.mp3");
        DownLoadFileBean job = new DownLoadFileBean(base + "sound.mp3", "sound", target.getPath());
        job.setResourceDownloadBean(row);
        download(base + "sound.mp3", job);

        // State 4 is the value a finished job must hold; the failed job in the next test holds 5.
        assertEquals(4, job.getDownLoadState());
        assertEquals("ID3 sound bytes".length(), target.length());
        assertTrue(events.contains("start " + base + "sound.mp3"));
        assertTrue(events.contains("success " + base + "sound.mp3"));
        // The row attached to the job is stored in the app database on success, marked as existing
        // and pointing at the local target path.
        List<ResourceDownloadBean> stored = WisDomApplication.getInstance().getDbUtils().findAll(ResourceDownloadBean.class);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).isExist());
        assertEquals(target.getPath(), stored.get(0).getLocalUrl());
    }

    @Test
    public void missingFileFailsAndFinishedJobsAreForgotten() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.mp3");
        DownLoadFileBean job = download(base + "none.mp3", new DownLoadFileBean(base + "none.mp3", "none", target.getPath()));

        assertEquals(5, job.getDownLoadState());
        assertTrue(events.contains("failure " + base + "none.mp3"));
        assertTrue(!target.exists());
        // clearCache drops the finished job, so its URL is no longer found.
        manager.clearCache();
        assertNull(manager.checkDownloadUrl(base + "none.mp3"));
    }

    @Override
    public void onDownLoadStart(String url) {
        events.add("start " + url);
    }

    /**
     * Progress and pause events are not recorded, since download only looks for success and
     * failure.
     */
    @Override
    public void onDownLoadLoading(String url, long total, long current, long speed) {
    }

    @Override
    public void onDownLoadSuccess(String url) {
        events.add("success " + url);
    }

    @Override
    public void onDownLoadFailure(String url, String message) {
        events.add("failure " + url);
    }

    @Override
    public void onDownLoadPause(String url) {
    }
}
