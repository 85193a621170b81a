/*
 * Tests the micro-class video screen against the test server: a member-only course in which a
 * non-member can play only some videos, a screen that is recreated, and a resource with no
 * catalog. A video is picked from the list inside the tab container. scrollTo first brings its row
 * into view, because tap finds only text that is shown. The cover picture tells whether a video
 * started: it stays visible when playback is refused and is gone once a video plays.
 */
package com.cyrevel.wisdom.course.activity;

import static com.cyrevel.wisdom.course.activity.CourseTest.shows;
import static com.cyrevel.wisdom.course.activity.CourseTest.tap;
import static com.cyrevel.wisdom.course.activity.ReaderTest.resource;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Watching micro-class videos online. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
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
    public void vipCourseLetsANonMemberWatchOnlyItsFirstVideo() throws Exception {
        Activity screen = StandIn.open(TeacherCourseMircoVideoActivity.class, resource(3006, "microclass", "古诗词精讲（会员）", ""));
        shows(screen, "唐诗");
        // Looked up within the tab container, so the list belonging to the shown tab is the one
        // scrolled.
        RecyclerView playList = screen.findViewById(R.id.tab_fragment_container).findViewById(R.id.recycler_view);

        // Row 2 must be on screen before the tap, since the lookup matches only shown text.
        scrollTo(playList, 2);
        tap(screen, "春晓");
        assertEquals("Vip内容，请先购买Vip使用", ShadowToast.getTextOfLatestToast());
        // The cover is still visible, which means no video started.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.micro_picture).getVisibility());

        scrollTo(playList, 1);
        tap(screen, "静夜思");
        assertEquals(View.GONE, screen.findViewById(R.id.micro_picture).getVisibility());
    }

    /** Made anew (as on turning to full screen) the screen keeps one player, and its list still plays a tapped video. */
    @Test
    public void recreatedScreenKeepsOnePlayerAndItsList() throws Exception {
        ActivityController<TeacherCourseMircoVideoActivity> controller = Robolectric.buildActivity(TeacherCourseMircoVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherCourseMircoVideoActivity.class)
                        .putExtras(resource(3006, "microclass", "古诗词精讲（会员）", ""))).setup();
        StandIn.settle();
        // recreate destroys the activity and rebuilds it from saved state, as a configuration
        // change does.
        controller.recreate();
        StandIn.settle();
        TeacherCourseMircoVideoActivity screen = controller.get();
        // Counts the fragments placed in the video container, so a player added again on top of
        // the restored one would make this 2.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.video_fragment_container).count());

        shows(screen, "唐诗");
        scrollTo(screen.findViewById(R.id.tab_fragment_container).findViewById(R.id.recycler_view), 1);
        tap(screen, "静夜思");
        assertEquals(View.GONE, screen.findViewById(R.id.micro_picture).getVisibility());
    }

    /** A resource whose detail has no catalog still opens with its name. */
    @Test
    public void resourceWithoutCatalogShowsItsName() throws Exception {
        // The name and url are empty, so the shown name has to come from the server's detail for
        // resource 3008.
        Activity screen = StandIn.open(TeacherCourseMircoVideoActivity.class, resource(3008, "microclass", "", ""));
        shows(screen, "寒假阅读打卡");
    }

    /** Scrolls the list, as a finger does, until the row at the position shows. */
    private static void scrollTo(RecyclerView list, int position) throws Exception {
        // scrollToPosition jumps straight to the row without animation, and settle lets the list
        // lay out and bind it before the tap.
        list.scrollToPosition(position);
        StandIn.settle();
    }
}
