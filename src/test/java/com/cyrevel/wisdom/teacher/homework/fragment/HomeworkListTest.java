/*
 * Drives the home screen's homework tab only through what is shown. Helpers search every open
 * window (activity, popup, dialog) through WindowManagerGlobal, climb from the matched view to a
 * clickable ancestor or a list row, and click it. The teacher tests narrow the list with the date
 * filter and delete a task by long click, then check StandIn's server store. The date wheels are
 * set directly and their change listener is fired by hand. The student tests log in without and
 * then with VIP set on the server, and check which activity each tap starts.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.ActivePopupActivity;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.student.activity.StudentDoOralHomeworkActivity;
import com.cyrevel.wisdom.student.activity.StudentSelfTestingActivity;
import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The homework tab of the home screen: the teacher's posted homework (date filter, delete) and the
 * student's homework and self-test lists behind the membership check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeworkListTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void teacherFiltersPostedHomeworkByDay() throws Exception {
        standIn.login("13800000002");
        Activity home = homeworkTab();
        shows("练习册第 3 页");

        // Dates come from the current day, so the test relies on the server's tasks being dated
        // relative to today. Two tasks are expected on yesterday's list and one is not.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // pickDay taps the filter by the label it currently shows; before any pick that is "全部".
        pickDay("全部", yesterday);

        shows(yesterday.toString());
        shows("乘法限时小测");
        shows("乘法基础练习");
        assertFalse(StandIn.texts(home).contains("练习册第 3 页"));     // posted the day before
    }

    @Test
    public void todayCanStillBePickedAfterAnEarlierDay() throws Exception {
        standIn.login("13800000002");
        homeworkTab();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        pickDay("全部", yesterday);
        shows(yesterday.toString());

        // After the first pick the filter's label is yesterday's date, so that date is the text
        // tapped to reopen it.
        pickDay(yesterday.toString(), LocalDate.now());
        shows(LocalDate.now().toString());
    }

    @Test
    public void teacherDeletesAPostedHomework() throws Exception {
        standIn.login("13800000002");
        Activity home = homeworkTab();
        View row = row("练习册第 3 页");
        // performLongClick returns true only if a long-click listener handled the click.
        // StandIn.settle runs before the confirm button is looked up.
        assertTrue(row.performLongClick());
        StandIn.settle();
        tap("确认");

        // The row goes away only after the server answers, so the test waits for that before
        // reading the toast.
        StandIn.until(() -> !StandIn.texts(home).contains("练习册第 3 页"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Task 6003 must be gone from the server's stored tasks, not just from the list on screen.
        for (JsonElement task : standIn.server.stored("tasks")) {
            assertTrue(task.getAsJsonObject().get("id").getAsInt() != 6003);
        }
    }

    @Test
    public void studentOpensHomeworkOnlyAsAMember() throws Exception {
        standIn.login("13800000001");
        Activity home = homeworkTab();
        // popUp uses up the ActivePopupActivity Intent the student's home starts by itself. After
        // that, getNextStartedActivity sees only what the tap starts.
        popUp(home);
        tap("朗读课文《大青树下的小学》");
        shows("该资源为VIP会员专属,请先开通VIP会员,是否要开通VIP会员？");
        // Without VIP the tap shows the membership prompt and starts nothing, so no Intent is
        // waiting.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The server's VIP flag is set, then the student logs in again and a fresh home screen is
        // opened, so the new state is what the tab loads.
        standIn.server.setVip(1001, true);
        standIn.login("13800000001");
        Activity member = homeworkTab();
        popUp(member);
        tap("朗读课文《大青树下的小学》");
        Intent opened = shadowOf(member).getNextStartedActivity();
        assertEquals(StudentDoOralHomeworkActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(6002, ((HomeworkTaskInfoBean) opened.getParcelableExtra("HomeworkTaskInfoBean")).getId());
    }

    @Test
    public void memberPicksASelfTestType() throws Exception {
        standIn.server.setVip(1001, true);
        standIn.login("13800000001");
        Activity home = homeworkTab();
        tap("自测");
        tap("口语评测");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentSelfTestingActivity.class.getName(), opened.getComponent().getClassName());
        // The chosen self-test type reaches StudentSelfTestingActivity as a HomeIconBean whose
        // tcode is "evaluation".
        assertEquals("evaluation", ((HomeIconBean) opened.getParcelableExtra("HomeIconBean")).getTcode());
    }

    /** The home screen as the app opens it after login, on its homework tab. */
    private static Activity homeworkTab() throws Exception {
        Activity home = StandIn.open(HomeActivity.class, null);
        StandIn.click(home.findViewById(R.id.home_bottom_view2));
        return home;
    }

    /** A student's home opens the stand-in's push in its pop-up by itself. */
    private static void popUp(Activity home) throws Exception {
        // peekNextStartedActivity waits without taking the Intent off the queue. The
        // getNextStartedActivity call below then takes it, so later checks start from an empty
        // queue.
        StandIn.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(ActivePopupActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the date filter where it shows the label and picks the day on its wheels. */
    private static void pickDay(String label, LocalDate day) throws Exception {
        tap(label);
        tap("选择日期");
        // Wheels are collected depth-first from the dialog's decor view. Index 0, 1 and 2 are
        // taken as year, month and day, in the order the dialog lays them out.
        List<NumberPicker> wheels = wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        // The year is turned first, then month, then day. A year or month change can move the
        // later wheels, so setting them in this order keeps the final day as asked.
        turn(wheels.get(0), day.getYear());
        turn(wheels.get(1), day.getMonthValue());
        turn(wheels.get(2), day.getDayOfMonth());
        tap("确定");
    }

    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        // NumberPicker.setValue does not call the change listener, so the listener is fired by
        // hand. The value passed is the one the wheel actually kept, which may be adjusted to its
        // range. For example, turning from 2000 to 2024 fires (2000, 2024).
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
    }

    /**
     * Walks the tree depth-first and fills and returns the same list, so the caller gets the
     * pickers in layout order.
     */
    private static List<NumberPicker> wheels(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Waits until a window (screen, popup or dialog) shows the text. */
    private static void shows(String text) throws Exception {
        try {
            // StandIn.until signals a timeout with AssertionError. That error is replaced by one
            // listing the text of every window, so a failure shows what was on screen.
            StandIn.until(() -> find(text) != null);
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            for (View root : roots()) {
                shown.append(texts(root)).append("--\n");
            }
            throw new AssertionError("no " + text + " in\n" + shown);
        }
    }

    /** The tappable view holding the text. */
    private static View row(String text) throws Exception {
        shows(text);
        View view = find(text);
        // Climbs from the text to the first ancestor that reacts to a click or a long click,
        // because rows are long-pressed to delete.
        while (!view.hasOnClickListeners() && !view.isLongClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void tap(String text) throws Exception {
        View view = find(text);
        if (view == null) {
            shows(text);
            view = find(text);
        }
        // A row directly inside an AdapterView is clicked through performItemClick with its
        // position and id. That call runs the list's item-click listener, so the climb stops at
        // the row even when the row has no listener of its own.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            assertTrue(list.performItemClick(view, position, list.getItemIdAtPosition(position)));
            StandIn.settle();
        } else {
            StandIn.click(view);
        }
    }

    private static List<View> roots() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        String[] names = windows.getViewRootNames();
        // Windows are walked newest first, so a dialog or popup on top is searched before the
        // activity under it. A text that appears in both matches the top window.
        for (int i = names.length - 1; i >= 0; i--) {
            roots.add(windows.getRootView(names[i]));
        }
        return roots;
    }

    private static View find(String text) {
        for (View root : roots()) {
            View found = StandIn.findShown(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        // Hidden subtrees add nothing, and empty TextViews are left out, so the failure dump lists
        // only visible text.
        if (!view.isShown()) {
            return "";
        }
        String out = view instanceof TextView && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "\n" : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return out;
    }
}
