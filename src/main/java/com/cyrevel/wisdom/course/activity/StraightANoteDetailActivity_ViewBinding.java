/*
 * Assigns the views of StraightANoteDetailActivity's layout to its fields and clears them again.
 * The constructor looks up each of twenty ids in the source view, casts it to the field's type and
 * stores it on the target; a missing id or a view of another class fails during binding, with the
 * quoted field name naming the field. The layout holds two sets of three tab labels, tab1 to tab3
 * and topTab1 to topTab3, each bound to its own field, along with a MyScrollView, a bookshelf
 * block, a price label and a purchase bar. unbind nulls every field and then the stored target, so
 * a second call throws IllegalStateException.
 */
package com.cyrevel.wisdom.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.MyScrollView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class StraightANoteDetailActivity_ViewBinding<T extends StraightANoteDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Must run on the UI thread, after the activity's layout is inflated so that every id can be
     * found in source.
     */
    @UiThread
    public StraightANoteDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        // Bound as a SimpleDraweeView, the Fresco image view, so the layout must declare that
        // class for this id.
        target.resourceIcon = Utils.findRequiredViewAsType(source, R.id.resource_icon, "field 'resourceIcon'", SimpleDraweeView.class);
        target.resourceName = Utils.findRequiredViewAsType(source, R.id.resource_name, "field 'resourceName'", TextView.class);
        target.resourceLabel = Utils.findRequiredViewAsType(source, R.id.resource_label, "field 'resourceLabel'", TextView.class);
        target.bookshelfAddImage = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_image, "field 'bookshelfAddImage'", ImageView.class);
        target.bookshelfAddText = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_text, "field 'bookshelfAddText'", TextView.class);
        target.bookshelfAddView = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_view, "field 'bookshelfAddView'", AutoRelativeLayout.class);
        // The first set of tab labels; the top set below is bound separately, so the two sets are
        // different views.
        target.tab1Text = Utils.findRequiredViewAsType(source, R.id.tab1_text, "field 'tab1Text'", TextView.class);
        target.tab2Text = Utils.findRequiredViewAsType(source, R.id.tab2_text, "field 'tab2Text'", TextView.class);
        target.tab3Text = Utils.findRequiredViewAsType(source, R.id.tab3_text, "field 'tab3Text'", TextView.class);
        target.remarkButton = Utils.findRequiredViewAsType(source, R.id.remark_button, "field 'remarkButton'", TextView.class);
        // Second set of three tab labels; the fields stay separate from tab1Text to tab3Text, and
        // both sets are cleared in unbind.
        target.topTab1Text = Utils.findRequiredViewAsType(source, R.id.top_tab1_text, "field 'topTab1Text'", TextView.class);
        target.topTab2Text = Utils.findRequiredViewAsType(source, R.id.top_tab2_text, "field 'topTab2Text'", TextView.class);
        target.topTab3Text = Utils.findRequiredViewAsType(source, R.id.top_tab3_text, "field 'topTab3Text'", TextView.class);
        target.topTabView = Utils.findRequiredViewAsType(source, R.id.top_tab_view, "field 'topTabView'", AutoRelativeLayout.class);
        // Bound as the custom MyScrollView, so the layout must use that class for this id.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
        target.resourcePrice = Utils.findRequiredViewAsType(source, R.id.resource_price, "field 'resourcePrice'", TextView.class);
        target.purchaseButton = Utils.findRequiredViewAsType(source, R.id.purchase_button, "field 'purchaseButton'", TextView.class);
        target.purchaseView = Utils.findRequiredViewAsType(source, R.id.purchase_view, "field 'purchaseView'", AutoRelativeLayout.class);
        target.resourceTabImage = Utils.findRequiredViewAsType(source, R.id.resource_tab_image, "field 'resourceTabImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind fails here, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.resourceIcon = null;
        target.resourceName = null;
        target.resourceLabel = null;
        target.bookshelfAddImage = null;
        target.bookshelfAddText = null;
        target.bookshelfAddView = null;
        target.tab1Text = null;
        target.tab2Text = null;
        target.tab3Text = null;
        target.remarkButton = null;
        target.topTab1Text = null;
        target.topTab2Text = null;
        target.topTab3Text = null;
        target.topTabView = null;
        target.scrollView = null;
        target.resourcePrice = null;
        target.purchaseButton = null;
        target.purchaseView = null;
        target.resourceTabImage = null;

        // Clearing the target last ends the binding's hold on the activity.
        this.target = null;
    }
}
