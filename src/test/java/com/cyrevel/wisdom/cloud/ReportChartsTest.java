package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.StandIn;

import java.util.Calendar;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The charts of the homework, self-test and self-study reports that the study analysis opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportChartsTest {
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

    /** The extras the study analysis hands to each report: this year, by year. */
    private static Bundle thisYear() {
        Bundle b = new Bundle();
        b.putString("year", Calendar.getInstance().get(Calendar.YEAR) + "");
        b.putString("season", "");
        b.putString("month", "");
        b.putString("week", "");
        b.putString("userId", "1001");
        b.putInt("dateType", 4);
        return b;
    }

    /** The texts on the screen and the labels of its pie slices. */
    private static String shown(Activity activity) {
        StringBuilder out = new StringBuilder(StandIn.texts(activity));
        collectSlices(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectSlices(View view, StringBuilder out) {
        if (view instanceof PieChartView && view.isShown()) {
            for (SliceValue slice : ((PieChartView) view).getPieChartData().getValues()) {
                out.append(new String(slice.getLabelAsChars())).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSlices(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Chooses this year again in the screen's period popup, which loads the report anew. */
    static void chooseThisYear(Activity screen) throws Exception {
        StandIn.click(screen.findViewById(R.id.select_date_button));
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.date_recycler_view);
        for (int row : new int[] {3, 0}) {                   // 按年, then this year
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            StandIn.click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.homework_condition_adapter_text));
        }
    }

    /** Homework report: totals, star levels and the task-type pie. */
    @Test
    public void homeworkReportShowsTypesAndStars() throws Exception {
        String shown = shown(StandIn.open(HomeworkReportActivity.class, thisYear()));
        assertTrue(shown, shown.contains("口头练习:20%"));
        assertTrue(shown, shown.contains("随堂练报告"));
    }

    /** Self-test report: subject share, correct rates and counts. */
    @Test
    public void selfTestReportShowsSubjects() throws Exception {
        SelfTestReportActivity report = StandIn.open(SelfTestReportActivity.class, thisYear());
        chooseThisYear(report);
        String shown = shown(report);
        assertTrue(shown, shown.contains("数学:100%"));
        assertEquals(shown, shown.indexOf("数学:100%"), shown.lastIndexOf("数学:100%"));   // no chart left from before
    }

    /** Self-study report: durations by kind and the subject pie. */
    @Test
    public void studyReportShowsDurations() throws Exception {
        StudyReportActivity report = StandIn.open(StudyReportActivity.class, thisYear());
        chooseThisYear(report);
        String shown = shown(report);
        assertTrue(shown, shown.contains("自学时长\n"));
        assertTrue(shown, shown.contains("15分钟\n10分钟\n0秒\n20分钟"));
        assertTrue(shown, shown.contains("点读45%"));
        assertEquals(shown, shown.indexOf("点读45%"), shown.lastIndexOf("点读45%"));
    }
}
