/*
 * Drives the home screens against the server that StandIn provides, and each test logs in with the
 * account its role needs. Teacher tests switch tabs, try back, post homework and follow a pushed
 * link from HomeActivity. A new student picks the student role and gets the bind-school prompt.
 * Student tests cover the pop-up picture and the alarm extras. nextScreen waits for a started
 * activity of a given class and drops any other intents queued ahead of it. Screens opened that
 * way are rebuilt from the popped intents when the test goes on inside them.
 */
package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.course.activity.TeacherCourseSoundBookActivity;
import com.cyrevel.wisdom.login.ChooseRoleActivity;
import com.cyrevel.wisdom.preferences.NotificationHistoryPreferences;
import com.cyrevel.wisdom.teacher.activity.TeacherClassManagementControlActivity;
import com.cyrevel.wisdom.teacher.homework.activity.TeacherPostHomeWorkActivity;
import com.qq.xg.push.QQMessageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screens: the four tabs, a new student's prompts, posting homework, pushed content,
 * the push pop-up and the student home the alarm opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * Created fresh before each test and stopped after, so no login or server state is carried
     * between tests.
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
    public void teacherSwitchesTabsAndBackAsksBeforeExiting() throws Exception {
        standIn.login("13800000002");
        Bundle extras = new Bundle();
        extras.putBoolean("FromLoginActivity", true);
        HomeActivity home = StandIn.open(HomeActivity.class, extras);
        String tabs = StandIn.texts(home);
        // The four bottom tab labels must appear consecutively and in this order in the screen's
        // texts.
        assertTrue(tabs, tabs.contains("首页\n练习\n班级\n我的"));

        StandIn.click(home.findViewById(R.id.home_bottom_view4));
        // The fourth bottom view selects pager index 3, the Mine page, which shows the teacher's
        // name.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.home_viewPager)).getCurrentItem());
        assertTrue(StandIn.texts(home).contains("李老师"));

        // A single back press only warns with a toast; the home screen must not start finishing.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void newStudentIsAskedToChooseASchool() throws Exception {
        standIn.login("13800000004");
        ChooseRoleActivity role = StandIn.open(ChooseRoleActivity.class, null);
        StandIn.click(role.findViewById(R.id.choose_student_view));
        StandIn.click(role.findViewById(R.id.confirm_button));
        // Confirming starts the next screen asynchronously, so the test waits until one is queued
        // before popping it.
        StandIn.until(() -> shadowOf(role).peekNextStartedActivity() != null);

        // Home is built from the intent the role screen started, so it sees the same extras a real
        // launch would.
        HomeActivity home = org.robolectric.Robolectric.buildActivity(HomeActivity.class,
                shadowOf(role).getNextStartedActivity()).setup().get();
        StandIn.settle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The dialog's title view is looked up with the id from the com.jph.takephoto R class.
        assertEquals("绑定学校", ((TextView) prompt.findViewById(com.jph.takephoto.R.id.title)).getText().toString());
        StandIn.click(prompt.findViewById(R.id.agree_button));

        Intent next = nextScreen(home, TeacherClassManagementControlActivity.class);
        // Agreeing must open class management with FragmentState 2; the default 0 would show the
        // extra was missing.
        assertEquals(2, next.getIntExtra("FragmentState", 0));
    }

    @Test
    public void teacherPostsHomeworkAndReturnsToTheHomeworkTab() throws Exception {
        standIn.login("13800000002");
        HomeActivity home = StandIn.open(HomeActivity.class, null);
        View panel = home.findViewById(R.id.teacher_post_view);
        // The post panel stays hidden until the centre function button is pressed, and it must
        // hide again after a post.
        assertFalse(panel.isShown());

        StandIn.click(home.findViewById(R.id.home_bottom_function));
        assertTrue(panel.isShown());
        StandIn.click(home.findViewById(R.id.oral_view));
        Intent post = nextScreen(home, TeacherPostHomeWorkActivity.class);
        assertEquals("oral", post.getStringExtra("HomeworkType"));

        // Returning RESULT_OK from the post screen must move the pager to index 1 and close the
        // panel.
        shadowOf(home).receiveResult(post, Activity.RESULT_OK, new Intent());
        StandIn.settle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_viewPager)).getCurrentItem());
        assertFalse(panel.isShown());
    }

    @Test
    public void pushedLinkOpensInTheWebPage() throws Exception {
        standIn.login("13800000002");
        QQMessageBean push = new QQMessageBean();
        push.setPushType("link");
        push.setTitle("春季读书活动");
        push.setLinkUrl(standIn.server.baseUrl() + "hyun/user/aboutUs");
        Bundle extras = new Bundle();
        extras.putParcelable("QQMessageBean", push);
        HomeActivity home = StandIn.open(HomeActivity.class, extras);

        // A pushed link opens as a WebViewActivity whose ResourceBean carries the push's title as
        // product name and its link.
        Intent page = nextScreen(home, WebViewActivity.class);
        ResourceBean resource = page.getParcelableExtra("ResourceBean");
        assertEquals("春季读书活动", resource.getProductName());
        assertEquals(push.getLinkUrl(), resource.getLinkUrl());
        // The push is also saved to the notification history; it is the only push here, so it sits
        // at index 0.
        assertEquals("春季读书活动", NotificationHistoryPreferences.getPushMessageList(home).get(0).getTitle());
    }

    @Test
    public void popUpPictureOpensItsLinkOnceTapped() throws Exception {
        standIn.login("13800000001");
        StudentHomeActivity home = StandIn.open(StudentHomeActivity.class, null);
        // The student home opens the pop-up by itself on start; the test then builds it from the
        // intent's extras.
        Intent pop = nextScreen(home, ActivePopupActivity.class);
        ActivePopupActivity popup = StandIn.open(ActivePopupActivity.class, pop.getExtras());
        // Showing the pop-up records it once in the popped list, which should stop the same pop-up
        // from being counted twice.
        assertEquals(1, NotificationHistoryPreferences.getPopedMessageList(popup).size());

        StandIn.click(popup.findViewById(R.id.active_pic));
        Intent page = nextScreen(popup, WebViewActivity.class);
        assertEquals("寒假阅读打卡", ((ResourceBean) page.getParcelableExtra("ResourceBean")).getProductName());
        // Tapping the picture starts the web page and finishes the pop-up.
        assertTrue(popup.isFinishing());
    }

    @Test
    public void alarmInTheBackgroundOpensStudentHomeAndThePlayer() throws Exception {
        standIn.login("13800000001");
        StudentHomeActivity home = StandIn.open(StudentHomeActivity.class, alarm());

        // With the alarm extras the student home opens the sound-book player for the book inside
        // TimingPlayBean and passes the timing along.
        Intent player = nextScreen(home, TeacherCourseSoundBookActivity.class);
        assertEquals("英语有声书", ((ResourceBean) player.getParcelableExtra("ResourceBean")).getProductName());
        assertTrue(player.hasExtra("TimingPlayBean"));
        StandIn.click(home.findViewById(R.id.home_bottom_mine));
        // The home stays usable behind the player: the Mine tab shows the student's school.
        assertTrue(StandIn.texts(home), StandIn.texts(home).contains("示例实验小学"));
    }

    @Test
    public void alarmOpensThePlayerOnlyOnceAndNotOnLaterIntents() throws Exception {
        standIn.login("13800000001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StudentHomeActivity.class).putExtras(alarm());
        // The controller is kept so that a later intent can be delivered to the same activity.
        ActivityController<StudentHomeActivity> home = Robolectric.buildActivity(StudentHomeActivity.class, start).setup();
        nextScreen(home.get(), TeacherCourseSoundBookActivity.class);

        // The new intent carries no TimingPlayBean, and draining every queued start below must
        // find no second player.
        home.newIntent(new Intent(RuntimeEnvironment.getApplication(), StudentHomeActivity.class));
        StandIn.settle();
        for (Intent next; (next = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
            assertFalse("the player opened again",
                    TeacherCourseSoundBookActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** What the alarm hands the student home when the app is in the background. */
    private static Bundle alarm() {
        ResourceBean book = new ResourceBean();
        book.setProductId(301);
        book.setProductName("英语有声书");
        book.setProductType("sound");
        TimingPlayBean timing = new TimingPlayBean();
        timing.setSwitchOn(true);
        timing.setSoundBook(book);
        Bundle extras = new Bundle();
        extras.putParcelable("TimingPlayBean", timing);
        return extras;
    }

    /** The next started activity of the given screen, skipping services the screen started. */
    private static Intent nextScreen(Activity activity, Class<?> screen) throws Exception {
        StandIn.until(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
                shadowOf(activity).getNextStartedActivity();
                next = shadowOf(activity).peekNextStartedActivity();
            }
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }
}
