/*
 * Shows three bundled images in a banner that does not loop; a tap on the last image leaves for
 * the next screen. The target depends on the user module: the login screen when not logged in, the
 * role chooser when logged in with an empty or "unKnow" user type, and the home screen otherwise.
 * handleMessage holds the same choice. The activity finishes after opening the target, so Back
 * does not return to it.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.cyrevel.ui.AdvitisementHolderView;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.login.ChooseRoleActivity;
import com.cyrevel.wisdom.login.LoginActivity;

import java.util.Arrays;

public class AdvertisingViewPagerActivity extends BaseActivity implements Handler.Callback {

    /**
     * Stored as boxed Integers so that Arrays.asList yields a List<Integer> of drawable ids; an
     * int[] would become a list with a single element.
     */
    private static final Integer[] pics = {R.drawable.advertising_image1, R.drawable.advertising_image2, R.drawable.advertising_image3};
    private final long delayMillis = 3000;
    @BindView(R.id.convenient_banner)
    ConvenientBanner convenientBanner;
    private Handler mHandler;
    private UserModule userModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement_layout);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        userModule = getUserModule();
        // Without looping, the third page is the real end of the banner, so position 2 is the last
        // image.
        convenientBanner.setCanLoop(false);
        convenientBanner.setPages(new CBViewHolderCreator<AdvitisementHolderView>() {
            @Override
            public AdvitisementHolderView createHolder() {
                return new AdvitisementHolderView();
            }
        }, Arrays.asList(pics)).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only a tap on the third page navigates, and taps on other pages do nothing.
                if (position == 2) {
                    if (userModule.isLogin()) {
                        if (TextUtils.isEmpty(userModule.getUserType()) || userModule.getUserType().equals("unKnow")) {
                            openActivity(ChooseRoleActivity.class);
                        } else {
                            openActivity(HomeActivity.class);
                        }
                    } else {
                        openActivity(LoginActivity.class);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (userModule.isLogin()) {
            if (TextUtils.isEmpty(userModule.getUserType()) || userModule.getUserType().equals("unKnow")) {
                openActivity(ChooseRoleActivity.class);
            } else {
                openActivity(HomeActivity.class);
            }
        } else {
            openActivity(LoginActivity.class);
        }
        finish();
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
