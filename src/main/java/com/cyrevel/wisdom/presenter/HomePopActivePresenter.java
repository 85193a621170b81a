package com.cyrevel.wisdom.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qq.xg.push.QQMessageBean;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.ActivePopupActivity;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.preferences.NotificationHistoryPreferences;

import java.util.HashMap;

/**
 * The home screens' pop-up: asks the server for the latest pushed activity and, when it has a
 * picture that has not popped up on this device yet, shows it in ActivePopupActivity (which
 * records it as popped, so it shows once).
 */
public class HomePopActivePresenter extends BasePresenter {

    private BaseEntry latestPushEntry;

    public HomePopActivePresenter(BaseActivity activity) {
        super(activity);
    }

    public void getLatestPushInfo() {
        UserModule userModule = activity.getUserModule();
        if (!userModule.isLogin()) {
            return;
        }
        // Only the newest request counts; an older one still running is dropped.
        if (latestPushEntry != null) {
            latestPushEntry.cancelEntry();
        }
        latestPushEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
            @Override
            public void queryDaoFinish(String code, String message, String jsonString) {
                if (activity.isFinishing() || !code.equals("0") || TextUtils.isEmpty(jsonString)) {
                    return;
                }
                QQMessageBean messageBean = null;
                try {
                    messageBean = new Gson().fromJson(jsonString, QQMessageBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (messageBean != null && !TextUtils.isEmpty(messageBean.getImgUrl()) && !isPoped(messageBean)) {
                    Bundle b = new Bundle();
                    b.putParcelable(QQMessageBean.class.getSimpleName(), messageBean);
                    openActivity(ActivePopupActivity.class, b);
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userModule.getUserId() + "");
        params.put("userType", userModule.getUserType());
        params.put("version", "1.0");
        latestPushEntry.postUrl("https://m.learnapp.example/", "hyun/user/getLatestPushInfo", params, "data");
    }

    /**
     * A message has popped when one with the same picture, link, object and title is in the
     * pop-up history.
     */
    private boolean isPoped(QQMessageBean messageBean) {
        for (QQMessageBean poped : NotificationHistoryPreferences.getPopedMessageList(activity)) {
            if (TextUtils.equals(poped.getImgUrl(), messageBean.getImgUrl())
                    && TextUtils.equals(poped.getLinkUrl(), messageBean.getLinkUrl())
                    && String.valueOf(poped.getObjectId()).equals(String.valueOf(messageBean.getObjectId()))
                    && TextUtils.equals(poped.getTitle(), messageBean.getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (latestPushEntry != null) {
            latestPushEntry.cancelEntry();
            latestPushEntry = null;
        }
    }
}
