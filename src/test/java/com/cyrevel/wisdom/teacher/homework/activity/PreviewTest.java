/*
 * Checks the two preview screens that follow topic choosing. Each is fed the extras the chooser
 * would send: a "ModelList" of topics fetched from StandIn's server, plus a ClassInfoBean for
 * exercises. The exercise test follows the tap into DoHomeWorkActivity and checks that a try-out
 * there has no submit button and can be left. The oral test checks that an empty edit is refused
 * and that a saved text then shows in the preview.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import static com.cyrevel.wisdom.teacher.homework.activity.CheckTest.shows;
import static com.cyrevel.wisdom.teacher.homework.activity.CheckTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetExerciseListEntry;
import com.cyrevel.wisdom.entry.GetOralModelInfoListEntry;
import com.cyrevel.wisdom.presenter.DoTopicListPresenter;
import com.cyrevel.wisdom.student.activity.DoHomeWorkActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Before posting, the teacher previews the topics chosen in the topic pickers: tries an exercise
 * part, or edits an oral topic's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PreviewTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        standIn.login("13800000002");
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void chosenExercisePartOpensToTry() throws Exception {
        AtomicReference<List<TopicModelBean>> chosen = new AtomicReference<>();
        // A bare Robolectric Activity serves only as the context the entry needs. The callback
        // stores the list, and StandIn.until waits until it is set.
        new GetExerciseListEntry(Robolectric.buildActivity(Activity.class).get(), (code, message, list) -> chosen.set(list))
                .getExerciseList("50211", "basicTraining");
        StandIn.until(() -> chosen.get() != null);
        // Grade 3 is set here so that the later check on the started Intent can prove the grade
        // travels with it.
        ClassInfoBean grade = new ClassInfoBean();
        grade.setGrade(3);
        grade.setDisciplineCode("Math");
        Bundle extras = new Bundle();                       // as the chooser's count bar sends them
        // putParcelableArrayList takes an ArrayList, so the fetched List is copied into one.
        extras.putParcelableArrayList("ModelList", new ArrayList<>(chosen.get()));
        extras.putParcelable("HKClassBean", grade);

        Activity preview = StandIn.open(ObjectiveHomeworkPreviewActivity.class, extras);
        tap(preview, "基础训练");
        // Robolectric records the started Intent but does not launch it, so the test checks its
        // target and extras, then opens the activity itself.
        Intent opened = shadowOf(preview).getNextStartedActivity();
        assertEquals(DoHomeWorkActivity.class.getName(), opened.getComponent().getClassName());
        // The chosen part's topics are read through DoTopicListPresenter's static getter. Its 2
        // items match the "1/2" counter checked on the try screen below.
        assertEquals(2, DoTopicListPresenter.getTopicModelBean().getItemlist().size());
        assertEquals(3, ((ClassInfoBean) opened.getParcelableExtra("HKClassBean")).getGrade());

        // The same extras the preview put on the Intent are handed to the screen, so it sees
        // exactly what the preview sent.
        DoHomeWorkActivity tried = StandIn.open(DoHomeWorkActivity.class, opened.getExtras());   // no task behind it
        shows(tried, "1/2");
        // With no task behind the try-out the submit button is GONE, and the back arrow alone
        // finishes the screen.
        assertEquals(View.GONE, tried.findViewById(R.id.submit_button).getVisibility());
        StandIn.click(tried.findViewById(R.id.back_arrow));
        assertTrue(tried.isFinishing());
    }

    @Test
    public void chosenOralTopicIsEdited() throws Exception {
        AtomicReference<List<TopicModelBean>> chosen = new AtomicReference<>();
        new GetOralModelInfoListEntry(Robolectric.buildActivity(Activity.class).get(), (code, message, list) -> chosen.set(list))
                .getOralModelInfoList("50311");
        StandIn.until(() -> chosen.get() != null);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("ModelList", new ArrayList<>(chosen.get()));

        Activity preview = StandIn.open(OralObjectiveHomeworkPreviewActivity.class, extras);
        tap(preview, "1. pencil");
        // The edit box is a Dialog, so it is found through ShadowDialog's latest dialog rather
        // than among the preview's views.
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText content = edit.findViewById(R.id.content_edit);
        // An empty text is tried first so the refusal toast and the still-open dialog can be
        // checked before a valid save.
        content.setText("");
        StandIn.click(edit.findViewById(R.id.save_button));
        assertEquals("请输入练习内容", ShadowToast.getTextOfLatestToast());   // nothing to read: kept open
        assertTrue(edit.isShowing());

        content.setText("ruler");
        StandIn.click(edit.findViewById(R.id.save_button));
        // After a non-empty save the dialog's text replaces the topic's old text in the preview
        // list.
        shows(preview, "ruler");
    }
}
