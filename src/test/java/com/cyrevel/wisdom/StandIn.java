package com.cyrevel.wisdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.server.BackendServer;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.LoginEntry;
import com.cyrevel.wisdom.service.UpdateUserInformationService;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The backend stand-in on loopback for one test, with the app pointed at it, and the steps a
 * user takes: log in, open a screen as its caller does, tap, read what is shown.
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
     * Logs in with the seed's password, as the login screen does, and marks the first-run pages
     * as seen. Returns the user the server gave.
     */
    public UserModule login(String account) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Advertisement_Preference", Context.MODE_PRIVATE).edit()
                .putBoolean(CommonUtils.getPackageVersion(app), false).commit();
        AtomicReference<UserModule> user = new AtomicReference<>();
        AtomicReference<String> code = new AtomicReference<>();
        new LoginEntry(app, new LoginEntry.UserLoginListener() {
            @Override
            public void onSuccess(String resultCode, String message, UserModule userModule) {
                user.set(userModule);
                code.set(resultCode);
            }

            @Override
            public void onFault(String resultCode, String message) {
                code.set(resultCode + " " + message);
            }
        }).login(account, "123456");
        until(() -> code.get() != null);
        assertEquals("0", code.get());
        return user.get();
    }

    /**
     * Opens a screen with the extras its caller puts in, and lets its first requests come back.
     */
    public static <T extends Activity> T open(Class<T> screen, Bundle extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen's fragment of the given type. */
    public static <T> T fragment(android.support.v4.app.FragmentActivity screen, Class<T> type) {
        for (Object fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Taps the view and lets what it starts come back.
     */
    public static void click(View view) throws Exception {
        assertTrue("cannot tap " + view, view.performClick());
        settle();
    }

    /**
     * The first text view under the view (itself included) that reads the text, or null.
     */
    public static View find(View view, String text) {
        return find(view, text, false);
    }

    /**
     * As find, among the views shown on screen only.
     */
    public static View findShown(View view, String text) {
        return find(view, text, true);
    }

    private static View find(View view, String text, boolean shownOnly) {
        if (shownOnly && !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first shown view at or under the view that takes taps, or null.
     */
    public static View clickable(View view) {
        if (view.isShown() && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view of the list row at the position, with the list laid out 1080 by 4000.
     */
    public static View item(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The microphone hears a tone of the given frequency, 16 kHz samples handed out (as shorts or
     * as little-endian bytes) no faster than a microphone would.
     */
    public static void hearTone(double hertz) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            private short next() {
                return (short) (8000 * Math.sin(2 * Math.PI * hertz * sample++ / 16000));
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = next();
                }
                sleep(size / 16);
                return size;
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short value = next();
                    data[offset + i] = (byte) value;
                    data[offset + i + 1] = (byte) (value >> 8);
                }
                sleep(size / 32);
                return size;
            }
        });
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A finger put down on the view at x 100 and the first height, moved through the others and
     * lifted at the last, and what it starts let come back.
     */
    public static void swipe(View view, float... ys) throws Exception {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, action, 100, ys[i], 0));
        }
        settle();
    }

    /**
     * Runs the profile refresh the app started last (UpdateUserInformationService), as Android
     * would run the started service.
     */
    public static void runProfileRefresh() {
        Intent refresh;
        do {
            refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UpdateUserInformationService.class.getName().equals(refresh.getComponent().getClassName()));
        Robolectric.buildIntentService(UpdateUserInformationService.class, refresh).create().startCommand(0, 1);
    }

    /**
     * Runs the main looper for about a second of the app's time and real time, so that timers
     * fire and the stand-in's answers are handed back.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
    }

    /**
     * Runs the main looper until the condition holds: requests are answered on other threads and
     * handed back on the main one.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * The texts the user sees on the screen, one per line.
     */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
