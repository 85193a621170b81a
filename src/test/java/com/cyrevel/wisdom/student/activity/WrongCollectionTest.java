/*
 * Checks the wrong-answer collection in two ways. The first test opens
 * StudentWrongCollectionActivity, which shows no maths book at first, then picks a subject from
 * its popup and expects the maths book and its chapter. The second test fetches one collected
 * question through GetMistakeAnswerByMistakeIdEntry, wraps it in the list extra that
 * CheckTopicListActivity reads, and checks the shown key, verdict, class accuracy and position,
 * and that no submit button is shown.
 */
package com.cyrevel.wisdom.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetMistakeAnswerByMistakeIdEntry;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wrong-answer collection: its books by subject, and one collected question.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongCollectionTest {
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

    /** The collection opens on English (none yet); choosing maths lists its book and chapter. */
    @Test
    public void collectionListsTheChosenSubjectsBooks() throws Exception {
        StudentWrongCollectionActivity collection = StandIn.open(StudentWrongCollectionActivity.class, null);
        assertTrue(StandIn.texts(collection), !StandIn.texts(collection).contains("三年级数学上册"));

        StandIn.click(collection.findViewById(R.id.select_discipline));
        // The subject chooser is a PopupWindow, reached as the latest popup shown in the
        // application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView subjects = popup.getContentView().findViewById(R.id.remark_list);
        // Clicks position 3 of the subject list, with id 3; the assertions below expect this
        // choice to be maths.
        subjects.performItemClick(null, 3, 3);
        // Lets the book list that the choice requests arrive and be drawn before the texts are
        // read.
        StandIn.settle();
        String texts = StandIn.texts(collection);
        assertTrue(texts, texts.contains("数学"));
        assertTrue(texts, texts.contains("三年级数学上册\n"));
    }

    /** One collected question, as the collection's preview hands it over, shows key, verdict and statistics. */
    @Test
    public void aCollectedQuestionShowsItsKeyAndVerdict() throws Exception {
        // The entry needs an activity, so one is built but never created.
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        AtomicReference<TopicBean> topic = new AtomicReference<>();
        AtomicReference<String> reply = new AtomicReference<>();
        // The callback sets the topic before it sets the reply, so once the wait below sees a
        // reply, the topic is already set.
        new GetMistakeAnswerByMistakeIdEntry(caller, (code, message, bean) -> {
            topic.set(bean);
            reply.set(code + " " + message);
        }).getMistakeAnswerByMistakeId("1001", "6601");
        StandIn.until(() -> reply.get() != null);
        // The reply code must be 0 before the returned bean is used.
        assertEquals("0", reply.get().split(" ")[0]);
        ArrayList<TopicBean> list = new ArrayList<>();
        list.add(topic.get());
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("TopicBeanList", list);

        CheckTopicListActivity check = StandIn.open(CheckTopicListActivity.class, extras);
        String texts = StandIn.texts(check);
        assertTrue(texts, texts.contains("回答错误"));
        assertTrue(texts, texts.contains("正确答案：B"));
        assertTrue(texts, texts.contains("班级正确率 50%"));
        // The list holds one question, so the position reads one of one.
        assertTrue(texts, texts.contains("1/1"));
        // The screen is for review only, so it has no submit button.
        assertEquals(View.GONE, check.findViewById(R.id.submit_button).getVisibility());
    }
}
