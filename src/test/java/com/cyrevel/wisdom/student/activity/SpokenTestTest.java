/*
 * Runs a spoken self test from start to end. StudentSelfTestingActivity is opened with an
 * evaluation icon, and the intent started by the lesson row is built into DoSelfTestingActivity
 * through an ActivityController, so the test can drive its pause, stop and destroy itself. Each of
 * the two topic pages is recorded with two taps on its record view and then waits for that page's
 * score. The paper is then submitted, and the check-answer button on the result dialog leads to
 * the share, after which the newest stored evaluation is checked. Last, the test checks that no
 * EvalAudioMergerPresenter is left among the application's upload listeners.
 */
package com.cyrevel.wisdom.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.EvalAudioMergerPresenter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A spoken self test: each sentence recorded and scored, the paper sent, and the recordings
 * merged into one MP3 that is uploaded and shared to the ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class SpokenTestTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        StandIn.hearTone(440);
    }

    @After
    public void stop() {
        // Clears the audio source that hearTone set, so it does not carry over into other tests.
        ShadowAudioRecord.clearSource();
        standIn.stop();
    }

    @Test
    public void spokenTestIsScoredAndItsMergedRecordingShared() throws Exception {
        standIn.login("13800000001");
        HomeIconBean icon = new HomeIconBean();
        icon.setTcode("evaluation");
        icon.setTitle("口语评测");
        List<DisciplineBean> disciplines = new ArrayList<>();
        disciplines.add(new DisciplineBean("English", "英语"));
        icon.setDisciplineList(disciplines);
        Bundle extras = new Bundle();
        extras.putParcelable("HomeIconBean", icon);
        StudentSelfTestingActivity choose = StandIn.open(StudentSelfTestingActivity.class, extras);
        // row finds the catalog view in the same row as the lesson's label, and that is the view
        // tapped.
        StandIn.click(row(choose.getWindow().getDecorView(), "Lesson 1", R.id.catalog_view));
        // The start can come after the tap, so the test waits for it with peek, which leaves the
        // intent in place for the read below.
        StandIn.until(() -> shadowOf(choose).peekNextStartedActivity() != null);
        Intent paperIntent = shadowOf(choose).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, and makes it visible.
        ActivityController<DoSelfTestingActivity> screen = Robolectric.buildActivity(DoSelfTestingActivity.class, paperIntent).setup();
        DoSelfTestingActivity paper = screen.get();
        StandIn.settle();

        for (int topic = 0; topic < 2; topic++) {
            // The loop variable changes, so a final copy is captured for the lambda below.
            final int page = topic;
            // The same ids appear once on each topic page, so the page-th match in tree order is
            // this page's record view.
            View record = all(paper.getWindow().getDecorView(), R.id.record_voice_view).get(page);
            StandIn.click(record);
            // The first tap starts recording and the second, 1.5 s of real time later, stops it;
            // the page's score view shows once scoring is done.
            Thread.sleep(1500);
            StandIn.click(record);
            StandIn.until(() -> all(paper.getWindow().getDecorView(), R.id.student_score_view).get(page).isShown());
            // There are two pages, so the arrow is tapped only after the first page.
            if (topic == 0) {
                StandIn.click(paper.findViewById(R.id.next_arrow_image));
            }
        }
        // Waits until the latest dialog is no longer showing before submitting.
        StandIn.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        StandIn.click(paper.findViewById(R.id.submit_button));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.self_test_check_answer));

        StandIn.until(() -> "分享成功，快去排行榜查看吧!".equals(ShadowToast.getTextOfLatestToast()));
        // The share is the newest stored evaluation, so the entry at the end of the list is the
        // one read.
        JsonObject shared = standIn.server.stored("evaluations").get(standIn.server.stored("evaluations").size() - 1).getAsJsonObject();
        assertEquals(1001, shared.get("userId").getAsInt());
        assertTrue(shared.get("attachUrl").getAsString().endsWith(".mp3"));

        // Leaving the paper lets its merge presenter go.
        paper.finish();
        // Runs the rest of the lifecycle after finish, so any listener cleanup in pause, stop or
        // destroy has run before the listeners are checked.
        screen.pause().stop().destroy();
        for (Object listener : WisDomApplication.getInstance().getUpLoadFileListeners()) {
            assertFalse("the merge presenter still listens for uploads", listener instanceof EvalAudioMergerPresenter);
        }
    }

    /** The view with the id in the row that shows the text. */
    private static View row(View root, String text, int id) {
        // Starts from the view that shows the text and climbs up to the nearest ancestor whose
        // subtree has a view with the id, so the view returned sits in the same row as the text.
        View label = StandIn.find(root, text);
        View row = label;
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** The views with the id, in the order of the tree: one per topic page. */
    private static List<View> all(View view, int id) {
        // Pre-order walk: a view comes before its children, and children come in index order,
        // which gives the pages in the order of the tree.
        List<View> out = new ArrayList<>();
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }
}
