/*
 * Exercises the teacher's class screens. The home class tab's feed and class list are checked
 * against what the server store holds. Creating a class runs on a second activity while home is
 * paused, and the test then reads the new class's invite code back from the store and expects home
 * to show it. Member removal, the join switch and invite sharing run on the control activity,
 * opened on its member page for one fixed class. Helpers wait for texts, and StandIn's timeout
 * error is replaced with one that lists what the screen shows.
 */
package com.cyrevel.wisdom.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.ClassActiveCodeBean;
import com.cyrevel.wisdom.cloud.ClassDynamicReplyActivity;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.teacher.activity.TeacherClassManagementControlActivity;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ClassTest {
    private StandIn standIn;
    /**
     * Kept as a field so the creation test can pause and later resume the same home activity.
     */
    private ActivityController<HomeActivity> homeController;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        standIn.login("13800000002");
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** The teacher's home, on the class tab. */
    private HomeActivity classTab() throws Exception {
        // setup() takes the activity through its start-up lifecycle. settle lets pending work
        // finish before the tab view is clicked.
        homeController = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        StandIn.settle();
        StandIn.click(homeController.get().findViewById(R.id.home_bottom_view3));
        return homeController.get();
    }

    /** Waits until the screen shows the text; fails with what it shows. */
    private static void see(Activity screen, String text) throws Exception {
        try {
            // When until gives up with an AssertionError, it is rethrown with every text on the
            // screen so a failure shows what was there instead.
            StandIn.until(() -> StandIn.texts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + StandIn.texts(screen));
        }
    }

    /** A view of the latest popup window that has the id. */
    private static View popupView(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Walks the window roots from last to first, so the most recently added window, normally
        // the open popup, is searched first. It returns null when no window has the id.
        for (int i = names.length - 1; i >= 0; i--) {
            View view = windows.getRootView(names[i]).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void classFeedShowsPostsAndNewReplies() throws Exception {
        HomeActivity home = classTab();
        // Waiting for one post proves the feed has loaded; after that, the texts are read once and
        // checked for the other items.
        see(home, "说说你最喜欢的一本书");
        String texts = StandIn.texts(home);
        assertTrue(texts, texts.contains("家长会通知"));
        assertTrue(texts, texts.contains("您有1条新消息"));

        StandIn.click(home.findViewById(R.id.topic_tip));
        // getNextStartedActivity returns the recorded intent without starting anything, so only
        // the target class is checked.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassDynamicReplyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void teacherCreatesAClassAndTheListShowsItsInviteCode() throws Exception {
        HomeActivity home = classTab();
        StandIn.click(home.findViewById(R.id.tab_view2));
        // The second class's invite code is the sign that the class list has loaded.
        see(home, "XYZ789");
        String texts = StandIn.texts(home);
        assertTrue(texts, texts.contains("三年级(1)班") && texts.contains("ABC123"));

        StandIn.click(home.findViewById(R.id.create_class_button));
        Intent create = shadowOf(home).getNextStartedActivity();
        assertEquals(TeacherClassManagementControlActivity.class.getName(), create.getComponent().getClassName());
        // FragmentState 3 selects the control activity's creation page. The two parcelled beans
        // match the two classes the list showed.
        assertEquals(3, create.getIntExtra("FragmentState", -1));
        assertEquals(2, create.getParcelableArrayListExtra("ClassActiveCodeBeenList").size());

        // Home is paused while the control activity runs and resumed afterwards. The new class is
        // expected to appear on home only after that resume.
        homeController.pause();
        Activity screen = StandIn.open(TeacherClassManagementControlActivity.class, create.getExtras());
        View page = screen.getWindow().getDecorView();
        // JoinTest.tap climbs to the nearest clickable ancestor of the text. Tapping the grade
        // lists its classes, and the one already joined is shown with a suffix.
        JoinTest.tap(page, "三年级");
        assertTrue(StandIn.texts(screen).contains("三年级(1)班(已加入)"));
        JoinTest.tap(page, "三年级(3)班");
        StandIn.click(screen.findViewById(R.id.confirm_button));
        // Confirm with a class but no subject must be refused with a toast and must not finish.
        assertEquals("请先选择学科", ShadowToast.getTextOfLatestToast());
        // Two subjects are chosen, so two member rows are expected for the new class below.
        JoinTest.tap(page, "语文");
        JoinTest.tap(page, "英语");
        StandIn.click(screen.findViewById(R.id.confirm_button));
        StandIn.until(screen::isFinishing);

        homeController.resume();
        JsonElement created = null;
        // Finds the created class by name in the stored classes. If none matches, created stays
        // null and the next read throws a NullPointerException.
        for (JsonElement c : standIn.server.stored("classes")) {
            if (c.getAsJsonObject().get("className").getAsString().equals("三年级(3)班")) {
                created = c;
            }
        }
        // The invite code is assigned by the server, so it is read from the store rather than
        // written into the test.
        see(home, created.getAsJsonObject().get("activeCode").getAsString());
        assertTrue(StandIn.texts(home).contains("三年级(3)班"));
        int subjects = 0;
        for (JsonElement m : standIn.server.stored("members")) {
            // JsonElement.equals compares values, so ids stored as equal numbers match. Each
            // matching member row counts one subject.
            if (m.getAsJsonObject().get("classId").equals(created.getAsJsonObject().get("classId"))) {
                subjects++;
            }
        }
        assertEquals(2, subjects);
    }

    /** The control activity on a class's members, as a class row opens it. */
    private TeacherClassManagementControlActivity members() throws Exception {
        // Builds the same extras a class row would pass: FragmentState 0 with a bean for class
        // 2001. joinStatus starts at 1 here, and the switch test expects 0 after a tap.
        ClassActiveCodeBean bean = new ClassActiveCodeBean();
        bean.setClassId(2001);
        bean.setClassName("三年级(1)班");
        bean.setActiveCode("ABC123");
        bean.setJoinStatus(1);
        Bundle extras = new Bundle();
        extras.putInt("FragmentState", 0);
        extras.putParcelable("ClassActiveCodeBean", bean);
        return StandIn.open(TeacherClassManagementControlActivity.class, extras);
    }

    @Test
    public void teacherRemovesAStudentFromTheClass() throws Exception {
        TeacherClassManagementControlActivity screen = members();
        see(screen, "王小红");
        assertTrue(StandIn.texts(screen).contains("李老师"));

        // Edit mode is entered before each row is searched for its delete view.
        StandIn.click(screen.findViewById(R.id.edit_button));
        RecyclerView students = screen.findViewById(R.id.student_recycler_view);
        View wang = null;
        // Only rows currently attached to the RecyclerView are scanned. If the name is not among
        // them, wang stays null and the click gets null.
        for (int i = 0; i < students.getChildCount(); i++) {
            TextView name = students.getChildAt(i).findViewById(R.id.number_name);
            if (name != null && name.getText().toString().equals("王小红")) {
                wang = students.getChildAt(i).findViewById(R.id.number_delete);
            }
        }
        StandIn.click(wang);
        // Waits for the name to leave the screen before the toast is read. A second student must
        // still be listed afterwards.
        StandIn.until(() -> !StandIn.texts(screen).contains("王小红"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.texts(screen).contains("张小明"));
    }

    @Test
    public void teacherStopsNewMembersJoining() throws Exception {
        TeacherClassManagementControlActivity screen = members();
        see(screen, "王小红");
        // A switch toggles on a tap though it has no click listener.
        screen.findViewById(R.id.allow_switch).performClick();
        StandIn.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        for (JsonElement c : standIn.server.stored("classes")) {
            // Only class 2001 is checked; any other stored classes are passed over.
            if (c.getAsJsonObject().get("classId").getAsInt() == 2001) {
                assertEquals(0, c.getAsJsonObject().get("joinStatus").getAsInt());
            }
        }
    }

    @Test
    public void inviteCodeShareNeedsQq() throws Exception {
        TeacherClassManagementControlActivity screen = members();
        // The invite view opens a popup window. Its share view is found through the window list
        // rather than through the activity, because a popup does not sit in the activity's view
        // tree.
        StandIn.click(screen.findViewById(R.id.invite_view));
        StandIn.click(popupView(R.id.qq_share_view));
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());
    }
}
