package com.cyrevel.wisdom.homework.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.student.activity.DoSelfTestingActivity;
import com.cyrevel.wisdom.student.activity.StudentSelfTestingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class Learn1OralTopicTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        standIn.login("13800000001");
        // A steady voice at the microphone, handed out no faster than a microphone would.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    short value = (short) (8000 * Math.sin(2 * Math.PI * 220 * sample / 16000));
                    data[offset + i] = (byte) value;
                    data[offset + i + 1] = (byte) (value >> 8);
                }
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @After
    public void stop() {
        ShadowAudioRecord.clearSource();
        standIn.stop();
    }

    /** J14: a spoken word is recorded, scored and uploaded; the score is shown. */
    @Test
    public void spokenWordIsRecordedAndScored() throws Exception {
        Activity paper = evaluationPaper();
        assertTrue(StandIn.texts(paper), StandIn.texts(paper).contains("pencil"));
        View record = paper.findViewById(R.id.record_voice_view);
        StandIn.click(record);
        Thread.sleep(1500);
        StandIn.click(record);
        StandIn.until(() -> StandIn.texts(paper).contains("评分："));
        StandIn.until(() -> standIn.server.stored("optLogs") != null && !StandIn.texts(paper).contains("正在上传音频"));
    }

    /** The English lesson's spoken paper, opened from the oral self test as the student does. */
    private static Activity evaluationPaper() throws Exception {
        HomeIconBean icon = new HomeIconBean();
        icon.setTcode("evaluation");
        icon.setTitle("口语评测");
        List<DisciplineBean> disciplines = new ArrayList<>();
        disciplines.add(new DisciplineBean("English", "英语"));
        icon.setDisciplineList(disciplines);
        Bundle extras = new Bundle();
        extras.putParcelable("HomeIconBean", icon);
        StudentSelfTestingActivity choose = StandIn.open(StudentSelfTestingActivity.class, extras);
        RecyclerView lessons = choose.findViewById(R.id.catalog_recycler_view);
        for (int i = 0; i < lessons.getChildCount(); i++) {
            View row = lessons.getChildAt(i);
            TextView name = row.findViewById(R.id.catalog_name_text);
            if (name != null && name.getText().toString().equals("Lesson 1")) {
                StandIn.click(row.findViewById(R.id.catalog_view));
            }
        }
        Intent intent = shadowOf(choose).getNextStartedActivity();
        Activity paper = Robolectric.buildActivity(DoSelfTestingActivity.class, intent).setup().get();
        StandIn.settle();
        return paper;
    }
}
