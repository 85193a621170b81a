/*
 * Shows the student invite-sharing screen. It fetches an invite link for the current user, adds
 * client parameters to it, and gives it to ThirdPlatformSharePresenter as the share target.
 * initViews creates the presenter and starts the GetInviteInfoEntry request behind a progress
 * dialog. onGetInfoFinish closes the dialog and then either sets the share parameters or shows the
 * server message. Each share button passes its own index to the presenter, onActivityResult
 * forwards every result to it, and onDestroy cancels the request and releases the presenter.
 */
package com.cyrevel.wisdom.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.config.ApplicationConfig;
import com.cyrevel.wisdom.entry.GetInviteInfoEntry;
import com.cyrevel.wisdom.presenter.ThirdPlatformSharePresenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 学生端 分享界面
 */

public class StudentShareForPresentsActivity extends BaseActivity implements View.OnClickListener, GetInviteInfoEntry.GetInviteInfoListener {

    /**
     * The same title and description go with every share, together with the invite URL and the
     * share_image drawable.
     */
    private static final String share_title = "学多多邀请有礼";
    private static final String share_description = "邀请好友注册学多多免费送VIP了，赶快来领取啊~";

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.share_to_qq)
    ImageView shareToQq;
    @BindView(R.id.share_to_qq_zone)
    ImageView shareToQqZone;
    @BindView(R.id.share_to_wx)
    ImageView shareToWx;
    @BindView(R.id.share_to_wx_circle)
    ImageView shareToWxCircle;
    @BindView(R.id.card_holder)
    ImageView cardHolder;

    private ThirdPlatformSharePresenter thirdSharePresenter;
    private GetInviteInfoEntry getInviteInfoEntry;
    /**
     * Stays empty until a success response carries a non-empty URL; the presenter gets share
     * parameters only at that point.
     */
    private String inviteUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_share_for_presents_layout);
        ButterKnife.bind(this);
        initViews();
        bindClick();
    }

    private void initViews() {
        thirdSharePresenter = new ThirdPlatformSharePresenter(this);
        getInviteInfo();
    }

    private void getInviteInfo() {
        // Created once and reused. This activity serves as both the context and the result
        // listener.
        if (getInviteInfoEntry == null) {
            getInviteInfoEntry = new GetInviteInfoEntry(this, this);
        }
        String userCode = getUserModule().getUserCode();
        showProgressDialog(this, "正在加载数据，请稍后...");
        getInviteInfoEntry.getInviteInfo(userCode);
    }

    @Override
    public void onGetInfoFinish(String code, String message, String url) {
        dismissProgressDialog();
        // "0" is the success code. code.equals expects the callback to pass a non-null code.
        if (code.equals("0")) {
            // A success with an empty URL leaves inviteUrl and the share parameters unchanged.
            if (!TextUtils.isEmpty(url)) {
                this.inviteUrl = loadRequestUrl(url);
                thirdSharePresenter.setShareParams(share_title, share_description, inviteUrl, R.drawable.share_image);
                Log.v("test", inviteUrl);
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    /**
     * Appends "&" and then each parameter as key=value, joined by "&", with the values inserted as
     * they are and not URL-encoded. For example, "…?id=7" becomes
     * "…?id=7&appType=android&version=1.0&…". The order follows HashMap iteration and is not
     * defined, and the leading "&" assumes the url already has a query string.
     */
    private String loadRequestUrl(String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("clientVersion", ApplicationConfig.getPackageVersion(this));
        params.put("clientPackage", ApplicationConfig.getPackageName(this));
        params.put("systemVersion", ApplicationConfig.getAndroidVersion());
        params.put("appType", "android");
        params.put("version", "1.0");

        // The user id is sent twice, as userId and as operatorId.
        String userId = "" + getUserModule().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
            params.put("operatorId", userId);
        }
        if (params.entrySet().size() > 0) {
            url += "&";
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                url += entry.getKey() + "=" + entry.getValue();
                // Adding "&" only when another entry follows keeps the URL from ending in a
                // separator.
                if (iter.hasNext()) {
                    url += "&";
                }
            }
        }
        return url;
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        shareToQq.setOnClickListener(this);
        shareToQqZone.setOnClickListener(this);
        shareToWx.setOnClickListener(this);
        shareToWxCircle.setOnClickListener(this);
        cardHolder.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View v) {
        // The base handling runs before this screen's own cases.
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            // The presenter picks the share target from the index: the four share buttons pass 0,
            // 1, 2 and 3 in the order listed here.
            case R.id.share_to_qq:
                if (thirdSharePresenter != null) {
                    thirdSharePresenter.shareToThirdPlatform(0);
                }
                break;
            case R.id.share_to_qq_zone:
                if (thirdSharePresenter != null) {
                    thirdSharePresenter.shareToThirdPlatform(1);
                }
                break;
            case R.id.share_to_wx:
                if (thirdSharePresenter != null) {
                    thirdSharePresenter.shareToThirdPlatform(2);
                }
                break;
            case R.id.share_to_wx_circle:
                if (thirdSharePresenter != null) {
                    thirdSharePresenter.shareToThirdPlatform(3);
                }
                break;
            case R.id.card_holder:
                // Opens the card holder screen; this screen stays open underneath.
                openActivity(StudentCardHolderActivity.class);
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (thirdSharePresenter != null) {
            // The presenter receives every activity result, whatever its request code.
            thirdSharePresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks make cleanup skip objects that were never created, and nulling the
        // fields drops the references.
        if (getInviteInfoEntry != null) {
            getInviteInfoEntry.cancelEntry();
            getInviteInfoEntry = null;
        }

        if (thirdSharePresenter != null) {
            thirdSharePresenter.onDestroy();
            thirdSharePresenter = null;
        }
    }
}
