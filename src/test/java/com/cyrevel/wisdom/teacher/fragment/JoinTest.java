/*
 * Covers joining a class by invite code, as a teacher with a subject and as a student from the
 * profile, and choosing a school by region. Each test logs in its own account, walks the control
 * activity's pages, and then checks the server store for the resulting member row or the user's
 * school id. Text taps are done by tap, which waits for the text and climbs to a clickable
 * ancestor. ClassTest reuses tap.
 */
package com.cyrevel.wisdom.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.UserInfoActivity;
import com.cyrevel.wisdom.login.ChooseRoleActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.teacher.activity.TeacherClassManagementControlActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class JoinTest {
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
     * Opens the control activity on the page FragmentState selects. These tests use 1 for the
     * invite-code page and 2 for the region and school page.
     */
    private static TeacherClassManagementControlActivity control(int state) throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("FragmentState", state);
        return StandIn.open(TeacherClassManagementControlActivity.class, extras);
    }

    /** Waits for a shown text with this text and taps it, or the row that holds it. */
    static void tap(View root, String text) throws Exception {
        // findShown runs once inside the wait and again to fetch the view once the wait has
        // succeeded.
        StandIn.until(() -> StandIn.findShown(root, text) != null);
        View view = StandIn.findShown(root, text);
        // Climbs from the text to the first clickable ancestor, such as a list row. At the top of
        // the tree the parent is no longer a View and the loop stops, so that view is clicked even
        // if it is not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        StandIn.click(view);
    }

    /**
     * Returns the first stored user with the id, or null. A caller's get on a missing user then
     * throws a NullPointerException.
     */
    private JsonObject user(int userId) {
        for (JsonElement u : standIn.server.stored("users")) {
            if (u.getAsJsonObject().get("userId").getAsInt() == userId) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * True only when class, user and discipline code all match one stored member row. A student
     * row carries an empty discipline code.
     */
    private boolean member(int classId, int userId, String discipline) {
        for (JsonElement e : standIn.server.stored("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("classId").getAsInt() == classId && m.get("userId").getAsInt() == userId
                    && m.get("disciplineCode").getAsString().equals(discipline)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void teacherJoinsAClassByInviteCodeForASubject() throws Exception {
        standIn.login("13800000002");
        Activity screen = control(1);
        // Next step with an empty code field must stop at the toast.
        StandIn.click(screen.findViewById(R.id.next_step));
        assertEquals("请先输入邀请码", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.enter_active_code)).setText("XYZ789");
        tap(screen.getWindow().getDecorView(), "数学");
        StandIn.click(screen.findViewById(R.id.next_step));
        StandIn.until(screen::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The join must appear as a row for class 2002, user 1002 and discipline code Math,
        // matching the subject tapped above.
        assertTrue(member(2002, 1002, "Math"));
    }

    @Test
    public void studentWithoutClassJoinsOneFromTheProfile() throws Exception {
        standIn.login("13800000004");
        Bundle extras = new Bundle();
        // FromLoginActivity true opens the role choice as it comes right after login.
        extras.putBoolean("FromLoginActivity", true);
        ChooseRoleActivity role = StandIn.open(ChooseRoleActivity.class, extras);
        StandIn.click(role.findViewById(R.id.choose_student_view));
        StandIn.click(role.findViewById(R.id.confirm_button));
        // The role choice must finish before the profile is opened and read.
        StandIn.until(role::isFinishing);
        UserInfoActivity profile = StandIn.open(UserInfoActivity.class, null);
        assertTrue(StandIn.texts(profile).contains("未加入班级"));

        StandIn.click(profile.findViewById(R.id.class_view));
        // The intent the profile started is built directly, so the extras the profile put on it
        // reach the control activity.
        Activity screen = Robolectric.buildActivity(TeacherClassManagementControlActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        StandIn.click(screen.findViewById(R.id.next_step));
        assertEquals("请先输入邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.enter_active_code)).setText("ABC123");
        StandIn.click(screen.findViewById(R.id.next_step));
        StandIn.until(screen::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The student's row has an empty discipline code, because no subject was picked.
        assertTrue(member(2001, 1004, ""));

        // The profile is refreshed by hand, and the test waits for the joined class name to appear
        // on it.
        StandIn.runProfileRefresh();
        StandIn.until(() -> StandIn.texts(profile).contains("三年级(1)班"));
    }

    @Test
    public void userChoosesCityDistrictAndSchool() throws Exception {
        standIn.login("13800000004");
        Activity screen = control(2);
        ((EditText) screen.findViewById(R.id.search_region_edit)).setText("nan");
        tap(screen.getWindow().getDecorView(), "南京市");
        tap(screen.getWindow().getDecorView(), "玄武区");
        tap(screen.getWindow().getDecorView(), "示例第二小学");
        // The confirmation sits in a dialog window, so the tap searches the latest dialog's decor
        // view.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        StandIn.until(screen::isFinishing);
        assertEquals("选择学校成功", ShadowToast.getTextOfLatestToast());
        // School id 2 is stored on user 1004 after the choice.
        assertEquals(2, user(1004).get("schoolId").getAsInt());
    }
}
