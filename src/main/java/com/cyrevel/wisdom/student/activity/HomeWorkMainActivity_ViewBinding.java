/*
 * Assigns the four view fields of HomeWorkMainActivity, including the pull-to-refresh list and the
 * date label, from views with matching ids under the given root, and nulls them on unbind;
 * ButterKnife.bind in the activity creates it.
 */
package com.cyrevel.wisdom.student.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.cyrevel.ui.HomeworkTopView;
import com.cyrevel.wisdom.cloud.R;

public class HomeWorkMainActivity_ViewBinding<T extends HomeWorkMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeWorkMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, naming the field in the
    // message, so the layout must contain all four ids.
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", HomeworkTopView.class);
    target.selectDate = Utils.findRequiredViewAsType(source, R.id.select_date, "field 'selectDate'", TextView.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.tasklist_recyclerview, "field 'recycleView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topview = null;
    target.selectDate = null;
    target.backArrow = null;
    target.recycleView = null;

    this.target = null;
  }
}
