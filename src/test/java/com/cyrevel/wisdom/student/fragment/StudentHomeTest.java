/*
 * Opens StudentHomeActivity for the logged-in student and walks through its bottom tabs: the class
 * tab's news list and new-message tip, the switch to classmates, and the mine tab's school and
 * class line. After a tap on a list item or row, each test checks the class of the next started
 * activity, and for a class event it also checks that the EventBriefBean extra carries the tapped
 * event's topic. List rows are reached by position through StandIn.item inside the RecyclerView
 * with the named id.
 */
package com.cyrevel.wisdom.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.EventBriefBean;
import com.cyrevel.wisdom.cloud.ClassDynamicActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.StudentHomeActivity;
import com.cyrevel.wisdom.student.activity.StudentCardHolderActivity;
import com.cyrevel.wisdom.student.activity.StudentGrowthWorldActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The student's home tabs: class news, classmates and the "mine" menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeTest {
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

    /** The class tab lists the class's events and the new-reply tip; an event opens. */
    @Test
    public void classNewsListsEventsAndOpensOne() throws Exception {
        StudentHomeActivity home = StandIn.open(StudentHomeActivity.class, null);
        // The home screen opens on another tab, so the class tab is tapped first.
        StandIn.click(home.findViewById(R.id.home_bottom_class));
        String texts = StandIn.texts(home);
        assertTrue(texts, texts.contains("说说你最喜欢的一本书"));
        assertTrue(texts, texts.contains("您有1条新消息"));

        // The tap goes to the event view inside the first row, not to the row itself.
        StandIn.click(StandIn.item(home.findViewById(R.id.recycler_view), 0).findViewById(R.id.event_item_view));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassDynamicActivity.class.getName(), next.getComponent().getClassName());
        EventBriefBean event = next.getParcelableExtra("EventBriefBean");
        // The event travels as a parcelable, so its topic is read back from the extra.
        assertEquals("说说你最喜欢的一本书", event.getTopic());
    }

    /** The classmates tab replaces the news with the class's students; one opens their growth world. */
    @Test
    public void classmatesTabShowsTheClass() throws Exception {
        StudentHomeActivity home = StandIn.open(StudentHomeActivity.class, null);
        StandIn.click(home.findViewById(R.id.home_bottom_class));
        // The classmates view switches the class tab's content, so the news topic must disappear.
        StandIn.click(home.findViewById(R.id.junior_partner_view));
        String texts = StandIn.texts(home);
        assertTrue(texts, texts.contains("王小红"));
        assertTrue(texts, !texts.contains("说说你最喜欢的一本书"));

        // Taps the photo in the second row of the classmates list; a classmate's photo opens the
        // growth world.
        StandIn.click(StandIn.item(home.findViewById(R.id.partner_recycler_view), 1).findViewById(R.id.user_photo));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentGrowthWorldActivity.class.getName(), next.getComponent().getClassName());
    }

    /** "mine" shows school and class; its rows open their screens. */
    @Test
    public void mineShowsTheClassAndOpensTheCards() throws Exception {
        StudentHomeActivity home = StandIn.open(StudentHomeActivity.class, null);
        StandIn.click(home.findViewById(R.id.home_bottom_mine));
        String texts = StandIn.texts(home);
        // The school and class show as separate lines, one directly after the other.
        assertTrue(texts, texts.contains("示例实验小学\n三年级(1)班"));

        // The card row on the mine tab opens the card holder screen.
        StandIn.click(home.findViewById(R.id.card_holder_view));
        assertEquals(StudentCardHolderActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
