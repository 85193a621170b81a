/*
 * Gives every fragment the helpers of its host activity. Most methods cast getActivity() to
 * BaseActivity and pass the call on, so a fragment must sit in a BaseActivity and be attached when
 * it calls them. The user comes from the WisDomApplication singleton instead. An upload listener
 * registered here is kept in a field and unregistered from the application in onDestroy, so the
 * application no longer calls it once the fragment is destroyed.
 */
package com.cyrevel.wisdom.application;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;

/**
 * Base of every fragment. Each one is hosted by a BaseActivity, which does the work: the user,
 * navigation, the progress dialog, the click animation and the VIP prompt.
 */
public class BaseFragment extends Fragment {
    private UpLoadFileListener upLoadFileListener;

    /**
     * Throws ClassCastException if the host is not a BaseActivity, and returns null once the
     * fragment is detached, so callers then fail with a NullPointerException.
     */
    private BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        // The listener is unregistered before super.onDestroy runs, and the null reset keeps a
        // second call from unregistering it again.
        if (upLoadFileListener != null) {
            WisDomApplication.getInstance().unregisterUpLoadStateChangeListener(upLoadFileListener);
            upLoadFileListener = null;
        }
        super.onDestroy();
    }

    public UserModule getUserModule() {
        return WisDomApplication.getInstance().getUserModule();
    }

    public void openActivity(Class<?> cls) {
        getBaseActivity().openActivity(cls);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        getBaseActivity().openActivity(cls, bundle);
    }

    /**
     * The result comes back to this fragment's onActivityResult.
     */
    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        // A null bundle simply sends no extras.
        android.content.Intent intent = new android.content.Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showProgressDialog(String message) {
        getBaseActivity().showProgressDialog(getActivity(), message);
    }

    public void dismissProgressDialog() {
        // After detach getActivity() is null, so the dismiss is skipped instead of crashing.
        if (getActivity() != null) {
            getBaseActivity().dismissProgressDialog();
        }
    }

    public void onClickViewAnimal(View view) {
        // The animation plays first, then the subclass hook onViewClick runs, which does nothing
        // unless it is overridden.
        BaseActivity.playClickAnimation(view);
        onViewClick(view);
    }

    protected void onViewClick(View view) {
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public void startAudioStopService() {
        getBaseActivity().startAudioStopService();
    }

    public void updateUserInformation() {
        getBaseActivity().updateUserInformation();
    }

    public void showVipDialog(String message) {
        getBaseActivity().showVipDialog(message);
    }

    public void registUpLoadBaseReceiver(UpLoadFileListener listener) {
        // Kept so onDestroy can unregister it; a later call replaces the kept listener.
        upLoadFileListener = listener;
        WisDomApplication.getInstance().registerUpLoadStateChangeListener(listener);
    }
}
