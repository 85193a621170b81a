/*
 * Covers the resource detail screens: toggling the bookshelf, a reading book opened online,
 * through its practice and after download, and an e-book download that opens a PDF viewer. The
 * resource helper builds the extras that this class and PlayerTest share. onShelf reads the
 * server's stored "lovers" records, so each shelf toggle is checked both on the label and on the
 * server.
 */
package com.cyrevel.wisdom.course.activity;

import static com.cyrevel.wisdom.course.activity.BrowseTest.next;
import static com.cyrevel.wisdom.course.activity.CourseTest.shows;
import static com.cyrevel.wisdom.course.activity.CourseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.ReadingBookActivity;
import com.cyrevel.wisdom.cloud.WebViewActivity;
import com.cyrevel.wisdom.student.activity.StudentSelfTestingActivity;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The readers: bookshelf toggle, a reading book online and downloaded, an e-book. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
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
    public void bookshelfButtonAddsAndRemovesTheProduct() throws Exception {
        Activity screen = StandIn.open(ResourceIntroduceActivity.class, resource(3004, "ebook", "成语故事", ""));
        TextView label = screen.findViewById(R.id.bookshelf_add_text);
        // A product not yet collected starts with the label in its add state.
        assertEquals("加入书架", label.getText().toString());

        StandIn.click(screen.findViewById(R.id.bookshelf_add_view));
        // The label change is awaited, because the shelf update finishes only after the click
        // returns.
        StandIn.until(() -> label.getText().toString().equals("已加书架"));
        assertTrue(onShelf(3004));

        StandIn.click(screen.findViewById(R.id.bookshelf_add_view));
        StandIn.until(() -> label.getText().toString().equals("加入书架"));
        // A second tap on the same view removes the product, from both the label and the server
        // records.
        assertTrue(!onShelf(3004));
    }

    @Test
    public void readingBookOpensOnlineAndItsPractice() throws Exception {
        Activity screen = StandIn.open(ReadingDetailActivity.class, resource(3003, "reading", "小蝌蚪找妈妈", ""));
        shows(screen, "同步练习");

        StandIn.click(screen.findViewById(R.id.online_reading_view));
        Intent online = next(screen);
        assertEquals(WebViewActivity.class.getName(), online.getComponent().getClassName());

        tap(screen, "同步练习");
        Intent practice = next(screen);
        assertEquals(StudentSelfTestingActivity.class.getName(), practice.getComponent().getClassName());
        // The practice intent must carry the resource bean itself, which is recognised here by id
        // 3003.
        assertEquals(3003, practice.<ResourceBean>getParcelableExtra("ResourceBean").getId());

        StandIn.click(screen.findViewById(R.id.download_view));
        TextView label = screen.findViewById(R.id.download_text);
        // Once the download finishes, the label switches to its open state, and the next tap on
        // the same view opens the book offline instead of downloading it again.
        StandIn.until(() -> label.getText().toString().equals("打开"));
        StandIn.click(screen.findViewById(R.id.download_view));
        Intent offline = next(screen);
        assertEquals(ReadingBookActivity.class.getName(), offline.getComponent().getClassName());
        // The offline intent's extras are fed to a new ReadingBookActivity, which must show the
        // page counter "1/3".
        ReadingBookActivity book = StandIn.open(ReadingBookActivity.class, offline.getExtras());
        assertTrue(StandIn.texts(book), StandIn.texts(book).contains("1/3"));
    }

    @Test
    public void eBookIsDownloadedAndOpened() throws Exception {
        Activity screen = StandIn.open(ResourceIntroduceActivity.class,
                resource(3004, "ebook", "成语故事", standIn.server.baseUrl() + "files/ebook/3004.pdf"));

        StandIn.click(screen.findViewById(R.id.download_view));

        // peekNextStartedActivity leaves the intent queued, so next can still read it afterwards.
        StandIn.until(() -> org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("com.artifex.mupdf.PDFViewActivity", next(screen).getComponent().getClassName());
        assertEquals("打开", ((TextView) screen.findViewById(R.id.download_text)).getText().toString());
    }

    /**
     * Returns true when the server holds a shelf record that links user 1001, the user these tests
     * rely on, to the product.
     */
    private boolean onShelf(int productId) {
        for (JsonElement lover : standIn.server.stored("lovers")) {
            if (lover.getAsJsonObject().get("userId").getAsInt() == 1001
                    && lover.getAsJsonObject().get("productId").getAsInt() == productId) {
                return true;
            }
        }
        return false;
    }

    /** The bean a list hands to the router. */
    static Bundle resource(int id, String type, String name, String url) {
        ResourceBean bean = new ResourceBean();
        bean.setId(id);
        bean.setProductId(id);
        bean.setProductType(type);
        bean.setProductName(name);
        bean.setProductUrl(url);
        Bundle b = new Bundle();
        b.putParcelable("ResourceBean", bean);
        return b;
    }
}
