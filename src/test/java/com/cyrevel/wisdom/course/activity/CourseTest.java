/*
 * Drives the course screens through Robolectric, with a logged-in user and the test server that
 * StandIn provides, and checks grade subjects, keyword search, reporting an unfound keyword, the
 * bookshelf and the tools list. Each test opens a screen and acts on it through the helpers at the
 * bottom. It then either waits with shows until the expected text appears or reads the activity
 * that was started next. The shows helper and both tap helpers are package-visible and are
 * imported by the other course tests, so any change to them affects those tests too.
 */
package com.cyrevel.wisdom.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The course home: subjects by grade, search, bookshelf and little tools. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * Rebuilt before each test and stopped after it, so no server state carries from one test to
     * the next.
     */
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

    @Test
    public void chineseListsThePackagesOfTheUsersGrade() throws Exception {
        Activity home = StandIn.open(StudentCourseCatalogActivity.class, null);
        // The grade label must be present right after opening, before any tap, so the catalog has
        // already read the logged-in user's grade.
        assertTrue(StandIn.texts(home).contains("三年级"));

        StandIn.click(home.findViewById(R.id.chinese_image));

        // Uses shows instead of a direct check because the package list appears only after the
        // click's work completes.
        shows(home, "三年级语文同步资源");
        assertTrue(StandIn.texts(home).contains("语文"));
    }

    @Test
    public void searchByKeywordListsTheResults() throws Exception {
        Activity home = StandIn.open(StudentCourseCatalogActivity.class, null);
        StandIn.click(home.findViewById(R.id.search_button));

        search(home, "乘法");

        shows(home, "两位数乘两位数");
    }

    @Test
    public void aKeywordNotFoundIsSentToTheOperator() throws Exception {
        Activity home = StandIn.open(StudentCourseCatalogActivity.class, null);
        StandIn.click(home.findViewById(R.id.search_button));
        search(home, "恐龙");
        // The empty-result screen is expected because the server holds no match for this keyword,
        // and its description is the view that sends the report.
        shows(home, "点击发送");

        StandIn.click(home.findViewById(R.id.empty_description));

        // The server keeps each sent keyword under "keywords", and the first entry must be the one
        // just searched.
        assertEquals("恐龙", standIn.server.stored("keywords").get(0).getAsJsonObject().get("keyword").getAsString());
        assertEquals("发送成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookshelfShowsTheCollectedProducts() throws Exception {
        Activity shelf = StandIn.open(ResourceCollectionActivity.class, null);

        shows(shelf, "三年级英语上册听力");
        tap(shelf, "三年级英语上册听力");
        // getNextStartedActivity removes the intent it returns, so each call sees only a start
        // that no earlier call has read.
        Intent next = shadowOf(shelf).getNextStartedActivity();
        assertEquals(TeacherCourseSoundBookActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void littleToolsListsTheToolPackages() throws Exception {
        Activity home = StandIn.open(StudentCourseCatalogActivity.class, null);
        StandIn.click(home.findViewById(R.id.tools_button));

        shows(home, "口算小工具");
        tap(home, "口算小工具");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ResourcePackageIntroduceActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Types the keyword into the search bar and presses Enter. */
    private static void search(Activity screen, String keyword) throws Exception {
        EditText edit = screen.findViewById(R.id.search_view_edit);
        edit.setText(keyword);
        // Only the ACTION_DOWN of Enter is dispatched, so the search has to start on key-down
        // alone, with no key-up event.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Gives the work started by the key a chance to run before the caller inspects the screen.
        StandIn.settle();
    }

    /** Waits until the screen shows the text. */
    static void shows(Activity screen, String text) throws Exception {
        try {
            StandIn.until(() -> StandIn.texts(screen).contains(text));
        } catch (AssertionError e) {
            // On timeout, the failure is rebuilt to list every text on screen and the latest
            // toast, so a failing test shows what was there instead of the expected text.
            throw new AssertionError("no " + text + " in:\n" + StandIn.texts(screen)
                    + "toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /** Taps the shown row (or the part of it that takes taps) that holds the text. */
    static void tap(Activity screen, String text) throws Exception {
        View view = StandIn.findShown(screen.getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        // Climbs from the matched text view to the first ancestor that has a click listener, and
        // stops below a RecyclerView so the climb never leaves the row; for example, a title
        // TextView inside a row layout that holds the listener resolves to that layout.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View
                && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        // If no view up to the row has a listener, clickable searches the reached view's children
        // for one, and it yields null when none exists.
        StandIn.click(view.hasOnClickListeners() ? view : clickable(view));
    }

    /** Taps the view with the id in the shown row that holds the text. */
    static void tap(Activity screen, String text, int id) throws Exception {
        View row = StandIn.findShown(screen.getWindow().getDecorView(), text);
        assertTrue("no " + text, row != null);
        // The id must belong to a view inside some ancestor of the matched text, because this loop
        // has no other exit.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        StandIn.click(row.findViewById(id));
    }

    /**
     * Searches depth-first, first child first, and returns the first view with a click listener,
     * or null when the subtree has none.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
