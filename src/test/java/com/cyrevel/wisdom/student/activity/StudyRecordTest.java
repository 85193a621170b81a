/*
 * Opens StudentStudyRecordActivity for the logged-in student, checks that its weekly summary texts
 * match the server's data, and taps the second report card, expecting HomeworkReportActivity to
 * start with the student's id and a dateType of 1.
 */
package com.cyrevel.wisdom.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.HomeworkReportActivity;
import com.cyrevel.wisdom.cloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudyRecordTest {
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

    /** The study analysis opens on this week with its three cards; a card opens its report. */
    @Test
    public void studyAnalysisShowsThisWeekAndOpensTheHomeworkReport() throws Exception {
        StudentStudyRecordActivity record = StandIn.open(StudentStudyRecordActivity.class, null);
        String texts = StandIn.texts(record);
        // Only checks that a week label appears, not which week it is.
        assertTrue(texts, texts.contains("周"));
        assertTrue(texts, texts.contains("自学时长 45分钟"));
        assertTrue(texts, texts.contains("兴趣爱好 点读"));
        assertTrue(texts, texts.contains("自测次数 1次"));
        assertTrue(texts, texts.contains("练习总数 3题"));
        assertTrue(texts, texts.contains("完成次数 1次"));

        // The card tapped is report_view2, and the expected report is the one it starts.
        StandIn.click(record.findViewById(R.id.report_view2));
        Intent next = shadowOf(record).getNextStartedActivity();
        assertEquals(HomeworkReportActivity.class.getName(), next.getComponent().getClassName());
        // The user id is passed as a string extra, so it is compared with the string "1001".
        assertEquals("1001", next.getStringExtra("userId"));
        // The default of 0 makes sure the assertion fails if the extra is missing.
        assertEquals(1, next.getIntExtra("dateType", 0));
    }
}
