/*
 * Tests timed playback with a sound-book bean that start fills in. The first test walks
 * TimingPlayActivity through mode, time, repeat day and chapter, then saves and confirms. It
 * checks the next alarm in ShadowAlarmManager falls on Monday at 07:30. The second test stores a
 * due setting for user "1001" through TimingPlayCachePreferences and calls AlarmReceiver.onReceive
 * directly. It then checks that TeacherCourseSoundBookActivity starts with the book and setting,
 * and that a later alarm is set.
 */
package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.cloud.alarm.AlarmReceiver;
import com.cyrevel.wisdom.course.activity.TeacherCourseSoundBookActivity;
import com.cyrevel.wisdom.preferences.TimingPlayCachePreferences;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Timed playback of a sound book: the setting screen as the sound-book screen opens it, and the
 * alarm it sets going off.
 */
@RunWith(RobolectricTestRunner.class)
public class TimingPlayTest {
    private StandIn standIn;
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh bean that start fills
     * in.
     */
    private final ResourceBean book = new ResourceBean();

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        standIn.login("13800000001");
        book.setId(3002);
        book.setProductId(3002);
        book.setProductName("三年级英语上册听力");
        book.setProductType("sound");
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void alarmIsSetOnceEverythingIsChosen() throws Exception {
        Bundle extras = new Bundle();
        extras.putParcelable("ResourceBean", book);
        TimingPlayActivity screen = StandIn.open(TimingPlayActivity.class, extras);
        // The switch is turned on and save is tried before any mode is chosen, which must be
        // refused with a toast.
        StandIn.click(screen.findViewById(R.id.switch_button_view));
        StandIn.click(screen.findViewById(R.id.save_button));
        assertEquals("请选择播放模式", ShadowToast.getTextOfLatestToast());

        StandIn.click(screen.findViewById(R.id.mode_view));
        // Entry 0 of the mode dialog gives "连续播放", as checked below.
        pick(0);
        StandIn.click(screen.findViewById(R.id.time_view));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 07:30 on the picker before its positive button confirms it.
        picker.updateTime(7, 30);
        StandIn.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        StandIn.click(screen.findViewById(R.id.repeat_view));
        // Entry 1 of the repeat dialog is checked and the positive button closes it; the summary
        // then reads "周一".
        pick(1);
        StandIn.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        StandIn.click(screen.findViewById(R.id.choose_catalog_view));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The user scrolls the chapter list until the chapter shows.
        StandIn.until(() -> {
            // A RecyclerView binds only rows on screen, so the list scrolls 100 px per poll until
            // the chapter's text is bound.
            if (StandIn.find(list, "Let's talk") != null) {
                return true;
            }
            list.scrollBy(0, 100);
            return false;
        });
        View chapter = StandIn.find(list, "Let's talk");
        // The found view is the text; the loop climbs parents up to the row with id item_view,
        // which takes the click.
        while (chapter.getId() != R.id.item_view) {
            chapter = (View) chapter.getParent();
        }
        StandIn.click(chapter);
        assertEquals("连续播放", text(screen, R.id.mode));
        assertEquals("07:30", text(screen, R.id.time));
        assertEquals("周一", text(screen, R.id.repeat_days_name));
        assertEquals("Let's talk", text(screen, R.id.catalog_name));

        StandIn.click(screen.findViewById(R.id.save_button));
        // Saving asks for confirmation; clicking the "确认" view finishes the save.
        StandIn.click(StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // Converts the trigger time to Monday, 07:30 by reading its fields.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    @Test
    public void alarmGoingOffInTheForegroundPlaysTheBookAndSetsTheNextOne() throws Exception {
        // A screen is opened first so the alarm goes off while the app is in the foreground.
        SettingActivity foreground = StandIn.open(SettingActivity.class, null);
        TimingPlayBean timing = new TimingPlayBean();
        timing.setSwitchOn(true);
        timing.setSoundBook(book);
        timing.setPlayMode(0);
        // All seven days are selected and the time is now, so the setting is due when the receiver
        // runs and its next occurrence lies ahead.
        timing.setSelectedArray(new boolean[]{true, true, true, true, true, true, true});
        Calendar now = Calendar.getInstance();
        timing.setHour(now.get(Calendar.HOUR_OF_DAY));
        timing.setMinute(now.get(Calendar.MINUTE));
        timing.setCalendarTimeInMillis(System.currentTimeMillis());
        // Stored under "1001", the id of the user logged in by start.
        TimingPlayCachePreferences.catchTimingPlaySetting(foreground, "1001", timing);

        // What the system does when the alarm's broadcast is due.
        new AlarmReceiver().onReceive(foreground.getApplicationContext(), new Intent(foreground, AlarmReceiver.class));
        StandIn.settle();

        // Read from the application's shadow, as the receiver got the application context.
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeacherCourseSoundBookActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("三年级英语上册听力", ((ResourceBean) player.getParcelableExtra("ResourceBean")).getProductName());
        assertTrue(player.hasExtra("TimingPlayBean"));
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) foreground.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertNotNull(next);
        // The next alarm must lie after the current time, not repeat the one just handled.
        assertTrue(next.triggerAtTime > System.currentTimeMillis());
    }

    /** Taps one entry of the choice dialog on top. */
    private static void pick(int position) throws Exception {
        // Works on the newest dialog, taps the given entry and settles so the screen updates
        // before the next step.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(list).performItemClick(position);
        StandIn.settle();
    }

    /**
     * Reads a TextView's text as a String for the summary assertions.
     */
    private static String text(TimingPlayActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
