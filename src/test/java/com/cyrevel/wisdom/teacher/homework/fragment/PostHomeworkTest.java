/*
 * Tests the teacher's post-homework screen, opened with a HomeworkType extra: the required title,
 * the grade/subject and student pickers, picture upload, and the exercise and oral topic choosers.
 * Helpers search all windows newest first for shown text, climb to the nearest clickable ancestor
 * and click it. see waits for several texts at once and, on timeout, fails with a dump of every
 * window. Posting results are checked against the last task StandIn's server stored, read after
 * the screen finishes.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PostHomeworkTest {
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
        // The tests pass "written", "oral" or "objective" as the type.
        extras.putString("HomeworkType", type);
        return StandIn.open(TeacherPostHomeWorkActivity.class, extras);
    }

    /** Waits for a shown text, on the screen or in a popup, and taps it or the row holding it. */
    private static void tap(String text) throws Exception {
        see(text);
        View view = find(text);
        // Climbs until a clickable view is found. The loop also stops at the root, whose parent is
        // not a View, and that root is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        StandIn.click(view);
    }

    /** Waits until every text is shown; fails with what is shown. */
    private static void see(String... texts) throws Exception {
        try {
            // Every text is checked in each pass, so the wait ends only when all of them are shown
            // at the same time.
            StandIn.until(() -> {
                for (String text : texts) {
                    if (find(text) == null) {
                        return false;
                    }
                }
                return true;
            });
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                shown.append("[").append(name).append("]\n").append(texts(windows.getRootView(name)));
            }
            // Each window's dump is headed by its root name, to show which popup or dialog held
            // what.
            throw new AssertionError("no " + java.util.Arrays.toString(texts) + " in:\n" + shown);
        }
    }

    private static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        // Every shown TextView adds a line, an empty one included.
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
        // Newest window first, so text in a popup wins over the same text on the screen beneath
        // it.
        for (int i = names.length - 1; i >= 0; i--) {
            View found = StandIn.findShown(windows.getRootView(names[i]), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The last homework the stand-in stored. */
    private JsonObject lastTask() {
        JsonArray tasks = standIn.server.stored("tasks");
        // The last element is taken to be the task just posted. An empty store makes get(-1)
        // throw.
        return tasks.get(tasks.size() - 1).getAsJsonObject();
    }

    @Test
    public void teacherPostsAWrittenHomeworkToAStudent() throws Exception {
        Activity screen = post("written");
        // A post with no title shows the toast and leaves the screen open, so the same screen is
        // filled in and posted again.
        StandIn.click(screen.findViewById(R.id.post_homework_button));
        assertEquals("请输入作业标题", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.enter_title_edit_text)).setText("抄写生字");
        ((EditText) screen.findViewById(R.id.enter_content_edit_text)).setText("第一单元生字抄写两遍。");
        StandIn.click(screen.findViewById(R.id.grade_and_subject));
        tap("三年级 语文");
        tap("张小明");
        StandIn.click(screen.findViewById(R.id.post_homework_button));
        // Posting finishes only after the server answers, so the checks wait until the screen is
        // finishing.
        StandIn.until(screen::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The screen sets RESULT_OK for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject task = lastTask();
        assertEquals("抄写生字", task.get("title").getAsString());
        assertEquals("written", task.get("taskType").getAsString());
        // The subject picked in the grade-and-subject row is stored as the discipline code
        // "Chinese".
        assertEquals("Chinese", task.get("disciplineCode").getAsString());
        assertEquals(1, task.getAsJsonArray("students").size());
        assertEquals(1001, task.getAsJsonArray("students").get(0).getAsJsonObject().get("userId").getAsInt());
    }

    @Test
    public void pickedPictureIsUploadedAndPostedWithTheHomework() throws Exception {
        // The user has let the app read pictures before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TeacherPostHomeWorkActivity screen = post("oral");
        ((EditText) screen.findViewById(R.id.enter_title_edit_text)).setText("看图说话");
        StandIn.click(screen.findViewById(R.id.add_image));
        StandIn.click(screen.findViewById(R.id.picture_image));
        // Robolectric records startActivityForResult. The request Intent is kept so the result can
        // be delivered against it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A real 40×30 PNG is written to disk, so the returned file Uri points to a readable
        // image.
        File picture = File.createTempFile("picture", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Posting waits for the picture's upload, which runs in the background.
        PostHomeworkFragment form = StandIn.fragment(screen, PostHomeworkFragment.class);
        // Posting is done only once the fragment's attach URL holds an http address.
        StandIn.until(() -> form.getAttachUrl().contains("http"));
        StandIn.click(screen.findViewById(R.id.grade_and_subject));
        tap("三年级 语文");
        tap("王小红");
        StandIn.click(screen.findViewById(R.id.post_homework_button));
        StandIn.until(screen::isFinishing);

        JsonObject task = lastTask();
        assertEquals("看图说话", task.get("title").getAsString());
        // attachUrl is stored as a string holding a JSON array, so it is parsed again and its
        // first entry read.
        JsonObject attach = new JsonParser().parse(task.get("attachUrl").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("image", attach.get("fileType").getAsString());
        assertTrue(attach.toString(), attach.get("url").getAsString().startsWith("http://127.0.0.1"));
    }

    @Test
    public void samePictureAddedTwiceGetsAnUploadedUrlForBothEntries() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TeacherPostHomeWorkActivity screen = post("oral");
        File picture = File.createTempFile("picture", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StandIn.click(screen.findViewById(R.id.add_image));
        StandIn.click(screen.findViewById(R.id.picture_image));
        // Both pick requests are started before either result comes back.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        StandIn.click(screen.findViewById(R.id.picture_image));
        Intent again = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The same picture comes back twice before its first upload ends; both entries need the URL.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(screen).receiveResult(again, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        PostHomeworkFragment form = StandIn.fragment(screen, PostHomeworkFragment.class);
        StandIn.until(() -> form.getAttachUrl().split("http://127.0.0.1", -1).length == 3);
    }

    @Test
    public void teacherPicksExerciseTopicsFromTheFirstBookAndChapter() throws Exception {
        Activity screen = post("objective");
        StandIn.click(screen.findViewById(R.id.grade_and_subject));
        tap("三年级 数学");
        StandIn.click(screen.findViewById(R.id.chosen_topic));
        see("三年级数学上册", "1 两位数乘两位数");
        // The stacked choosers share view ids, so visible picks the one currently shown.
        StandIn.click(visible(screen, R.id.choose_book_view));
        // The last root is the newest window, the book list. Its text is dumped into the failure
        // message.
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        String books = texts(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]));
        assertTrue(books, books.contains("三年级数学上册"));
        tap("三年级数学上册");
        see("1 两位数乘两位数");
        tap("基础训练");
        see("12 × 11 = ?");
        // Select-all marks both of the part's topics, so the count text reads "已选2题" after
        // submitting.
        StandIn.click(visible(screen, R.id.all_topic_check_state));
        StandIn.click(visible(screen, R.id.submit_button));
        see("已选2题");
        StandIn.click(visible(screen, R.id.go_to_post));

        // Back on the post screen, the chosen-topic button shows the count, and the grade and
        // subject show as well.
        see("已选2题", "三年级数学");
        assertEquals("已选2题", ((TextView) screen.findViewById(R.id.chosen_topic)).getText().toString());
    }

    @Test
    public void teacherPicksOralPracticeTopics() throws Exception {
        Activity screen = post("oral");
        // The second tab is opened before the chooser so that the oral topic types are listed.
        StandIn.click(screen.findViewById(R.id.tab2_text));
        StandIn.click(screen.findViewById(R.id.chosen_topic));
        tap("口语评测");
        see("大青树下的小学");
        StandIn.click(visible(screen, R.id.all_topic_check_state));
        StandIn.click(visible(screen, R.id.submit_button));
        see("已选1题");
        StandIn.click(visible(screen, R.id.go_to_post));

        see("已选1题", "三年级语文");
        assertEquals("已选1题", ((TextView) screen.findViewById(R.id.chosen_topic)).getText().toString());
    }

    /** The shown view with this id: the stacked choosers each have their own. */
    private static View visible(Activity screen, int id) {
        // All views with the id are gathered first, then the first one shown is returned. If none
        // is shown the test fails with the id.
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, views);
        for (View view : views) {
            if (view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no shown view " + id);
    }

    private static void collect(View view, int id, java.util.List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
