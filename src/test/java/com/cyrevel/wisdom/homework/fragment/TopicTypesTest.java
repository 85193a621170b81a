/*
 * Answers each question type of the student self test and checks that the stored result gets three
 * stars. paper opens a lesson's paper by the student's path for the given subject. page returns
 * the view of the question the pager shows now. choose, box, StandIn.find and drag then act on
 * that view the way a finger would. The Chinese test goes through pinyin, select fill blank, axis
 * fill blank, sort, match and classify in the order the paper shows them. Questions move on with
 * the next arrow, and the submit button sends the paper, after which the stored selfTests records
 * are read.
 */
package com.cyrevel.wisdom.homework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.adapter.DoHomeworkFragmentViewPagerAdapter;
import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.student.activity.StudentSelfTestingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicTypesTest {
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

    /** A choice, a fill blank, a judgement and an oral-maths question (on the keypad), each answered right. */
    @Test
    public void eachQuestionTypeTakesItsAnswer() throws Exception {
        Activity paper = paper("Math", "数学", "1 两位数乘两位数");
        choose(page(paper), "132");
        StandIn.click(paper.findViewById(R.id.next_arrow_image));
        // The fill blank takes its answer set straight into its first EditText.
        box(page(paper)).setText("100");
        StandIn.click(paper.findViewById(R.id.next_arrow_image));
        // The judge box is tapped first so its keys are shown, and the F key then writes "F".
        StandIn.click(page(paper).findViewById(R.id.judge_edit_text));
        StandIn.click(page(paper).findViewById(R.id.f_key));
        assertEquals("F", ((TextView) page(paper).findViewById(R.id.judge_edit_text)).getText().toString());
        StandIn.click(paper.findViewById(R.id.next_arrow_image));
        // The oral-maths blank is typed on the app's own keypad: 4, 6, delete, 5.
        EditText blank = box(page(paper));
        StandIn.click(blank);
        View keypad = page(paper).findViewById(R.id.arithmetic_keyboard_view);
        // button20 is the delete key. Pressing 4 then 6 gives 46, delete leaves 4, and 5 makes 45.
        for (int key : new int[]{R.id.keyboard_button4, R.id.keyboard_button6, R.id.keyboard_button20, R.id.keyboard_button5}) {
            StandIn.click(keypad.findViewById(key));
        }
        assertEquals("45", blank.getText().toString());
        StandIn.click(paper.findViewById(R.id.submit_button));

        // get(1) reads the second record stored under selfTests. Three stars means every answer
        // was right.
        assertEquals(3, standIn.server.stored("selfTests").get(1).getAsJsonObject().get("star").getAsInt());
    }

    /** Pinyin, select fill blank, axis fill blank, sort, match and classify: spelling typed, word tapped, box on the picture, tile dragged, pairs linked, cards put into their classes by tap and drag. */
    @Test
    public void blanksOfEachKindTakeTheirAnswers() throws Exception {
        Activity paper = paper("Chinese", "语文", "2 花的学校");
        choose(page(paper), "泰戈尔");
        StandIn.click(paper.findViewById(R.id.next_arrow_image));
        // The pinyin question shows the character 校, whose spelling is typed as "xiao".
        assertTrue(StandIn.texts(paper).contains("校"));
        box(page(paper)).setText("xiao");
        StandIn.click(paper.findViewById(R.id.next_arrow_image));
        EditText blank = box(page(paper));
        StandIn.click(blank);
        View word = StandIn.find(page(paper), "学校");
        // The word's text view may not take clicks itself, so the loop climbs to the nearest
        // ancestor that does.
        while (!word.hasOnClickListeners()) {
            word = (View) word.getParent();
        }
        StandIn.click(word);
        assertEquals("学校", blank.getText().toString());
        StandIn.click(paper.findViewById(R.id.next_arrow_image));
        // The axis blank takes its answer typed straight into the box.
        box(page(paper)).setText("3");
        StandIn.click(paper.findViewById(R.id.next_arrow_image));
        GridView seasons = page(paper).findViewById(R.id.do_sort_grid_view);
        drag(seasons, 1, 0); // 春 up onto 秋: 春秋夏冬
        assertTrue("春 takes 秋's place", StandIn.find(seasons.getChildAt(0), "春") != null);
        drag(seasons, 1, 2); // 秋 down onto 夏: 春夏秋冬
        assertEquals("秋", ((TextView) StandIn.find(seasons.getChildAt(2), "秋")).getText().toString());
        StandIn.click(paper.findViewById(R.id.next_arrow_image));
        // Each pair is linked by tapping its left item and then its right one.
        StandIn.click(StandIn.find(page(paper), "春天"));
        StandIn.click(StandIn.find(page(paper), "开花"));
        StandIn.click(StandIn.find(page(paper), "冬天"));
        StandIn.click(StandIn.find(page(paper), "下雪"));
        StandIn.click(paper.findViewById(R.id.next_arrow_image));
        View classifyPage = page(paper);
        // A class's label sits inside its box, so the label's parent is the box a card is dropped
        // into.
        View plants = (View) StandIn.find(classifyPage, "植物").getParent();
        View animals = (View) StandIn.find(classifyPage, "动物").getParent();
        StandIn.click(StandIn.find(classifyPage, "花"));
        StandIn.click(plants);
        StandIn.click(StandIn.find(classifyPage, "草"));
        StandIn.click(StandIn.find(classifyPage, "花")); // a card in a box stands for its box
        View bird = StandIn.find(classifyPage, "鸟");
        // The bird is dragged with raw touch events in screen coordinates. It starts just inside
        // its top-left corner and is released at the centre of the animals box.
        int[] from = new int[2];
        int[] to = new int[2];
        bird.getLocationOnScreen(from);
        animals.getLocationOnScreen(to);
        float x = to[0] + animals.getWidth() / 2f;
        float y = to[1] + animals.getHeight() / 2f;
        // The events go to the bird view itself and not to the page, because the card handles its
        // own drag.
        bird.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from[0] + 1, from[1] + 1, 0));
        bird.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bird.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        StandIn.click(StandIn.find(classifyPage, "鱼"));
        StandIn.click(animals);
        // Two things are checked here: 草 reached the plants box by a tap on a card already in it,
        // and 鸟 reached the animals box by the drag.
        assertTrue(StandIn.find(plants, "草") != null && StandIn.find(animals, "鸟") != null);
        StandIn.click(paper.findViewById(R.id.submit_button));

        assertEquals(3, standIn.server.stored("selfTests").get(1).getAsJsonObject().get("star").getAsInt());
    }

    /** A multiple choice keeps every option chosen. */
    @Test
    public void multipleChoiceKeepsEveryOptionChosen() throws Exception {
        Activity paper = paper("English", "英语", "Lesson 1");
        // Both options are tapped, and the three stars prove the second tap did not undo the
        // first.
        choose(page(paper), "ruler");
        choose(page(paper), "pencil");
        StandIn.click(paper.findViewById(R.id.next_arrow_image));
        choose(page(paper), "Hi!");
        StandIn.click(paper.findViewById(R.id.submit_button));

        assertEquals(3, standIn.server.stored("selfTests").get(1).getAsJsonObject().get("star").getAsInt());
    }

    /** A finger long-presses the tile at from, carries it to the centre of the cell at to and lets go there. */
    private static void drag(GridView grid, int from, int to) throws Exception {
        View tile = grid.getChildAt(from);
        View target = grid.getChildAt(to);
        float x = target.getLeft() + target.getWidth() / 2f;
        float y = target.getTop() + target.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f, 0));
        // Robolectric does not time a held press into a long click, so the grid's long-click
        // listener is called directly between DOWN and MOVE.
        grid.getOnItemLongClickListener().onItemLongClick(grid, tile, from, from); // a long press on the tile
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        StandIn.settle();
    }

    /** A lesson's paper, opened from the self test as the student does. */
    private static Activity paper(String discipline, String name, String lesson) throws Exception {
        HomeIconBean icon = new HomeIconBean();
        icon.setTcode("synchronousTest");
        icon.setTitle("同步练习");
        List<DisciplineBean> disciplines = new ArrayList<>();
        disciplines.add(new DisciplineBean(discipline, name));
        icon.setDisciplineList(disciplines);
        Bundle extras = new Bundle();
        extras.putParcelable("HomeIconBean", icon);
        StudentSelfTestingActivity choose = StandIn.open(StudentSelfTestingActivity.class, extras);
        RecyclerView lessons = choose.findViewById(R.id.catalog_recycler_view);
        // Every adapter position is scrolled to and settled, so rows not yet on screen are bound
        // before their title is read.
        for (int i = 0; i < lessons.getAdapter().getItemCount(); i++) {
            lessons.scrollToPosition(i);
            StandIn.settle();
            // findViewHolderForAdapterPosition finds the row only once it is laid out, which the
            // scroll and settle above ensure.
            View row = lessons.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.catalog_name_text);
            if (title != null && title.getText().toString().equals(lesson)) {
                StandIn.click(row.findViewById(R.id.catalog_view));
            }
        }
        Intent intent = shadowOf(choose).getNextStartedActivity();
        Activity paper = Robolectric.buildActivity(com.cyrevel.wisdom.student.activity.DoSelfTestingActivity.class, intent).setup().get();
        StandIn.settle();
        return paper;
    }

    /** The question the pager shows now. */
    private static View page(Activity paper) {
        ViewPager pager = paper.findViewById(R.id.do_homework_viewPager);
        return ((DoHomeworkFragmentViewPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
    }

    /**
     * Matches the first attached row whose text contains option, so a short option can match a
     * longer one. Throws AssertionError when no visible row matches.
     */
    private static void choose(View page, String option) throws Exception {
        RecyclerView options = page.findViewById(R.id.choice_option_recycler_view);
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (((TextView) row.findViewById(R.id.choice_option_text)).getText().toString().contains(option)) {
                StandIn.click(row.findViewById(R.id.item_view));
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /**
     * Searches depth-first in child order and returns the first EditText, or null when the view
     * holds none.
     */
    private static EditText box(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = box(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
