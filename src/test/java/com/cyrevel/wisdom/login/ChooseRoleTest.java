/*
 * Drives the role choice for a logged-in user who has no role yet. It opens ChooseRoleActivity the
 * way the login flow does, picks teacher and confirms. It then checks that the home screen starts,
 * that the success toast shows and that the server's stored user record now has the teacher type.
 */
package com.cyrevel.wisdom.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.cloud.R;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseRoleTest {
    /**
     * A new StandIn is made for each test and stopped in stop().
     */
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void userWithoutRoleBecomesATeacher() throws Exception {
        standIn.login("13800000004");
        Bundle extras = new Bundle();
        extras.putBoolean("FromLoginActivity", true);
        ChooseRoleActivity screen = StandIn.open(ChooseRoleActivity.class, extras);

        StandIn.click(screen.findViewById(R.id.choose_teacher_view));
        StandIn.click(screen.findViewById(R.id.confirm_button));
        StandIn.until(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The loop keeps the userType of the stored record whose userId is 1004, the account this
        // phone logs in as; it stays null if no record matches.
        String type = null;
        for (JsonElement u : standIn.server.stored("users")) {
            if (u.getAsJsonObject().get("userId").getAsInt() == 1004) {
                type = u.getAsJsonObject().get("userType").getAsString();
            }
        }
        assertEquals("teacher", type);
        // getNextStartedActivity above already took the home intent, so null here means confirming
        // started nothing else.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
