/*
 * Helpers shared by the card and door tests drive the app the way a user would: log in, tap a
 * home-menu tile, follow the screen that tap starts, and press text inside dialogs. tile and click
 * both end in open, which takes the Intent the app started, checks that it targets the expected
 * class and builds that activity from the same Intent. The dialog helpers search the latest
 * dialog's view tree for an exact text through find.
 */
package com.bm.zhdy.modules.ykt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.util.SettingUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 一卡通、门禁测试共用：登录、点首页菜单、打开下一个界面、点对话框里的字 */
public final class CardSupport {

    /**
     * Only static helpers; it is never instantiated.
     */
    private CardSupport() {
    }

    /** 登录并等人员信息（PhoneNO）同步完 */
    public static MainActivity login(String phone, String pwd) {
        MainActivity home = StartTest.login(phone, pwd);
        // Logging in is not enough: this waits up to 10 seconds until the stored PhoneNO equals
        // the phone used and tel is non-empty, so later screens read the synced staff record.
        assertTrue(TestSupport.waitUntil(() -> phone.equals(SettingUtils.get(home, "PhoneNO"))
                && !SettingUtils.get(home, "tel").isEmpty(), 10000));
        return home;
    }

    /** 点首页菜单第 position 个，打开它启动的界面 */
    public static <T extends Activity> T tile(MainActivity home, int position, Class<T> next) {
        // Shows the first page without animation, so the menu grid on the home page is the one
        // being clicked.
        MainActivity.mTabPager.setCurrentItem(0, false);
        GridView menu = home.findViewById(R.id.gv_zhdy_menu);
        // The position is passed as the item id as well, and no row view is given.
        menu.performItemClick(null, position, position);
        return open(home, next);
    }

    /** 打开 from 刚启动的界面（须为 next）并等它的请求回来 */
    public static <T extends Activity> T open(Activity from, Class<T> next) {
        Intent intent = LoginTest.waitStarted(from);
        // Intents with no component are implicit. The loop keeps taking started Intents until it
        // finds an explicit one, or gets null and lets the assert below fail.
        while (intent != null && intent.getComponent() == null) {
            intent = LoginTest.waitStarted(from); // 跳过隐式 Intent（如申请权限）
        }
        assertNotNull("no activity started", intent);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // Built from the very Intent the app started, so its extras reach the new screen.
        T a = Robolectric.buildActivity(next, intent).setup().get();
        // The condition never holds, so waitUntil spends its whole 300 ms, giving the new screen's
        // first requests time to come back.
        TestSupport.waitUntil(() -> false, 300);
        return a;
    }

    /** 点 view 后打开它启动的界面 */
    public static <T extends Activity> T click(Activity from, int id, Class<T> next) {
        tap(from.findViewById(id));
        return open(from, next);
    }

    /** 点击（先让主线程跑完，ButterKnife 的防连点才放行） */
    public static void tap(View v) {
        // Runs the pending main-thread work first; without it a second quick tap can be swallowed
        // by the click guard.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** 最近的对话框里是否有这段字 */
    public static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // False when there is no dialog, when it is hidden, or when no view in it has exactly this
        // text.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    /** 点最近的对话框里写着 text 的按钮 */
    public static void clickInDialog(String text) {
        assertTrue(TestSupport.waitUntil(() -> dialogShows(text), 5000));
        // Waits up to 5 seconds for the text, then clicks the first view that carries it.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /**
     * Depth-first and pre-order: a view is checked before its children, and children in index
     * order, so the first match in that order wins. Only an exact full-text match counts.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static boolean started(Activity a, Class<?> next) {
        // peek leaves the Intent in the queue, so a later open can still take it.
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i != null && next.getName().equals(i.getComponent().getClassName());
    }
}
