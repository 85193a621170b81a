/*
 * Student tests of spoken evaluation, where before each test an account logs in and a steady 220
 * tone is fed to the microphone. evaluationPaper opens the English oral self test by the student's
 * path and returns the paper's controller, so a test can drive its lifecycle. read records the
 * current item and waits until its recording can be played. One test checks scoring, upload and
 * playback, and that playback stops when the page is destroyed. The other reads both items,
 * submits, and shares the graded score to the ranking.
 */
package com.cyrevel.wisdom.homework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.student.activity.DoSelfTestingActivity;
import com.cyrevel.wisdom.student.activity.StudentSelfTestingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OralTopicTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        standIn.login("13800000001");
        // A steady voice at the microphone.
        StandIn.hearTone(220);
    }

    @After
    public void stop() {
        // The audio source is static in ShadowAudioRecord, so it is cleared before the next test
        // can hear this one's tone.
        ShadowAudioRecord.clearSource();
        standIn.stop();
    }

    /** A spoken word is recorded, scored and uploaded; the score is shown. */
    @Test
    public void spokenWordIsRecordedAndScored() throws Exception {
        ActivityController<DoSelfTestingActivity> screen = evaluationPaper();
        Activity paper = screen.get();
        assertTrue(StandIn.texts(paper), StandIn.texts(paper).contains("pencil"));
        View record = paper.findViewById(R.id.record_voice_view);
        StandIn.click(record);
        // The sleep gives the recording 1.5 s of real time between the start and stop taps, which
        // settle alone does not provide.
        Thread.sleep(1500);
        StandIn.click(record);
        // The loop is capped at 100 rounds, so a score that never comes ends in a failed assertion
        // and not a hang.
        for (int i = 0; i < 100 && !StandIn.texts(paper).contains("评分："); i++) {
            StandIn.settle();
        }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\n" + StandIn.texts(paper), StandIn.texts(paper).contains("评分："));
        // The play view is looked up under the record view's parent, so it belongs to the same
        // item.
        View play = ((View) record.getParent()).findViewById(R.id.play_record_voice_view);
        for (int i = 0; i < 40 && play.getVisibility() != View.VISIBLE; i++) {
            StandIn.settle();
        }
        assertEquals("the uploaded recording can be played", View.VISIBLE, play.getVisibility());

        // The recording plays, and stops when the page is destroyed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        // The player is captured when the screen creates it, since the screen does not expose it.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player.set(created));
        StandIn.click(play);
        StandIn.until(() -> player.get() != null && shadowOf(player.get()).getState() == ShadowMediaPlayer.State.STARTED);
        paper.finish();
        // The lifecycle is driven through the controller after finish. The player must have left
        // STARTED by the time destroy returns.
        screen.pause().stop().destroy();
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.get()).getState());
    }

    /** Both items are read and sent; the graded paper's score is shared to the ranking. */
    @Test
    public void evaluationScoreIsSharedToTheRanking() throws Exception {
        Activity paper = evaluationPaper().get();
        read(paper);
        StandIn.click(paper.findViewById(R.id.next_arrow_image));
        read(paper);
        StandIn.click(paper.findViewById(R.id.submit_button));

        View result = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StandIn.click(result.findViewById(R.id.self_test_check_answer));
        // String.valueOf turns a missing toast into "null", so startsWith does not throw while the
        // share is still pending.
        for (int i = 0; i < 60 && !String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("分享"); i++) {
            StandIn.settle();
        }
        assertEquals("分享成功，快去排行榜查看吧!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(3, standIn.server.stored("evaluations").size());
    }

    /** Reads the shown item aloud until it is scored and its recording uploaded. */
    private static void read(Activity paper) throws Exception {
        android.support.v4.view.ViewPager pager = paper.findViewById(R.id.do_homework_viewPager);
        // The ViewPager keeps pages beside the shown one, so the same ids exist more than once.
        // Views are looked up in the current fragment so the right item is recorded.
        View page = ((com.cyrevel.wisdom.adapter.DoHomeworkFragmentViewPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
        StandIn.click(page.findViewById(R.id.record_voice_view));
        Thread.sleep(1500);
        StandIn.click(page.findViewById(R.id.record_voice_view));
        View play = page.findViewById(R.id.play_record_voice_view);
        for (int i = 0; i < 60 && play.getVisibility() != View.VISIBLE; i++) {
            StandIn.settle();
        }
        assertEquals(View.VISIBLE, play.getVisibility());
    }

    /** The English lesson's spoken paper, opened from the oral self test as the student does. */
    private static ActivityController<DoSelfTestingActivity> evaluationPaper() throws Exception {
        // Builds the home icon the student would tap: code evaluation, with English as its only
        // subject.
        HomeIconBean icon = new HomeIconBean();
        icon.setTcode("evaluation");
        icon.setTitle("口语评测");
        List<DisciplineBean> disciplines = new ArrayList<>();
        disciplines.add(new DisciplineBean("English", "英语"));
        icon.setDisciplineList(disciplines);
        Bundle extras = new Bundle();
        extras.putParcelable("HomeIconBean", icon);
        StudentSelfTestingActivity choose = StandIn.open(StudentSelfTestingActivity.class, extras);
        RecyclerView lessons = choose.findViewById(R.id.catalog_recycler_view);
        // Only rows already attached are checked. If Lesson 1 is not among them, nothing starts,
        // and getNextStartedActivity returns null.
        for (int i = 0; i < lessons.getChildCount(); i++) {
            View row = lessons.getChildAt(i);
            TextView name = row.findViewById(R.id.catalog_name_text);
            if (name != null && name.getText().toString().equals("Lesson 1")) {
                StandIn.click(row.findViewById(R.id.catalog_view));
            }
        }
        Intent intent = shadowOf(choose).getNextStartedActivity();
        // The paper is built with buildActivity and setup instead of StandIn.open so the
        // controller can be returned for lifecycle calls.
        ActivityController<DoSelfTestingActivity> paper = Robolectric.buildActivity(DoSelfTestingActivity.class, intent).setup();
        StandIn.settle();
        return paper;
    }
}
