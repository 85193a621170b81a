/*
 * Checks that a course typed into an empty timetable cell is saved. The test opens
 * ScheduleActivity and waits until the cell tagged "101" shows the saved course. It taps the cell
 * tagged "103", types a course and saves. It then waits for the server and the cell to show the
 * new course, and checks the earlier course is still stored.
 */
package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
    /**
     * Created and logged in before each test, stopped after it.
     */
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

    /** The saved timetable, and a course written into an empty cell. */
    @Test
    public void aCourseIsAddedToTheTimetable() throws Exception {
        ScheduleActivity screen = StandIn.open(ScheduleActivity.class, null);
        View table = screen.findViewById(R.id.schedule_view);
        // Cells are found by string tags; the title check below shows tag "103" is the cell titled
        // "星期一 第3节".
        StandIn.until(() -> "语文".equals(((TextView) table.findViewWithTag("101")).getText().toString()));

        StandIn.click(table.findViewWithTag("103"));
        assertEquals("星期一 第3节", ((TextView) screen.findViewById(R.id.edit_title)).getText().toString());
        ((EditText) screen.findViewById(R.id.course_edit_text)).setText("科学");
        StandIn.click(screen.findViewById(R.id.save_button));

        StandIn.until(() -> standIn.server.stored("schedules").toString().contains("科学"));
        // The cell is looked up again on each poll rather than reusing the earlier reference, so a
        // rebuilt view is still found.
        StandIn.until(() -> "科学".equals(((TextView) screen.findViewById(R.id.schedule_view).findViewWithTag("103")).getText().toString()));
        // Saving one cell must keep the course already stored in another.
        assertTrue(standIn.server.stored("schedules").toString().contains("语文"));
    }
}
