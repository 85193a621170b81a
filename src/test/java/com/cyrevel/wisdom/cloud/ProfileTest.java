/*
 * Checks the account screens of a logged-in student, logging in as 13800000001 before each test.
 * The first test binds a new mobile number with the SMS code the server recorded, and checks both
 * the server copy and the local user module. The second marks the user VIP on the server, then
 * triggers the profile refresh by hand and waits for the Mine page to show the server's expiry
 * date. The third logs out from settings and checks that the login screen keeps the account but
 * not the password. user reads a user's JSON from the server's stored "users".
 */
package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.login.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account once logged in: binding a mobile number, the background profile refresh and
 * logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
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
    public void studentBindsANewMobileNumber() throws Exception {
        BindingMobileActivity screen = StandIn.open(BindingMobileActivity.class, null);
        ((EditText) screen.findViewById(R.id.mobile_edit_text)).setText("13900000001");
        StandIn.click(screen.findViewById(R.id.send_identify_code));
        // The server records the code it sent for the number; the test waits for it, then settles
        // before typing it in.
        StandIn.until(() -> standIn.server.smsCode("13900000001") != null);
        StandIn.settle();
        ((EditText) screen.findViewById(R.id.identify_code_edit_text)).setText(standIn.server.smsCode("13900000001"));
        StandIn.click(screen.findViewById(R.id.confirm_button));

        // A successful bind finishes the screen; only then are the toast, the server's mobile and
        // the local module checked.
        StandIn.until(screen::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000001", user(1001).get("mobile").getAsString());
        assertEquals("13900000001", WisDomApplication.getInstance().getUserModule().getMobile());
    }

    @Test
    public void homeRefreshesTheProfileInTheBackground() throws Exception {
        standIn.server.setVip(1001, true);
        HomeActivity home = StandIn.open(HomeActivity.class, null);
        StandIn.click(home.findViewById(R.id.home_bottom_view4));
        // Before the refresh the local profile has no expiry, so the label is followed directly by
        // a line break.
        assertTrue(StandIn.texts(home).contains("到期时间：\n"));

        // The refresh is run explicitly instead of waiting for it to happen on its own.
        StandIn.runProfileRefresh();

        // The expected text is built from the endTime the server stored for user 1001, so no date
        // is hard-coded.
        String expiry = "到期时间：" + user(1001).get("endTime").getAsString();
        StandIn.until(() -> StandIn.texts(home).contains(expiry));
        assertEquals(1, WisDomApplication.getInstance().getUserModule().getIsVip());
    }

    @Test
    public void logOutReturnsToLoginWithTheAccountKept() throws Exception {
        SettingActivity setting = StandIn.open(SettingActivity.class, null);
        StandIn.click(setting.findViewById(R.id.log_out_button));

        // Logging out starts the login screen, finishes settings and clears the logged-in flag.
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertFalse(WisDomApplication.getInstance().getUserModule().isLogin());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The login screen is built from that intent: the account field keeps the number and the
        // password field is empty.
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.login_account)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.login_password)).getText().toString());
    }

    /**
     * Linear search of the server's stored users by userId; returns null when no user has that id.
     */
    private JsonObject user(int userId) {
        for (JsonElement u : standIn.server.stored("users")) {
            if (u.getAsJsonObject().get("userId").getAsInt() == userId) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }
}
