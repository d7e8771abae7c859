/*
 * Walks the account flows by clicking through real activities: registration, forgotten password,
 * SMS-code login, password change and phone change. Each step is checked against the latest toast,
 * the next started activity and the staff records on the server from TestSupport.server(). The
 * helpers chain into each other. fromLogin reaches the login page and follows one link.
 * fetchCodeAndGoOn requests a code, reads it back from the server and submits it until the
 * password page starts. onlyNewPasswordWorks proves the old password is refused and the new one
 * accepted. Tests that change a stored password put the old value back in a finally block.
 */
package com.bm.zhdy.activity.user;

import static com.bm.zhdy.standin.TestSupport.next;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.setting.SettingActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.util.SettingUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Set once in start() before any test runs; the helpers read issued codes from it, and the
     * tests read and reset the password fields of its staff records.
     */
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }


    /** 启动 → 个人中心 → 登录页，点 link 打开 cls */
    static <T extends Activity> T fromLogin(int link, Class<T> cls) {
        LoginActivity login = LoginTest.openLogin(StartTest.startMain());
        login.findViewById(link).performClick();
        return next(login, cls);
    }

    /** 个人中心 → 设置 */
    public static SettingActivity openSettings(MainActivity home) {
        // The settings row is on the personal tab, so the shared static pager is switched to page
        // 1 without animation before the row is clicked.
        MainActivity.mTabPager.setCurrentItem(1, false);
        home.findViewById(R.id.tv_mine_setting).performClick();
        return next(home, SettingActivity.class);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Compares only the most recent toast, so each call checks the message produced by its own
     * click rather than any earlier one.
     */
    static void click(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** 取验证码，填入短信里的验证码，点"下一步"直到进入设置密码页 */
    static ResettingPasswordActivity fetchCodeAndGoOn(RegisterPasswordActivity a, String phone) {
        type(a, R.id.et_loginyzm_phone, phone);
        // The timer button requests a code; the server records the last code per phone, so the
        // value typed next is the one it issued, and the wait covers the request still being in
        // progress.
        a.findViewById(R.id.cbn_loginyzm_password_timer).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.lastCode(phone) != null, 10000));
        type(a, R.id.et_loginyzm_yzm, server.lastCode(phone));
        // The next-step click is repeated on every poll until an activity start is recorded, so a
        // click made before the code check has finished is simply tried again.
        assertTrue(TestSupport.waitUntil(() -> {
            a.findViewById(R.id.bt_loginyzm).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        }, 10000));
        return next(a, ResettingPasswordActivity.class);
    }

    /** 在登录页：旧密码被拒，新密码能登录 */
    static void onlyNewPasswordWorks(LoginActivity login, String phone, String old, String pwd) {
        // With agree set to true the agreement box is ticked, so the refusal can only come from
        // the password; the old one must give the wrong-password toast before the new one is
        // tried.
        LoginTest.submit(login, phone, old, true);
        assertTrue(TestSupport.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        LoginTest.submit(login, phone, pwd, true);
        // Success is judged by the isLogin preference becoming true, not by a started activity.
        assertTrue(TestSupport.waitUntil(() -> SettingUtils.get(login, "isLogin", false), 10000));
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.search_titleText)).getText().toString();
    }

    static void setPassword(ResettingPasswordActivity a, String pwd) {
        type(a, R.id.et_resettingpassword_pwd, pwd);
        type(a, R.id.et_resettingpassword_newpwd, pwd);
        a.findViewById(R.id.bt_register).performClick();
    }

    @Test
    public void registerSetsPasswordThenLoginWorks() {
        RegisterPasswordActivity reg = fromLogin(R.id.tv_login_register, RegisterPasswordActivity.class);
        assertEquals("注册", title(reg));
        // Validation order is checked one field at a time: with nothing filled it asks for the
        // phone, with a phone it asks for the code, and with a typed code but no code requested it
        // asks to fetch one first.
        click(reg, R.id.bt_loginyzm, "请输入手机号");
        type(reg, R.id.et_loginyzm_phone, "13800000004");
        click(reg, R.id.bt_loginyzm, "请输入验证码");
        type(reg, R.id.et_loginyzm_yzm, "123456");
        click(reg, R.id.bt_loginyzm, "请获取验证码");
        type(reg, R.id.et_loginyzm_phone, "13900000000");
        // 13900000000 is not a staff phone on the server, so the code request is refused with the
        // not-on-the-staff-list toast.
        reg.findViewById(R.id.cbn_loginyzm_password_timer).performClick();
        assertTrue(TestSupport.waitUntil(() -> "该手机号不在职工名单中".equals(ShadowToast.getTextOfLatestToast()), 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));// 倒计时结束，可重新获取

        // 13800000004 has an empty password on the server, as asserted further down, so this
        // registration is what gives it one.
        ResettingPasswordActivity pwd = fetchCodeAndGoOn(reg, "13800000004");
        assertEquals("设置密码", title(pwd));
        click(pwd, R.id.bt_register, "请输入密码");
        type(pwd, R.id.et_resettingpassword_pwd, "zhao66");
        type(pwd, R.id.et_resettingpassword_newpwd, "zhao67");
        // The two entries zhao66 and zhao67 differ, so the mismatch toast must appear before
        // anything is sent.
        click(pwd, R.id.bt_register, "两次输入的密码不一致");
        try {
            // 验证码不对：服务器拒绝，密码未设置，页面不动
            Intent wrongCode = new Intent(pwd.getIntent()).putExtra("yzm", "abcdef");
            // A second page is built from a copy of the real intent with only the yzm extra
            // replaced, so it differs from the valid page in the code alone.
            ResettingPasswordActivity wrong = Robolectric.buildActivity(ResettingPasswordActivity.class, wrongCode).setup().get();
            setPassword(wrong, "zhao66");
            // assertFalse means no activity started within 2000 ms; together with the still-empty
            // password this shows the server refused the wrong code.
            assertFalse(TestSupport.waitUntil(() -> shadowOf(wrong).peekNextStartedActivity() != null, 2000));
            assertEquals("", StandInServer.s(server.staff("13800000004"), "password"));

            setPassword(pwd, "zhao66");
            // The password is expected on the server only once the page has moved back to the
            // login page.
            next(pwd, LoginActivity.class);
            assertEquals("zhao66", StandInServer.s(server.staff("13800000004"), "password"));
            StartTest.login("13800000004", "zhao66");
            // A completed login stores the staff name from the server record in the EmpName
            // preference.
            assertEquals("赵六", SettingUtils.get(pwd, "EmpName"));
        } finally {
            // Resets the record to its empty password even if an assertion failed, so the
            // registration can run again.
            server.staff("13800000004").addProperty("password", "");
        }
    }

    @Test
    public void forgotPasswordResetsIt() {
        FogetActivity forget = fromLogin(R.id.tv_login_forget_passwords, FogetActivity.class);
        assertEquals("忘记密码", title(forget));
        // FogetActivity is accepted by fetchCodeAndGoOn, so it is a RegisterPasswordActivity
        // subclass driven through the same view ids; only the page titles tell the two flows
        // apart.
        ResettingPasswordActivity pwd = fetchCodeAndGoOn(forget, "13800000002");
        assertEquals("重置密码", title(pwd));
        try {
            setPassword(pwd, "li4new");
            onlyNewPasswordWorks(next(pwd, LoginActivity.class), "13800000002", "abc123", "li4new");
        } finally {
            // Restores abc123, the password changePhoneStepsReturnToSettings logs in with.
            server.staff("13800000002").addProperty("password", "abc123");
        }
    }

    @Test
    public void smsCodeLoginScreenAsItsCodeOffers() {
        LoginYZMActivity yzm = fromLogin(R.id.tv_login_yzm, LoginYZMActivity.class);
        assertEquals("验证码登录", title(yzm));
        // The screen is checked as it behaves: the code request yields the network-failure toast
        // yet still disables the timer button.
        click(yzm, R.id.cbn_loginyzm_password_timer, "网络连接失败");
        assertFalse(yzm.findViewById(R.id.cbn_loginyzm_password_timer).isEnabled());
        // Pressing login here starts MainActivity and finishes the existing home instance, but the
        // isLogin preference stays false.
        yzm.findViewById(R.id.bt_loginyzm).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(yzm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.instance.isFinishing());
        assertFalse(SettingUtils.get(yzm, "isLogin", false));
    }

    @Test
    public void changePasswordChecksOldOneThenLogsOut() {
        // Leaves the app logged in as 13800000001 with the home activity returned.
        MainActivity home = StartTest.login("13800000001", "123456");
        SettingActivity settings = openSettings(home);
        settings.findViewById(R.id.ll_setting_changepwd).performClick();
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        // Each click supplies one more field, so the toasts trace the checks in order: old
        // password, new password, length (12345 has 5 characters, under the 6 minimum),
        // confirmation, then equality (zhang3nev differs from zhang3new).
        click(change, R.id.btn_update_password_submit, "请输入原密码");
        type(change, R.id.et_update_password_old, "123456");
        click(change, R.id.btn_update_password_submit, "请输入新密码");
        type(change, R.id.et_update_password_new, "12345");
        click(change, R.id.btn_update_password_submit, "新密码不能少于6位");
        type(change, R.id.et_update_password_new, "zhang3new");
        click(change, R.id.btn_update_password_submit, "请再次输入新密码");
        type(change, R.id.et_update_password_new_verify, "zhang3nev");
        click(change, R.id.btn_update_password_submit, "两次输入的新密码不一样");
        type(change, R.id.et_update_password_new_verify, "zhang3new");
        try {
            // 原密码不对：服务器拒绝，仍在本页且已登录
            type(change, R.id.et_update_password_old, "654321");
            change.findViewById(R.id.btn_update_password_submit).performClick();
            // Nothing may start within 2000 ms, the server keeps 123456 and the user stays logged
            // in, so a rejected old password changes nothing.
            assertFalse(TestSupport.waitUntil(() -> shadowOf(change).peekNextStartedActivity() != null, 2000));
            assertEquals("123456", StandInServer.s(server.staff("13800000001"), "password"));
            assertTrue(SettingUtils.get(change, "isLogin", false));

            type(change, R.id.et_update_password_old, "123456");
            change.findViewById(R.id.btn_update_password_submit).performClick();
            // A successful change logs the user out: the login page starts, isLogin becomes false
            // and the home pager is left on page 1.
            LoginActivity login = next(change, LoginActivity.class);
            assertEquals("zhang3new", StandInServer.s(server.staff("13800000001"), "password"));
            assertFalse(SettingUtils.get(login, "isLogin", false));
            assertEquals(1, MainActivity.mTabPager.getCurrentItem());
            onlyNewPasswordWorks(login, "13800000001", "123456", "zhang3new");
        } finally {
            // Puts back 123456, the password used by the other tests that log in as 13800000001.
            server.staff("13800000001").addProperty("password", "123456");
        }
    }

    @Test
    public void changePhoneStepsReturnToSettings() {
        SettingActivity settings = openSettings(StartTest.login("13800000002", "abc123"));
        settings.findViewById(R.id.ll_setting_changephone).performClick();
        ChangePhoneActivity confirm = next(settings, ChangePhoneActivity.class);
        assertEquals("确认手机号", title(confirm));
        // Only the screen sequence is checked here: the timer button disables after one click, and
        // each next step moves on until SettingActivity starts and the reset page is finishing.
        confirm.findViewById(R.id.cbn_loginyzm_password_timer).performClick();
        assertFalse(confirm.findViewById(R.id.cbn_loginyzm_password_timer).isEnabled());
        confirm.findViewById(R.id.bt_loginyzm).performClick();
        ResettingPhoneActivity reset = next(confirm, ResettingPhoneActivity.class);
        assertEquals("重置手机号", title(reset));
        reset.findViewById(R.id.bt_loginyzm).performClick();
        next(reset, SettingActivity.class);
        assertTrue(reset.isFinishing());
    }
}
