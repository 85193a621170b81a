/*
 * Walks the school choice as a user without a school does: search a region, tap city, district and
 * school, and confirm in a dialog. The test then checks the confirmation toast, that the stored
 * user now carries the school id, and that the screen is finishing. Its tap clicks the matched
 * view itself, unlike JoinTest.tap.
 */
package com.cyrevel.wisdom.teacher.fragment;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.teacher.activity.TeacherClassManagementControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchoolTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** Taps the shown text once it is there, as a user taps a row of a list. */
    private static void tap(View root, String text) throws Exception {
        StandIn.until(() -> StandIn.findShown(root, text) != null);
        StandIn.click(StandIn.findShown(root, text));
    }

    /** City, district, school, confirmed; the stand-in keeps the user's school. */
    @Test
    public void userWithoutASchoolChoosesOne() throws Exception {
        standIn.login("13800000004");
        Bundle from = new Bundle();
        from.putInt("FragmentState", 2);
        TeacherClassManagementControlActivity screen = StandIn.open(TeacherClassManagementControlActivity.class, from);
        View root = screen.getWindow().getDecorView();
        ((EditText) screen.findViewById(R.id.search_region_edit)).setText("nanjing");
        tap(root, "南京市");
        tap(root, "玄武区");
        tap(root, "示例第二小学");

        tap(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        StandIn.until(() -> "选择学校成功".equals(ShadowToast.getTextOfLatestToast()));
        String users = standIn.server.stored("users").toString();
        // (?s) lets . cross newlines, and [^}]* keeps the match inside one user object. For
        // example, {"userId":1004,...,"schoolId":2} matches, but a schoolId in a later object does
        // not.
        assertTrue(users, users.matches("(?s).*\"userId\":1004[^}]*\"schoolId\":2.*"));
        assertTrue(screen.isFinishing());
    }
}
