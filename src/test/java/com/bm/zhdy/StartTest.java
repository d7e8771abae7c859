/*
 * Tests the start path and holds helpers other tests call. A first launch goes through the guide
 * to MainActivity on tab 0. A launch after the current version is recorded goes straight to the
 * home tab. The tests also cover tab switching by broadcast, pager and buttons, and the
 * registration id being replaced by a push broadcast. startMain skips the guide by recording the
 * version code; login builds on it, registers the device with the server, logs in and waits until
 * staff data is synced.
 */
package com.bm.zhdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.start.Guide_ldd_Activity;
import com.bm.zhdy.fragment.main.MineFragment;
import com.bm.zhdy.fragment.main.ZhdyFragment;
import com.bm.zhdy.activity.user.LoginActivity;
import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.util.SettingUtils;
import com.google.gson.JsonObject;
import com.bm.zhdy.util.ldd.PhoneConfigUtil;
import com.bm.zhdy.util.ldd.sharedpreferences.ConfigShared;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs once before this class's tests; other test classes call the same static helpers.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    public static Intent launcher() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The package manager resolves the app's launcher entry; firstRunShowsGuideThenMain
        // asserts that it targets MainActivity.
        return ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    }

    public static MainActivity startMain() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Recording the current version code is what leaving the guide does, as
        // firstRunShowsGuideThenMain checks, so this launch skips the guide.
        ConfigShared.setLastVersion(PhoneConfigUtil.getVersionCode(ctx));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        TestSupport.waitUntil(() -> false, 300);
        return main;
    }

    /** 服务器记下本设备已为该职工验证过 */
    public static void knownDevice(String phone) {
        StandInServer server = TestSupport.server();
        // Looks for the exact pair in the serialized list, mobile before regId, the order the
        // entry below is written in; adding only when it is missing keeps repeated calls from
        // listing the device twice.
        if (!server.list("devices").toString().contains("\"mobile\":\"" + phone + "\",\"regId\":\""
                + StartApplication.getRegistrationId() + "\"")) {
            JsonObject device = new JsonObject();
            device.addProperty("mobile", phone);
            device.addProperty("regId", StartApplication.getRegistrationId());
            server.list("devices").add(device);
        }
    }

    /** 以该职工登录（本设备已验证过，每个测试一次）：首页 → 个人中心 → 登录，回到首页，人员信息已同步 */
    public static MainActivity login(String phone, String pwd) {
        StandInServer server = TestSupport.server();
        MainActivity main = startMain();
        knownDevice(phone);
        LoginActivity login = LoginTest.openLogin(main);
        LoginTest.submit(login, phone, pwd, true);
        Intent next = LoginTest.waitStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The expected name comes from the server's staff record for this phone.
        String name = StandInServer.s(server.staff(phone), "name");
        // Login counts as done only when the stored employee name equals the server's and a
        // department name is stored too, waiting up to 20 s.
        assertTrue("staff data of " + phone, TestSupport.waitUntil(() -> name.equals(SettingUtils.get(main, "EmpName"))
                && !SettingUtils.get(main, "DptName").isEmpty(), 20000));
        // A fresh MainActivity is built from the intent login started; main is the one from before
        // login.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitUntil(() -> false, 300);
        return home;
    }

    @Test
    public void firstRunShowsGuideThenMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StartApplication);
        Intent launch = launcher();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launch).setup();
        Intent guideIntent = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(Guide_ldd_Activity.class.getName(), guideIntent.getComponent().getClassName());
        // Having started the guide, the first MainActivity finishes itself.
        assertTrue(first.get().isFinishing());

        ActivityController<Guide_ldd_Activity> guide = Robolectric.buildActivity(Guide_ldd_Activity.class, guideIntent).setup();
        ViewPager pager = guide.get().findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Of the pager's children, the last one in child order with a click listener is kept.
            if (pager.getChildAt(i).hasOnClickListeners()) last = pager.getChildAt(i);
        }
        assertNotNull("last guide page", last);
        last.performClick();
        Intent mainIntent = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        guide.pause().stop();
        // Leaving the guide records the version code, which is what lets later starts skip it.
        assertEquals(PhoneConfigUtil.getVersionCode(guide.get()), ConfigShared.getLastVersion());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        assertEquals(0, MainActivity.mTabPager.getCurrentItem());
        // A MainActivity started after the guide starts nothing further.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void laterStartGoesStraightToHomeTab() {
        MainActivity main = startMain();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, MainActivity.mTabPager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof ZhdyFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_home)).isChecked());
    }

    @Test
    public void tabsSwitchByBroadcastPagerAndButtons() {
        MainActivity main = startMain();
        // A local broadcast with action "FUWUZTC" must move the pager to page 2 and check the fuwu
        // button.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("FUWUZTC"));
        TestSupport.waitUntil(() -> MainActivity.mTabPager.getCurrentItem() == 2, 2000);
        assertEquals(2, MainActivity.mTabPager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_fuwu)).isChecked());

        main.setImageVisible();
        // Selecting page 1 must check the mine button and hide the dot that setImageVisible
        // showed.
        MainActivity.mTabPager.setCurrentItem(1, false);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_mine)).isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.iv_main_dot).getVisibility());
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.btn_mine_login).getVisibility());

        main.findViewById(R.id.rb_main_news).performClick();
        // performClick switches the pager at once, with no wait.
        assertEquals(3, MainActivity.mTabPager.getCurrentItem());
    }

    @Test
    public void pushRegistrationIdReplacesTheFallbackId() {
        startMain();
        // The registration id in use before any push registration has this prefix.
        assertTrue(StartApplication.getRegistrationId().startsWith("202193"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "1a0018970af1b2c3d4e"));
        TestSupport.waitUntil(() -> false, 300);
        // The push broadcast's extra replaces the id once the broadcast has been handled.
        assertEquals("1a0018970af1b2c3d4e", StartApplication.getRegistrationId());
    }
}
