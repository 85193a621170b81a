/*
 * Drives the comment tab of a micro-class screen and the comment-writing screen against the
 * StandIn server, checking both what the screen shows and the server's stored comments list. The
 * delete test finds the list row holding a comment, long-presses it and confirms in the dialog;
 * the write test shows that a short text is refused without storing anything and that a full one
 * is stored with its star level. longClick tries the row first and, when nothing handles the
 * press, searches its children depth first for a view that does.
 */
package com.cyrevel.wisdom.course.activity;

import static com.cyrevel.wisdom.course.activity.CourseTest.shows;
import static com.cyrevel.wisdom.course.activity.ReaderTest.resource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments of a resource: reading and deleting one, writing one with stars. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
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
    public void commentTabListsCommentsAndDeletesMine() throws Exception {
        Activity screen = StandIn.open(TeacherCourseMircoVideoActivity.class, resource(3001, "microclass", "两位数乘两位数", ""));
        StandIn.click(screen.findViewById(R.id.tab3_text));
        shows(screen, "讲得很清楚，一听就懂了！");
        shows(screen, "例题再多一点就更好了。");

        View mine = StandIn.findShown(screen.getWindow().getDecorView(), "例题再多一点就更好了。");
        // Climbs from the text view to the row that is a direct child of the RecyclerView, so the
        // long press starts from the whole row.
        while (!(mine.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            mine = (View) mine.getParent();
        }
        longClick(mine);
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandIn.click(StandIn.findShown(dialog.getWindow().getDecorView(), "确认"));

        StandIn.until(() -> !StandIn.texts(screen).contains("例题再多一点就更好了。"));
        // Of the two comments the server holds at the start, one remains after the delete.
        assertEquals(1, standIn.server.stored("comments").size());
    }

    @Test
    public void aShortCommentIsRefusedAndAFullOneIsSavedWithItsStars() throws Exception {
        Activity screen = StandIn.open(RemarkingResourceActivity.class, resource(3004, "ebook", "成语故事", ""));
        EditText edit = screen.findViewById(R.id.enter_comment_edit_text);
        edit.setText("很好看");
        // Three characters is under the minimum of 10 that the toast names, and nothing reaches
        // the server: the count stays at 2.
        StandIn.click(screen.findViewById(R.id.post_button));
        assertEquals("请输入评论内容,且不少于10个字", ShadowToast.getTextOfLatestToast());
        assertEquals(2, standIn.server.stored("comments").size());

        // The fourth star sets level 4, which the saved comment carries.
        StandIn.click(screen.findViewById(R.id.star4));
        edit.setText("故事很有趣，孩子每天都要读一篇。");
        StandIn.click(screen.findViewById(R.id.post_button));
        // After a successful post the screen finishes with RESULT_OK; the new comment is the third
        // stored, at index 2.
        StandIn.until(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject saved = standIn.server.stored("comments").get(2).getAsJsonObject();
        assertEquals(3004, saved.get("productId").getAsInt());
        assertEquals(4, saved.get("starLevel").getAsInt());
        assertEquals("故事很有趣，孩子每天都要读一篇。", saved.get("comments").getAsString());
    }

    /** Presses the view long, as a finger does. */
    private static void longClick(View view) throws Exception {
        // performLongClick returns false when no listener took the press; only then are the
        // descendants tried.
        assertTrue("cannot press " + view, view.performLongClick() || clickableChild(view));
        StandIn.settle();
    }

    private static boolean clickableChild(View view) {
        // A view is pressed only if it is long-clickable and handles the press; otherwise its
        // children are tried in order, depth first.
        if (view.isLongClickable() && view.performLongClick()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickableChild(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
