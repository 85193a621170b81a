/*
 * Exercises LoginActivity under Robolectric through its views: each test types into fields with
 * type and taps with tap. It then waits with nextScreen for the activity the screen starts and
 * checks that activity's class and extras, the latest toast and what the StandIn server has
 * stored. QQ is made present or absent by installing a package into the shadow package manager.
 * WeChat's answer arrives as an event posted on the default EventBus.
 */
package com.cyrevel.wisdom.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.WebViewActivity;
import com.cyrevel.wisdom.event.WeChatCodeEventMessage;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen as WelcomeActivity opens it (no extras): account login, QQ and WeChat on a
 * phone without those apps and through them, registering, the agreement page and resetting a password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandIn standIn;
    /**
     * Opened with null extras in start(), so every test begins on the account form.
     */
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        login = StandIn.open(LoginActivity.class, null);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneOpensHome() throws Exception {
        type(login, R.id.login_account, "13800000001");
        type(login, R.id.login_password, "654321");
        tap(login, R.id.login_login);
        // The refusal arrives asynchronously, so the test waits for its toast before checking that
        // no screen was started.
        StandIn.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Only the password changes; the account typed above is still in its field.
        type(login, R.id.login_password, "123456");
        tap(login, R.id.login_login);
        Intent next = nextScreen(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The default of false makes this check fail if the extra is absent, so home must be told
        // it came from the login screen.
        assertTrue(next.getBooleanExtra("FromLoginActivity", false));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqLoginWithoutTheQqAppSaysSo() throws Exception {
        tap(login, R.id.login_qq_button);
        assertEquals("登录错误QQ客户端不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void qqLoginThroughTheQqAppRegistersAndAsksForTheRole() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package under the QQ app's name is what makes the screen treat QQ as
        // available; without it, the previous test gets the error toast.
        shadowOf(login.getPackageManager()).installPackage(qq);
        tap(login, R.id.login_qq_button);
        Intent toQq = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", toQq.getPackage());

        // Answering the captured intent with RESULT_OK feeds the screen's activity-result path as
        // if QQ had returned.
        shadowOf(login).receiveResult(toQq, Activity.RESULT_OK, new Intent());
        assertEquals(ChooseRoleActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertTrue(standIn.server.stored("users").toString().contains("\"userSource\":\"qq\""));
    }

    @Test
    public void weChatLoginWithoutTheWeChatAppSaysSo() throws Exception {
        tap(login, R.id.login_wechat_button);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatCodeIsExchangedAndRegistersAndAsksForTheRole() throws Exception {
        // What WXEntryActivity hands on when WeChat grants the sign-in.
        EventBus.getDefault().post(new WeChatCodeEventMessage(0, "code-5"));
        assertEquals(ChooseRoleActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        // The stored users contain an openid that includes the posted code, which shows that the
        // code reached the server.
        assertTrue(standIn.server.stored("users").toString().contains("wx-openid-code-5"));
    }

    @Test
    public void registeringByPhoneLogsInAndAsksForTheRole() throws Exception {
        tap(login, R.id.login_register);
        // Seven digits fall short of an 11-digit mobile number, so the code request is refused
        // with a toast.
        type(login, R.id.account_edit_text, "1390000");
        tap(login, R.id.send_identify_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.account_edit_text, "13900000009");
        tap(login, R.id.send_identify_code);
        // The server keeps the code it sends, and the test reads it back below. Settling first
        // puts the button's countdown text in place.
        StandIn.until(() -> standIn.server.smsCode("13900000009") != null);
        StandIn.settle();
        assertTrue(text(login, R.id.send_identify_code).endsWith("秒后重试"));
        type(login, R.id.identify_code_edit_text, standIn.server.smsCode("13900000009"));
        type(login, R.id.password_text, "abcdef");
        type(login, R.id.nickname_edit_text, "新同学");
        tap(login, R.id.confirm_button);

        Intent next = nextScreen(login);
        assertEquals(ChooseRoleActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = null;
        // The loop keeps the last stored user whose mobile is the registered number.
        for (com.google.gson.JsonElement u : standIn.server.stored("users")) {
            if (u.getAsJsonObject().get("mobile").getAsString().equals("13900000009")) {
                user = u.getAsJsonObject();
            }
        }
        assertEquals("新同学", user.get("userName").getAsString());
    }

    @Test
    public void agreementOpensInTheWebPage() throws Exception {
        tap(login, R.id.login_register);
        tap(login, R.id.agreement_button);

        Intent next = nextScreen(login);
        // With a default of true, this passes only when the extra is present and false.
        assertFalse(next.getBooleanExtra("LoadRequestUrl", true));
        // The started intent is turned into a real WebViewActivity so that its title and the URL
        // its WebView loaded can be read.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("用户注册协议", text(page, R.id.titlename));
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://file.agreement-host.example/common/Agreement.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() throws Exception {
        tap(login, R.id.forget_password);
        type(login, R.id.account_edit_text, "13800000003");
        tap(login, R.id.send_identify_code);
        StandIn.until(() -> standIn.server.smsCode("13800000003") != null);
        StandIn.settle();
        type(login, R.id.identify_code_edit_text, standIn.server.smsCode("13800000003"));
        type(login, R.id.password_text, "new-pass");
        tap(login, R.id.confirm_button);
        StandIn.until(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // Settling lets the fragment pop finish; zero back-stack entries means the login fields
        // below are showing again.
        StandIn.settle();
        assertEquals(0, login.getSupportFragmentManager().getBackStackEntryCount());

        type(login, R.id.login_account, "13800000003");
        type(login, R.id.login_password, "new-pass");
        tap(login, R.id.login_login);
        assertEquals(HomeActivity.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
    }

    private static void tap(Activity activity, int id) throws Exception {
        StandIn.click(activity.findViewById(id));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits with peek, which leaves the intent queued, then takes it with get, so a later call
     * sees only later starts.
     */
    private static Intent nextScreen(Activity activity) throws Exception {
        StandIn.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
