/*
 * Runs the teacher's correcting screens against the server store, reusing CheckTest's helpers to
 * open a homework's detail and the student screens it starts. Some tests first submit a student's
 * work through StudentSubmitOralHomeworkEntry under a student login, then log in as the teacher.
 * Stars and pass clicks are checked on the stored records' status and score. The exercise result
 * screen is checked for its rates and for which topic a grid cell opens.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import static com.cyrevel.wisdom.teacher.homework.activity.CheckTest.build;
import static com.cyrevel.wisdom.teacher.homework.activity.CheckTest.openTask;
import static com.cyrevel.wisdom.teacher.homework.activity.CheckTest.shows;
import static com.cyrevel.wisdom.teacher.homework.activity.CheckTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.StudentSubmitOralHomeworkEntry;
import com.cyrevel.wisdom.student.activity.DoHomeWorkActivity;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The teacher corrects oral and written homework student by student, and looks at one student's
 * results of an exercise homework.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CorrectTest {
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
    public void oralHomeworkPassedWithThreeStars() throws Exception {
        standIn.login("13800000002");
        Activity detail = openTask("朗读课文《大青树下的小学》");
        tap(detail, "张小明");
        Intent opened = shadowOf(detail).getNextStartedActivity();
        Activity correct = build(opened);
        assertTrue(correct instanceof TeacherCheckOralHomeworkActivity);
        shows(correct, "我读了两遍。");

        StandIn.click(correct.findViewById(R.id.star3));
        StandIn.click(correct.findViewById(R.id.pass));
        StandIn.until(correct::isFinishing);       // 张小明 was the only one waiting
        assertEquals(Activity.RESULT_OK, shadowOf(correct).getResultCode());
        // The passed record has status 3 and a score equal to the three stars clicked.
        JsonObject record = record(6103);
        assertEquals(3, record.get("recordStatus").getAsInt());
        assertEquals("3", record.get("score").getAsString());
    }

    @Test
    public void nextStudentStartsWithNoStars() throws Exception {
        standIn.login("13800000003");
        // The callback's result code is stored here; the wait below only needs some answer to
        // arrive before the teacher logs in.
        AtomicReference<String> code = new AtomicReference<>();
        // A second student submits record 6104, so two students are waiting when the teacher opens
        // the homework.
        new StudentSubmitOralHomeworkEntry(RuntimeEnvironment.getApplication(), (result, message) -> code.set(result))
                .submitOralHomework("6104", "1003", "6002", "我也读了。", "", "0", "Chinese", "语文");
        StandIn.until(() -> code.get() != null);
        standIn.login("13800000002");
        Activity detail = openTask("朗读课文《大青树下的小学》");
        tap(detail, "张小明");
        Activity correct = build(shadowOf(detail).getNextStartedActivity());

        StandIn.click(correct.findViewById(R.id.star3));
        StandIn.click(correct.findViewById(R.id.pass));
        shows(correct, "我也读了。");       // 王小红 is next
        StandIn.click(correct.findViewById(R.id.pass));
        StandIn.until(correct::isFinishing);
        assertEquals("3", record(6103).get("score").getAsString());
        // No star was clicked for the second student, so the score is "0": stars do not carry over
        // from the previous student.
        assertEquals("0", record(6104).get("score").getAsString());
    }

    @Test
    public void writtenHomeworkJustHandedInIsPassed() throws Exception {
        standIn.login("13800000001");
        AtomicReference<String> code = new AtomicReference<>();
        // One image entry in the attachment list; the correcting screen is expected to show
        // exactly one photo.
        new StudentSubmitOralHomeworkEntry(RuntimeEnvironment.getApplication(), (result, message) -> code.set(result))
                .submitOralHomework("6105", "1001", "6003", "", "[{\"fileType\":\"image\",\"url\":\"{server}/files/homework/6106.png\"}]",
                        "0", "Chinese", "语文");
        StandIn.until(() -> code.get() != null);
        standIn.login("13800000002");

        Activity detail = openTask("练习册第 3 页");
        // One student waiting, the one who has just handed in.
        shows(detail, "待批(1人)");
        tap(detail, "张小明");
        Activity correct = build(shadowOf(detail).getNextStartedActivity());
        assertTrue(correct instanceof TeacherCheckWrittenHomeworkActivity);
        shows(correct, "学生作业");
        android.support.v7.widget.RecyclerView photos = correct.findViewById(R.id.student_homework_container).findViewById(R.id.recycler_view);
        assertEquals(1, photos.getAdapter().getItemCount());   // the page the student photographed

        StandIn.click(correct.findViewById(R.id.star4));
        StandIn.click(correct.findViewById(R.id.pass));
        StandIn.until(correct::isFinishing);
        JsonObject record = record(6105);
        assertEquals(3, record.get("recordStatus").getAsInt());
        // Four stars give score "4", with status 3 as for oral work.
        assertEquals("4", record.get("score").getAsString());
    }

    @Test
    public void studentsResultGridOpensATopic() throws Exception {
        standIn.login("13800000002");
        Activity detail = openTask("乘法基础练习");
        tap(detail, "王小红");
        Activity result = build(shadowOf(detail).getNextStartedActivity());
        assertTrue(result instanceof TeacherObjectiveHomeWorkDetailActivity);
        shows(result, "王小红的练习详情");
        // Overall 67% comes from two of three topics right: 2/3 = 66.7%, shown rounded.
        shows(result, "综合 67%");

        shows(result, "基础训练 (平均正确率:100%)");
        shows(result, "综合训练 (平均正确率:0%)");

        // Collects every shown TextView reading exactly "1", in tree order. The second part's
        // cells come after the first part's.
        java.util.List<TextView> ones = all(result.getWindow().getDecorView(), "1", new java.util.ArrayList<>());
        View last = (View) ones.get(ones.size() - 1).getParent();   // the first topic of the second part
        StandIn.click(last.findViewById(R.id.topic_right_or_wrong));
        Intent topic = shadowOf(result).getNextStartedActivity();
        assertEquals(DoHomeWorkActivity.class.getName(), topic.getComponent().getClassName());
        // The presenter's static topic model holds the part the tapped cell belongs to, and the
        // index 0 counts within that part.
        assertEquals("综合训练", com.cyrevel.wisdom.presenter.DoTopicListPresenter.getTopicModelBean().getModelName());
        assertEquals(0, topic.getIntExtra("TopicIndex", -1));
    }

    /**
     * Throws with the id rather than returning null, so a missing record fails where it is looked
     * up.
     */
    private JsonObject record(int id) {
        for (com.google.gson.JsonElement e : standIn.server.stored("records")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no record " + id);
    }

    /**
     * Depth-first and pre-order: a view is checked before its children. Matches are added to into,
     * which is also returned.
     */
    private static java.util.List<TextView> all(View view, String text, java.util.List<TextView> into) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            into.add((TextView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all(((android.view.ViewGroup) view).getChildAt(i), text, into);
            }
        }
        return into;
    }
}
