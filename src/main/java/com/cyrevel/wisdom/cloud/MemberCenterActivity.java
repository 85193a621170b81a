package com.cyrevel.wisdom.cloud;

import android.os.Bundle;

import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.entry.MemberCenterEntry;

/**
 * The member centre: the server's membership page for the logged-in account, shown in the app's
 * web view. The page calls MobileObjec.backMenberCenter when it is done, which refreshes the user
 * (and so the VIP state) and closes the screen.
 */
public class MemberCenterActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WebViewActivity reads the page from the extras in its onCreate, so they are set first.
        // The URL already carries the device and user fields, so none are appended.
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.setProductType("link");
        resourceBean.setProductName("会员中心");
        resourceBean.setLinkUrl(new MemberCenterEntry(this).getMemberCenterUrl(getUserModule().getUserCode()));
        getIntent().putExtra("ResourceBean", resourceBean);
        getIntent().putExtra("LoadRequestUrl", false);
        super.onCreate(savedInstanceState);
    }
}
