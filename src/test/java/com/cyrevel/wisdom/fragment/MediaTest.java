/*
 * Covers three media screens after logging in before each test: the local picture chooser, the
 * reading-book page turner and the micro-video player. Files are written to external storage with
 * write before a screen opens, so the screen lists them when it scans. The picture tests open the
 * chooser through openPictureChooser. The book and video tests first fetch a ResourceBean through
 * GetResourceDetailEntry and pass it in the extras. The video test plays the player's part by hand
 * through prepared and seekTo, then checks that each video keeps its own resume position.
 */
package com.cyrevel.wisdom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.ReadingBookActivity;
import com.cyrevel.wisdom.cloud.SelectFileActivity;
import com.cyrevel.wisdom.course.activity.TeacherCourseMircoVideoActivity;
import com.cyrevel.wisdom.course.fragment.MicroClassPlayListFragment;
import com.cyrevel.wisdom.entry.GetResourceDetailEntry;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Playing a micro video, picking local files, and the unit list of a reading book.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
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
     * Creates the parent folders first, because Files.write does not create them. Three bytes are
     * enough for a file to be listed. The same file is returned so a call can be nested.
     */
    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** The pictures on the card are listed (not other files); the one tapped is handed back. */
    @Test
    public void pickAPicture() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM");
        write(new File(camera, "a.jpg"));
        write(new File(camera, "b.png"));
        // The text file must be skipped, which is why the grid waits for 2 items and not 3.
        write(new File(camera, "notes.txt"));

        SelectFileActivity select = openPictureChooser();
        RecyclerView grid = select.findViewById(R.id.file_grid_view);
        // The grid fills after the folder is scanned, so the count is polled rather than read
        // once.
        StandIn.until(() -> grid.getAdapter().getItemCount() == 2);
        StandIn.click(StandIn.item(grid, 1).findViewById(R.id.file_image));
        // The confirm label shows the number picked over LimitNumber, which reads 1/1 here.
        assertTrue(StandIn.texts(select), StandIn.texts(select).contains("确认(1/1)"));

        StandIn.click(select.findViewById(R.id.confirmButton));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        ArrayList<String> chosen = shadowOf(select).getResultIntent().getStringArrayListExtra("result");
        assertEquals(1, chosen.size());
        // The grid's order is not fixed here, so either picture counts as the one handed back.
        assertTrue(chosen.get(0), chosen.get(0).endsWith(".jpg") || chosen.get(0).endsWith(".png"));
    }

    /** A long press on a picture whose name holds "#" opens its preview. */
    @Test
    public void pictureWithHashInNameOpensPreview() throws Exception {
        write(new File(new File(Environment.getExternalStorageDirectory(), "DCIM"), "a#1.jpg"));

        SelectFileActivity select = openPictureChooser();
        RecyclerView grid = select.findViewById(R.id.file_grid_view);
        StandIn.until(() -> grid.getAdapter().getItemCount() == 1);
        StandIn.item(grid, 0).findViewById(R.id.file_image).performLongClick();
        Intent opened = shadowOf(select).getNextStartedActivity();
        // When nothing is started, the comparison is against null, so the failure is reported
        // without a NullPointerException.
        assertEquals(BrowseImageFileActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
    }

    /** The chooser for one picture, as the screens that pick a picture open it. */
    private static SelectFileActivity openPictureChooser() throws Exception {
        Bundle extras = new Bundle();
        // FileCategoryType 1 is the value these tests pass for pictures, and LimitNumber caps the
        // selection at one.
        extras.putInt("FileCategoryType", 1);
        extras.putInt("LimitNumber", 1);
        return StandIn.open(SelectFileActivity.class, extras);
    }

    /** A downloaded reading book lists its units; a unit turns to its page. */
    @Test
    public void readingBookUnitTurnsThePage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        AtomicReference<ResourceBean> book = new AtomicReference<>();
        new GetResourceDetailEntry(caller, (code, message, bean) -> book.set(bean)).getResourceDetail("3003", "reading");
        StandIn.until(() -> book.get() != null);
        // The pages must sit in the folder SDFileManager gives for this bean. Two images there
        // make the page counter read 1/2.
        File folder = new File(WisDomApplication.getInstance().getSDFileManager().getFileFolder(book.get()));
        write(new File(folder, "1.jpg"));
        write(new File(folder, "2.jpg"));
        Bundle extras = new Bundle();
        extras.putParcelable("ResourceBean", book.get());

        ReadingBookActivity reading = StandIn.open(ReadingBookActivity.class, extras);
        assertTrue(StandIn.texts(reading), StandIn.texts(reading).contains("1/2"));
        StandIn.click(reading.findViewById(R.id.catalog_text));
        assertTrue(StandIn.texts(reading), StandIn.texts(reading).contains("找到了妈妈"));

        ListView units = reading.findViewById(R.id.listView);
        // Position 1 and id 1 select the second unit in the list.
        units.performItemClick(units.getChildAt(1), 1, 1);
        // The pager moves only after pending work is run.
        StandIn.settle();
        assertEquals(1, ((ViewPager) reading.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(StandIn.texts(reading), StandIn.texts(reading).contains("2/2"));
    }

    private static View videoItem(MicroClassPlayListFragment list, int position) {
        return StandIn.item(list.getView().findViewById(R.id.recycler_view), position).findViewById(R.id.item_view);
    }

    /** The player has read the video: it is ready with a length of five minutes. */
    private static void prepared(VideoView video) throws Exception {
        shadowOf(video).setDuration(300000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        StandIn.settle();
    }

    /** A micro video left half-way resumes there when it is played again. */
    @Test
    public void microVideoResumesWhereItStopped() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        AtomicReference<ResourceBean> course = new AtomicReference<>();
        new GetResourceDetailEntry(caller, (code, message, bean) -> course.set(bean)).getResourceDetail("3001", "microclass");
        StandIn.until(() -> course.get() != null);
        Bundle extras = new Bundle();
        extras.putParcelable("ResourceBean", course.get());

        TeacherCourseMircoVideoActivity player = StandIn.open(TeacherCourseMircoVideoActivity.class, extras);
        MicroClassPlayListFragment list = StandIn.fragment(player, MicroClassPlayListFragment.class);
        VideoView video = player.findViewById(R.id.video);
        StandIn.click(videoItem(list, 1));
        assertTrue(shadowOf(video).getVideoPath().endsWith("30011.mp4"));
        prepared(video);
        // 150000 ms is 2:30 into the first video, 30011.mp4.
        video.seekTo(150000);
        StandIn.settle();

        StandIn.click(videoItem(list, 2));
        assertTrue(shadowOf(video).getVideoPath().endsWith("30012.mp4"));
        prepared(video);
        // The second video stops at a different point, so a resume that used the last seek instead
        // of each video's own position would land at 30000.
        video.seekTo(30000);
        StandIn.settle();

        StandIn.click(videoItem(list, 1));
        prepared(video);
        // Playing the first video again seeks it back to 150000 ms, which the screen shows as
        // 02:30 (150000 / 60000 gives 2 minutes and 30 seconds).
        assertEquals(150000, video.getCurrentPosition());
        assertTrue(StandIn.texts(player), StandIn.texts(player).contains("02:30"));
    }
}
