// Test helper (no stand-in): starts the stand-in server once and runs the main looper until async work is done.
package com.bm.zhdy.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public final class TestSupport {

    private TestSupport() {
    }

    /** 替身服务器（每个 JVM 一个），并设置 zhdy.server、zhdy.rsaModulus */
    public static StandInServer server() {
        return StandInServer.startOnce();
    }

    /** 反复执行主线程消息并检查条件，直到成立或超时 */
    public static boolean waitUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** 在列表第 flat 行所在的屏幕位置按下、抬起，等列表按下态结束后的点击 */
    public static void touch(AbsListView list, int flat) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** 等 from 打开下一屏，核对是 cls，并把它建起来 */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        waitUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null, 10000);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 等最近一条 Toast 是 text */
    public static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        Assert.assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
