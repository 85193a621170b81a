/*
 * Handles each alarm broadcast. It loads the user's cached timed-play setting and starts playback
 * only if the broadcast arrives within a minute of the stored trigger time; then it always re-arms
 * the next alarm through AlarmOpreation. When the app is in the foreground, playback opens the
 * sound-book screen directly; otherwise it goes to the student home screen. Either way the setting
 * is passed as a Parcelable extra.
 */
package com.cyrevel.wisdom.cloud.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.cloud.StudentHomeActivity;
import com.cyrevel.wisdom.course.activity.TeacherCourseSoundBookActivity;
import com.cyrevel.wisdom.preferences.TimingPlayCachePreferences;

/**
 * 接收闹钟广播，处理定时播放并重新设置闹钟
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //处理定时播放
        String userId = "" + WisDomApplication.getInstance().getUserModule().getUserId();
        TimingPlayBean timingPlaySetting = TimingPlayCachePreferences.getTimingPlaySetting(context, userId);
        // A broadcast more than 60000 ms (one minute) after the stored time is skipped; a stored
        // 08:00:00 received at 08:01:05 plays nothing. The re-arm below runs in both cases, and
        // state 1 just past today's time picks the next selected day.
        if(timingPlaySetting.getCalendarTimeInMillis()+60000L<System.currentTimeMillis()){
            Log.v("test","无效闹钟，不执行");
        } else {
            boolean isbackground=!WisDomApplication.getInstance().isForeground();
            if(isbackground){//程序在后台，从HomeActivity处理定时播放
                dealTimingPlayFromHomeActivity(context,timingPlaySetting);
            }else {//前台直接处理闹钟
                dealTimingPlay(context,timingPlaySetting);
            }
        }
        //重新设置闹钟
        AlarmOpreation.enableAlert(context,timingPlaySetting,1);
        String currentTime = CommonUtils.dateFormat("1989", "yyyy-MM-dd HH:mm:ss");
        Log.v("test","接收到广播,当前时间"+currentTime);
    }

    //处理定时播放
    private void dealTimingPlay(Context context,TimingPlayBean timingPlaySetting){
        Bundle b = new Bundle();
        b.putParcelable("ResourceBean", timingPlaySetting.getSoundBook());
        b.putParcelable("TimingPlayBean", timingPlaySetting);
        Intent it = new Intent(context, TeacherCourseSoundBookActivity.class);
        // A receiver's Context is not an Activity, so starting an Activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtras(b);
        context.startActivity(it);
    }


    //处理定时播放,从HomeActivity进行处理的方式
    private void dealTimingPlayFromHomeActivity(Context context,TimingPlayBean timingPlaySetting){
        // Only student users are sent to the home screen; for other user types nothing is started
        // while the app is in the background.
        if(WisDomApplication.getInstance().getUserModule().getUserType().equals("student")){
            Intent it=new Intent(context, StudentHomeActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("TimingPlayBean", timingPlaySetting);
            it.putExtras(b);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }
}
