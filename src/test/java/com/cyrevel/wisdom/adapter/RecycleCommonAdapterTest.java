/*
 * Checks the school chooser's adapter inside a real Robolectric activity. A RecyclerView with a
 * linear layout manager hosts a SchoolChooseRecyclerAdapter, and an item-click listener records
 * every reported position in a list. Three named beans are then passed to setData. After the main
 * looper is idled so the list can lay out, each row's school_name text must match its bean. A
 * click on the third row's name view must report position 2 exactly once.
 */
package com.cyrevel.wisdom.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.bean.SchoolBean;
import com.cyrevel.wisdom.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The common adapter through the school list of the school chooser: rows show the beans given to
 * setData, and a tap on a row reports that row's position, which the chooser indexes its list with.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleCommonAdapterTest {

    @Test
    public void rowsShowTheSchoolsAndATapReportsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        SchoolChooseRecyclerAdapter adapter = new SchoolChooseRecyclerAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Final so the anonymous listener can add to it; a list rather than a single int makes a
        // missing or repeated callback show up in the final string comparison.
        final List<Integer> tapped = new ArrayList<>();
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                tapped.add(pos);
            }
        });

        List<SchoolBean> schools = new ArrayList<>();
        for (String name : new String[]{"North School", "East School", "South School"}) {
            SchoolBean school = new SchoolBean();
            school.setSchoolName(name);
            schools.add(school);
        }
        adapter.setData(schools);
        // setData only queues the layout; idling the main looper lets that layout run so the
        // holders below exist, and without it findViewHolderForAdapterPosition could return null
        // and the loop would throw.
        shadowOf(Looper.getMainLooper()).idle();

        // Rows are compared by adapter position, so the beans must come out in the order given:
        // row 0 shows "North School", row 2 "South School".
        for (int i = 0; i < schools.size(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.school_name);
            assertEquals(schools.get(i).getSchoolName(), name.getText().toString());
        }
        // The click goes to the name view, not the whole item view, and must still report the
        // row's index; one callback for row 2 makes tapped print as "[2]".
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.school_name).performClick();
        assertEquals("[2]", tapped.toString());
    }
}
