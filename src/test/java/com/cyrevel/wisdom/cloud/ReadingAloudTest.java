/*
 * Checks that continuous reading plays a page's recording and then turns the pages by itself. The
 * test logs in and writes three page pictures and one recording into the folder the SD file
 * manager gives for the book. It registers that recording with ShadowMediaPlayer as 2500 ms long
 * and opens ReadingBookActivity. It then starts continuous reading and advances the main looper
 * with idle, reading the function label and the page counter at set times.
 */
package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A downloaded reading book read aloud page by page: the page's recording plays, and the pages
 * turn by themselves once it is over.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingAloudTest {
    /**
     * Built in start and stopped in stop, so each test runs against its own StandIn.
     */
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void continuousReadingPlaysThePageAndTurnsOnAfterIt() throws Exception {
        standIn.login("13800000001");
        // The bean is filled in before getFileFolder is called with it, because the folder path is
        // derived from this bean.
        ResourceBean book = new ResourceBean();
        book.setId(3003);
        book.setProductId(3003);
        book.setProductName("小蝌蚪找妈妈");
        book.setProductType("reading");
        // What an unpacked download leaves: page pictures, the first page with its recording.
        File folder = new File(WisDomApplication.getInstance().getSDFileManager().getFileFolder(book));
        // mkdirs comes first because FileOutputStream cannot create a file whose parent folder is
        // missing.
        folder.mkdirs();
        // Three pictures make the counter read "1/3"; only page 1 gets a recording, so pages 2 and
        // 3 have none.
        for (String name : new String[]{"1.png", "2.png", "3.png", "1.mp3"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        // MediaInfo(2500, 0) means 2500 ms of playback and no preparation delay; it is keyed by
        // the file's path, so that path must match what the player is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(folder, "1.mp3").getPath()),
                new ShadowMediaPlayer.MediaInfo(2500, 0));
        Bundle extras = new Bundle();
        extras.putParcelable("ResourceBean", book);
        ReadingBookActivity reader = StandIn.open(ReadingBookActivity.class, extras);
        TextView page = reader.findViewById(R.id.page_text);
        assertEquals("1/3", page.getText().toString());

        StandIn.click(reader.findViewById(R.id.function_text));
        reader.findViewById(R.id.continuity_text).performClick();
        // Timeline after the tap: at 1500 ms page 1 still plays; at 3500 ms the 2500 ms recording
        // is over and page 2 shows; at 4500 ms page 3 shows; at 6000 ms the label is back to "+".
        idle(1500);
        assertEquals("停止", ((TextView) reader.findViewById(R.id.function_text)).getText().toString());
        assertEquals("1/3", page.getText().toString());
        idle(2000);
        assertEquals("2/3", page.getText().toString());
        idle(1000);
        assertEquals("3/3", page.getText().toString());
        idle(1500);
        assertEquals("+", ((TextView) reader.findViewById(R.id.function_text)).getText().toString());
    }

    /**
     * Advances in 100 ms slices so callbacks posted for times inside the interval run in order. A
     * value that is not a multiple of 100 rounds up: 150 runs two slices, 200 ms in all.
     */
    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
