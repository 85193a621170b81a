/*
 * Opens the self-test records screen with an examSource extra and reads its texts. For a student
 * it checks the totals and the subject filter. For a teacher it checks the per-question class
 * statistics of one micro-lesson practice.
 */
package com.cyrevel.wisdom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.SelfTestRecordsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** The self-test history with its totals, filtered by subject. */
    @Test
    public void selfTestHistoryShowsTotalsAndFiltersBySubject() throws Exception {
        standIn.login("13800000001");
        Bundle extras = new Bundle();
        extras.putString("examSource", "selfTest");
        SelfTestRecordsActivity records = StandIn.open(SelfTestRecordsActivity.class, extras);
        String shown = StandIn.texts(records);
        // The screen title, the 2/3 score, the count of one attempt and the lesson name must all
        // be shown before any filter is applied.
        assertTrue(shown, shown.contains("自测记录") && shown.contains("2/3") && shown.contains("1次") && shown.contains("1 两位数乘两位数"));

        StandIn.click(records.findViewById(R.id.select_discipline_view));
        // The subject picker opens as a popup window, found as the latest one the application
        // shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.remark_list)).performItemClick(null, 2, 2); // 英语, below the title row
        // The filtered records load after the tap, so pending work is run before the toast is
        // read.
        StandIn.settle();
        // English has no records, so a toast reports that, while the filter label still changes to
        // 英语.
        assertEquals("暂无自测记录", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.texts(records).contains("英语"));
    }

    /** The teacher sees, for a micro lesson's practice, how the class did on each question. */
    @Test
    public void teacherSeesEachQuestionOfTheClass() throws Exception {
        standIn.login("13800000002");
        Bundle extras = new Bundle();
        extras.putString("examSource", "microTest");
        // objectId names the micro lesson, 30011, whose practice the class took.
        extras.putString("objectId", "30011");
        SelfTestRecordsActivity records = StandIn.open(SelfTestRecordsActivity.class, extras);
        StandIn.click(records.findViewById(R.id.class_statistic_button));

        String shown = StandIn.texts(records);
        // The first question shows one wrong answer out of two students who answered.
        assertTrue(shown, shown.contains("第1题") && shown.contains("答错1人") && shown.contains("共2人答题"));
    }
}
