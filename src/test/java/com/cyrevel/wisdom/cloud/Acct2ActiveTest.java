package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.EventBriefBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Acct2ActiveTest {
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

    private static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent next(Activity screen, Class<?> expected) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Jobs 27 and 28: an activity of the centre, its introduction, and taking part in its topic. */
    @Test
    public void studentTakesPartInAnActivityTopic() throws Exception {
        ActiveCenterActivity centre = StandIn.open(ActiveCenterActivity.class, null);
        StandIn.until(() -> shown(centre.getWindow().getDecorView(), "春季朗读大赛") != null);
        View row = shown(centre.getWindow().getDecorView(), "春季朗读大赛");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        StandIn.click(row.findViewById(R.id.active_view));

        ActiveIntroduceActivity introduce = StandIn.open(ActiveIntroduceActivity.class, next(centre, ActiveIntroduceActivity.class).getExtras());
        StandIn.click(introduce.findViewById(R.id.confirm_button));
        Intent topic = next(introduce, ClassDynamicActivity.class);
        assertEquals(3010, ((EventBriefBean) topic.getParcelableExtra("EventBriefBean")).getId());
        assertTrue(topic.getBooleanExtra("FromActive", false));
    }
}
