/*
 * Binds the correction screen's views into the activity's fields, using ButterKnife. The
 * constructor looks up each view by id under the given root and stores it in the matching field of
 * the target. unbind then sets the same fields to null and drops the target. The constructor must
 * run on the UI thread, after the layout that holds these ids has been inflated. unbind may be
 * called only once per binding.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.DrawingBoardView;
import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.wisdom.cloud.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the image-correction screen: the image with its drawing board, the marking tools, the
 * text and recorded comment, the save button and the audio bar.
 */
public class TeacherCorrectWrittenHomeworkActivity_ViewBinding<T extends TeacherCorrectWrittenHomeworkActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards, which is how a second unbind is
     * detected.
     */
    protected T target;

    @UiThread
    public TeacherCorrectWrittenHomeworkActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name goes into the failure message when the id is missing or the view
        // has another type. A layout that drops or retypes one of these views therefore fails
        // here, when the screen is built, not on first use.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.correctImageView = Utils.findRequiredViewAsType(source, R.id.correct_image_view, "field 'correctImageView'", FrameLayout.class);
        target.attachImage = Utils.findRequiredViewAsType(source, R.id.attach_image, "field 'attachImage'", SimpleDraweeView.class);
        target.drawingBoardView = Utils.findRequiredViewAsType(source, R.id.drawing_board_view, "field 'drawingBoardView'", DrawingBoardView.class);
        target.toolView = Utils.findRequiredViewAsType(source, R.id.tool_view, "field 'toolView'", LinearLayout.class);
        target.penButton = Utils.findRequiredViewAsType(source, R.id.pen_button, "field 'penButton'", TextView.class);
        target.tickButton = Utils.findRequiredViewAsType(source, R.id.tick_button, "field 'tickButton'", TextView.class);
        target.crossButton = Utils.findRequiredViewAsType(source, R.id.cross_button, "field 'crossButton'", TextView.class);
        target.undoButton = Utils.findRequiredViewAsType(source, R.id.undo_button, "field 'undoButton'", TextView.class);
        target.correctTextEdit = Utils.findRequiredViewAsType(source, R.id.correct_text_edit, "field 'correctTextEdit'", EditText.class);
        target.recordButton = Utils.findRequiredViewAsType(source, R.id.record_button, "field 'recordButton'", TextView.class);
        target.correctAudio = Utils.findRequiredViewAsType(source, R.id.correct_audio, "field 'correctAudio'", TextView.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", TextView.class);
        // The id bottom_audio_view does not follow the field name; the layout must keep this id
        // for the lookup to succeed.
        target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws instead of passing silently, so a double teardown shows up at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is nulled here, in the same order. A field added to
        // one list must be added to the other, or the activity keeps a view after unbind.
        target.backArrow = null;
        target.title = null;
        target.correctImageView = null;
        target.attachImage = null;
        target.drawingBoardView = null;
        target.toolView = null;
        target.penButton = null;
        target.tickButton = null;
        target.crossButton = null;
        target.undoButton = null;
        target.correctTextEdit = null;
        target.recordButton = null;
        target.correctAudio = null;
        target.saveButton = null;
        target.audioView = null;

        // Clearing the held target marks this binding as spent for the check above.
        this.target = null;
    }
}
