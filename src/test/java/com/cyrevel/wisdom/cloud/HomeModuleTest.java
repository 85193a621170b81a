/*
 * Follows a paid resource package from the home page's extra-curricular block to the purchase
 * page, logging in as 13800000001 before the test. Helpers wait for a shown text and tap the
 * nearest clickable view around it, fetch a fragment's root view, and pull a view down to refresh
 * it. Another helper pops the next started activity and asserts its class. Started activities are
 * only recorded, so the test builds the intro screen itself from the popped intent's extras.
 */
package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.course.activity.ResourcePackageKwIntroActivity;
import com.cyrevel.wisdom.course.activity.ResourcePurchaseActivity;
import com.cyrevel.wisdom.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeModuleTest {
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

    /** Taps the shown text, or the row around it that takes the tap. */
    private static void tap(Activity screen, String text) throws Exception {
        View root = screen.getWindow().getDecorView();
        StandIn.until(() -> StandIn.findShown(root, text) != null);
        View view = StandIn.findShown(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        StandIn.click(view);
    }

    private static View page(HomeActivity home, Class<? extends android.support.v4.app.Fragment> type) {
        return StandIn.fragment(home, type).getView();
    }

    /** The user pulls the page down to refresh it. */
    private static void pullDown(View view) throws Exception {
        StandIn.swipe(view, 10, 40, 300, 600);
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call consumes one started
     * activity.
     */
    private static Intent next(Activity screen, Class<?> expected) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A paid package of the extra-curricular block leads to the pay page, unpaid. */
    @Test
    public void paidPackageFromTheHomeBlockGoesToThePayPage() throws Exception {
        HomeActivity home = StandIn.open(HomeActivity.class, null);
        assertTrue(StandIn.texts(home).contains("课外拓展"));
        // The home page is refreshed before the package row is looked for, so the tap works on
        // freshly loaded content.
        pullDown(page(home, HomeFragment.class).findViewById(R.id.refresh_layout));
        tap(home, "绘本精选（付费）");
        Intent intro = next(home, ResourcePackageKwIntroActivity.class);
        // The intro screen is reached with SourceType "kw", the same value the intro class's name
        // carries.
        assertEquals("kw", intro.getStringExtra("SourceType"));

        ResourcePackageKwIntroActivity screen = StandIn.open(ResourcePackageKwIntroActivity.class, intro.getExtras());
        // Switching to the 目录 tab is where the purchase button must show for a package that has
        // not been paid for.
        tap(screen, "目录");
        assertTrue(screen.findViewById(R.id.purchase_button).isShown());
        StandIn.click(screen.findViewById(R.id.purchase_button));
        String url = next(screen, ResourcePurchaseActivity.class).getStringExtra("PurchaseUrl");
        // The URL doubles as the failure message; it must name the pay page, source 4004 and price
        // 2800.
        assertTrue(url, url.contains("toSourcePayPage") && url.contains("sourceId=4004") && url.contains("orderPrice=2800"));
    }
}
