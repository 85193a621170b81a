/*
 * Opens each browse screen through StandIn after a login, checks the titles it shows, then taps
 * one entry and checks which activity its Intent starts. shows and tap come from CourseTest; icon
 * builds the HomeIconBean extras that the type and package screens read, and next fails with the
 * latest toast when no activity was started, so a refused tap explains itself in the failure
 * message.
 */
package com.cyrevel.wisdom.course.activity;

import static com.cyrevel.wisdom.course.activity.CourseTest.shows;
import static com.cyrevel.wisdom.course.activity.CourseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.cloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing resources from the home icons: by type, readings, micro classes, notes, package categories. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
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
    public void oneTypeIsListedBySubjectTab() throws Exception {
        // The type screen opens on a tab listing the listening title; after the 语文 tab is tapped a
        // paid audio title shows and the listening title is gone.
        Activity screen = StandIn.open(ResourceTypeFilterActivity.class, icon("sound", "听力"));
        shows(screen, "三年级英语上册听力");

        tap(screen, "语文");

        shows(screen, "名著导读音频（付费）");
        assertFalse(StandIn.texts(screen).contains("三年级英语上册听力"));
    }

    @Test
    public void readingBooksAreGroupedByEdition() throws Exception {
        Activity screen = StandIn.open(KbReadingListActivity.class, null);
        shows(screen, "小蝌蚪找妈妈");

        // The second tab has to be selected before the English reading title can be found and
        // tapped.
        StandIn.click(screen.findViewById(R.id.tab2_text));
        shows(screen, "The Little Red Hen");
        tap(screen, "The Little Red Hen");

        assertEquals(ReadingDetailActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void featuredMicroClassesAndTheNotesBanner() throws Exception {
        Activity screen = StandIn.open(MicroClassListActivity.class, null);
        shows(screen, "两位数乘两位数");

        // The banner image opens the notes list, not a micro class.
        StandIn.click(screen.findViewById(R.id.active_image));

        assertEquals(StraightANoteListActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void notesOfTheMathTabOpenTheirDetail() throws Exception {
        Activity screen = StandIn.open(StraightANoteListActivity.class, null);
        StandIn.click(screen.findViewById(R.id.tab2_text));
        shows(screen, "学霸笔记：数学思维");

        tap(screen, "学霸笔记：数学思维");

        Intent next = next(screen);
        assertEquals(StraightANoteDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void packageCategoriesOpenTheirFilter() throws Exception {
        Activity screen = StandIn.open(ResourcePackageClassifyActivity.class, null);
        shows(screen, "作文");

        tap(screen, "绘本");

        Intent next = next(screen);
        assertEquals(ResourcePackageFilterActivity.class.getName(), next.getComponent().getClassName());
        // The category screen hands on source type kw and an icon whose tcode matches the tapped
        // category.
        assertEquals("kw", next.getStringExtra("SourceType"));
        assertEquals("picturebook", next.<HomeIconBean>getParcelableExtra("HomeIconBean").getTcode());
    }

    @Test
    public void packagesOfACategoryOpenTheKwIntroduction() throws Exception {
        Bundle extras = icon("picturebook", "绘本");
        extras.putString("SourceType", "kw");
        Activity screen = StandIn.open(ResourcePackageFilterActivity.class, extras);
        shows(screen, "绘本精选（付费）");
        // Only packages of the chosen category are listed; a package of another category must not
        // appear.
        assertFalse(StandIn.texts(screen).contains("作文素材包"));

        tap(screen, "绘本精选（付费）", R.id.item_view);

        assertEquals(ResourcePackageKwIntroActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    /**
     * Wraps a HomeIconBean with the given tcode and title under the key HomeIconBean; callers may
     * add more extras, such as SourceType, to the same Bundle.
     */
    static Bundle icon(String tcode, String title) {
        HomeIconBean icon = new HomeIconBean();
        icon.setTcode(tcode);
        icon.setTitle(title);
        Bundle b = new Bundle();
        b.putParcelable("HomeIconBean", icon);
        return b;
    }

    static Intent next(Activity screen) {
        // getNextStartedActivity removes the Intent it returns, so each click can be checked only
        // once.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing started; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return next;
    }
}
