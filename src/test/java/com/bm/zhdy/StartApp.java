/*
 * Prints the texts of the app's main screens. It sets up the server and launches the app from its
 * launcher intent. If that launch started the guide, it jumps to the guide's last page and clicks
 * its clickable children to get the intent that follows. MainActivity is then built from whichever
 * intent is current. Each of its four pager pages is shown in turn, and the visible texts of that
 * page's fragment are printed.
 */
package com.bm.zhdy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.start.Guide_ldd_Activity;
import com.bm.zhdy.standin.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (not part of the default test run): starts the stand-in server, then the app
 * from its launcher as Android would, and prints the texts each screen shows.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("stand-in server: " + TestSupport.server().url());
        Intent next = StartTest.launcher();
        Activity first = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Intent started = shadowOf(first).getNextStartedActivity();
        // When nothing was started, or it was not the guide, next stays the launcher intent.
        if (started != null && Guide_ldd_Activity.class.getName().equals(started.getComponent().getClassName())) {
            ActivityController<Guide_ldd_Activity> guide = Robolectric.buildActivity(Guide_ldd_Activity.class, started).setup();
            ViewPager pager = guide.get().findViewById(R.id.guide_viewpager);
            System.out.println("== 引导页: " + pager.getAdapter().getCount() + " pages");
            // Jumps without scrolling, then clicks every pager child that has a listener; the
            // intent read afterwards is the one those clicks started.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
            }
            next = shadowOf(guide.get()).getNextStartedActivity();
            guide.pause().stop();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Labels printed as headings for pager pages 0 to 3, in this order; fragment i is taken as
        // the page for tab i.
        String[] tabs = {"首页", "个人中心", "一号通", "新闻"};
        for (int i = 0; i < tabs.length; i++) {
            MainActivity.mTabPager.setCurrentItem(i, false);
            // The condition is never true, so each tab gets the full 1.5 s to load before
            // printing.
            TestSupport.waitUntil(() -> false, 1500);
            System.out.println("== " + tabs[i]);
            print(main.getSupportFragmentManager().getFragments().get(i).getView());
        }
    }

    /**
     * Depth first; a view that is not VISIBLE is skipped together with its subtree, and each
     * non-empty TextView text is printed on its own line after two spaces.
     */
    static void print(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
