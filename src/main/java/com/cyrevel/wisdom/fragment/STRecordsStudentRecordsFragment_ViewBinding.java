/*
 * ButterKnife binder for the fragment. Its constructor assigns each of the ten @BindView fields
 * from the inflated view, and unbind sets them back to null. findRequiredViewAsType throws when an
 * id is missing or the view has a different type, and the field name appears in the message.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.wisdom.cloud.R;

public class STRecordsStudentRecordsFragment_ViewBinding<T extends STRecordsStudentRecordsFragment> implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind call is detected.
     */
    protected T target;

    @UiThread
    public STRecordsStudentRecordsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
        target.centerText = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'centerText'", TextView.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        target.disciplineName = Utils.findRequiredViewAsType(source, R.id.discipline_name, "field 'disciplineName'", TextView.class);
        target.selectDisciplineView = Utils.findRequiredViewAsType(source, R.id.select_discipline_view, "field 'selectDisciplineView'", AutoLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so the null check and the clearing use the same reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.emptyView = null;
        target.title = null;
        target.leftText = null;
        target.centerText = null;
        target.rightText = null;
        target.disciplineName = null;
        target.selectDisciplineView = null;

        // Clearing target makes any later unbind call throw.
        this.target = null;
    }
}
