/*
 * Base activity whose lifecycle methods tie each screen to the WisDomApplication singleton.
 * onCreate pushes the screen onto the activity manager, and onDestroy dismisses the progress
 * dialog, unregisters the upload listener, cancels a pending update check and pops the screen.
 * Subclasses overriding these must call super to keep the pairing. Each screen holds at most one
 * dialog, one upload listener and one update request at a time. The service helpers only start an
 * intent and return at once.
 */
package com.cyrevel.wisdom.application;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.support.v7.app.AppCompatActivity;

import com.cyrevel.ui.AppUpgradeDialog;
import com.cyrevel.ui.ProgressCommonDialog;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.BuildConfig;
import com.cyrevel.wisdom.cloud.MemberCenterActivity;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.service.SaveOptLogInfoService;
import com.cyrevel.wisdom.service.UpdateUserInformationService;

import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;
import org.json.JSONObject;

/**
 * Base of every screen: registers itself with the activity manager, and gives its subclasses the
 * logged-in user, screen navigation, the progress dialog, the click animation, the VIP prompt,
 * the update check and the upload listener registration.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * At most one dialog exists at a time. showProgressDialog replaces it and
     * dismissProgressDialog clears it.
     */
    private ProgressCommonDialog progressDialog;
    /**
     * Holds the listener from registUpLoadBaseReceiver so onDestroy can unregister it from the
     * application.
     */
    private UpLoadFileListener upLoadFileListener;
    /**
     * The running version request. It is cancelled when a new check starts or the screen is
     * destroyed.
     */
    private BaseEntry checkUpdateEntry;
    /**
     * Time of the last accepted check in ms. Starting at 0 lets the first check through at once.
     */
    private long lastCheckUpdateTime = 0;
    private boolean visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy, so the manager holds each live screen once.
        WisDomApplication.getInstance().getActivityManager().pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    /**
     * True while the screen is in front (between onResume and onPause).
     */
    public boolean isVisible() {
        return visible;
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // closed first.
        dismissProgressDialog();
        if (upLoadFileListener != null) {
            WisDomApplication.getInstance().unregisterUpLoadStateChangeListener(upLoadFileListener);
            upLoadFileListener = null;
        }
        if (checkUpdateEntry != null) {
            checkUpdateEntry.cancelEntry();
            checkUpdateEntry = null;
        }
        // Popped last, after this screen's own resources are released.
        WisDomApplication.getInstance().getActivityManager().popActivity(this);
        super.onDestroy();
    }

    public UserModule getUserModule() {
        return WisDomApplication.getInstance().getUserModule();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showProgressDialog(Context context, String message) {
        // Any dialog already showing is closed first, so repeated calls never stack dialogs. The
        // new one is built on the context passed in.
        dismissProgressDialog();
        progressDialog = new ProgressCommonDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Nulled even when already hidden, so a second dismiss does nothing.
            progressDialog = null;
        }
    }

    /**
     * Plays a short press animation on the view and hands the click on to onViewClick.
     */
    public void onClickViewAnimal(View view) {
        playClickAnimation(view);
        onViewClick(view);
    }

    /**
     * Static and package-level, so other classes here can play the same bounce. Cancelling first
     * stops a running scale. The view then snaps to 90% and grows back to full size over 150 ms,
     * so rapid taps restart the bounce instead of piling up.
     */
    static void playClickAnimation(View view) {
        view.animate().cancel();
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }

    /**
     * Empty hook that subclasses override to handle clicks routed through onClickViewAnimal.
     */
    protected void onViewClick(View view) {
    }

    public void hideSoftInputFromWindow() {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    // 关闭播放音乐
    public void startAudioStopService() {
        Intent mIntent = new Intent();
        mIntent.setAction("com.cyrevel.audiorecord.action.STOP");
        // setPackage limits the action to this app, because startService refuses fully implicit
        // service intents on current Android.
        mIntent.setPackage(getPackageName());
        startService(mIntent);
    }

    /**
     * Refreshes the logged-in user from the server in the background.
     */
    public void updateUserInformation() {
        startService(new Intent(this, UpdateUserInformationService.class));
    }

    /**
     * 保存用户操作数据: actionCode is always sent, the other fields only when they are not empty.
     */
    public void saveUserActionInfo(String actionCode, String objectId, String objectType, String duration) {
        Bundle b = new Bundle();
        b.putString("actionCode", actionCode);
        // For example, ("open", "42", "", null) sends only actionCode and objectId.
        if (!TextUtils.isEmpty(objectId)) {
            b.putString("objectId", objectId);
        }
        if (!TextUtils.isEmpty(objectType)) {
            b.putString("objectType", objectType);
        }
        if (!TextUtils.isEmpty(duration)) {
            b.putString("duration", duration);
        }
        Intent i = new Intent(this, SaveOptLogInfoService.class);
        i.putExtras(b);
        startService(i);
    }

    /**
     * Asks whether to open a VIP membership; yes opens the member centre.
     */
    public void showVipDialog(String message) {
        // final so the button handlers can close this same dialog.
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton("开通", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the member centre opens, so the dialog is not left over this
                // screen.
                mMaterialDialog.dismiss();
                openActivity(MemberCenterActivity.class);
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Asks the server for the latest version, at most once every 3 s, and offers the download when
     * it is newer than this one. checkType 0 checks quietly; 1 (the user asked) also says when
     * this version is the latest or the check failed.
     */
    public void checkAppUpdate(final int checkType) {
        long now = System.currentTimeMillis();
        // Calls within 3000 ms of the last accepted one are dropped. For example, calls at 10000
        // and 12500 ms run only the first, and one at 13000 ms passes. The time is recorded before
        // the request, so even a failed check blocks another for 3 s.
        if (now - lastCheckUpdateTime < 3000) {
            return;
        }
        lastCheckUpdateTime = now;
        // Cancelling the earlier request means only the newest callback can show a dialog or
        // toast.
        if (checkUpdateEntry != null) {
            checkUpdateEntry.cancelEntry();
        }
        checkUpdateEntry = new BaseEntry(this, new QueryDaoEntryCallBack() {
            @Override
            public void queryDaoFinish(String code, String message, String jsonString) {
                // An answer arriving while the screen is finishing is dropped rather than showing
                // UI on it.
                if (isFinishing()) {
                    return;
                }
                JSONObject version = null;
                try {
                    // Only code "0" counts as success. Another code, a null code or JSON that
                    // fails to parse is caught here and leaves version null, which is treated as a
                    // failure.
                    version = code.equals("0") ? new JSONObject(jsonString) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (version == null) {
                    if (checkType == 1) {
                        CommonUtils.showShortToast(BaseActivity.this, message);
                    }
                } else if (version.optInt("versionCode") > BuildConfig.VERSION_CODE) {
                    final String downloadUrl = version.optString("downloadUrl");
                    AppUpgradeDialog dialog = new AppUpgradeDialog(BaseActivity.this, version.optString("description"));
                    dialog.setListener(new AppUpgradeDialog.AppUpgradeDialogListener() {
                        @Override
                        public void onClick(boolean isOk, AppUpgradeDialog dialog) {
                            // Cancel or an empty address does nothing. Otherwise the address is
                            // opened with ACTION_VIEW, leaving the download to whatever app
                            // handles it.
                            if (isOk && !TextUtils.isEmpty(downloadUrl)) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                            }
                        }
                    });
                    dialog.show();
                } else if (checkType == 1) {
                    CommonUtils.showShortToast(BaseActivity.this, "当前已是最新版本");
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // The server gets the version name, while the newer-or-not test uses the integer version
        // code.
        params.put("clientVersion", BuildConfig.VERSION_NAME);
        checkUpdateEntry.postUrl("https://m.learning.example/", "hyun/common/checkAppVersion", params, "data");
    }

    /**
     * Registers the screen for upload progress until it is destroyed.
     */
    public void registUpLoadBaseReceiver(UpLoadFileListener listener) {
        // Stored so onDestroy unregisters it. A later call replaces the stored listener.
        upLoadFileListener = listener;
        WisDomApplication.getInstance().registerUpLoadStateChangeListener(listener);
    }
}
