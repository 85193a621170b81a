package com.cyrevel.wisdom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.ReadingBookActivity;
import com.cyrevel.wisdom.cloud.SelectFileActivity;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Picking local files, and the unit list of a reading book.
 */
@RunWith(RobolectricTestRunner.class)
public class Learn2MediaTest {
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

    private static View item(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** J38: the pictures on the card are listed; one more than the limit is refused; the choice is handed back. */
    @Test
    public void pickAPicture() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM");
        write(new File(camera, "a.jpg"));
        write(new File(camera, "b.png"));
        write(new File(camera, "notes.txt"));
        Bundle extras = new Bundle();
        extras.putInt("FileCategoryType", 1);
        extras.putInt("LimitNumber", 1);

        SelectFileActivity select = StandIn.open(SelectFileActivity.class, extras);
        RecyclerView grid = select.findViewById(R.id.file_grid_view);
        StandIn.until(() -> grid.getAdapter().getItemCount() == 2);
        StandIn.click(item(grid, 0).findViewById(R.id.file_image));
        StandIn.click(item(grid, 1).findViewById(R.id.file_image));
        assertEquals("您只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.texts(select), StandIn.texts(select).contains("确认(1/1)"));

        StandIn.click(select.findViewById(R.id.confirmButton));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        ArrayList<String> chosen = shadowOf(select).getResultIntent().getStringArrayListExtra("result");
        assertEquals(1, chosen.size());
    }

    /** J39: a downloaded reading book lists its units; a unit turns to its page. */
    @Test
    public void readingBookUnitTurnsThePage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        AtomicReference<ResourceBean> book = new AtomicReference<>();
        new GetResourceDetailEntry(caller, (code, message, bean) -> book.set(bean)).getResourceDetail("3003", "reading");
        StandIn.until(() -> book.get() != null);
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
        units.performItemClick(units.getChildAt(1), 1, 1);
        StandIn.settle();
        assertEquals(1, ((ViewPager) reading.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(StandIn.texts(reading), StandIn.texts(reading).contains("2/2"));
    }
}
