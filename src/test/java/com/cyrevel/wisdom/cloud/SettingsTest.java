/*
 * Tests SettingActivity and the screens it opens, with user 1001 logged in before each test. They
 * cover the eye-protection switch stored per user and a password change. They also cover the
 * text-size slider, cache clearing, the about-us web page, the update check and a preset avatar.
 * Each test clicks through the screen and then checks preferences, toasts, files or what the
 * server stored.
 */
package com.cyrevel.wisdom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.preferences.EyeProtectionPreferences;
import com.cyrevel.wisdom.preferences.PracticeTextSizePreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Created and logged in before each test, stopped after it.
     */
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
     * Sets the text directly, without key events.
     */
    private void type(SettingActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void eyeProtectionIsKeptForTheUser() throws Exception {
        SettingActivity screen = StandIn.open(SettingActivity.class, null);
        // performClick toggles the switch; settle lets the change be stored before it is read
        // back.
        screen.findViewById(R.id.allow_switch).performClick();
        StandIn.settle();

        assertTrue(EyeProtectionPreferences.getEyeProtection(screen, 1001));
        // A second screen shows the switch on, so the screen reads the stored setting when it is
        // created.
        SettingActivity again = StandIn.open(SettingActivity.class, null);
        assertTrue(((Switch) again.findViewById(R.id.allow_switch)).isChecked());
    }

    @Test
    public void passwordIsChangedAfterAWrongOldOne() throws Exception {
        SettingActivity screen = StandIn.open(SettingActivity.class, null);
        StandIn.click(screen.findViewById(R.id.modify_password_view));
        type(screen, R.id.old_password_edit_text, "111111");
        type(screen, R.id.new_password_edit_text, "654321");
        type(screen, R.id.confirm_password_edit_text, "654321");
        StandIn.click(screen.findViewById(R.id.confirm_button));
        // The toast is read right after the click, with no wait.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        // Only the old password is retyped; the new and confirm fields still hold "654321".
        type(screen, R.id.old_password_edit_text, "123456");
        StandIn.click(screen.findViewById(R.id.confirm_button));
        StandIn.until(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server is expected to hold the MD5 code of the new password, not the plain text.
        assertTrue(standIn.server.stored("users").toString().contains(MD5Util.getMD5Code("654321")));
    }

    /**
     * Takes the first RelativeSizeSpan over the sample text; if there is none, indexing [0]
     * throws.
     */
    private static float sampleScale(AdjustTextSizeActivity screen) {
        Spanned sample = (Spanned) ((TextView) screen.findViewById(R.id.text_sample)).getText();
        return sample.getSpans(0, sample.length(), RelativeSizeSpan.class)[0].getSizeChange();
    }

    @Test
    public void textSizeIsSetWithTheSlider() throws Exception {
        SettingActivity settings = StandIn.open(SettingActivity.class, null);
        StandIn.click(settings.findViewById(R.id.adjust_text_size_view));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AdjustTextSizeActivity.class.getName(), next.getComponent().getClassName());

        AdjustTextSizeActivity screen = StandIn.open(AdjustTextSizeActivity.class, next.getExtras());
        View slider = screen.findViewById(R.id.font_seek_bar);
        long now = SystemClock.uptimeMillis();
        // x is the slider's last pixel, so the touch lands at its maximum, which must give 1.3; y
        // is the vertical middle.
        float x = slider.getWidth() - 1;
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, act as a tap rather than a drag.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(1.3f, PracticeTextSizePreferences.getPracticeTextSize(screen), 0.001f);
        assertEquals(1.3f, sampleScale(screen), 0.001f);
        // A newly opened screen also shows 1.3, so the size was stored and not only drawn.
        assertEquals(1.3f, sampleScale(StandIn.open(AdjustTextSizeActivity.class, next.getExtras())), 0.001f);
    }

    @Test
    public void cacheIsCleared() throws Exception {
        // 4096 zero bytes in the cache folder make the size label non-empty before clearing.
        File cache = new File(WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath(), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[4096]);
        }
        SettingActivity screen = StandIn.open(SettingActivity.class, null);
        TextView size = screen.findViewById(R.id.clear_cache_text);
        assertFalse(size.getText().toString().isEmpty());

        StandIn.click(screen.findViewById(R.id.clear_cache_view));
        // the label is cleared 1500 ms after the deletion thread ends
        StandIn.until(() -> {
            // Each poll advances the main looper 100 ms; without this the delayed clear would
            // never run, and it takes about 15 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return size.getText().length() == 0;
        });
        // The file itself must be gone, not only the label.
        assertFalse(cache.exists());
    }

    @Test
    public void aboutUsOpensTheServersPage() throws Exception {
        SettingActivity screen = StandIn.open(SettingActivity.class, null);
        StandIn.click(screen.findViewById(R.id.about_us_view));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        ResourceBean page = next.getParcelableExtra("ResourceBean");
        WebViewActivity web = StandIn.open(WebViewActivity.class, next.getExtras());
        assertTrue(StandIn.texts(web).contains("关于我们"));
        // The WebView must load a URL that starts with the link carried in the bean, so it may add
        // a query.
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl()
                .startsWith(page.getLinkUrl()));
    }

    @Test
    public void updateCheckSaysTheAppIsNewest() throws Exception {
        SettingActivity screen = StandIn.open(SettingActivity.class, null);
        StandIn.click(screen.findViewById(R.id.check_update_view));

        // The server's version answer must produce the "latest version" toast.
        StandIn.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A preset avatar, after confirming with none chosen. */
    @Test
    public void presetAvatarIsSaved() throws Exception {
        UserChangeLogoActivity screen = StandIn.open(UserChangeLogoActivity.class, null);
        // Confirming with no avatar chosen only shows a toast and keeps the screen open.
        StandIn.click(screen.findViewById(R.id.confirm_button));
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        StandIn.click(screen.findViewById(R.id.default_user_logo2));
        StandIn.click(screen.findViewById(R.id.confirm_button));
        // Choosing the second preset and confirming closes the screen once saved.
        StandIn.until(screen::isFinishing);
        // The server stores the preset's file name, and the user module returns the full icon URL.
        assertTrue(standIn.server.stored("users").toString().contains("fmstudent.png"));
        assertEquals("http://www.icons.example/xfs/icon/fmstudent.png", WisDomApplication.getInstance().getUserModule().getLogoUrl());
    }
}
