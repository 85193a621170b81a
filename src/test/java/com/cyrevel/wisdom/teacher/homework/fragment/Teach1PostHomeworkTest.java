package com.cyrevel.wisdom.teacher.homework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.teacher.homework.activity.TeacherPostHomeWorkActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class Teach1PostHomeworkTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        standIn.login("13800000002");
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** The post screen as the home's post panel opens it. */
    private static TeacherPostHomeWorkActivity post(String type) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("HomeworkType", type);
        return StandIn.open(TeacherPostHomeWorkActivity.class, extras);
    }

    /** Waits for a shown text, on the screen or in a popup, and taps it or the row holding it. */
    private static void tap(String text) throws Exception {
        try {
            StandIn.until(() -> find(text) != null);
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                shown.append("[").append(name).append("]\n").append(texts(windows.getRootView(name)));
            }
            throw new AssertionError("no \"" + text + "\" in:\n" + shown);
        }
        View view = find(text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        StandIn.click(view);
    }

    private static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        String out = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return out;
    }

    private static View find(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View found = find(windows.getRootView(names[i]), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last homework the stand-in stored. */
    private JsonObject lastTask() {
        JsonArray tasks = standIn.server.stored("tasks");
        return tasks.get(tasks.size() - 1).getAsJsonObject();
    }

    @Test
    public void teacherPostsAWrittenHomeworkToAStudent() throws Exception {
        Activity screen = post("written");
        StandIn.click(screen.findViewById(R.id.post_homework_button));
        assertEquals("请输入作业标题", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.enter_title_edit_text)).setText("抄写生字");
        ((EditText) screen.findViewById(R.id.enter_content_edit_text)).setText("第一单元生字抄写两遍。");
        StandIn.click(screen.findViewById(R.id.grade_and_subject));
        tap("三年级 语文");
        tap("张小明");
        StandIn.click(screen.findViewById(R.id.post_homework_button));
        StandIn.until(screen::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject task = lastTask();
        assertEquals("抄写生字", task.get("title").getAsString());
        assertEquals("written", task.get("taskType").getAsString());
        assertEquals("Chinese", task.get("disciplineCode").getAsString());
        assertEquals(1, task.getAsJsonArray("students").size());
        assertEquals(1001, task.getAsJsonArray("students").get(0).getAsJsonObject().get("userId").getAsInt());
    }
}
