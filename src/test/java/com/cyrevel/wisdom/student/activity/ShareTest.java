/*
 * Opens the invite screen and taps the QQ and WeChat Moments share buttons, checking that each tap
 * shows the not-installed toast for its app, since the Robolectric device has neither app.
 */
package com.cyrevel.wisdom.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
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

    /** The invite is shared to QQ or WeChat; a device without them says so. */
    @Test
    public void shareSaysWhichAppIsMissing() throws Exception {
        StudentShareForPresentsActivity screen = StandIn.open(StudentShareForPresentsActivity.class, null);
        StandIn.click(screen.findViewById(R.id.share_to_qq));
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        StandIn.click(screen.findViewById(R.id.share_to_wx_circle));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The two taps each showed a toast, so at least two are counted; opening the screen may
        // add more.
        assertTrue(ShadowToast.shownToastCount() >= 2);
    }
}
