package com.cyrevel.wisdom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrevel.server.BackendServer;

import java.util.concurrent.Callable;

/**
 * The backend stand-in on loopback for one test, with the app pointed at it.
 */
public class StandIn {
    public final BackendServer server;

    public StandIn() throws java.io.IOException {
        server = BackendServer.start(0);
        System.setProperty("wisdom.server", server.baseUrl());
    }

    public void stop() {
        System.clearProperty("wisdom.server");
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds: requests are answered on other threads and
     * handed back on the main one.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}
