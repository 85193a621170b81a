/*
 * Tests the student's self-test flow. StudentSelfTestingActivity is opened with a HomeIconBean
 * that icon builds, and it should list the subject's book and lessons. A lesson row starts
 * DoSelfTestingActivity with a paper, a paper is answered and graded, and the optimisation
 * classify screen is checked for opening the highWrongTest self test. Every test logs in as the
 * same account in setup and stops StandIn afterwards. Server state is read back through
 * standIn.server.stored, and row taps and the activities they start are handled through
 * HomeworkTest helpers.
 */
package com.cyrevel.wisdom.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.bean.SelfTestingBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelfTestTest {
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

    /** The self test opens on the first book of the subject; a lesson tap makes a paper. */
    @Test
    public void lessonOfTheChosenBookStartsAPaper() throws Exception {
        // The tcode selects the kind of test; the discipline code and name form the single subject
        // the screen offers.
        StudentSelfTestingActivity choose = StandIn.open(StudentSelfTestingActivity.class, icon("synchronousTest", "同步练习", "Math", "数学"));
        String shown = StandIn.texts(choose);
        assertTrue(shown, shown.contains("三年级数学上册") && shown.contains("1 两位数乘两位数"));

        HomeworkTest.tapInRow(choose, "1 两位数乘两位数", R.id.catalog_view);
        // Reading the next started intent consumes it, so it is checked only once here.
        Intent paper = shadowOf(choose).getNextStartedActivity();
        assertEquals(DoSelfTestingActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("synchronousTest", paper.getStringExtra("examSource"));
        // The paper travels as a parcelable extra; its four items are the questions of the tapped
        // lesson.
        assertEquals(4, ((SelfTestingBean) paper.getParcelableExtra("SelfTestingBean")).getItemList().size());
        // The answered-paper test below reads index 1 of this same list as the paper it graded.
        assertEquals(2, standIn.server.stored("selfTests").size());
    }

    /** A paper is answered and graded with stars; the graded paper then shows the verdicts. */
    @Test
    public void answeredPaperGetsStarsAndIsShownGraded() throws Exception {
        StudentSelfTestingActivity choose = StandIn.open(StudentSelfTestingActivity.class, icon("synchronousTest", "同步练习", "English", "英语"));
        HomeworkTest.tapInRow(choose, "Lesson 1", R.id.catalog_view);
        // null is passed because nothing more has to be tapped; the lesson tap above has already
        // started the paper.
        Activity paper = HomeworkTest.next(choose, null);
        // The first question is answered on the first page; the arrow then moves to the second
        // page, where the second is answered.
        HomeworkTest.tapInRow(paper, "ruler", R.id.item_view);
        StandIn.click(paper.findViewById(R.id.next_arrow_image));
        HomeworkTest.tapInRow(paper, "Hi!", R.id.item_view);
        StandIn.click(paper.findViewById(R.id.submit_button));

        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // On failure, the assertion message shows the paper's texts, because the result dialog
        // holds the wording being looked for.
        assertTrue(StandIn.texts(paper), StandIn.findShown(result, "恭喜完成") != null);
        // The check-answer button in the result dialog switches the paper to its graded view,
        // which shows the verdict and the wrong-question link.
        StandIn.click(result.findViewById(R.id.self_test_check_answer));
        String shown = StandIn.texts(paper);
        assertTrue(shown, shown.contains("回答错误") && shown.contains("查看错题"));
        // The answers give one star, and the graded paper shows at least one wrong answer.
        assertEquals(1, standIn.server.stored("selfTests").get(1).getAsJsonObject().get("star").getAsInt());
    }

    /** The high-frequency wrong-question paper opens the self test of that kind. */
    @Test
    public void optimisationTestTypeOpensItsSelfTest() throws Exception {
        StudentOptimizationTestClassifyActivity classify = StandIn.open(StudentOptimizationTestClassifyActivity.class, null);
        // Tapping the high-wrong view starts the self-test screen, which next returns once it is
        // running.
        Activity choose = HomeworkTest.next(classify, classify.findViewById(R.id.high_wrong_test_view));
        assertEquals("highWrongTest", ((HomeIconBean) choose.getIntent().getParcelableExtra("HomeIconBean")).getTcode());
        String shown = StandIn.texts(choose);
        assertTrue(shown, shown.contains("三年级语文上册") && shown.contains("1 大青树下的小学"));
    }

    /** The icon the self-test page passes: a kind of test and its subjects. */
    private static Bundle icon(String tcode, String title, String discipline, String name) {
        // Builds only what the self-test screen reads: the tcode, the title and one discipline.
        HomeIconBean icon = new HomeIconBean();
        icon.setTcode(tcode);
        icon.setTitle(title);
        List<DisciplineBean> disciplines = new ArrayList<>();
        disciplines.add(new DisciplineBean(discipline, name));
        icon.setDisciplineList(disciplines);
        Bundle extras = new Bundle();
        extras.putParcelable("HomeIconBean", icon);
        return extras;
    }
}
