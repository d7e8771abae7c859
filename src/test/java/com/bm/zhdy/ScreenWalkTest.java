/*
 * Walks the app on a 360x740 dp screen with native graphics, moving through it only by touch
 * events: launch, the guide, the four main tabs, login, the Mine rows, one service entry, the home
 * grid tiles and the guard confirmation dialog. After each step, usable() waits, then check()
 * walks the whole view tree. It records into the shared faults set every text view, clickable view
 * with an id, or scrolling container that has zero size or leaves the rectangle of its nearest
 * enclosing non-scrolling view. The single assertion at the end lists every fault found along the
 * walk, so one run reports all screens at once.
 */
package com.bm.zhdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.ElectronicAccountActivity;
import com.bm.zhdy.activity.MoreActivity;
import com.bm.zhdy.activity.NewsInfoActivity;
import com.bm.zhdy.activity.WebActivity;
import com.bm.zhdy.activity.custommanage.CustomManageActivity;
import com.bm.zhdy.activity.finance.FinanceActivity;
import com.bm.zhdy.activity.guard.GuardActivity;
import com.bm.zhdy.activity.message.MessageListActivity;
import com.bm.zhdy.activity.setting.SettingActivity;
import com.bm.zhdy.activity.start.Guide_ldd_Activity;
import com.bm.zhdy.activity.user.LoginActivity;
import com.bm.zhdy.activity.setting.PersonalInfoActivity;
import com.bm.zhdy.activity.zhdy.contacts.ContactsActivity;
import com.bm.zhdy.business.account.BusinessSignInActivity;
import com.bm.zhdy.modules.ykt.CardDetail_ldd_Activity;
import com.bm.zhdy.modules.zhct.ZHCTNew2Activity;
import com.bm.zhdy.standin.TestSupport;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** 在 360x740 dp 的手机上从启动起一路点过去：每屏用到的控件都有大小、在屏幕内，点得到 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /**
     * Keeps faults in the order they were first seen and drops duplicates, so a view on the main
     * screen that fails every time usable(main) runs is listed once.
     */
    final Set<String> faults = new LinkedHashSet<>();
    /** 原生绘图的测试在另一个沙箱里起自己的替身服务器；测完把应用指回其他测试的那个 */
    final String server = System.getProperty("zhdy.server"), modulus = System.getProperty("zhdy.rsaModulus");

    /**
     * JUnit sets the two fields when it creates the test instance, before TestSupport.server()
     * runs in the test, so this puts back whatever was there before this test changed it; if no
     * server property was set then, nothing is restored.
     */
    @After
    public void pointBackAtTheOtherServer() {
        if (server != null) {
            System.setProperty("zhdy.server", server);
            System.setProperty("zhdy.rsaModulus", modulus);
        }
    }

    @Test
    public void screensWithinThreeTouchesOfTheStartAreUsable() {
        // The server from TestSupport.server() is set up before the launcher intent starts the
        // app.
        TestSupport.server();
        Activity first = Robolectric.buildActivity(MainActivity.class, StartTest.launcher()).setup().get();
        // On a first run MainActivity starts the guide; TestSupport.next follows that started
        // screen and returns it as the given class.
        Guide_ldd_Activity guide = usable(TestSupport.next(first, Guide_ldd_Activity.class));
        ViewPager pages = guide.findViewById(R.id.guide_viewpager);
        swipeLeft(pages);
        // One swipe must leave the pager on its last index, count - 1; the guide's last page is
        // the one whose click leads on to MainActivity.
        assertEquals(pages.getAdapter().getCount() - 1, pages.getCurrentItem());
        tap(pages);
        MainActivity main = usable(TestSupport.next(guide, MainActivity.class));

        int[] tabs = {R.id.rb_main_mine, R.id.rb_main_fuwu, R.id.rb_main_news, R.id.rb_main_home};
        // The tab order makes each tap move the pager one page on: tapping index i must select
        // page (i + 1) % 4, so mine gives 1, fuwu 2, news 3 and home (i = 3) gives 0.
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i]));
            assertEquals((i + 1) % tabs.length, MainActivity.mTabPager.getCurrentItem());
            usable(main);
        }
        // After the loop the home tab (page 0) is selected, so these two entries are tapped there.
        tap(main.findViewById(R.id.more_application));
        usable(TestSupport.next(main, MoreActivity.class));
        tap(main.findViewById(R.id.business_sign_in));
        usable(TestSupport.next(main, BusinessSignInActivity.class));
        tap(main.findViewById(R.id.rb_main_news));
        // Fragment index 3 is the news page, the same index the news tab selects on the pager.
        ViewGroup news = (ViewGroup) main.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.lv_new);
        // The list fills from the server, so the test waits up to 10 s for a first row before
        // tapping it.
        assertTrue(TestSupport.waitUntil(() -> news.getChildCount() > 0, 10000));
        tap(news.getChildAt(0));
        usable(TestSupport.next(main, NewsInfoActivity.class));

        // 登录：个人中心 → 登录/注册 → 手机号、密码、同意协议、登录
        StartTest.knownDevice("13800000002");
        tap(main.findViewById(R.id.rb_main_mine));
        tap(main.findViewById(R.id.btn_mine_login));
        LoginActivity login = usable(TestSupport.next(main, LoginActivity.class));
        // Each field is tapped before its text is set, so the touch goes through the window as a
        // user's would.
        tap(login.findViewById(R.id.et_login_phone));
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000002");
        tap(login.findViewById(R.id.et_login_password));
        ((EditText) login.findViewById(R.id.et_login_password)).setText("abc123");
        tap(login.findViewById(R.id.readthat));
        tap(login.findViewById(R.id.btn_login_login));
        // From here on, main is the MainActivity started after login, and all later lookups use
        // it.
        main = usable(TestSupport.next(login, MainActivity.class));

        // rows and rowIds are parallel: tapping rowIds[i] on the mine tab must open rows[i];
        // asSubclass gives next() the Activity type it needs.
        Class<?>[] rows = {PersonalInfoActivity.class, MessageListActivity.class, ElectronicAccountActivity.class, SettingActivity.class};
        int[] rowIds = {R.id.tv_mine_info, R.id.tv_mine_message, R.id.tv_mine_card, R.id.tv_mine_setting};
        tap(main.findViewById(R.id.rb_main_mine));
        for (int i = 0; i < rows.length; i++) {
            tap(main.findViewById(rowIds[i]));
            usable(TestSupport.next(main, rows[i].asSubclass(Activity.class)));
        }
        tap(main.findViewById(R.id.rb_main_fuwu));
        tap(main.findViewById(R.id.l_yktbl));
        usable(TestSupport.next(main, WebActivity.class));
        tap(main.findViewById(R.id.rb_main_home));
        // Tiles are matched to grid children by position; index 2 is null and is not tapped, yet
        // the grid must still show at least all 7 positions.
        Class<?>[] tiles = {CardDetail_ldd_Activity.class, GuardActivity.class, null, CustomManageActivity.class,
                ContactsActivity.class, ZHCTNew2Activity.class, FinanceActivity.class};
        ViewGroup grid = main.findViewById(R.id.gv_zhdy_menu);
        assertTrue(TestSupport.waitUntil(() -> grid.getChildCount() >= tiles.length, 10000));
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != null) {
                tap(grid.getChildAt(i));
                Activity screen = usable(TestSupport.next(main, tiles[i].asSubclass(Activity.class)));
                // The guard screen also gets its door confirmation dialog checked.
                if (screen instanceof GuardActivity) {
                    // 门禁：点区域展开，点门，弹出“确认是否开门？”
                    ExpandableListView doors = screen.findViewById(R.id.ev_guard);
                    // Child 0 is the first area; tapping it expands the group so a second child,
                    // the first door, appears, and tapping that must show the dialog.
                    assertTrue(TestSupport.waitUntil(() -> doors.getChildCount() > 0, 10000));
                    tap(doors.getChildAt(0));
                    assertTrue(TestSupport.waitUntil(() -> doors.getChildCount() > 1, 10000));
                    tap(doors.getChildAt(1));
                    Dialog ask = ShadowDialog.getLatestDialog();
                    assertTrue(ask != null && ask.isShowing());
                    View root = ask.getWindow().getDecorView();
                    // The dialog is checked against its own decor view rectangle, since it lies in
                    // its own window.
                    check("GuardActivity dialog", root, new Rect(0, 0, root.getWidth(), root.getHeight()));
                }
            }
        }
        // The message joins all faults with line breaks, one line per problem, such as
        // "MainActivity tv_mine_info is 0 px".
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** 让数据到齐，再查每个有字、可点或由代码填的控件：不是 0 px；不在滚动的容器里时整个露在屏幕上 */
    <A extends Activity> A usable(A a) {
        // The condition is never true, so waitUntil runs for its whole 1000 ms, giving pending
        // data time to arrive before the screen is checked.
        TestSupport.waitUntil(() -> false, 1000);
        View root = a.getWindow().getDecorView();
        // The starting bounds are the whole window, from (0, 0) to the decor view's size.
        check(a.getClass().getSimpleName(), root, new Rect(0, 0, root.getWidth(), root.getHeight()));
        return a;
    }

    /**
     * Checks v and then its subtree. Each child is held to the rectangle of v, so a chain of plain
     * layouts keeps every view inside the window. Once a scrolling container is passed, the bounds
     * become null, and its descendants are checked for size only.
     */
    void check(String screen, View v, Rect shown) {
        // isShown is false when this view or any ancestor is not visible, and the early return
        // also skips the whole subtree.
        if (!v.isShown()) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The view's rectangle in window coordinates; a 100x40 px view at (20, 300) gives Rect(20,
        // 300, 120, 340).
        Rect place = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        // These containers may hold content beyond their own bounds; any class whose name contains
        // "Pull" is treated the same way.
        boolean scrolls = v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AdapterView
                || v instanceof ViewPager || v instanceof RecyclerView || v.getClass().getName().contains("Pull");
        // The && binds first: a view is checked if it is clickable and has an id, or is a TextView
        // with text, or scrolls.
        if (v.isClickable() && v.getId() != View.NO_ID || v instanceof TextView && ((TextView) v).length() > 0 || scrolls) {
            String name = screen + " " + (v.getId() == View.NO_ID ? v.getClass().getSimpleName()
                    : v.getResources().getResourceEntryName(v.getId()));
            // Zero width or height counts as 0 px; only otherwise, and only when bounds are known,
            // is containment checked. Rect.toShortString prints the place as
            // "[left,top][right,bottom]".
            if (place.isEmpty()) {
                faults.add(name + " is 0 px");
            } else if (shown != null && !shown.contains(place)) {
                faults.add(name + " is off the screen " + place.toShortString());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children get null bounds when v scrolls or its own bounds were already null;
                // otherwise they are held to v's rectangle, not the window's.
                check(screen, ((ViewGroup) v).getChildAt(i), scrolls || shown == null ? null : place);
            }
        }
    }

    /** 在控件中心按下、抬起；事件从窗口根部分发，被盖住的控件收不到 */
    static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Aims at the centre: a 100x40 view at (20, 300) is pressed at (70, 320). With dx 0, drag
        // sends only down and up, so whatever view is on top at that point receives the touch.
        drag(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
    }

    static void swipeLeft(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Starts at 90% of the width and moves left by 80%, ending at 10%; for a 1000 px wide
        // pager at x = 0 that is 900 to 100 px.
        drag(v.getRootView(), at[0] + v.getWidth() * 0.9f, at[1] + v.getHeight() / 2f, -v.getWidth() * 0.8f);
    }

    static void drag(View root, float x, float y, float dx) {
        // Runs pending main-thread work first, so layout and positions are current before the
        // events are sent.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move is spread over five MOVE events 10 ms apart, each dx / 5 further; for dx = -800
        // that is x - 160, x - 320 and so on to x - 800.
        for (int i = 1; i <= 5 && dx != 0; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        // UP comes at t + 60, after the last move, at the end point.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Advances the main looper clock by 500 ms, so delayed posts such as click handling, page
        // settling and activity starts run before the caller looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
