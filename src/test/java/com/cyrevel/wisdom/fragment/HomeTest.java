/*
 * Logs in before each test and checks the home screen: the third resource icon opens the
 * micro-class list, and the search bar opens search with the hot words, one of which the home page
 * shows.
 */
package com.cyrevel.wisdom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.HotWordBean;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.activity.MicroClassListActivity;
import com.cyrevel.wisdom.course.activity.ResourceSearchActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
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

    /** The home page shows the icons and a hot word; an icon and the search bar open their screens. */
    @Test
    public void homePageShowsIconsAndOpensThem() throws Exception {
        HomeActivity home = StandIn.open(HomeActivity.class, null);
        // The texts are captured before any tap, so the hot word shown on the home page can be
        // checked once the search intent is known.
        String texts = StandIn.texts(home);
        // Position 2 is the third icon in the resource-type list.
        TextView icon = StandIn.item(home.findViewById(R.id.resource_type_recycler_view), 2).findViewById(R.id.home_icon_text);
        assertEquals("微课", icon.getText().toString());

        StandIn.click(icon);
        assertEquals(MicroClassListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        StandIn.click(home.findViewById(R.id.search_bar_view));
        // getNextStartedActivity removes the intent it returns, so this one belongs to the
        // search-bar tap and not to the icon.
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(ResourceSearchActivity.class.getName(), search.getComponent().getClassName());
        List<HotWordBean> words = search.getParcelableArrayListExtra("HotWordList");
        assertEquals(3, words.size());
        // RandomNumber indexes into HotWordList, and the word at that index must appear on the
        // home page. With index 1, for example, the second of the three words must be shown. The
        // failure message prints every text on the screen.
        assertTrue(texts, texts.contains(words.get(search.getIntExtra("RandomNumber", -1)).getWord()));
    }
}
