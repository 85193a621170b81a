package com.cyrevel.wisdom.application;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of the presenters: they work on the views and the progress dialog of their host activity.
 */
public class BasePresenter {
    protected BaseActivity activity;

    public BasePresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void showProgressDialog(Context context, String message) {
        activity.showProgressDialog(context, message);
    }

    public void dismissProgressDialog() {
        activity.dismissProgressDialog();
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        activity.openActivity(cls, bundle);
    }

    /**
     * Lifecycle hooks the host activity passes on; a presenter overrides those it needs.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
