/*
 * Tests redoing and removing a question in the wrong-answer collection. openMistakes builds the
 * book and catalog beans from JSON, opens WrongCollectionPreviewActivity with them and taps its do
 * button, and both tests start from the redo screen this gives. The first test answers, submits
 * and checks the server's answer log. The second deletes the question, confirms, and checks that
 * the screen finishes with RESULT_OK and that mistake 6601 is gone from the server.
 */
package com.cyrevel.wisdom.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.MistakeBookBean;
import com.cyrevel.wisdom.bean.MistakeCatalogBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.mine.WrongCollectionPreviewActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WrongCollectionRedoTest {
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

    /** A collected wrong question is done again, sent, and then shown for review. */
    @Test
    public void mistakeIsRedoneAndSent() throws Exception {
        Activity redo = openMistakes();
        HomeworkTest.tapInRow(redo, "132", R.id.item_view);
        StandIn.click(redo.findViewById(R.id.submit_button));

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
        // Once the answer is sent, the submit button is hidden so the question cannot be sent
        // again.
        assertEquals(View.GONE, redo.findViewById(R.id.submit_button).getVisibility());
        String log = standIn.server.stored("answerLog").toString();
        // Because the expected text ends with the closing bracket, the new entry must be the last
        // one in the log, with its fields in exactly this order.
        assertTrue(log, log.endsWith("{\"userId\":1001,\"exerciseId\":\"811\",\"right\":1,\"classId\":2001,\"grade\":3,\"schoolId\":1}]"));
    }

    /** The question is removed from the collection after confirming; the last one closes. */
    @Test
    public void mistakeIsRemovedAfterConfirming() throws Exception {
        Activity redo = openMistakes();
        StandIn.click(redo.findViewById(R.id.delete_button));
        // The delete takes effect only after the confirm button in the dialog is tapped.
        HomeworkTest.tapDialog("确认");

        // The redo screen held a single question, so removing it finishes the screen.
        assertTrue(redo.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(redo).getResultCode());
        assertFalse(standIn.server.stored("mistakes").toString().contains("\"mistakeId\":6601"));
    }

    /** The wrong questions of one lesson, opened from the collection's preview as a user does. */
    private static Activity openMistakes() throws Exception {
        Gson gson = new Gson();
        Bundle extras = new Bundle();
        // Gson builds the beans directly from JSON, so the test supplies only the fields the
        // preview reads.
        extras.putParcelable("MistakeBookBean", gson.fromJson(
                "{\"bookId\":502,\"bookName\":\"三年级数学上册\",\"source\":\"selfTest\",\"statNum\":1}", MistakeBookBean.class));
        extras.putParcelable("MistakeCatalogBean", gson.fromJson(
                "{\"catalogId\":50211,\"catalogName\":\"1 两位数乘两位数\",\"statNum\":1}", MistakeCatalogBean.class));
        WrongCollectionPreviewActivity preview = StandIn.open(WrongCollectionPreviewActivity.class, extras);
        // Taps the preview's do button and returns the screen that the tap starts.
        return HomeworkTest.next(preview, preview.findViewById(R.id.do_button));
    }
}
