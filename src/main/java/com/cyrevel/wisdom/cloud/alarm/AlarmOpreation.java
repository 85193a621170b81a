/*
 * Schedules a one-shot wake-up alarm for the next timed playback, and cancels it. The trigger date
 * is today's date moved forward by a day offset, found by scanning a seven-entry weekday
 * selection. Year, month and day are each derived from that offset, and the hour and minute come
 * from the setting. Before arming, enableAlert stores the chosen time in the setting and caches it
 * per user, and AlarmReceiver later reads it back. Every broadcast targets AlarmReceiver with
 * request code 0, so each call replaces or cancels the same single pending alarm.
 */
package com.cyrevel.wisdom.cloud.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.preferences.TimingPlayCachePreferences;

import java.util.Calendar;

public class AlarmOpreation {

    //清除闹钟
    public static void cancelAlert(Context mContext) {
        AlarmManager mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        // Built exactly as in enableAlert (same receiver class, request code 0, no extras), so
        // this PendingIntent matches the one set there and cancel removes it; with none pending,
        // cancel does nothing.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        mAlarmManager.cancel(pi);
    }

    //开启闹钟
    public static void enableAlert(Context mContext, TimingPlayBean timingPlaySetting, int alertState) {
        AlarmManager mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        int hours = timingPlaySetting.getHour();
        int minute = timingPlaySetting.getMinute();
        // With alertState 1, today may be chosen if its time is still ahead; with 0, the search
        // always starts from tomorrow.
        Calendar mCalendar = cacluteNextAlarm(hours, minute, timingPlaySetting, alertState);
        // A past time is only logged: nothing is stored or scheduled, and the previously stored
        // time stays. This is the result when alertState is neither 0 nor 1, because the offset of
        // -1 dates the alarm yesterday.
        if (mCalendar.getTimeInMillis() < System.currentTimeMillis()) {
            Log.e("!!!!!!!!!!!", "setAlarm FAIL:设置时间不能小于当前系统时间，本次" + mCalendar.getTimeInMillis() + "闹钟无效");
        } else {
            // The trigger time is saved on the bean and cached under the current user id before
            // arming; AlarmReceiver compares it with the clock to drop late broadcasts.
            timingPlaySetting.setCalendarTimeInMillis(mCalendar.getTimeInMillis());
            TimingPlayCachePreferences.catchTimingPlaySetting(mContext, "" + WisDomApplication.getInstance().getUserModule().getUserId(), timingPlaySetting);
            Intent intent = new Intent(mContext, AlarmReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, 0);
            // RTC_WAKEUP fires at wall-clock time and wakes the device; set is one-shot, so the
            // receiver re-arms after each firing.
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), pi);
        }
    }

    /**
     * Returns today's date moved forward by the offset from getNextAlarmDifferDays, set to HH:MM
     * with zero seconds and milliseconds. Year, month and day are computed separately, and each
     * can cross at most one year or month end, which covers the offsets of 0 to 7 days produced
     * there.
     */
    public static Calendar cacluteNextAlarm(int HH, int MINUTE, TimingPlayBean timingPlaySetting, int alertState) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int cWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        // This is "now", compared in getNextAlarmDifferDays against today's alarm time.
        long timeInMills = mCalendar.getTimeInMillis();
        int differDays = getNextAlarmDifferDays(cWeek, timeInMills, timingPlaySetting, alertState);
        int thisYearDay = mCalendar.get(Calendar.DAY_OF_YEAR);
        int thisYearMaxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        int year = getNextAlarmYear(mCalendar.get(Calendar.YEAR), thisYearDay, thisYearMaxDay, differDays);
        int month = getNextAlarmMonth(mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), differDays);
        // Example: on 30 January with an offset of 3, 31 - 30 - 3 is negative, so month becomes 0
        // + 1 = 1 and day 30 + 3 - 31 = 2, giving 2 February.
        int day = getNextAlarmDay(mCalendar.get(Calendar.DAY_OF_MONTH), mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), differDays);
        mCalendar.set(Calendar.YEAR, year);
        // month is 12 when December rolls over; % 12 turns it into January, and getNextAlarmYear
        // has already moved the year on.
        mCalendar.set(Calendar.MONTH, month % 12);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        mCalendar.set(Calendar.HOUR_OF_DAY, HH);
        mCalendar.set(Calendar.MINUTE, MINUTE);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        Log.v("test", "下次闹钟时间：" + year + "年" + (month % 12 + 1) + "月" + day + "日" + HH + "时" + MINUTE + "分");
        return mCalendar;
    }

    /**
     * Counts days from today to the next selected weekday. selectedArray is indexed by DAY_OF_WEEK
     * - 1, so index 0 is Sunday and 6 is Saturday. The scan wraps from 6 back to 0 and stops only
     * at a selected entry, so at least one entry must be true.
     */
    private static int getNextAlarmDifferDays(int currentDayOfWeek, long timeInMills, TimingPlayBean timingPlaySetting, int alertState) {
        int days = 0;
        boolean[] selectedArray = timingPlaySetting.getSelectedArray();
        int tempWeek = currentDayOfWeek - 1;
        // State 1 can return 0 (today) when today is selected and its HH:MM is still ahead.
        if (alertState == 1) {//已启用闹钟
            if (selectedArray[tempWeek]) {
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                mCalendar.set(Calendar.HOUR_OF_DAY, timingPlaySetting.getHour());
                mCalendar.set(Calendar.MINUTE, timingPlaySetting.getMinute());
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
                long selectTime = mCalendar.getTimeInMillis();
                // Today's time has passed, so the search reruns in state 0, which skips today; if
                // today is the only selected day this yields 7. AlarmReceiver re-arms with state 1
                // just after the alarm time and so lands here.
                if (timeInMills > selectTime) {//当天闹钟时间已过
                    days += getNextAlarmDifferDays(currentDayOfWeek, timeInMills, timingPlaySetting, 0);
                }

            } else {
                // Today is not selected, so counting starts from tomorrow. Example: on Wednesday
                // (index 3) with only Friday (index 5) selected, the count is 1 at index 4, then 2
                // at index 5.
                days = 1;
                tempWeek = tempWeek >= 6 ? 0 : tempWeek + 1;
                while (!selectedArray[tempWeek]) {
                    tempWeek = tempWeek >= 6 ? 0 : tempWeek + 1;
                    days++;
                }
            }
        } else if (alertState == 0) {//未启用闹钟
            // State 0 never picks today; the count starts at 1 for tomorrow and ends between 1 and
            // 7.
            days = 1;
            tempWeek = tempWeek >= 6 ? 0 : tempWeek + 1;
            while (!selectedArray[tempWeek]) {
                tempWeek = tempWeek >= 6 ? 0 : tempWeek + 1;
                days++;
            }
        } else {
            days = -1;
        }
        return days;

    }

    /**
     * Moves to the next year when the offset passes the year's last day. Example: day 364 of a
     * 365-day year plus 2 gives 365 - 364 - 2 = -1, so the year is incremented.
     */
    private static int getNextAlarmYear(int thisYear, int thisYearDayOfYears, int thisYearMaxDay, int differDays) {
        int temp = thisYearMaxDay - thisYearDayOfYears - differDays;
        int newYear = temp < 0 ? thisYear + 1 : thisYear;
        return newYear;
    }

    /**
     * Returns thisMonth + 1 when the offset passes the month's last day; for December this is 12,
     * which the caller reduces modulo 12.
     */
    private static int getNextAlarmMonth(int thisMonth, int thisDayOfMonth, int thisMonthMaxDay, int differDays) {
        int temp = thisMonthMaxDay - thisDayOfMonth - differDays;
        int newMonth = temp < 0 ? thisMonth + 1 : thisMonth;
        return newMonth;
    }

    private static int getNextAlarmDay(int thisDayOfMonth, int thisMonthMaxDay, int differDays) {
        int temp = thisMonthMaxDay - thisDayOfMonth - differDays;
        int newDayOfMonth = temp < 0 ? thisDayOfMonth + differDays - thisMonthMaxDay : thisDayOfMonth + differDays;
        return newDayOfMonth;
    }

    private static int getNextDayOfWeek(int data, int cWeek, long timeInMills) {
        int tempBack = (data >> (cWeek - 1));
        int tempFront = data;
        if (tempBack % 2 == 1) {//tempBack为奇数,当天有闹钟
            if (System.currentTimeMillis() < timeInMills) {//判断闹钟时间是否已经过了
                return cWeek;
            }
        }

        tempBack = (tempBack >> 1);
        int m = 1;
        while (tempBack != 0) {
            int temp = tempBack % 2;
            if (temp == 1) {
                cWeek = cWeek + m;
                return cWeek;
            } else {
                tempBack = tempBack / 2;
                m++;
            }
        }
        int n = 0;
        while (n < cWeek) {
            int temp2 = tempFront % 2;
            if (temp2 == 1) {
                cWeek = n + 1;
                return cWeek;
            } else {
                tempFront = tempFront / 2;
            }
            n++;
        }
        cWeek = 0;
        return cWeek;
    }

}
