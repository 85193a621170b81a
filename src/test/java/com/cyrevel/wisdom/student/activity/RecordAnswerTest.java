/*
 * Drives the oral homework screen through one spoken answer: the record panel is opened, a
 * recording is started and stopped, the test waits until the recording is attached and committed,
 * and then the homework is submitted and the server's stored record is checked for an MP3 address
 * on the test server. Setup builds a RecorderService by hand and registers its binder, so the
 * panel's bindService reaches a live service. Teardown destroys that service and clears the
 * ShadowAudioRecord source that hearTone sets. taskExtras fetches the student's tasks through the
 * real list entry, so the screen receives the task bean exactly as that entry parses it.
 */
package com.cyrevel.wisdom.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.RecorderService;
import com.cyrevel.wisdom.entry.GetHomeworkTaskInfoListEntry;
import com.cyrevel.wisdom.fragment.OralHomeworkDoFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A spoken answer recorded on the oral homework screen with the record panel, attached and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAnswerTest {
    private StandIn standIn;
    /**
     * Kept so that teardown can destroy the same service instance whose binder setup handed out.
     */
    private ServiceController<RecorderService> recorder;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        StandIn.hearTone(440);
        // The system's part of bindService: the recorder service the panel binds.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), RecorderService.class);
        // create() runs the service's onCreate before onBind is asked for its binder below.
        recorder = Robolectric.buildService(RecorderService.class, bind).create();
        // Registers the intent so that a bindService with an equal intent is answered with this
        // component and binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), RecorderService.class), recorder.get().onBind(bind));
    }

    @After
    public void stop() {
        // Destroying the controller runs the service's onDestroy, so no service built for this
        // test outlives it.
        recorder.destroy();
        ShadowAudioRecord.clearSource();
        standIn.stop();
    }

    @Test
    public void spokenAnswerIsRecordedAttachedAndSent() throws Exception {
        // This login must happen before the screen is opened, because taskExtras reads the user id
        // from the logged-in user module.
        standIn.login("13800000003");
        StudentDoOralHomeworkActivity oral = StandIn.open(StudentDoOralHomeworkActivity.class, taskExtras(6002));
        // The panel stays hidden until the record image is tapped.
        assertFalse(oral.findViewById(R.id.record_view).isShown());
        StandIn.click(oral.findViewById(R.id.record_image));
        assertTrue(oral.findViewById(R.id.record_view).isShown());
        TextView control = oral.findViewById(R.id.control_button);
        assertEquals("点击开始录音", control.getText().toString());

        StandIn.click(control);
        assertEquals("点击完成录音", control.getText().toString());
        // A stop this soon after the start is refused with the minimum-length toast instead of
        // finishing the recording.
        StandIn.click(control);
        assertEquals("音频时长最少3秒", ShadowToast.getTextOfLatestToast());

        // Real time passes 3.2 s, beyond the 3 s minimum, and the main looper is advanced 3 s so
        // that its posted timers run too; only then does the third tap finish the recording.
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandIn.click(control);
        assertEquals("点击开始录音", control.getText().toString());
        // Lets the panel's close run, after which the panel is GONE rather than merely hidden.
        StandIn.settle();
        assertEquals(View.GONE, oral.findViewById(R.id.record_view).getVisibility());
        // The recording is converted and uploaded in the background; submit waits for its address.
        OralHomeworkDoFragment answer = StandIn.fragment(oral, OralHomeworkDoFragment.class);
        // Both conditions are required: one attachment exists, and none of the attachments is
        // still uncommitted, which means its upload has returned.
        StandIn.until(() -> answer.getAttachList().size() == 1 && !CommonUtils.hasAttachNotCommit(answer.getAttachList()));

        StandIn.click(oral.findViewById(R.id.submit_button));
        // The submit asks for confirmation in a dialog; the confirm button is found by its text in
        // the dialog's decor view.
        StandIn.click(StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        StandIn.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The submission is looked up in the server's stored records by the id it is stored under.
        String attach = record(6104).get("attachUrl").getAsString();
        assertTrue(attach, attach.contains(standIn.server.baseUrl()) && attach.contains(".mp3"));
    }

    /** The extras the student's task list puts in: the task as the list entry parsed it. */
    private static Bundle taskExtras(int taskId) throws Exception {
        // Holds the list that the entry's callback delivers, so the lambda can set it and the
        // polling below can read it.
        AtomicReference<List<HomeworkTaskInfoBean>> tasks = new AtomicReference<>();
        String userId = com.cyrevel.wisdom.application.WisDomApplication.getInstance().getUserModule().getUserId() + "";
        // Only the user id and the last two arguments are filled in; the other filters are left as
        // empty strings.
        new GetHomeworkTaskInfoListEntry(RuntimeEnvironment.getApplication(), (code, message, list) -> tasks.set(list))
                .getStudentTaskInfoList(userId, "", "", "", "", "", "1", "20");
        StandIn.until(() -> tasks.get() != null);
        Bundle extras = new Bundle();
        // If no task has the id, an empty bundle is returned; if several share it, the last one is
        // the one kept.
        for (HomeworkTaskInfoBean task : tasks.get()) {
            if (task.getId() == taskId) {
                extras.putParcelable("HomeworkTaskInfoBean", task);
            }
        }
        return extras;
    }

    private JsonObject record(int id) {
        for (JsonElement e : standIn.server.stored("records")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        // Fails the test and names the missing id when no stored record matches.
        throw new AssertionError("no record " + id);
    }
}
