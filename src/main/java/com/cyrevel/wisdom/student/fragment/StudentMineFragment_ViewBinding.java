/*
 * Connects StudentMineFragment's annotated fields to views found in an inflated layout, and later
 * disconnects them. The constructor looks up each id in the source view, casts the view to the
 * field's type and stores it on the target. unbind then sets every such field, and the stored
 * target, to null. Calling unbind a second time throws, because the cleared target marks the
 * bindings as already gone.
 */
package com.cyrevel.wisdom.student.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.StudentHeadLogoView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

/**
 * The type parameter lets the binding serve subclasses of the fragment as well as the fragment
 * itself.
 */
public class StudentMineFragment_ViewBinding<T extends StudentMineFragment> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public StudentMineFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view has another
        // type, and the quoted field description goes into that error message. A layout missing
        // any of these ids therefore fails here, at bind time.
        target.studentHeadView = Utils.findRequiredViewAsType(source, R.id.student_head_view, "field 'studentHeadView'", StudentHeadLogoView.class);
        target.classInfoText = Utils.findRequiredViewAsType(source, R.id.class_info_text, "field 'classInfoText'", TextView.class);
        target.classInfoView = Utils.findRequiredViewAsType(source, R.id.class_info_view, "field 'classInfoView'", AutoRelativeLayout.class);
        target.wrongCollectionView = Utils.findRequiredViewAsType(source, R.id.wrong_collection_view, "field 'wrongCollectionView'", AutoRelativeLayout.class);
        target.studyRecordView = Utils.findRequiredViewAsType(source, R.id.study_record_view, "field 'studyRecordView'", AutoRelativeLayout.class);
        target.growthWorldView = Utils.findRequiredViewAsType(source, R.id.growth_world_view, "field 'growthWorldView'", AutoRelativeLayout.class);
        target.localResourceView = Utils.findRequiredViewAsType(source, R.id.local_resource_view, "field 'localResourceView'", AutoRelativeLayout.class);
        target.historyBrowseView = Utils.findRequiredViewAsType(source, R.id.history_browse_view, "field 'historyBrowseView'", AutoRelativeLayout.class);
        target.scheduleView = Utils.findRequiredViewAsType(source, R.id.schedule_view, "field 'scheduleView'", AutoRelativeLayout.class);
        target.memberView = Utils.findRequiredViewAsType(source, R.id.member_center_view, "field 'memberView'", AutoRelativeLayout.class);
        target.endTimeText = Utils.findRequiredViewAsType(source, R.id.end_time_text, "field 'endTimeText'", TextView.class);
        target.endDateView = Utils.findRequiredViewAsType(source, R.id.end_date_view, "field 'endDateView'", AutoRelativeLayout.class);
        target.settingView = Utils.findRequiredViewAsType(source, R.id.setting_view, "field 'settingView'", AutoRelativeLayout.class);
        target.shareView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'shareView'", AutoRelativeLayout.class);
        target.cardHolderView = Utils.findRequiredViewAsType(source, R.id.card_holder_view, "field 'cardHolderView'", AutoRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping these references lets the views be collected while the fragment object lives
        // on.
        target.studentHeadView = null;
        target.classInfoText = null;
        target.classInfoView = null;
        target.wrongCollectionView = null;
        target.studyRecordView = null;
        target.growthWorldView = null;
        target.localResourceView = null;
        target.historyBrowseView = null;
        target.scheduleView = null;
        target.memberView = null;
        target.endTimeText = null;
        target.endDateView = null;
        target.settingView = null;
        target.shareView = null;
        target.cardHolderView = null;


        this.target = null;
    }
}
