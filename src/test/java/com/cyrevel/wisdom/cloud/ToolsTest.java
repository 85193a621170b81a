/*
 * Drives four utility screens under Robolectric after a login through StandIn: the subject tool
 * list handing a tool to WebViewActivity, CropImageActivity saving a square crop,
 * SelectFileActivity capping picks at a limit, and TestActivity opening Test1Activity. Each test
 * opens its screen with StandIn.open and a Bundle of extras, acts through clicks, and reads back
 * either the started Intent or the result Intent from the activity's shadow. The helpers prepare
 * what the screens need first: laidOut gives a list with real child rows, and picture puts PNG
 * files on the emulated external storage.
 */
package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Replaced before each test by a newly logged-in instance; its server field supplies the base
     * URL that the web view's address is checked against.
     */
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

    /**
     * Returns the RecyclerView with the given id once its adapter holds at least one item,
     * measured and laid out at exactly 480 by 1600 pixels. A RecyclerView has no child views until
     * a layout pass runs, so without measure and layout getChildAt would return null. Waiting for
     * items first matters too, because laying out an empty adapter also yields no rows.
     */
    private static RecyclerView laidOut(Activity screen, int list) throws Exception {
        RecyclerView recycler = screen.findViewById(list);
        StandIn.until(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        return recycler;
    }

    /**
     * Writes an 80 by 60 PNG into folder, creating the folder and its parents first so the file
     * can be written on first use, and returns the file. A new TYPE_INT_RGB image is all black,
     * which is enough for screens that only need a readable picture.
     */
    private static File picture(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The little tools by subject, one opened in the web view with the user's id. */
    @Test
    public void aToolOpensInTheWebView() throws Exception {
        LittleToolsActivity tools = StandIn.open(LittleToolsActivity.class, null);
        laidOut(tools, R.id.recycler_view);
        assertTrue(StandIn.texts(tools).contains("数学小工具"));
        StandIn.click(StandIn.findShown(tools.getWindow().getDecorView(), "口算小工具"));
        // The click does not open the next screen under Robolectric: the started Intent is only
        // recorded, so the test opens WebViewActivity itself with that Intent's extras.
        Intent next = shadowOf(tools).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = StandIn.open(WebViewActivity.class, next.getExtras());
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL doubles as the failure message; it must start with the test server's base and
        // carry the user id and the platform type as query parameters.
        assertTrue(url, url.startsWith(standIn.server.baseUrl()) && url.contains("userId=1001") && url.contains("appType=android"));
        assertTrue(StandIn.texts(web).contains("口算小工具"));
    }

    /** The square crop is saved and handed back. */
    @Test
    public void aPictureIsCropped() throws Exception {
        Bundle from = new Bundle();
        // The source picture's path goes in under CropFilePath, and the same key is read back from
        // the result Intent for the saved crop; 40 is the requested crop size for an 80 by 60
        // source.
        from.putString("CropFilePath", picture(new File(Environment.getExternalStorageDirectory(), "crop"), "face.png").getPath());
        from.putInt("CropSize", 40);
        CropImageActivity screen = StandIn.open(CropImageActivity.class, from);
        StandIn.click(screen.findViewById(R.id.confirm_button));

        // The test waits for the result Intent to appear instead of reading it right after the
        // confirm click.
        StandIn.until(() -> shadowOf(screen).getResultIntent() != null);
        String cropped = shadowOf(screen).getResultIntent().getStringExtra("CropFilePath");
        // A non-empty file is the whole check on the crop; its pixel size is not examined.
        assertTrue(cropped, new File(cropped).length() > 0);
    }

    /** Pictures on the card are picked up to the limit and handed back. */
    @Test
    public void picturesArePickedUpToTheLimit() throws Exception {
        // Two PNGs in DCIM give the grid more pictures than the limit of 1 allows.
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM");
        picture(folder, "one.png");
        picture(folder, "two.png");
        Bundle from = new Bundle();
        from.putInt("FileCategoryType", 1);
        from.putInt("LimitNumber", 1);
        // An empty list of already picked paths, so the screen starts with nothing chosen.
        from.putStringArrayList("FilePathList", new ArrayList<String>());
        SelectFileActivity screen = StandIn.open(SelectFileActivity.class, from);
        RecyclerView grid = laidOut(screen, R.id.file_grid_view);

        // Rows are tapped by position in the laid-out grid; the second tap goes over the limit,
        // which the toast and the confirm label still reading 1/1 both show.
        StandIn.click(grid.getChildAt(0).findViewById(R.id.file_image));
        StandIn.click(grid.getChildAt(1).findViewById(R.id.file_image));
        assertEquals("您只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("确认(1/1)", ((TextView) screen.findViewById(R.id.confirmButton)).getText().toString());
        StandIn.click(screen.findViewById(R.id.confirmButton));
        // The picked paths come back under the key result; only one survives, and it is one of the
        // two PNGs.
        ArrayList<String> picked = shadowOf(screen).getResultIntent().getStringArrayListExtra("result");
        assertEquals(1, picked.size());
        assertTrue(picked.get(0).endsWith(".png"));
    }

    /** The developer test list opens the pinyin screen. */
    @Test
    public void testScreensOpenThePinyinView() throws Exception {
        TestActivity screen = StandIn.open(TestActivity.class, null);
        RecyclerView list = laidOut(screen, R.id.recycler_view);
        // The image of the first row is the tap target that starts Test1Activity.
        StandIn.click(list.getChildAt(0).findViewById(R.id.attachment_image));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Test1Activity.class.getName(), next.getComponent().getClassName());
        Test1Activity pinyin = StandIn.open(Test1Activity.class, next.getExtras());
        assertTrue(pinyin.findViewById(R.id.pinyin_view).isShown());
    }
}
