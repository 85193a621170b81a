/*
 * Binds the state-list fragment's three views by id into its package-level fields and clears those
 * fields again on unbind.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class StudentHomeworkStateListFragment_ViewBinding<T extends StudentHomeworkStateListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public StudentHomeworkStateListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.completeState = Utils.findRequiredViewAsType(source, R.id.complete_state, "field 'completeState'", TextView.class);
        target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
        target.studentRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'studentRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding a second time throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.completeState = null;
        target.stateText = null;
        target.studentRecyclerView = null;

        this.target = null;
    }
}
