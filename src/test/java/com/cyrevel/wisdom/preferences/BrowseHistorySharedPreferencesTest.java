/*
 * Checks under Robolectric that the browse history kept by BrowseHistorySharedPreferences is
 * ordered newest first, holds each id once, is capped at MaxHistory, and is kept apart for each
 * saved user. Each test first saves a user through UserSharedPreferences.catchUserBean, because
 * the history read back follows the saved user id, as the second test shows.
 */
package com.cyrevel.wisdom.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrevel.wisdom.application.WisDomApplication;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseHistorySharedPreferencesTest {
    private final WisDomApplication app = (WisDomApplication) RuntimeEnvironment.getApplication();

    @Test
    public void newestFirstEachOnceAndTheOldestDropPastTheLimit() {
        // Saving user 7 first makes the entries below belong to that user.
        UserSharedPreferences.catchUserBean(app, "{\"userId\":7}");
        BrowseHistorySharedPreferences.catchProductResourceId(app, "1");
        BrowseHistorySharedPreferences.catchProductResourceId(app, "2");
        BrowseHistorySharedPreferences.catchProductResourceId(app, "3");
        // Catching 1 again moves it to the front instead of adding a second copy, so 1, 2, 3 and
        // then 1 reads back as 1, 3, 2.
        BrowseHistorySharedPreferences.catchProductResourceId(app, "1");
        assertEquals(Arrays.asList("1", "3", "2"), BrowseHistorySharedPreferences.getHistoryList(app));

        // Adds MaxHistory fresh ids from 100 to 99 + MaxHistory on top of the three older ones, so
        // the oldest three drop out. With a limit of 10, for example, the list is 109 down to 100.
        for (int id = 100; id < 100 + BrowseHistorySharedPreferences.MaxHistory; id++) {
            BrowseHistorySharedPreferences.catchProductResourceId(app, "" + id);
        }
        List<String> history = BrowseHistorySharedPreferences.getHistoryList(app);
        assertEquals(BrowseHistorySharedPreferences.MaxHistory, history.size());
        assertEquals("" + (99 + BrowseHistorySharedPreferences.MaxHistory), history.get(0));
        assertEquals("100", history.get(history.size() - 1));
    }

    @Test
    public void eachUserSeesOnlyTheirOwnHistory() {
        UserSharedPreferences.catchUserBean(app, "{\"userId\":7}");
        BrowseHistorySharedPreferences.catchProductResourceId(app, "5");

        // Switching to user 8 shows an empty list, and switching back to user 7 shows its entry
        // again, so a user switch neither shares nor clears the history.
        UserSharedPreferences.catchUserBean(app, "{\"userId\":8}");
        assertTrue(BrowseHistorySharedPreferences.getHistoryList(app).isEmpty());

        UserSharedPreferences.catchUserBean(app, "{\"userId\":7}");
        assertEquals(Arrays.asList("5"), BrowseHistorySharedPreferences.getHistoryList(app));
    }
}
