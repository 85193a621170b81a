/*
 * Looks up the views of TeacherObjectiveHomeWorkDetailActivity by id when constructed, stores them
 * in its fields, and clears them again on unbind. Each lookup is required and typed. The title id
 * comes from com.jph.takephoto.R rather than the app's R, so the layout must contain a view with
 * that id.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.cloud.R;

public class TeacherObjectiveHomeWorkDetailActivity_ViewBinding<T extends TeacherObjectiveHomeWorkDetailActivity> implements
		Unbinder {
	protected T target;

	@UiThread
	public TeacherObjectiveHomeWorkDetailActivity_ViewBinding(T target,
															  View source) {
		// The target is kept so that unbind can null the same fields later.
		this.target = target;

		target.backArrow = Utils.findRequiredViewAsType(source,
				R.id.back_arrow, "field 'backArrow'", ImageView.class);
		target.recycleView = Utils.findRequiredViewAsType(source,
				R.id.homework_detail_list_recycler_view, "field 'recycleView'",
				RecyclerView.class);
		target.emptyView = Utils.findRequiredViewAsType(source,
				R.id.recycler_empty_view, "field 'emptyView'",
				RecycleEmptyView.class);
		target.title = Utils.findRequiredViewAsType(source, com.jph.takephoto.R.id.title,
				"field 'title'", TextView.class);

		target.homeworkCorrectRate = Utils.findRequiredViewAsType(source,
				R.id.homework_correct_rate, "field 'homeworkCorrectRate'", TextView.class);

		target.studentPhoto = Utils.findRequiredViewAsType(source,
				R.id.student_photo, "field 'studentPhoto'", SimpleDraweeView.class);
	}

	/**
	 * A second call throws, because target is nulled at the end of the first, so the check catches
	 * repeated unbinds.
	 */
	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.backArrow = null;
		target.recycleView = null;
		target.emptyView = null;
		target.title = null;
		target.homeworkCorrectRate = null;
		target.studentPhoto = null;
		this.target = null;
	}
}
