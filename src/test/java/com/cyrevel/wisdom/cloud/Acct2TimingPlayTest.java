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
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.cloud.alarm.AlarmOpreation;
import com.cyrevel.wisdom.cloud.alarm.AlarmReceiver;
import com.cyrevel.wisdom.course.activity.TeacherCourseSoundBookActivity;
import com.cyrevel.wisdom.preferences.TimingPlayCachePreferences;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Acct2TimingPlayTest {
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

    private static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view with the id that takes taps. */
    private static View tappable(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Job 19: chapter, mode, time and, after a save with no day, the repeat days; an alarm is set. */
    @Test
    public void timedPlaybackIsSavedAndArmed() throws Exception {
        Bundle from = new Bundle();
        from.putParcelable("ResourceBean", new Gson().fromJson("{\"id\": 3002, \"productId\": 3002,"
                + " \"productName\": \"三年级英语上册听力\", \"productType\": \"sound\"}", ResourceBean.class));
        TimingPlayActivity screen = StandIn.open(TimingPlayActivity.class, from);
        StandIn.click(screen.findViewById(R.id.switch_button_view));

        StandIn.click(screen.findViewById(R.id.choose_catalog_view));
        RecyclerView catalog = screen.findViewById(R.id.recycler_view);
        StandIn.until(() -> tappable(catalog, R.id.item_view) != null);
        StandIn.click(tappable(catalog, R.id.item_view));

        StandIn.click(screen.findViewById(R.id.mode_view));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        StandIn.click(screen.findViewById(R.id.time_view));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:30", ((TextView) screen.findViewById(R.id.time)).getText().toString());

        StandIn.click(screen.findViewById(R.id.save_button));
        assertEquals("请选择重复时间", ShadowToast.getTextOfLatestToast());
        StandIn.click(screen.findViewById(R.id.repeat_view));
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        days.getListView().performItemClick(days.getListView().getChildAt(1), 1, 1);
        StandIn.click(days.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("周一", ((TextView) screen.findViewById(R.id.repeat_days_name)).getText().toString());

        StandIn.click(screen.findViewById(R.id.save_button));
        StandIn.click(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TimingPlayCachePreferences.getTimingPlaySetting(screen, "1001").isSwitchOn());
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    /** Job 20: the saved alarm fires while the app is open and the sound book is opened to play. */
    @Test
    public void firedAlarmOpensTheSoundBook() throws Exception {
        TimingPlayBean setting = new Gson().fromJson("{\"switchOn\": true, \"hour\": 7, \"minute\": 30, \"playMode\": 0,"
                + " \"selectedArray\": [true, true, true, true, true, true, true],"
                + " \"soundBook\": {\"id\": 3002, \"productName\": \"三年级英语上册听力\", \"productType\": \"sound\"},"
                + " \"soundCatalog\": {\"id\": 30021, \"productName\": \"Let's talk\"}}", TimingPlayBean.class);
        Context app = RuntimeEnvironment.getApplication();
        AlarmOpreation.enableAlert(app, setting, 1);
        Robolectric.buildActivity(HomeActivity.class).setup();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // A one-shot alarm is gone once it fires.
        alarms.cancel(alarm.operation);

        // The system hands the alarm's broadcast to its receiver.
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        StandIn.settle();
        Intent play = shadowOf((android.app.Application) app).getNextStartedActivity();
        while (play != null && !TeacherCourseSoundBookActivity.class.getName().equals(play.getComponent().getClassName())) {
            play = shadowOf((android.app.Application) app).getNextStartedActivity();
        }
        assertNotNull(play);
        assertEquals(3002, ((ResourceBean) play.getParcelableExtra("ResourceBean")).getId());
        assertEquals(30021, ((TimingPlayBean) play.getParcelableExtra("TimingPlayBean")).getSoundCatalog().getId());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
