/*
 * Checks a posted homework from the teacher's side. openTask opens the homework tab, taps a title
 * and builds the detail activity it starts. shows polls for a text, scrolling every list on the
 * screen each round so off-screen rows come into view. tap climbs from the text to a view with a
 * click listener. follow and build turn a recorded start into a running activity. CorrectTest
 * reuses these static helpers.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.student.activity.DoHomeWorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The teacher checks a posted homework: completion per class, correct rates, re-posting, and the
 * homework's own content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CheckTest {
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

    @Test
    public void completionPerClassOpensADoneStudentsResultButNotAMissingOne() throws Exception {
        Activity detail = openTask("乘法基础练习");
        String texts = StandIn.texts(detail);
        assertTrue(texts, texts.contains("综合训练"));
        assertTrue(texts, texts.contains("完成(1人)") && texts.contains("未做(1人)"));

        tap(detail, "张小明");                       // not done yet: nothing opens
        assertNull(shadowOf(detail).getNextStartedActivity());
        tap(detail, "王小红");
        Intent result = shadowOf(detail).getNextStartedActivity();
        assertEquals(TeacherObjectiveHomeWorkDetailActivity.class.getName(), result.getComponent().getClassName());
        // The started intent carries the tapped student's bean, whose user id is 1003.
        assertEquals(1003, ((com.cyrevel.wisdom.bean.HKStudentBean) result.getParcelableExtra("HKStudentBean")).getUserId());
    }

    @Test
    public void correctRatesPerTopicOpenATopic() throws Exception {
        Activity detail = openTask("乘法基础练习");
        StandIn.click(detail.findViewById(R.id.homework_detail_tab2));
        android.support.v7.widget.RecyclerView grid = detail.findViewById(R.id.topic_correct_list_recycler_view);
        // Of the five grid items, the three of view type 1 are topic cells with a progress bar;
        // the other two are of another type and are skipped.
        StandIn.until(() -> grid.getAdapter().getItemCount() == 5);
        // 王小红, the one who finished, got topics 1 and 2 right and the second part's topic wrong
        java.util.List<Integer> rates = new java.util.ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Scrolling and settling first makes sure the position is bound; otherwise
            // findViewHolderForAdapterPosition can return null.
            grid.scrollToPosition(i);
            StandIn.settle();
            if (grid.getAdapter().getItemViewType(i) == 1) {
                View cell = grid.findViewHolderForAdapterPosition(i).itemView;
                rates.add(((com.cyrevel.ui.CircleProgressBar) cell.findViewById(R.id.topic_correct_progress)).getProgress());
            }
        }
        // With only one student finished, each topic rate is 100 or 0: two topics right and one
        // wrong.
        assertEquals(java.util.Arrays.asList(100, 100, 0), rates);
        tap(detail, "2");
        Intent topic = shadowOf(detail).getNextStartedActivity();
        assertEquals(DoHomeWorkActivity.class.getName(), topic.getComponent().getClassName());
        // The cell labelled 2 opens with TopicIndex 1, so the index is zero-based.
        assertEquals(1, topic.getIntExtra("TopicIndex", -1));
    }

    @Test
    public void postAgainPostsTheSameHomeworkAndClosesTheDetail() throws Exception {
        Activity detail = openTask("练习册第 3 页");
        StandIn.click(detail.findViewById(R.id.post_again_button));
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("IsPostAgain", false));
        Activity post = build(again);
        assertTrue(post instanceof TeacherPostHomeWorkActivity);
        assertEquals("练习册第 3 页", ((TextView) post.findViewById(R.id.enter_title_edit_text)).getText().toString());
        // The task count before posting; the new task is expected at index before, the end of the
        // list.
        int before = standIn.server.stored("tasks").size();
        // A receiving student is chosen before posting.
        tap(post, "张小明");

        StandIn.click(post.findViewById(R.id.post_homework_button));
        StandIn.until(post::isFinishing);
        assertEquals(before + 1, standIn.server.stored("tasks").size());
        assertEquals("练习册第 3 页", standIn.server.stored("tasks").get(before).getAsJsonObject().get("title").getAsString());
        // The post activity's result is passed back to the detail by hand, and the detail must
        // finish on it.
        shadowOf(detail).receiveResult(again, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void homeworkNameShowsTheHomeworksOwnContent() throws Exception {
        Activity detail = openTask("朗读课文《大青树下的小学》");
        assertTrue(StandIn.texts(detail).contains("口头练习"));
        StandIn.click(detail.findViewById(R.id.homework_name_view));
        Activity content = follow(detail);
        assertTrue(content instanceof OralHomeworkDetailActivity);
        assertTrue(StandIn.texts(content), StandIn.texts(content).contains("把课文大声朗读两遍并录音上传。"));
    }

    /** The teacher's homework tab, a tap on the homework, and the detail screen it opens. */
    static Activity openTask(String title) throws Exception {
        Activity home = StandIn.open(HomeActivity.class, null);
        StandIn.click(home.findViewById(R.id.home_bottom_view2));
        shows(home, title);
        tap(home, title);
        Activity detail = follow(home);
        shows(detail, "人)");
        return detail;
    }

    /** Waits until the screen shows the text. */
    static void shows(Activity activity, String text) throws Exception {
        try {
            StandIn.until(() -> {
                if (!StandIn.texts(activity).contains(text)) {
                    scroll(activity.getWindow().getDecorView());
                }
                return StandIn.texts(activity).contains(text);
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in\n" + StandIn.texts(activity));
        }
    }

    /** Scrolls each list on the screen on by a screenful, back to its top after its end. */
    private static void scroll(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()) {
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) view;
            if (list.canScrollVertically(1) || list.canScrollHorizontally(1)) {
                list.scrollBy(list.getWidth() / 2, list.getHeight() / 2);
            } else {
                list.scrollToPosition(0);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Builds the activity recorded as the next start, consuming that record.
     */
    static Activity follow(Activity from) throws Exception {
        return build(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Loads the target class from the intent's component name and runs setup with that same
     * intent, so its extras are delivered. The null assertion gives a readable failure when
     * nothing was started.
     */
    static Activity build(Intent intent) throws Exception {
        assertNotNull("nothing was opened", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(screen, intent).setup().get();
        StandIn.settle();
        return next;
    }

    /** Taps the nearest tappable view around the text shown on the screen. */
    static void tap(Activity activity, String text) throws Exception {
        shows(activity, text);
        View view = StandIn.findShown(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in\n" + StandIn.texts(activity), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        StandIn.click(view);
    }
}
