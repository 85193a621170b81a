package com.cyrevel.wisdom.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens the student's "mine" menu opens: invite friends, cards, growth world.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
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

    /** The invite link is loaded, so a share goes to the platform (absent on this device). */
    @Test
    public void inviteSharesTheLinkAndOpensTheCards() throws Exception {
        StudentShareForPresentsActivity share = StandIn.open(StudentShareForPresentsActivity.class, null);
        StandIn.click(share.findViewById(R.id.share_to_wx));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        StandIn.click(share.findViewById(R.id.card_holder));
        assertEquals(StudentCardHolderActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    /** My cards are listed; a tap activates one. */
    @Test
    public void aCardIsActivated() throws Exception {
        StudentCardHolderActivity cards = StandIn.open(StudentCardHolderActivity.class, null);
        assertTrue(StandIn.texts(cards), StandIn.texts(cards).contains("学习体验卡"));

        StandIn.click(StandIn.item(cards.findViewById(R.id.card_recycler_view), 0).findViewById(R.id.card_status));
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, standIn.server.stored("cards").get(0).getAsJsonObject().get("status").getAsInt());
        assertTrue(StandIn.texts(cards), StandIn.texts(cards).contains("已激活"));
    }

    /** The growth world shows my score; the score list shows where it came from. */
    @Test
    public void growthWorldShowsTheScoreAndItsList() throws Exception {
        StudentGrowthWorldActivity world = StandIn.open(StudentGrowthWorldActivity.class, null);
        assertTrue(StandIn.texts(world), StandIn.texts(world).contains("积分：140"));

        StandIn.click(world.findViewById(R.id.score_list_button));
        String texts = StandIn.texts(world);
        assertTrue(texts, texts.contains("背诵古诗"));
        assertTrue(texts, texts.contains("完成作业"));
    }
}
