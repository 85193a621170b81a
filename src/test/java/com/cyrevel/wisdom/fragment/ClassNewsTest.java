/*
 * Screen-level tests of class news that log in an account, open an activity with StandIn.open and
 * its extras, and tap views by id with StandIn.click. Each test checks the latest toast, the
 * newest record standIn.server has stored under a name, or the intent the screen started next.
 * last picks the newest stored record, so a test looks only at what its own action produced.
 * Account 13800000001 posts with logo 1001.png and account 13800000002 with 1002.png, which shows
 * the logo URL follows the logged-in user.
 */
package com.cyrevel.wisdom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.EventBriefBean;
import com.cyrevel.wisdom.cloud.ActiveCenterActivity;
import com.cyrevel.wisdom.cloud.ActiveIntroduceActivity;
import com.cyrevel.wisdom.cloud.ClassDynamicActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.TeacherPostNotificationActivity;
import com.cyrevel.wisdom.entry.GetClassBigEventEntry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Class news: reply to an event, a teacher's post, and joining an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassNewsTest {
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
     * Throws when the array is empty, which means nothing was stored under that name.
     */
    private static JsonObject last(JsonArray stored) {
        return stored.get(stored.size() - 1).getAsJsonObject();
    }

    /** An empty reply is refused; a written one is sent to the event. */
    @Test
    public void replyToAClassEvent() throws Exception {
        standIn.login("13800000001");
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        AtomicReference<List<EventBriefBean>> events = new AtomicReference<>();
        // The event list is fetched through the entry so the screen receives a real EventBriefBean
        // under the key it reads.
        new GetClassBigEventEntry(caller, (code, message, list) -> events.set(list)).getClassBigEvent("1001", "1", "20");
        StandIn.until(() -> events.get() != null);
        Bundle extras = new Bundle();
        extras.putParcelable("EventBriefBean", events.get().get(0));

        ClassDynamicActivity event = StandIn.open(ClassDynamicActivity.class, extras);
        // The reply view is tapped before the send button, in the order a user would tap them.
        StandIn.click(event.findViewById(R.id.reply_view));
        // With no text and no attachment, sending is refused and nothing is stored.
        StandIn.click(event.findViewById(R.id.reply_button));
        assertEquals("请填写回复内容，或添加附件", ShadowToast.getTextOfLatestToast());

        ((EditText) event.findViewById(R.id.enter_content_edit_text)).setText("我最喜欢《西游记》。");
        StandIn.click(event.findViewById(R.id.reply_button));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JsonObject reply = last(standIn.server.stored("eventReplies"));
        assertEquals("我最喜欢《西游记》。", reply.get("topic").getAsString());
        // 7002 is the id of the first event the list returned, so the reply is tied to the event
        // it was opened on.
        assertEquals(7002, reply.get("eventId").getAsInt());
        // The logo URL is the server's base URL plus files/logo/ and the user's id, giving
        // 1001.png for this account.
        assertEquals(standIn.server.baseUrl() + "files/logo/1001.png", reply.get("logoUrl").getAsString());
    }

    /** A teacher posts a notice to the class shown selected. */
    @Test
    public void teacherPostsANotice() throws Exception {
        standIn.login("13800000002");
        TeacherPostNotificationActivity post = StandIn.open(TeacherPostNotificationActivity.class, null);
        ((EditText) post.findViewById(R.id.enter_title_edit_text)).setText("运动会通知");
        ((EditText) post.findViewById(R.id.enter_content_edit_text)).setText("下周三举行运动会。");
        // The notification view is tapped before posting, and the stored event gets type "normal"
        // and class 2001.
        StandIn.click(post.findViewById(R.id.notification_view));
        StandIn.click(post.findViewById(R.id.post_button));

        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JsonObject event = last(standIn.server.stored("events"));
        assertEquals("运动会通知", event.get("topic").getAsString());
        assertEquals("normal", event.get("eventType").getAsString());
        assertEquals(2001, event.get("classId").getAsInt());
        assertEquals(standIn.server.baseUrl() + "files/logo/1002.png", event.get("logoUrl").getAsString());
        // After a successful post the screen closes itself.
        assertTrue(post.isFinishing());
    }

    /** An activity from the activity centre shows its page; joining opens its class topic. */
    @Test
    public void joinAnActivity() throws Exception {
        standIn.login("13800000001");
        ActiveCenterActivity centre = StandIn.open(ActiveCenterActivity.class, null);
        StandIn.click(StandIn.item(centre.findViewById(R.id.recycler_view), 0).findViewById(R.id.active_view));
        // getNextStartedActivity only records the intent and starts nothing, so the next screen is
        // opened by hand with the intent's extras.
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(ActiveIntroduceActivity.class.getName(), opened.getComponent().getClassName());

        ActiveIntroduceActivity active = StandIn.open(ActiveIntroduceActivity.class, opened.getExtras());
        StandIn.click(active.findViewById(R.id.confirm_button));
        Intent next = shadowOf(active).getNextStartedActivity();
        assertEquals(ClassDynamicActivity.class.getName(), next.getComponent().getClassName());
        // The class topic screen is told, through FromActive, that it was reached from an
        // activity. The topic it carries is the activity's name.
        assertTrue(next.getBooleanExtra("FromActive", false));
        assertEquals("春季朗读大赛", ((EventBriefBean) next.getParcelableExtra("EventBriefBean")).getTopic());
    }
}
