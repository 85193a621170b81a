/*
 * Checks the account screens of a logged-in user: favourite resources, orders and the wrong-answer
 * collection, each opened through StandIn and driven by taps. Taps on rows go through clickText or
 * find. clickText finds the first shown view whose text contains a string and climbs to something
 * tappable. find looks up a shown view by id from the window's decor view. After each tap the test
 * reads the intent the screen started and checks its target class and extras; the redo test chains
 * three screens, building each from the previous intent.
 */
package com.cyrevel.wisdom.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.student.activity.DoWrongCollectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        // Every test runs as the account with this phone number.
        standIn.login("13800000001");
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** The favourite track is listed under its tab and resumes in the sound book. */
    @Test
    public void favouriteTrackResumesInTheSoundBook() throws Exception {
        MyResourceSubCollectionActivity mine = StandIn.open(MyResourceSubCollectionActivity.class, null);
        // The second tab holds the tracks; the first shown item_view is the row the test taps.
        StandIn.click(mine.findViewById(R.id.tab_view2));

        assertTrue(StandIn.texts(mine).contains("Let's talk"));
        StandIn.click(find(mine.getWindow().getDecorView(), R.id.item_view));
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals("com.cyrevel.wisdom.course.activity.TeacherCourseSoundBookActivity", next.getComponent().getClassName());
        // Both the resource and the playback bean travel as parcelable extras; the test checks the
        // resource id and the sound catalog id inside the timing bean.
        assertEquals(3002, ((ResourceBean) next.getParcelableExtra("ResourceBean")).getId());
        TimingPlayBean timing = next.getParcelableExtra("TimingPlayBean");
        assertEquals(30021, timing.getSoundCatalog().getId());
    }

    /** An unpaid order shows its price and goes to the pay page with its code. */
    @Test
    public void unpaidOrderGoesToThePayPage() throws Exception {
        MyOrderActivity orders = StandIn.open(MyOrderActivity.class, null);
        String shown = StandIn.texts(orders);
        // Passing shown as the message prints every text on screen when the check fails.
        assertTrue(shown, shown.contains("名著导读音频（付费）") && shown.contains("需付:¥18.00"));

        StandIn.click(find(orders.getWindow().getDecorView(), R.id.purchase_button));
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals("com.cyrevel.wisdom.course.activity.ResourcePurchaseActivity", next.getComponent().getClassName());
        // The pay page gets a URL that carries the order's code as a query parameter.
        assertTrue(next.getStringExtra("PurchaseUrl").contains("orderCode=O202400010001"));
    }

    /** The latest maths mistake opens with its answer for checking. */
    @Test
    public void latestMathsMistakeOpensForChecking() throws Exception {
        WrongCollectionActivity wrong = StandIn.open(WrongCollectionActivity.class, null);
        chooseMaths(wrong);

        // topicOf811 first asserts that the question text is on screen, then returns it for the
        // tap.
        clickText(wrong.getWindow().getDecorView(), topicOf811(wrong));
        Intent next = shadowOf(wrong).getNextStartedActivity();
        assertEquals("com.cyrevel.wisdom.student.activity.CheckTopicListActivity", next.getComponent().getClassName());
        assertEquals(1, next.getParcelableArrayListExtra("TopicBeanList").size());
    }

    /** A chapter of the maths book lists its mistakes, the redo starts with them and its review gives the verdict. */
    @Test
    public void chapterMistakesAreRedone() throws Exception {
        WrongCollectionActivity wrong = StandIn.open(WrongCollectionActivity.class, null);
        chooseMaths(wrong);
        // The chapter list is on the second tab; the book row is tapped before its chapter row.
        StandIn.click(wrong.findViewById(R.id.tab_view2));
        clickText(wrong.getWindow().getDecorView(), "三年级数学上册");
        clickText(wrong.getWindow().getDecorView(), "1 两位数乘两位数");
        Intent preview = shadowOf(wrong).getNextStartedActivity();
        assertEquals(WrongCollectionPreviewActivity.class.getName(), preview.getComponent().getClassName());

        // The preview screen is built from the captured intent and settled, so work queued during
        // setup runs before do_button is tapped.
        WrongCollectionPreviewActivity chapter = Robolectric.buildActivity(WrongCollectionPreviewActivity.class, preview).setup().get();
        StandIn.settle();
        StandIn.click(chapter.findViewById(R.id.do_button));
        Intent redo = shadowOf(chapter).getNextStartedActivity();
        assertEquals("com.cyrevel.wisdom.student.activity.DoWrongCollectionActivity", redo.getComponent().getClassName());
        assertEquals(1, redo.getParcelableArrayListExtra("WrongCollectionTopicList").size());

        // Redone right (12 × 11 = 132), the review after the submit says so.
        DoWrongCollectionActivity again = StandIn.open(DoWrongCollectionActivity.class, redo.getExtras());
        // The answer is picked by its shown text before the submit.
        clickText(again.getWindow().getDecorView(), "132");
        StandIn.click(again.findViewById(R.id.submit_button));
        // The verdict appears only after the submit completes, so the test waits for its text.
        StandIn.until(() -> StandIn.texts(again).contains("回答正确"));
    }

    private static void chooseMaths(WrongCollectionActivity wrong) throws Exception {
        // The subject list opens in a PopupWindow outside the activity's view tree, so it is
        // fetched through the application's shadow as the latest popup.
        StandIn.click(wrong.findViewById(R.id.select_discipline_view));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(popup.getContentView(), "数学");
    }

    private static String topicOf811(WrongCollectionActivity wrong) {
        String shown = StandIn.texts(wrong);
        assertTrue(shown, shown.contains("12 × 11 ="));
        return "12 × 11 =";
    }

    /**
     * Climbs from the matched text towards a view it can tap. When an AdapterView is the parent,
     * the row is clicked through performItemClick with its position and id, and the method returns
     * after settling. When a RecyclerView is the parent, StandIn.clickable picks the row's tap
     * target. Otherwise the matched view itself is clicked if it has a click listener, or else the
     * first ancestor that has one.
     */
    static void clickText(View root, String text) throws Exception {
        View found = findText(root, text);
        // On a miss, the message lists every text under root.
        assertNotNull("no " + text + " in\n" + texts(root), found);
        while (!found.hasOnClickListeners()) {
            if (found.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) found.getParent();
                int position = list.getPositionForView(found);
                list.performItemClick(found, position, list.getItemIdAtPosition(position));
                StandIn.settle();
                return;
            }
            if (found.getParent() instanceof android.support.v7.widget.RecyclerView) {
                // The row's tap target is a view of the row, not always around the text.
                found = StandIn.clickable(found);
                break;
            }
            found = (View) found.getParent();
        }
        StandIn.click(found);
    }

    /**
     * Collects the text of every TextView under view, depth first, one per line; hidden views are
     * included too.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Returns the first shown TextView in depth-first order whose text contains the string. A
     * longer label that only contains it also matches, so the earliest such label wins.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same walk, but by id. Requiring isShown passes over views with that id that are not
     * visible, such as those in a hidden part of the tree.
     */
    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
