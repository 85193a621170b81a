/*
 * Checks the teacher's profile tab on the home screen: the displayed name, the identification
 * banner being shown, and which activities the banner and the settings view start. Starts are read
 * as recorded intents, one at a time, without launching them.
 */
package com.cyrevel.wisdom.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.SettingActivity;
import com.cyrevel.wisdom.teacher.activity.TeacherIdentifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeacherMineTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /**
     * Switches home to the fourth bottom tab and returns MineFragment's root view as
     * StandIn.fragment finds it.
     */
    private static View mine(HomeActivity home) throws Exception {
        StandIn.click(home.findViewById(R.id.home_bottom_view4));
        return StandIn.fragment(home, MineFragment.class).getView();
    }

    /** The teacher's own profile, the identification banner and the screens it opens. */
    @Test
    public void teacherSeesProfileAndOpensPersonalScreens() throws Exception {
        standIn.login("13800000002");
        HomeActivity home = StandIn.open(HomeActivity.class, null);
        View mine = mine(home);

        assertEquals("李老师", ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
        // isShown needs the view and every ancestor to be visible, not just the view itself.
        assertTrue(mine.findViewById(R.id.teacher_identify_view).isShown());
        StandIn.click(mine.findViewById(R.id.teacher_identify_view));
        // Each getNextStartedActivity consumes one recorded start, so the settings intent checked
        // below is the next one after this.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TeacherIdentifyActivity.class.getName(), next.getComponent().getClassName());
        StandIn.click(mine.findViewById(R.id.setting_view));
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
