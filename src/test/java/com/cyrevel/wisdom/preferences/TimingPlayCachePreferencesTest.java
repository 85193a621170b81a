/*
 * Checks that TimingPlayCachePreferences keeps one timing-play setting for each user id string. A
 * user with nothing saved reads as null, a second save for the same user replaces the first, and
 * another user id still reads as null.
 */
package com.cyrevel.wisdom.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyrevel.wisdom.bean.TimingPlayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimingPlayCachePreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theLastSettingSavedIsKeptPerUserAndNoneIsNull() {
        assertNull(TimingPlayCachePreferences.getTimingPlaySetting(context, "7"));

        TimingPlayBean first = new TimingPlayBean();
        first.setHour(7);
        // This first save, with hour 7, is overwritten by the next one, so the read below must
        // show hour 20, not 7.
        TimingPlayCachePreferences.catchTimingPlaySetting(context, "7", first);
        TimingPlayBean setting = new TimingPlayBean();
        setting.setSwitchOn(true);
        setting.setHour(20);
        setting.setMinute(30);
        TimingPlayCachePreferences.catchTimingPlaySetting(context, "7", setting);

        TimingPlayBean saved = TimingPlayCachePreferences.getTimingPlaySetting(context, "7");
        assertTrue(saved.isSwitchOn());
        assertEquals(20, saved.getHour());
        assertEquals(30, saved.getMinute());
        // User 8 never saved anything, so user 7's setting must not show up for it.
        assertNull(TimingPlayCachePreferences.getTimingPlaySetting(context, "8"));
    }
}
