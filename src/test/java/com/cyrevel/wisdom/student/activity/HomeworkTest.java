/*
 * Drives the student homework screens end to end under Robolectric, against the server held by a
 * fresh StandIn in each test. It covers the task list with its date filter and paging, objective
 * models and their review, the timed mini exam (including a resend after a failed submit), and
 * oral and written homework. Most tests log in by phone number, open a screen with the task that
 * taskExtras picks from the student task list, and act through the helpers at the bottom. They
 * then check toasts, shown texts and the records the server stored.
 */
package com.cyrevel.wisdom.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.download.ApplicationDownLoadManager;
import com.cyrevel.wisdom.cloud.download.DownLoadFileBean;
import com.cyrevel.wisdom.entry.GetHomeworkTaskInfoListEntry;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** The task list, filtered to one picked day; a tap opens the task's screen. */
    @Test
    public void homeworkListFiltersByDateAndOpensATask() throws Exception {
        standIn.login("13800000001");
        HomeWorkMainActivity list = StandIn.open(HomeWorkMainActivity.class, null);
        assertTrue(StandIn.texts(list).contains("乘法基础练习"));

        // The date popup's list has a title row at position 0, so item 5 is the 选择日期 entry, which
        // opens a DatePickerDialog.
        StandIn.click(list.findViewById(R.id.select_date));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView dates = popup.getContentView().findViewById(R.id.remark_list);
        dates.performItemClick(null, 5, 5); // 选择日期, below the title row
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picks the day two days ago. DatePickerDialog months count from 0, hence getMonthValue()
        // - 1.
        LocalDate day = LocalDate.now().minusDays(2);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        String shown = StandIn.texts(list);
        assertTrue(shown, shown.contains("朗读课文《大青树下的小学》") && !shown.contains("乘法基础练习"));

        // Tapping the oral task's row must start StudentDoOralHomeworkActivity. Robolectric only
        // records that intent and does not launch it.
        tapInRow(list, "朗读课文《大青树下的小学》", R.id.homework_item_view);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(StudentDoOralHomeworkActivity.class.getName(), next.getComponent().getClassName());
    }

    /** With the day pick cancelled, the list keeps its last-7-days range, also for the next page. */
    @Test
    public void cancelledDayPickKeepsTheRangeForTheNextPage() throws Exception {
        standIn.login("13800000001");
        HomeWorkMainActivity list = StandIn.open(HomeWorkMainActivity.class, null);
        // Row 1 picks the 近7天 range, and row 5 then opens the day picker, whose cancellation below
        // must leave that range in force.
        for (int row : new int[] {1, 5}) { // 近7天, then 选择日期, below the title row
            StandIn.click(list.findViewById(R.id.select_date));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ListView) popup.getContentView().findViewById(R.id.remark_list)).performItemClick(null, row, row);
        }
        ShadowDialog.getLatestDialog().cancel();
        StandIn.settle();

        // A local HTTP server on a free port records each request body and answers 404. Each body
        // is wrapped in & on both sides so that a whole parameter such as &dataNum=7& can be
        // matched.
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer spy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        spy.createContext("/", exchange -> {
            asked.add("&" + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next() + "&");
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        spy.start();
        // Points the app at this server through the wisdom.server property. Exactly one request,
        // the next-page one, is then expected, and it must carry dataNum=7.
        System.setProperty("wisdom.server", "http://127.0.0.1:" + spy.getAddress().getPort() + "/");
        pullUp(list.findViewById(R.id.tasklist_recyclerview));
        spy.stop(0);
        assertTrue(asked.toString(), asked.size() == 1 && asked.get(0).contains("&dataNum=7&"));
    }

    /** Answer an objective model; submitting with a question unanswered is refused first. */
    @Test
    public void objectiveHomeworkIsAnsweredAndSubmitted() throws Exception {
        standIn.login("13800000001");
        HomeWorkDetailActivity detail = StandIn.open(HomeWorkDetailActivity.class, taskExtras(6001));
        assertTrue(StandIn.texts(detail).contains("基础训练"));
        tapInRow(detail, "基础训练", R.id.homework_detail_item_view);
        // A null view means no click here: next opens the screen that the row tap already asked
        // for.
        Activity doing = next(detail, null);
        tapInRow(doing, "132", R.id.item_view);

        // With only the first question answered, submit is refused with a toast, and the screen
        // moves to the unanswered question, shown as 2/2.
        StandIn.click(doing.findViewById(R.id.submit_button));
        assertEquals("您的题目还没做完", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2", ((TextView) doing.findViewById(R.id.topic_position)).getText().toString());
        type(doing, "100");
        StandIn.click(doing.findViewById(R.id.submit_button));
        tapDialog("确认");

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(doing.isFinishing());
        assertEquals(3, record(6101).get("recordStatus").getAsInt());
    }

    /** A finished model in review shows the verdict and the class's choices per option. */
    @Test
    public void checkedHomeworkShowsVerdictAndClassStatistics() throws Exception {
        // User 13800000003 has already finished this model, so the detail shows 已完成 and the row
        // opens the review. The latest toast is added to the failure message to show why the text
        // could be missing.
        standIn.login("13800000003");
        HomeWorkDetailActivity detail = StandIn.open(HomeWorkDetailActivity.class, taskExtras(6001));
        assertTrue(StandIn.texts(detail) + ShadowToast.getTextOfLatestToast(), StandIn.texts(detail).contains("已完成"));
        tapInRow(detail, "基础训练", R.id.homework_detail_item_view);
        Activity review = next(detail, null);
        String shown = StandIn.texts(review);
        assertTrue(shown, shown.contains("回答正确") && shown.contains("B选项：共1人选择"));

        // The review has no wrong question to show, so this button only toasts.
        StandIn.click(review.findViewById(R.id.check_wrong_button));
        assertEquals("没有可查看的错题", ShadowToast.getTextOfLatestToast());
    }

    /** The mini exam unlocks after the countdown, runs on a clock and is submitted. */
    @Test
    public void timedExamStartsAfterTheCountdownAndIsSubmitted() throws Exception {
        standIn.login("13800000001");
        LittleExamBriefActivity brief = StandIn.open(LittleExamBriefActivity.class, taskExtras(6004));
        assertTrue(StandIn.texts(brief), StandIn.texts(brief).contains("本次测试共有2道题目"));
        // During the countdown the start button starts nothing. Two settle calls let the countdown
        // run out, and the button text then changes.
        StandIn.click(brief.findViewById(R.id.start_button));
        assertEquals(null, shadowOf(brief).getNextStartedActivity());
        StandIn.settle();
        StandIn.settle();
        assertEquals("我已阅读注意事项，开始答题", ((TextView) brief.findViewById(R.id.start_button)).getText().toString());

        // The exam title shows a running clock, which is checked only by its 00: prefix.
        Activity exam = next(brief, brief.findViewById(R.id.start_button));
        assertTrue(((TextView) exam.findViewById(R.id.title)).getText().toString().startsWith("00:"));
        tapInRow(exam, "132", R.id.item_view);
        StandIn.click(exam.findViewById(R.id.next_arrow_image));
        type(exam, "100");
        StandIn.click(exam.findViewById(R.id.submit_button));
        tapDialog("确认");

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // With both answers 132 and 100 the exam's record 6107 must show a correct rate of 1.0.
        assertEquals(1.0, record(6107).get("correctRate").getAsDouble(), 0.001);
    }

    /** Started again after coming back, the exam shows each question once. */
    @Test
    public void examStartedAgainShowsEachQuestionOnce() throws Exception {
        standIn.login("13800000001");
        LittleExamBriefActivity brief = StandIn.open(LittleExamBriefActivity.class, taskExtras(6004));
        // Opens the exam and finishes it at once, so the second start comes back through the
        // brief. A reading of 1/2 shows the two questions were not loaded again, which would give
        // 1/4.
        StandIn.settle();
        StandIn.settle();
        next(brief, brief.findViewById(R.id.start_button)).finish();

        Activity exam = next(brief, brief.findViewById(R.id.start_button));
        assertEquals("1/2", ((TextView) exam.findViewById(R.id.topic_position)).getText().toString());
    }

    /** An exam whose submission failed is sent again from its brief once it has ended. */
    @Test
    public void endedExamSendsTheAnswersKeptWhenSubmittingFailed() throws Exception {
        standIn.login("13800000001");
        Bundle extras = taskExtras(6004);
        LittleExamBriefActivity brief = StandIn.open(LittleExamBriefActivity.class, extras);
        StandIn.settle();
        StandIn.settle();
        Activity exam = next(brief, brief.findViewById(R.id.start_button));
        tapInRow(exam, "132", R.id.item_view);
        // This early submit, with the second question still open, is only refused before the arrow
        // moves on and the answer is typed.
        StandIn.click(exam.findViewById(R.id.submit_button));
        StandIn.click(exam.findViewById(R.id.next_arrow_image));
        type(exam, "100");
        StandIn.click(exam.findViewById(R.id.submit_button));
        // Stopping standIn before confirming makes the send fail, and the answers must be kept for
        // a later send.
        standIn.stop(); // the network drops
        tapDialog("确认");
        assertEquals("提交失败，请重新提交", ShadowToast.getTextOfLatestToast());

        // A new StandIn brings the server back, and ended() sets examStatus 2 so that the brief
        // shows 已结束 and its submit button sends the kept answers.
        standIn = new StandIn();
        extras.putParcelable("HomeworkTaskInfoBean", ended(extras.getParcelable("HomeworkTaskInfoBean")));
        LittleExamBriefActivity again = StandIn.open(LittleExamBriefActivity.class, extras);
        assertEquals("已结束", ((TextView) again.findViewById(R.id.start_button)).getText().toString());
        StandIn.click(again.findViewById(R.id.submit_button));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, record(6107).get("recordStatus").getAsInt());
    }

    /** An oral homework with no answer is refused; with a written reply it is sent. */
    @Test
    public void oralHomeworkIsRefusedEmptyAndSentWithAReply() throws Exception {
        standIn.login("13800000003");
        StudentDoOralHomeworkActivity oral = StandIn.open(StudentDoOralHomeworkActivity.class, taskExtras(6002));
        assertTrue(StandIn.texts(oral).contains("把课文大声朗读两遍并录音上传。"));

        // With nothing entered, submit is refused before any dialog opens.
        StandIn.click(oral.findViewById(R.id.submit_button));
        assertEquals("请先完成作业后，再提交", ShadowToast.getTextOfLatestToast());
        ((EditText) oral.findViewById(R.id.enter_content_edit_text)).setText("我读了三遍。");
        StandIn.click(oral.findViewById(R.id.submit_button));
        tapDialog("确认");

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, record(6104).get("recordStatus").getAsInt());
        assertEquals("我读了三遍。", record(6104).get("content").getAsString());
    }

    /** A sent oral homework shows what was sent, and cannot be sent again. */
    @Test
    public void sentOralHomeworkShowsTheReply() throws Exception {
        standIn.login("13800000001");
        StudentDoOralHomeworkActivity oral = StandIn.open(StudentDoOralHomeworkActivity.class, taskExtras(6002));
        String shown = StandIn.texts(oral);
        // User 13800000001 has already sent this homework, so the reply and 已提交 are shown, submit
        // opens no dialog, and record 6103 stays at recordStatus 1.
        assertTrue(shown, shown.contains("我读了两遍。") && shown.contains("我的作业") && shown.contains("已提交"));
        StandIn.click(oral.findViewById(R.id.submit_button));
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(1, record(6103).get("recordStatus").getAsInt());
    }

    /** A left oral homework no longer follows downloads, not even of its own attachment. */
    @Test
    public void leftOralHomeworkNoLongerFollowsDownloads() throws Exception {
        standIn.login("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        // Built through an ActivityController rather than StandIn.open, so that the test can
        // pause, stop and destroy the screen itself.
        ActivityController<StudentDoOralHomeworkActivity> oral = Robolectric.buildActivity(StudentDoOralHomeworkActivity.class,
                new Intent(app, StudentDoOralHomeworkActivity.class).putExtras(taskExtras(6002))).setup();
        StandIn.settle();
        RecyclerView attachments = oral.get().findViewById(R.id.homework_content_container).findViewById(R.id.attach_recycler_view);
        List<Integer> touched = new CopyOnWriteArrayList<>();
        // Records each change notification that the attachment list's adapter receives after the
        // screen is gone.
        attachments.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                touched.add(start);
            }
        });
        oral.get().finish();
        oral.pause().stop().destroy();

        // Downloads the homework's own attachment after the screen is destroyed. The test waits
        // for download state 4 and one more settle, then expects no adapter change at all.
        String url = standIn.server.baseUrl() + "files/homework/6002.png";
        DownLoadFileBean job = new DownLoadFileBean(url, "", new File(app.getCacheDir(), "6002.png").getPath());
        ApplicationDownLoadManager.getInstance().startDownLoadJob(app, job);
        StandIn.until(() -> job.getDownLoadState() == 4);
        StandIn.settle();
        assertEquals("[]", touched.toString());
    }

    /** A written homework needs a photo before it can be sent. */
    @Test
    public void writtenHomeworkWithoutPhotosIsRefused() throws Exception {
        standIn.login("13800000001");
        StudentDoWrittenHomeworkActivity written = StandIn.open(StudentDoWrittenHomeworkActivity.class, taskExtras(6003));
        String shown = StandIn.texts(written);
        assertTrue(shown, shown.contains("完成后拍照上传。") && shown.contains("提交"));

        StandIn.click(written.findViewById(R.id.submit_button));
        assertEquals("请先完成作业后，再提交", ShadowToast.getTextOfLatestToast());
        // The refused send must leave record 6105 at recordStatus 0.
        assertEquals(0, record(6105).get("recordStatus").getAsInt());
    }

    /** A corrected written homework shows the teacher's score and opens the marked photo. */
    @Test
    public void correctedWrittenHomeworkShowsTheMarkedPhoto() throws Exception {
        standIn.login("13800000003");
        StudentDoWrittenHomeworkActivity written = StandIn.open(StudentDoWrittenHomeworkActivity.class, taskExtras(6003));
        String shown = StandIn.texts(written);
        assertTrue(shown, shown.contains("已完成") && shown.contains("老师批改") && shown.contains("评分："));

        // Tapping the attached image must open the teacher's correction screen with an AttachBean
        // that points at the marked photo.
        StandIn.click(written.findViewById(R.id.attach_image));
        Intent marked = shadowOf(written).getNextStartedActivity();
        assertEquals(com.cyrevel.wisdom.teacher.homework.activity.TeacherCorrectWrittenHomeworkActivity.class.getName(),
                marked.getComponent().getClassName());
        assertTrue(((com.cyrevel.wisdom.bean.AttachBean) marked.getParcelableExtra("AttachBean")).getUrl().endsWith("6106-marked.png"));
    }

    // ---- steps ----

    /** The extras the student's task list puts in: the task as the list entry parsed it. */
    private Bundle taskExtras(int taskId) throws Exception {
        // Loads page 1, with 20 tasks a page, of the logged-in student's tasks through the same
        // entry the list uses, with every filter an empty string, and waits for the callback's
        // list. If no task has the id, the Bundle stays empty.
        AtomicReference<List<HomeworkTaskInfoBean>> tasks = new AtomicReference<>();
        new GetHomeworkTaskInfoListEntry(RuntimeEnvironment.getApplication(), (code, message, list) -> tasks.set(list))
                .getStudentTaskInfoList(userId(), "", "", "", "", "", "1", "20");
        StandIn.until(() -> tasks.get() != null);
        Bundle extras = new Bundle();
        for (HomeworkTaskInfoBean task : tasks.get()) {
            if (task.getId() == taskId) {
                extras.putParcelable("HomeworkTaskInfoBean", task);
            }
        }
        return extras;
    }

    private static String userId() {
        // Turns the current module's numeric user id into the string that getStudentTaskInfoList
        // takes.
        return com.cyrevel.wisdom.application.WisDomApplication.getInstance().getUserModule().getUserId() + "";
    }

    /** The task as the list shows it once its time is over. */
    private static HomeworkTaskInfoBean ended(HomeworkTaskInfoBean task) {
        // Round-trips the task through Gson so that only examStatus changes. The result is a new
        // object and the argument keeps its value.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        JsonObject o = gson.toJsonTree(task).getAsJsonObject();
        o.addProperty("examStatus", 2);
        return gson.fromJson(o, HomeworkTaskInfoBean.class);
    }

    private JsonObject record(int id) {
        // Looks up the record by id among the server's stored records, and fails the test if none
        // matches.
        for (com.google.gson.JsonElement e : standIn.server.stored("records")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no record " + id);
    }

    /** Taps the view and starts the screen it opened, as Android would. */
    static Activity next(Activity from, View view) throws Exception {
        if (view != null) {
            StandIn.click(view);
        }
        // Robolectric only records the started intent, so the activity is built from its component
        // class name and taken through setup. settle then lets pending work finish.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing opened", intent != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    /** The user scrolls to the end of the list and pulls it up for the next page. */
    private static void pullUp(PullToRefreshRecyclerView view) throws Exception {
        // Scrolls to the last item first, so that the StandIn.swipe below starts from the end of
        // the list.
        view.getRefreshableView().scrollToPosition(view.getRefreshableView().getAdapter().getItemCount() - 1);
        StandIn.settle();
        StandIn.swipe(view, 600, 570, 300, 10);
    }

    /** Taps the view with the id in the list row that shows the text. */
    static void tapInRow(Activity activity, String text, int id) throws Exception {
        // Finds the shown view with the text, then climbs to the ancestor whose parent is a
        // RecyclerView, which is the row, so the id is looked up only inside that row. If there is
        // no such row, the view tree is printed before the assertion fails.
        View view = StandIn.findShown(activity.getWindow().getDecorView(), text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            dump(activity.getWindow().getDecorView(), "");
        }
        assertTrue("no row with " + text + " in\n" + StandIn.texts(activity), view != null);
        StandIn.click(view.findViewById(id));
    }

    static void tapDialog(String text) throws Exception {
        // Clicks the shown view with that text in the latest dialog, such as its 确认 button.
        View button = StandIn.findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        StandIn.click(button);
    }

    static void type(Activity activity, String text) throws Exception {
        // Takes the first shown EditText found depth first.
        EditText box = findType(activity.getWindow().getDecorView(), EditText.class);
        assertTrue("no box to type in", box != null);
        box.setText(text);
        StandIn.settle();
    }

    public static void dump(View v, String indent) {
        // Prints one line per view, indented two spaces per level: class, visibility and size,
        // plus the text for a TextView and the item count for a RecyclerView, which is -1 when it
        // has no adapter.
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "")
                + (v instanceof RecyclerView ? " items=" + (((RecyclerView) v).getAdapter() == null ? -1 : ((RecyclerView) v).getAdapter().getItemCount()) : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    private static <T extends View> T findType(View view, Class<T> type) {
        // A hidden view cuts off its whole subtree, so an EditText inside a hidden parent is never
        // returned.
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
