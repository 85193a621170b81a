/*
 * Checks what WisDomApplication sets up once Robolectric has created it as the test application.
 * The app field is read from RuntimeEnvironment, so each test works on the instance built for that
 * test. The first test checks the config database file under the SD root and its five bean tables.
 * It also waits for the region rows, which are written on another thread, and then checks the two
 * region flags. The other tests check foreground tracking as activities start and stop, and
 * drawable lookup by name with -1 for unknown names.
 */
package com.cyrevel.wisdom.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyrevel.wisdom.bean.BookMarkBean;
import com.cyrevel.wisdom.bean.PoemSearchRecordBean;
import com.cyrevel.wisdom.bean.RegionBean;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;
import com.cyrevel.wisdom.bean.SearchRecordBean;
import com.cyrevel.wisdom.cloud.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WisDomApplicationTest {
    private final WisDomApplication app = (WisDomApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startUpOpensTheUserDatabaseWithItsTablesAndFillsTheRegions() throws Exception {
        DbUtils db = app.getDbUtils();
        // The database file must sit directly in the root path that getSDFileManager reports,
        // under the fixed name wisdomConfig.db.
        assertTrue(new File(app.getSDFileManager().getRootPath(), "wisdomConfig.db").exists());
        for (Class<?> table : new Class<?>[]{ResourceBean.class, ResourceDownloadBean.class, BookMarkBean.class,
                SearchRecordBean.class, PoemSearchRecordBean.class}) {
            // The class's simple name is the failure message, so a missing table is named in the
            // report.
            assertTrue(table.getSimpleName(), db.tableIsExist(table));
        }
        // The region rows are written on a thread of their own.
        List<RegionBean> provinces = null;
        // Polls at most 100 times, 50 ms apart (about 5 seconds), and stops at the first query
        // that returns any flag = 1 rows; if none arrive in time, the assertion below fails.
        for (int i = 0; i < 100 && (provinces == null || provinces.isEmpty()); i++) {
            Thread.sleep(50);
            provinces = db.findAll(Selector.from(RegionBean.class).where("flag", "=", "1"));
        }
        assertFalse(provinces.isEmpty());
        // Once rows are readable, the application must report that the region database exists and
        // that it is no longer being written.
        assertTrue(app.hasRegionDateBase());
        assertFalse(app.isRegionDatabaseWriting());
    }

    @Test
    public void foregroundWhileAnActivityIsStarted() {
        // Foreground must hold while at least one activity is started: stopping the first still
        // leaves the second started, and only stopping the second brings the count to zero.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(app.isForeground());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        first.stop();
        assertTrue(app.isForeground());
        second.stop();
        assertFalse(app.isForeground());
    }

    @Test
    public void reflectIdFindsDrawablesByNameAndGivesMinusOneOtherwise() {
        assertEquals(R.drawable.layout_image_placeholder, app.getReflectId("layout_image_placeholder"));
        // A name with no matching drawable must give -1 rather than throw.
        assertEquals(-1, app.getReflectId("no_such_drawable"));
    }
}
