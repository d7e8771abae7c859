/*
 * Robolectric tests for the personal centre and settings. They cover: the push switch (preference
 * and JPush state), cache size and clearing, the version and legal-text links, logout, the
 * technical-support page, and the profile photo upload, which is checked byte for byte against the
 * server copy. They also check which screen each personal-centre row opens, logged out and logged
 * in, and that two screens open by bare intent. Most tests log in with a different account and
 * read results through shadows of started intents, toasts and popups.
 */
package com.bm.zhdy.activity.setting;

import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.activity.user.AccountTest.openSettings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.CopyActivity;
import com.bm.zhdy.activity.ElectronicAccountActivity;
import com.bm.zhdy.activity.JiShuZhiChiActivity;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.OnlineMallActivity;
import com.bm.zhdy.activity.ProtocolActivity;
import com.bm.zhdy.activity.ServiceActivity;
import com.bm.zhdy.activity.message.MessageListActivity;
import com.bm.zhdy.activity.user.LoginActivity;
import com.bm.zhdy.modules.ykt.BindCardActivity;
import com.bm.zhdy.modules.ykt.lock.LockManageActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.glide.GlideCatchConfig;
import com.bm.zhdy.util.ldd.sharedpreferences.ConfigShared;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Used to read back the uploaded photo's path and to reset it afterwards.
     */
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the switch, the radio button, the stored preference and JPush all agree. JPush
     * being stopped is the opposite of push being on.
     */
    static void pushShown(SettingActivity s, boolean on) {
        assertEquals(on, ((CompoundButton) s.findViewById(R.id.sw)).isChecked());
        assertEquals(on, ((RadioButton) s.findViewById(R.id.rb_setting_open)).isChecked());
        assertEquals(on, ConfigShared.isOpenPush());
        assertEquals(!on, JPushInterface.isPushStopped(s));
    }

    @Test
    public void pushSwitchIsKeptAndApplied() {
        MainActivity home = StartTest.login("13800000002", "abc123");
        SettingActivity settings = openSettings(home);
        pushShown(settings, true);
        CompoundButton sw = settings.findViewById(R.id.sw);
        // The click is wrapped in setPressed(true) and setPressed(false), so the switch sees a
        // press in progress, as it would under a finger.
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
        assertFalse(ConfigShared.isOpenPush());
        assertTrue(JPushInterface.isPushStopped(settings));

        // Settings is reopened to show that the off state was saved, not just drawn.
        settings.finish();
        settings = openSettings(home);
        pushShown(settings, false);
        // Push can also be turned back on through the radio button, which again updates both the
        // preference and JPush.
        settings.findViewById(R.id.rb_setting_open).performClick();
        assertTrue(ConfigShared.isOpenPush());
        assertFalse(JPushInterface.isPushStopped(settings));
    }

    @Test
    public void cacheVersionAndLinks() throws Exception {
        MainActivity home = StartTest.login("13800000002", "abc123");
        // Glide 与它的磁盘缓存是单例，仍指向前面测试的应用（每个测试一个新应用、新缓存目录）：让它们按本应用重建
        for (Class<?> single : new Class<?>[]{com.bumptech.glide.Glide.class,
                com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class}) {
            // Clears every static field whose type is the class itself, meaning the held instance.
            // The next use then builds a fresh one for this application.
            for (java.lang.reflect.Field f : single.getDeclaredFields()) {
                if (f.getType() == single) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // 2048 zero bytes are written into the image cache directory. 2048 / 1024 gives the
        // "2.00KB" shown below.
        File dir = new File(home.getCacheDir(), GlideCatchConfig.GLIDE_CARCH_DIR);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cached.0"))) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = openSettings(home);
        assertEquals("2.00KB", text(settings, R.id.tv_setting_cacheSize));
        // Clearing the cache shows a toast and drops the size to "0B".
        settings.findViewById(R.id.ll_setting_clear).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", text(settings, R.id.tv_setting_cacheSize));

        assertEquals("V1.0", text(settings, R.id.tv_setting_versionNo));
        settings.findViewById(R.id.ll_setting_ver).performClick();
        // The version row opens an ACTION_VIEW intent for the app's store page.
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.bm.zhdy", store.getDataString());

        settings.findViewById(R.id.ll_setting_gestureLock).performClick();
        // Only the component of the started intent is checked. The lock screen itself is not
        // created.
        assertEquals(LockManageActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.ll_setting_protocol).performClick();
        ProtocolActivity protocol = next(settings, ProtocolActivity.class);
        // The protocol and privacy screens each load a local asset page into their WebView.
        assertEquals("file:///android_asset/useragreement.html", shadowOf((WebView) protocol.findViewById(R.id.webview)).getLastLoadedUrl());
        settings.findViewById(R.id.ll_setting_privacy).performClick();
        ServiceActivity privacy = next(settings, ServiceActivity.class);
        assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void logoutReturnsToPersonalCentreLoggedOut() {
        MainActivity home = StartTest.login("13800000001", "123456");
        SettingActivity settings = openSettings(home);
        // Logging out starts LoginActivity, finishes settings, clears the isLogin flag and leaves
        // the pager on tab 1.
        settings.findViewById(R.id.btn_setting_exit).performClick();
        next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(SettingUtils.get(home, "isLogin", false));
        assertEquals(1, MainActivity.mTabPager.getCurrentItem());
        // Moving to tab 0 and back to tab 1 before reading the name. After this, the personal
        // centre shows the logged-out title and the login button.
        MainActivity.mTabPager.setCurrentItem(0, false);
        MainActivity.mTabPager.setCurrentItem(1, false);
        assertEquals("未登录", text(home, R.id.tv_mine_name));
        assertTrue(home.findViewById(R.id.btn_mine_login).isShown());
    }

    @Test
    public void versionIntroductionAndTechnicalSupport() {
        // Both screens are built with no intent. Their text comes from their own layout and code.
        VersionIntroduceActivity version = Robolectric.buildActivity(VersionIntroduceActivity.class).setup().get();
        assertEquals("版本号：1.0", text(version, R.id.tv_version_introduce_versionNo));
        assertEquals("版本介绍：修复已知bug", text(version, R.id.tv_version_introduce_versionInfo));

        JiShuZhiChiActivity support = Robolectric.buildActivity(JiShuZhiChiActivity.class).setup().get();
        assertEquals("技术支持", text(support, R.id.search_titleText));
        support.findViewById(R.id.tv_jishuzhichi_phone1).performClick();
        // Tapping the phone number dials exactly the displayed number.
        Intent dial = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(support, R.id.tv_jishuzhichi_phone1), dial.getDataString());
        support.findViewById(R.id.ll_jishuzhichi_search).performClick();
        // The search row opens its displayed text as a link.
        Intent link = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(text(support, R.id.tv_jishuzhichi_search_content), link.getDataString());
    }

    @Test
    public void personalInfoShowsStaffAndUploadsPhoto() throws Exception {
        MainActivity home = StartTest.login("13800000002", "abc123");
        MainActivity.mTabPager.setCurrentItem(1, false);
        home.findViewById(R.id.tv_mine_info).performClick();
        PersonalInfoActivity info = next(home, PersonalInfoActivity.class);
        assertEquals("李四", text(info, R.id.tv_personinfo_name));
        assertEquals("女", text(info, R.id.tv_personinfo_sex));
        assertEquals("13800000002", text(info, R.id.tv_personinfo_phone));

        // Tapping the avatar opens a popup. Its second button starts an ACTION_PICK intent for an
        // image.
        info.findViewById(R.id.civ_personal_information_head).performClick();
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_select_dialog2).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick only shows the cancel toast and starts nothing.
        shadowOf(info).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("您取消了操作", ShadowToast.getTextOfLatestToast());

        // A picked image URI leads on to the crop intent.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        try {
            // Returning a 30×30 bitmap in the "data" extra starts the upload. The success toast
            // arrives after the server replies.
            shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
            assertTrue(TestSupport.waitUntil(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
            String photoUrl = StandInServer.s(server.staff("13800000002"), "photoUrl");
            // The server stores the new path under upload/head/ with prefix 10002_.
            assertTrue(photoUrl.startsWith("upload/head/10002_"));
            // Downloads the stored photo from the server and compares it with the first file saved
            // locally under zhdyPic. The uploaded bytes must match the bytes written on the
            // device.
            try (InputStream in = new URL(server.url() + "/zhdy/" + photoUrl).openStream()) {
                File sent = new File(android.os.Environment.getExternalStorageDirectory(), "zhdyPic")
                        .listFiles()[0];
                assertArrayEquals(java.nio.file.Files.readAllBytes(sent.toPath()), readAll(in));
            }
        } finally {
            // Resets the photo path whether or not the asserts passed, so later tests see this
            // account without a photo.
            server.staff("13800000002").addProperty("photoUrl", "");
        }
    }

    /**
     * Reads the stream to its end and returns every byte. It is used to compare the downloaded
     * photo with the local file.
     */
    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, and the > 0 test stops on that.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void personalCentreRowsAskLoginThenOpen() {
        MainActivity main = StartTest.startMain();
        MainActivity.mTabPager.setCurrentItem(1, false);
        int[] rows = {R.id.tv_mine_info, R.id.tv_mine_message, R.id.tv_mine_card, R.id.tv_mine_setting};
        // Logged out, each of the four rows must send the user to LoginActivity.
        for (int row : rows) {
            main.findViewById(row).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        MainActivity home = StartTest.login("13800000001", "123456");
        MainActivity.mTabPager.setCurrentItem(1, false);
        // Listed in the same order as rows, so index i pairs each row with the screen it should
        // open once logged in.
        Class<?>[] screens = {PersonalInfoActivity.class, MessageListActivity.class, ElectronicAccountActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bankCardRowOpensBindingWhenNoCardIsBound() {
        // This account has no bound card, so the bank-card row opens the binding screen instead of
        // the account screen.
        MainActivity home = StartTest.login("13800000003", "wang5566");
        MainActivity.mTabPager.setCurrentItem(1, false);
        home.findViewById(R.id.tv_mine_card).performClick();
        assertEquals(BindCardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void copyAndOnlineMallOpenByIntent() {
        // Each activity is built directly from a bare intent: CopyActivity shows the title "标题",
        // and the mall's content view must be visible.
        assertEquals("标题", text(Robolectric.buildActivity(CopyActivity.class).setup().get(), R.id.search_titleText));
        OnlineMallActivity mall = Robolectric.buildActivity(OnlineMallActivity.class).setup().get();
        assertTrue(mall.findViewById(android.R.id.content).isShown());
    }
}
