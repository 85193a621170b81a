/*
 * Fills ActiveIntroduceFragment's back arrow, confirm button, web view and its progress bar from
 * the inflated layout, and clears them again in unbind. The constructor needs a source view that
 * already holds all four ids, and unbind can succeed only once per binding.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the views that ActiveIntroduceFragment looks up; each lookup fails if the view is absent or not of the
 * expected type.
 */
public class ActiveIntroduceFragment_ViewBinding<T extends ActiveIntroduceFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ActiveIntroduceFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.webViewProgress = Utils.findRequiredViewAsType(source, R.id.web_view_progress_load, "field 'webViewProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the fragment's references to these views.
        target.backArrow = null;
        target.confirmButton = null;
        target.webView = null;
        target.webViewProgress = null;

        this.target = null;
    }
}
