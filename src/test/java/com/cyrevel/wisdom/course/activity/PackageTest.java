/*
 * Checks the resource package screens: a textbook package split into semester tabs, a paid package
 * where one item is locked, and buying that package. The pack helper builds the extras these
 * activities read, and BrowseTest.next returns the intent that a tap started. The purchase test
 * builds its activity through a controller rather than StandIn.open, so it can pause and resume
 * the screen after the server marks the package as bought.
 */
package com.cyrevel.wisdom.course.activity;

import static com.cyrevel.wisdom.course.activity.BrowseTest.next;
import static com.cyrevel.wisdom.course.activity.CourseTest.shows;
import static com.cyrevel.wisdom.course.activity.CourseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Resource packages: a textbook package by semester, a paid package and buying it. */
@RunWith(RobolectricTestRunner.class)
public class PackageTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        standIn.login("13800000001");
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void textbookPackageIsGroupedBySemester() throws Exception {
        Activity screen = StandIn.open(ResourcePackageIntroduceActivity.class, pack(4001, "三年级语文同步资源", "kb"));
        shows(screen, "小蝌蚪找妈妈");
        // The second tab's item must be absent until that tab is chosen, which shows that only the
        // first tab's items are listed on open.
        assertFalse(StandIn.texts(screen).contains("成语故事"));

        StandIn.click(screen.findViewById(R.id.tab_view2));
        shows(screen, "成语故事");
        tap(screen, "成语故事");

        assertEquals(ResourceIntroduceActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void paidPackageOpensOnlyItsFirstItem() throws Exception {
        Activity screen = StandIn.open(ResourcePackageKwIntroActivity.class, pack(4004, "绘本精选（付费）", "kw"));
        shows(screen, "The Little Red Hen");
        // The purchase bar is shown while the package is not yet bought.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.purchase_view).getVisibility());

        tap(screen, "The Little Red Hen");
        // The locked item only raises this toast, while the other tapped item opens its reading
        // detail.
        assertEquals("付费内容，请先购买使用", ShadowToast.getTextOfLatestToast());
        tap(screen, "小蝌蚪找妈妈");
        assertEquals(ReadingDetailActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void buyingThePackageOpensThePayPageAndUnlocksIt() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ResourcePackageKwIntroActivity.class);
        intent.putExtras(pack(4004, "绘本精选（付费）", "kw"));
        // setup runs create, start and resume, and the controller is kept so the lifecycle can be
        // driven again later.
        ActivityController<ResourcePackageKwIntroActivity> controller = Robolectric.buildActivity(ResourcePackageKwIntroActivity.class, intent).setup();
        Activity screen = controller.get();
        shows(screen, "The Little Red Hen");

        StandIn.click(screen.findViewById(R.id.purchase_button));
        Intent pay = next(screen);
        assertEquals(ResourcePurchaseActivity.class.getName(), pay.getComponent().getClassName());
        // The pay page gets its address in the "PurchaseUrl" extra, and the check needs the order
        // path, package id 4004, the series source type and a price of 2800 in it, in any order.
        String url = pay.getStringExtra("PurchaseUrl");
        assertTrue(url, url.contains("mpay/order/toSourcePayPage") && url.contains("sourceId=4004")
                && url.contains("sourceType=series") && url.contains("orderPrice=2800"));

        // Marks user 1001 as owning package 4004 on the test server, the state a finished payment
        // would leave.
        standIn.server.setPurchased(1001, 4004, true);
        // The screen must recheck ownership on resume, and the until call then polls for the
        // purchase bar to disappear.
        controller.pause().resume();
        StandIn.until(() -> screen.findViewById(R.id.purchase_view).getVisibility() == View.GONE);
        tap(screen, "The Little Red Hen");
        assertEquals(ReadingDetailActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    /**
     * Stores the source type both inside the bean and as its own "SourceType" extra, next to the
     * bean under "ResourcePackageBean".
     */
    static Bundle pack(int id, String name, String sourceType) {
        ResourcePackageBean bean = new ResourcePackageBean();
        bean.setId(id);
        bean.setProductName(name);
        bean.setSourceType(sourceType);
        Bundle b = new Bundle();
        b.putParcelable("ResourcePackageBean", bean);
        b.putString("SourceType", sourceType);
        return b;
    }
}
