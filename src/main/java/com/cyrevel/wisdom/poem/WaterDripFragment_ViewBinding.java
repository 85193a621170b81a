/*
 * Binds WaterDripFragment's three image views (water drip, lantern, stone) and its list to fields,
 * and clears them in unbind. The order of fields in unbind mirrors the lookup order in the
 * constructor.
 */
package com.cyrevel.wisdom.poem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the views that WaterDripFragment looks up; each lookup fails if the view is absent or not of the
 * expected type.
 */
public class WaterDripFragment_ViewBinding<T extends WaterDripFragment> implements Unbinder {
    protected T target;

    @UiThread
    public WaterDripFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Three of the four lookups require an ImageView; a view of another type under these ids
        // makes the constructor throw, naming the field.
        target.waterDrip = Utils.findRequiredViewAsType(source, R.id.water_drip, "field 'waterDrip'", ImageView.class);
        target.lantern = Utils.findRequiredViewAsType(source, R.id.lantern, "field 'lantern'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.stone = Utils.findRequiredViewAsType(source, R.id.stone, "field 'stone'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.waterDrip = null;
        target.lantern = null;
        target.recyclerView = null;
        target.stone = null;

        // Nulling target last means a later unbind hits the null check.
        this.target = null;
    }
}
