package com.cyrevel.wisdom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cyrevel.wisdom.cloud.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric hosts the app. It starts the backend stand-in on
 * loopback, points the app at it, launches the manifest's launcher activity with the real
 * application, and follows the screens the app opens by itself, printing each screen's activity
 * and visible texts and writing a PNG of it to target/screens/. It starts the app twice: the
 * first start, then a start again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static int shot;

    @Test
    public void start() throws Exception {
        StandIn standIn = new StandIn();
        try {
            System.out.println("Backend stand-in at " + standIn.server.baseUrl());
            System.out.println("== first start");
            launch();
            System.out.println("== start again");
            launch();
        } finally {
            standIn.stop();
        }
    }

    /**
     * Launches the app as the home screen does and returns the activities it went through.
     */
    public static List<Activity> launch() throws Exception {
        List<Activity> screens = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        while (intent != null && screens.size() < 8) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            screens.add(activity);
            // Let the screen's own timers and the stand-in's answers arrive.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            show(activity);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return screens;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println(activity.getClass().getName() + ": " + StandIn.texts(activity).trim().replace('\n', '|'));
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        folder.mkdirs();
        File file = new File(folder, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
