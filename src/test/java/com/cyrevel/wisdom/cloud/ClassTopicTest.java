/*
 * Drives the class-topic screens against the server that StandIn provides, logging in as
 * 13800000001 before each test and stopping afterwards. The first test opens ClassDynamicActivity
 * with a topic bean parsed from JSON and waits for its replies. It then tries an empty reply,
 * which must only show a prompt, and sends a real one that must reach the server's eventReplies.
 * The second answers a comment with the Enter key and checks eventComments. The third deletes the
 * first of three pictures in BrowseImageFileActivity and reads the deleted list the screen returns
 * on back.
 */
package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.EventBriefBean;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassTopicTest {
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

    /**
     * Waits until the recycler's adapter has rows, then measures and lays it out by hand at 480 by
     * 1600 so that row views exist before findViewById looks for them. It returns the first view
     * with the id in tree order.
     */
    private static View inList(Activity screen, int id) throws Exception {
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        StandIn.until(() -> recycler.getAdapter().getItemCount() > 0);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        return recycler.findViewById(id);
    }

    /** A class topic with its replies, and a reply of one's own after an empty one. */
    @Test
    public void studentRepliesToAClassTopic() throws Exception {
        Bundle from = new Bundle();
        // The bean arrives under the key "EventBriefBean", parsed from JSON with Gson so that only
        // the listed fields are set.
        from.putParcelable("EventBriefBean", new Gson().fromJson("{\"id\": 7002, \"userId\": 1002, \"userName\": \"李老师\","
                + " \"eventType\": \"topic\", \"topic\": \"说说你最喜欢的一本书\", \"content\": \"请同学们回复，并配上封面照片。\"}", EventBriefBean.class));
        ClassDynamicActivity screen = StandIn.open(ClassDynamicActivity.class, from);
        // Passing the recycler's own id only waits for the replies and forces the layout; the
        // returned view is not needed here.
        inList(screen, R.id.recycler_view);
        assertTrue(StandIn.texts(screen).contains("我最喜欢《小王子》。"));

        // reply_view opens the reply box. Pressing send with neither text nor attachment must only
        // show the prompt toast.
        StandIn.click(screen.findViewById(R.id.reply_view));
        StandIn.click(screen.findViewById(R.id.reply_button));
        assertEquals("请填写回复内容，或添加附件", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.enter_content_edit_text)).setText("我喜欢《西游记》。");
        StandIn.click(screen.findViewById(R.id.reply_button));
        // Sending finishes asynchronously, so the test waits for the success toast before it reads
        // what the server stored.
        StandIn.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(standIn.server.stored("eventReplies").toString().contains("我喜欢《西游记》。"));
    }

    /** The teacher's comment on my reply, answered from the replies screen. */
    @Test
    public void studentAnswersACommentOnTheirReply() throws Exception {
        ClassDynamicReplyActivity screen = StandIn.open(ClassDynamicReplyActivity.class, null);
        // The first comment_view in the laid-out list is the one answered below.
        View comment = inList(screen, R.id.comment_view);
        assertTrue(StandIn.texts(screen).contains("写得很好！"));

        StandIn.click(comment);
        EditText box = screen.findViewById(R.id.comment_edit_text);
        box.setText("谢谢老师");
        // A down and an up event are sent, as a real key press would deliver them; the Enter key
        // sends the comment, which then appears on the server.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StandIn.until(() -> standIn.server.stored("eventComments").toString().contains("谢谢老师"));
    }

    /** Removing a picture from a pick list shows the one that followed it. */
    @Test
    public void deletingAPictureShowsTheNextOne() throws Exception {
        ArrayList<AttachBean> pictures = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            AttachBean picture = new AttachBean();
            picture.setFileType("image");
            picture.setUrl(standIn.server.baseUrl() + "files/event/" + name + ".png");
            pictures.add(picture);
        }
        Bundle from = new Bundle();
        from.putSerializable("filePathList", pictures);
        from.putBoolean("fileCanDelete", true);
        from.putInt("initImageBrowsePosition", 0);
        // The first URL is kept so the deleted list returned on back can be matched against it.
        String first = pictures.get(0).getUrl();
        BrowseImageFileActivity screen = StandIn.open(BrowseImageFileActivity.class, from);
        // The indicator shows the 1-based position over the count: index 0 of 3 reads "1/3".
        assertEquals("1/3", ((TextView) screen.findViewById(R.id.indication)).getText().toString());

        StandIn.click(screen.findViewById(R.id.deleteImage));
        // Deleting index 0 drops the count to 2 while the pager stays at index 0, which now holds
        // what was "b", so the indicator reads "1/2".
        assertEquals("1/2", ((TextView) screen.findViewById(R.id.indication)).getText().toString());
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.image_viepager)).getCurrentItem());
        // Back sets the result intent; its "deletefilePathList" must hold the removed picture "a"
        // first.
        screen.onBackPressed();
        ArrayList<AttachBean> deleted = (ArrayList<AttachBean>) shadowOf(screen).getResultIntent()
                .getSerializableExtra("deletefilePathList");
        assertEquals(first, deleted.get(0).getUrl());
    }
}
