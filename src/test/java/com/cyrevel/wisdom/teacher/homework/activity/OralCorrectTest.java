/*
 * Runs the teacher's oral-homework check screen against StandIn's server. It logs in as a teacher,
 * fetches that teacher's task list and builds the extras the check screen reads: one task, one
 * student and a one-student list. It then takes the first stock remark from the remark popup, taps
 * the fourth star and passes the homework. Last, it reads the server's stored records to check
 * that the status, score and comment were saved.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetHomeworkTaskInfoListEntry;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OralCorrectTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** The teacher adds a stock remark, gives four stars and passes the oral homework. */
    @Test
    public void teacherPassesOralHomeworkWithAStockRemark() throws Exception {
        standIn.login("13800000002");
        // The entry answers through a callback, so the list is caught in an AtomicReference.
        // StandIn.until then waits for it, and null means no answer has come yet.
        AtomicReference<List<HomeworkTaskInfoBean>> tasks = new AtomicReference<>();
        new GetHomeworkTaskInfoListEntry(RuntimeEnvironment.getApplication(), (code, message, list) -> tasks.set(list))
                .getTeacherTaskInfoList("1002", "", "", "", "", "1", "20");
        StandIn.until(() -> tasks.get() != null);
        Bundle extras = new Bundle();
        for (HomeworkTaskInfoBean task : tasks.get()) {
            // Only task 6002 goes into the extras. If the list lacks it, no HomeworkTaskInfoBean
            // extra is set at all.
            if (task.getId() == 6002) {
                extras.putParcelable("HomeworkTaskInfoBean", task);
            }
        }
        // Gson fills the bean from the JSON keys, so the student carries userId 1001 and
        // recordStatus 1 just as written here.
        HKStudentBean student = new Gson().fromJson("{\"userId\":1001,\"userName\":\"张小明\",\"recordStatus\":1}", HKStudentBean.class);
        extras.putParcelable("HKStudentBean", student);
        ArrayList<HKStudentBean> students = new ArrayList<>();
        students.add(student);
        extras.putParcelableArrayList("StudentList", students);
        TeacherCheckOralHomeworkActivity check = StandIn.open(TeacherCheckOralHomeworkActivity.class, extras);
        // The failure message is the screen's whole text, so a failed check shows what was
        // actually displayed.
        assertTrue(StandIn.texts(check), StandIn.texts(check).contains("我读了两遍。"));

        StandIn.click(check.findViewById(R.id.remark));
        // The remark list lives in a PopupWindow, not in the activity's layout, so it is reached
        // through Robolectric's latest popup. Adapter position 0 is the first stock remark.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView remarks = popup.getContentView().findViewById(R.id.recycler_view);
        StandIn.click(remarks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view));
        EditText comment = check.findViewById(R.id.enter_content_edit_text);
        assertTrue(comment.getText().toString().contains("读得很流利，继续加油！"));
        StandIn.click(check.findViewById(R.id.star4));
        StandIn.click(check.findViewById(R.id.pass));

        assertEquals("批改成功", ShadowToast.getTextOfLatestToast());
        JsonObject record = null;
        for (JsonElement e : standIn.server.stored("records")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 6103) {
                record = e.getAsJsonObject();
            }
        }
        // If record 6103 is not in the store, record stays null and this line throws. The score is
        // stored as the string "4", not as a number.
        assertEquals(3, record.get("recordStatus").getAsInt());
        assertEquals("4", record.get("score").getAsString());
        assertTrue(record.get("teacherCorrectInfo").toString().contains("读得很流利"));
    }
}
