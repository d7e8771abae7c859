/*
 * Tests the password login page reached from the home screen's personal tab. submit fills the
 * phone and password, sets the agreement box and clicks login; waitStarted polls until the page
 * has started another activity and then takes that intent. The tests expect two paths: through the
 * SMS check when the server's devices list does not yet pair the phone with this app's
 * registration id, and straight to the home screen when it does. Further tests cover a wrong
 * password, the local field checks and an unreachable server address held in the zhdy.server
 * system property.
 */
package com.bm.zhdy.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartApplication;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.util.SettingUtils;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }

    /** 从首页个人中心点登录，打开登录页 */
    public static LoginActivity openLogin(MainActivity main) {
        // The login button sits on page 1 of the static pager, so that page is selected first; the
        // captured intent is then used to build the login activity, so its extras reach the new
        // page.
        MainActivity.mTabPager.setCurrentItem(1, false);
        main.findViewById(R.id.btn_mine_login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    public static void submit(LoginActivity login, String phone, String pwd, boolean agree) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.readthat)).setChecked(agree);
        login.findViewById(R.id.btn_login_login).performClick();
    }

    /**
     * Polls for up to 10000 ms and then consumes the intent with getNextStartedActivity, so a
     * second call only sees activities started after this one.
     */
    public static Intent waitStarted(android.app.Activity a) {
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void newDeviceLogsInThroughSmsCheck() {
        MainActivity main = StartTest.startMain();
        LoginActivity login = openLogin(main);
        // The test expects 13800000001 to have no device entry yet, so the login is routed to
        // LoginYZMActivity2 with the security-check toast.
        submit(login, "13800000001", "123456", true);
        Intent yzm = waitStarted(login);
        assertEquals(LoginYZMActivity2.class.getName(), yzm.getComponent().getClassName());
        assertEquals("本次登录需要进行安全验证", ShadowToast.getTextOfLatestToast());

        LoginYZMActivity2 check = Robolectric.buildActivity(LoginYZMActivity2.class, yzm).setup().get();
        check.findViewById(R.id.cbn_loginyzm_password_timer).performClick();
        // Waits for both the issued code and the disabled timer button, so the countdown has
        // started before the code is typed in.
        assertTrue(TestSupport.waitUntil(() -> server.lastCode("13800000001") != null
                && !((TextView) check.findViewById(R.id.cbn_loginyzm_password_timer)).isEnabled(), 10000));
        ((EditText) check.findViewById(R.id.et_loginyzm_yzm)).setText(server.lastCode("13800000001"));
        check.findViewById(R.id.bt_loginyzm).performClick();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SettingUtils.get(main, "isLogin", false));
        // After the login the server is expected to list the device under this phone with the
        // app's registration id; the match is on the serialized JSON text, so it depends on mobile
        // coming directly before regId.
        assertTrue(TestSupport.waitUntil(() -> server.list("devices").toString().contains(
                "\"mobile\":\"13800000001\",\"regId\":\"" + StartApplication.getRegistrationId()), 5000));
    }

    @Test
    public void knownDeviceGoesStraightToMainWithStaffData() {
        MainActivity main = StartTest.startMain();
        // Adding this device for 13800000002 to the server's devices list beforehand makes the
        // login skip the SMS check.
        JsonObject device = new JsonObject();
        device.addProperty("mobile", "13800000002");
        device.addProperty("regId", StartApplication.getRegistrationId());
        server.list("devices").add(device);

        LoginActivity login = openLogin(main);
        submit(login, "13800000002", "abc123", true);
        Intent next = waitStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000002", next.getStringExtra("phone"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The staff data arrives after the home screen has already started, so both the name and a
        // non-empty office preference are waited for.
        assertTrue(TestSupport.waitUntil(() -> "李四".equals(SettingUtils.get(main, "EmpName"))
                && !SettingUtils.get(main, "office").isEmpty(), 10000));
        assertTrue(SettingUtils.get(main, "isLogin", false));

        // The name label is read only after moving the pager to tab 0 and back to tab 1.
        MainActivity.mTabPager.setCurrentItem(0, false);
        MainActivity.mTabPager.setCurrentItem(1, false);
        assertEquals("李四", ((TextView) main.findViewById(R.id.tv_mine_name)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = openLogin(StartTest.startMain());
        submit(login, "13800000001", "wrong", true);
        assertTrue(TestSupport.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // getNextStartedActivity returning null shows the server's refusal started nothing, and
        // isLogin stays false.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SettingUtils.get(login, "isLogin", false));
    }

    @Test
    public void emptyFieldsAndAgreementAreChecked() {
        LoginActivity login = openLogin(StartTest.startMain());
        // The agreement is checked before the fields: with the box unticked the agreement toast
        // appears even though both fields are filled.
        submit(login, "13800000001", "123456", false);
        assertEquals("请确认已阅读用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        submit(login, "", "123456", true);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "13800000001", "", true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerSaysNetworkFailed() {
        LoginActivity login = openLogin(StartTest.startMain());
        String url = System.getProperty("zhdy.server");
        // Port 1 on the local host is used as the server address so the request fails; the old
        // value is put back in finally so later tests reach the server again.
        System.setProperty("zhdy.server", "http://127.0.0.1:1");
        try {
            submit(login, "13800000001", "123456", true);
            assertTrue(TestSupport.waitUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            System.setProperty("zhdy.server", url);
        }
    }
}
