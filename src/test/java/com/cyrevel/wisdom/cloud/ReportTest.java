/*
 * Walks the report screens from the screens that open them, as a teacher and as a student. Each
 * step clicks a view, takes the Intent the screen started with next, and opens the target through
 * StandIn.open using that Intent's extras. row waits for a RecyclerView's adapter, then lays the
 * list out so its view holders exist for clicking. The checks read screen texts and, for likes,
 * what the server stored.
 */
package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.SelfTestingBean;
import com.cyrevel.wisdom.homework.fragment.DoFillBlankFragment;
import com.cyrevel.wisdom.student.activity.DoSelfTestingActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Created in start and stopped in stop, so each test gets its own.
     */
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
     * Waits until the adapter holds more than position items. It then measures and lays out the
     * list at exactly 480×800, because a RecyclerView creates holders only during layout. A
     * position whose row falls outside those 800 px still has no holder, and itemView then throws
     * a NullPointerException.
     */
    private static View row(Activity screen, int list, int position) throws Exception {
        RecyclerView recycler = screen.findViewById(list);
        StandIn.until(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * getNextStartedActivity removes the Intent from the shadow's queue, so each call returns the
     * next start. If nothing was started it returns null and getComponent throws.
     */
    private static Intent next(Activity screen, Class<?> expected) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The teacher's class record leads to each of the three reports. */
    @Test
    public void teacherOpensTheClassReports() throws Exception {
        standIn.login("13800000002");
        TeacherStudyRecordActivity record = StandIn.open(TeacherStudyRecordActivity.class, null);
        // Waits until the first figures arrive, so that the duplicate check below compares a load
        // with a reload.
        StandIn.until(() -> StandIn.texts(record).contains("自学时长"));
        assertTrue(StandIn.texts(record).contains("三年级(1)班"));
        ReportChartsTest.chooseThisYear(record);
        String shown = StandIn.texts(record);
        // Exactly one "自学时长" after reloading means the reload replaced the earlier figures instead
        // of adding to them.
        assertEquals(shown, shown.indexOf("自学时长"), shown.lastIndexOf("自学时长"));   // the new figures replace the old

        // Each report view starts its report, and the report is opened with the extras the record
        // passed, class title included.
        StandIn.click(record.findViewById(R.id.report_view2));
        HomeworkReportActivity homework = StandIn.open(HomeworkReportActivity.class,
                next(record, HomeworkReportActivity.class).getExtras());
        assertEquals("三年级(1)班", ((TextView) homework.findViewById(R.id.title)).getText().toString());
        assertTrue(StandIn.texts(homework).contains("完成次数/总次数"));
        // The left figure must look like "3/5": digits, a slash, digits.
        assertTrue(((TextView) homework.findViewById(R.id.left_text)).getText().toString().matches("\\d+/\\d+"));

        StandIn.click(record.findViewById(R.id.report_view1));
        StudyReportActivity study = StandIn.open(StudyReportActivity.class, next(record, StudyReportActivity.class).getExtras());
        assertTrue(StandIn.texts(study).contains("自学课程"));
        assertTrue(((TextView) study.findViewById(R.id.center_text)).getText().toString().endsWith("个"));

        StandIn.click(record.findViewById(R.id.report_view3));
        SelfTestReportActivity test = StandIn.open(SelfTestReportActivity.class, next(record, SelfTestReportActivity.class).getExtras());
        assertTrue(StandIn.texts(test).contains("平均正确率"));
        assertTrue(((TextView) test.findViewById(R.id.left_text)).getText().toString().endsWith("次"));
    }

    /** A student's self-test records, one record, a topic with its correct rates. */
    @Test
    public void studentOpensASelfTestRecordAndRedoesATopic() throws Exception {
        standIn.login("13800000001");
        Bundle from = new Bundle();
        from.putString("examSource", "selfTest");
        SelfTestRecordsActivity records = StandIn.open(SelfTestRecordsActivity.class, from);
        // Clicking the first record must show its topic and start the detail screen read on the
        // next line.
        StandIn.click(row(records, R.id.recycler_view, 0).findViewById(R.id.record_item_view));
        assertTrue(StandIn.texts(records).contains("1 两位数乘两位数"));

        SelfTestRecordsDetailActivity detail = StandIn.open(SelfTestRecordsDetailActivity.class,
                next(records, SelfTestRecordsDetailActivity.class).getExtras());
        StandIn.click(row(detail, R.id.homework_detail_list_recycler_view, 0).findViewById(R.id.topic_right_or_wrong));
        Intent redo = next(detail, DoSelfTestingActivity.class);
        // The default of -1 makes the assertion fail if TopicIndex is missing, rather than passing
        // on 0.
        assertEquals(0, redo.getIntExtra("TopicIndex", -1));
        SelfTestingBean paper = redo.getParcelableExtra("SelfTestingBean");
        assertEquals(3, paper.getItemList().size());
        DoSelfTestingActivity topic = StandIn.open(DoSelfTestingActivity.class, redo.getExtras());
        StandIn.until(() -> StandIn.texts(topic).contains("班级正确率 50%"));
        assertTrue(StandIn.texts(topic).contains("我的正确率 0%"));

        // The fill blank shows the student's own answer again.
        StandIn.click(row(detail, R.id.homework_detail_list_recycler_view, 1).findViewById(R.id.topic_right_or_wrong));
        // Row 1 opens the second topic, a fill blank.
        DoSelfTestingActivity blank = StandIn.open(DoSelfTestingActivity.class, next(detail, DoSelfTestingActivity.class).getExtras());
        StandIn.until(() -> StandIn.texts(blank).contains("班级正确率"));
        DoFillBlankFragment page = StandIn.fragment(blank, DoFillBlankFragment.class);
        // The first blank's EditText holds the student's earlier answer, "100".
        assertEquals("100", page.etList.get(0).getText().toString());
    }

    /** The school ranking of a spoken test, and a like that the stand-in keeps. */
    @Test
    public void rankingIsShownAndLiked() throws Exception {
        standIn.login("13800000001");
        // A paper carrying only catalogId 50111 is enough to open the ranking.
        SelfTestingBean paper = new Gson().fromJson("{\"catalogId\": 50111}", SelfTestingBean.class);
        Bundle from = new Bundle();
        from.putParcelable("SelfTestingBean", paper);
        EvaluationRankingActivity ranking = StandIn.open(EvaluationRankingActivity.class, from);
        View first = row(ranking, R.id.recycler_view, 0);
        assertEquals("王小红", ((TextView) first.findViewById(R.id.user_name)).getText().toString());

        StandIn.click(first.findViewById(R.id.praise_view));
        // Waits until the server has stored a praise with 7301.
        StandIn.until(() -> standIn.server.stored("evalPraises").toString().contains("7301"));
        // row is called again to lay out and re-read row 0 after the like, where the praise count
        // must read "4".
        assertEquals("4", ((TextView) row(ranking, R.id.recycler_view, 0).findViewById(R.id.praise_number)).getText().toString());
    }
}
