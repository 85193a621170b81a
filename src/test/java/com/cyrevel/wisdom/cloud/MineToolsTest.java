/*
 * Exercises the Mine page's tools, each opened the way the Mine page opens it, while logged in as
 * 13800000001. The first test writes a VIP lesson row and its download folder by hand, taps the
 * lesson to get the VIP prompt, then long-presses it to delete. Deletion must remove the row, the
 * folder and the list entry. The second records two browsed ids and checks their order and that a
 * row reopens its product. The third goes from the activity centre to an activity's page and on to
 * its topic screen. Dialog helpers read and tap the latest dialog's texts.
 */
package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.course.activity.ReadingDetailActivity;
import com.cyrevel.wisdom.preferences.BrowseHistorySharedPreferences;
import com.lidroid.xutils.DbUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Mine page's tools, each opened as the Mine page opens it: local files, browsing history,
 * the activity centre, and an activity's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineToolsTest {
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
    public void downloadedVipLessonAsksForVipAndALongPressDeletesIt() throws Exception {
        // What a finished download leaves: the row and the files in the resource's folder.
        ResourceBean lesson = new ResourceBean();
        // Id and product id are both 3006; the folder below is keyed by the same "3006".
        lesson.setId(3006);
        lesson.setProductId(3006);
        lesson.setProductName("古诗词精讲（会员）");
        lesson.setProductType("microclass");
        lesson.setIsVip(1);
        DbUtils db = WisDomApplication.getInstance().getDbUtils();
        db.saveOrUpdate(lesson);
        SDFileManager files = WisDomApplication.getInstance().getSDFileManager();
        File folder = new File(files.getFolderPath("3006"));
        // mkdirs plus one empty file stands for the downloaded content, so the test can check
        // later that the whole folder was removed.
        folder.mkdirs();
        new File(folder, "1.mp4").createNewFile();

        LocalFileActivity screen = StandIn.open(LocalFileActivity.class, null);
        assertTrue(StandIn.texts(screen).contains("古诗词精讲（会员）"));
        StandIn.click(screen.findViewById(R.id.click_view));
        // isVip is 1, so a tap asks for VIP instead of playing; cancelling leaves the lesson in
        // place.
        assertTrue(dialogTexts().contains("该资源为VIP会员专属,请先开通VIP会员,是否要开通VIP会员？"));
        tapInDialog("取消");

        // performLongClick returns true only if a long-click listener handled the press.
        assertTrue(screen.findViewById(R.id.click_view).performLongClick());
        assertTrue(dialogTexts().contains("是否要删除该资源"));
        tapInDialog("确认");
        StandIn.settle();
        // After confirming, both the folder and the database row must be gone, and the list must
        // switch to its empty view.
        assertFalse(folder.exists());
        assertTrue(db.findAll(ResourceBean.class).isEmpty());
        assertTrue(screen.findViewById(R.id.recycler_empty_view).isShown());
        assertFalse(StandIn.texts(screen).contains("古诗词精讲（会员）"));
    }

    @Test
    public void historyListsWhatWasOpenedAndOpensItAgain() throws Exception {
        // Opening a product records its id, the newest first.
        BrowseHistorySharedPreferences.catchProductResourceId(WisDomApplication.getInstance(), "3004");
        // Ids are recorded 3004 then 3003, so with newest first 3003 heads the list.
        BrowseHistorySharedPreferences.catchProductResourceId(WisDomApplication.getInstance(), "3003");

        BrowseHistoryActivity screen = StandIn.open(BrowseHistoryActivity.class, null);
        // Titles come from the server, so the test waits for the second one before comparing
        // positions.
        StandIn.until(() -> StandIn.texts(screen).contains("成语故事"));
        String texts = StandIn.texts(screen);
        assertTrue(texts, texts.indexOf("小蝌蚪找妈妈") < texts.indexOf("成语故事"));

        // findViewById returns the first row's click_view, the newest entry, which must open
        // product 3003.
        StandIn.click(screen.findViewById(R.id.click_view));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReadingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3003, ((ResourceBean) next.getParcelableExtra("ResourceBean")).getProductId());
    }

    @Test
    public void activityCentreOpensTheActivityAndItsTopic() throws Exception {
        ActiveCenterActivity centre = StandIn.open(ActiveCenterActivity.class, null);
        StandIn.until(() -> StandIn.texts(centre).contains("春季朗读大赛"));
        StandIn.click(centre.findViewById(R.id.active_view));
        Intent intro = shadowOf(centre).getNextStartedActivity();
        assertEquals(ActiveIntroduceActivity.class.getName(), intro.getComponent().getClassName());
        // The first activity row carries id 3010 into the intro page.
        assertEquals(3010, ((ResourceBean) intro.getParcelableExtra("ResourceBean")).getId());

        ActiveIntroduceActivity page = org.robolectric.Robolectric.buildActivity(ActiveIntroduceActivity.class, intro)
                .setup().get();
        StandIn.settle();
        // Confirming on the intro page opens the activity's topic with FromActive set and an
        // EventBriefBean attached.
        StandIn.click(page.findViewById(R.id.confirm_button));
        Intent topic = shadowOf(page).getNextStartedActivity();
        assertEquals(ClassDynamicActivity.class.getName(), topic.getComponent().getClassName());
        assertTrue(topic.getBooleanExtra("FromActive", false));
        assertTrue(topic.hasExtra("EventBriefBean"));
    }

    /**
     * Requires the latest dialog to be showing, then joins all its texts, one per line, in tree
     * order.
     */
    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Taps the view in the latest dialog that StandIn.find locates by its label.
     */
    private static void tapInDialog(String label) throws Exception {
        View button = StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        StandIn.click(button);
    }

    /**
     * Depth-first walk that appends a TextView's text before visiting a ViewGroup's children in
     * index order.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
