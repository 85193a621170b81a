package com.cyrevel.wisdom;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.cyrevel.wisdom.cloud.ActivePopupActivity;
import com.cyrevel.wisdom.cloud.AdvertisingViewPagerActivity;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.cloud.WelcomeActivity;
import com.cyrevel.wisdom.teacher.homework.fragment.StudentHomeworkMainFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        // Stopping also clears the server property, so the next test starts clean.
        standIn.stop();
    }

    @Test
    public void firstStartShowsTheAdvertPages() throws Exception {
        // launch follows at most eight started activities and stops when none more is started.
        List<Activity> screens = Start.launch();
        assertTrue(screens.get(0) instanceof WelcomeActivity);
        assertTrue(screens.get(screens.size() - 1) instanceof AdvertisingViewPagerActivity);
    }

    @Test
    public void loggedInStudentReachesTheStudentsHome() throws Exception {
        // The login also marks the first-run pages as seen, so the launch skips the advert pages.
        standIn.login("13800000001");

        List<Activity> screens = Start.launch();
        // The home, then the pop-up of the stand-in's push that the home opens over itself.
        Activity home = screens.get(screens.size() - 2);
        assertTrue(home instanceof HomeActivity);
        assertTrue(screens.get(screens.size() - 1) instanceof ActivePopupActivity);
        // The student's homework page is among the home screen's pages; fragment() fails if not.
        StandIn.fragment((AppCompatActivity) home, StudentHomeworkMainFragment.class);
    }
}
