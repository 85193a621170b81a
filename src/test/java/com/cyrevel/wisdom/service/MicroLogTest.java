/*
 * Starts SaveMicroLogService through Robolectric with the extras a watched micro lesson carries.
 * It then checks that the server held by standIn stores a micro log with that duration for the
 * logged-in user. A StandIn is created and logged in before each test and stopped after it.
 */
package com.cyrevel.wisdom.service;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyrevel.wisdom.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MicroLogTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        standIn.login("13800000001");
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** A watched micro lesson, as the video screen hands it over, is logged for the user. */
    @Test
    public void watchedMicroLessonIsLogged() throws Exception {
        Intent watched = new Intent(RuntimeEnvironment.getApplication(), SaveMicroLogService.class)
                .putExtra("objectId", "30011").putExtra("duration", "95")
                .putExtra("startTime", "2026-12-16 08:00:00").putExtra("content", "0-95");
        // create and then startCommand run the service's handling of the intent. The stored logs
        // are then polled with StandIn.until, because they may only show up after startCommand
        // returns.
        Robolectric.buildIntentService(SaveMicroLogService.class, watched).create().startCommand(0, 1);

        StandIn.until(() -> standIn.server.stored("microLogs").toString().contains("30011"));
        String logs = standIn.server.stored("microLogs").toString();
        // The duration extra was the string "95" but must be stored as the number 95, and userId
        // 1001 is the user that the login in start() is expected to resolve to.
        assertTrue(logs, logs.contains("\"duration\":95") && logs.contains("\"userId\":\"1001\""));
    }
}
