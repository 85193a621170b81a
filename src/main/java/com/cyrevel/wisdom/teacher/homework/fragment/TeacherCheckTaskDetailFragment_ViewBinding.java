/*
 * Binds each view field of TeacherCheckTaskDetailFragment to its view in the inflated layout,
 * found by id and checked against the field's type. The constructor fills every field at once.
 * unbind sets them all back to null and drops the target, so bind and unbind must be called in
 * that order, and only once each.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class TeacherCheckTaskDetailFragment_ViewBinding<T extends TeacherCheckTaskDetailFragment> implements Unbinder {
	/**
	 * Held so unbind can clear the fields; null after unbind.
	 */
	protected T target;

	@UiThread
	public TeacherCheckTaskDetailFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
		target.blueArrowImage = Utils.findRequiredViewAsType(source, R.id.arrow_blue_image, "field 'blueArrowImage'", ImageView.class);
		target.homeworkName = Utils.findRequiredViewAsType(source, R.id.homework_name, "field 'homeworkName'", TextView.class);
		target.homeworkNameView = Utils.findRequiredViewAsType(source, R.id.homework_name_view, "field 'homeworkNameView'", AutoRelativeLayout.class);
		target.postAgainButton = Utils.findRequiredViewAsType(source, R.id.post_again_button, "field 'postAgainButton'", TextView.class);
		target.classRecyclerView = Utils.findRequiredViewAsType(source, R.id.class_recycler_view, "field 'classRecyclerView'", RecyclerView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.homeworkNumberText = Utils.findRequiredViewAsType(source, R.id.homework_number_text, "field 'homeworkNumberText'", TextView.class);
		target.homeworkDetailTab1 = Utils.findRequiredViewAsType(source, R.id.homework_detail_tab1, "field 'homeworkDetailTab1'", TextView.class);
		target.homeworkDetailTabLine1 = Utils.findRequiredView(source, R.id.homework_detail_tab_line1, "field 'homeworkDetailTabLine1'");
		target.homeworkDetailTab2 = Utils.findRequiredViewAsType(source, R.id.homework_detail_tab2, "field 'homeworkDetailTab2'", TextView.class);
		target.homeworkDetailTabLine2 = Utils.findRequiredView(source, R.id.homework_detail_tab_line2, "field 'homeworkDetailTabLine2'");
		target.tabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", AutoLinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.backArrow = null;
		target.blueArrowImage = null;
		target.homeworkName = null;
		target.homeworkNameView = null;
		target.postAgainButton = null;
		target.classRecyclerView = null;
		target.title = null;
		target.homeworkNumberText = null;
		target.homeworkDetailTab1 = null;
		target.homeworkDetailTabLine1 = null;
		target.homeworkDetailTab2 = null;
		target.homeworkDetailTabLine2 = null;
		target.tabView = null;

		this.target = null;
	}
}
