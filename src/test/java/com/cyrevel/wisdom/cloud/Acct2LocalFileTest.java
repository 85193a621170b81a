package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Acct2LocalFileTest {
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

    private static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The part of the list row showing the text that takes taps. */
    private static View row(View root, String text) throws Exception {
        StandIn.until(() -> shown(root, text) != null);
        View view = shown(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.click_view);
    }

    private static ResourceBean product(String json) {
        return new Gson().fromJson(json, ResourceBean.class);
    }

    /** Job 25: a downloaded VIP lesson asks a student to join; a long press deletes a download. */
    @Test
    public void downloadsAreGatedAndDeleted() throws Exception {
        WisDomApplication.getInstance().getDbUtils().save(product("{\"id\": 3006, \"productName\": \"古诗词精讲（会员）\", \"productType\": \"microclass\", \"isVip\": 1}"));
        WisDomApplication.getInstance().getDbUtils().save(product("{\"id\": 3004, \"productName\": \"成语故事\", \"productType\": \"ebook\", \"isVip\": 0}"));
        LocalFileActivity screen = StandIn.open(LocalFileActivity.class, null);
        View root = screen.getWindow().getDecorView();

        StandIn.click(row(root, "古诗词精讲（会员）"));
        View dialog = ShadowAlertDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shown(dialog, "该资源为VIP会员专属,请先开通VIP会员,是否要开通VIP会员？") != null);
        ShadowAlertDialog.getLatestDialog().dismiss();

        assertTrue(row(root, "成语故事").performLongClick());
        StandIn.click(shown(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        StandIn.until(() -> shown(root, "成语故事") == null);
        assertEquals(1, WisDomApplication.getInstance().getDbUtils().findAll(ResourceBean.class).size());
    }

    /** Job 26: what was opened is listed again from the server, and opens once more. */
    @Test
    public void browsedProductIsListedAndOpens() throws Exception {
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        ProductOperationUtils.openProductResource(before, product("{\"id\": 3013, \"productName\": \"口算小工具\", \"productType\": \"tool\","
                + " \"productUrl\": \"" + standIn.server.baseUrl() + "files/pages/3013.html\"}"), false, false);

        BrowseHistoryActivity screen = StandIn.open(BrowseHistoryActivity.class, null);
        StandIn.click(row(screen.getWindow().getDecorView(), "口算小工具"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3013, ((ResourceBean) next.getParcelableExtra("ResourceBean")).getId());
    }
}
