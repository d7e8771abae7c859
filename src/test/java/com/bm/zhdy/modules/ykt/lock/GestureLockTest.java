/*
 * Tests setting, changing, checking and resetting the gesture lock. draw turns cell numbers into
 * touch events on lock_pattern, and savedKey/saveKey read and write the stored pattern in the
 * "lock" preferences, where the shown tests keep a pattern as its cell digits in order, e.g. cells
 * 0, 1, 2, 5 as "0125". Only the first test draws a key to store it; the other tests seed it with
 * saveKey.
 */
package com.bm.zhdy.modules.ykt.lock;

import static com.bm.zhdy.modules.ykt.CardSupport.click;
import static com.bm.zhdy.modules.ykt.CardSupport.open;
import static com.bm.zhdy.modules.ykt.CardSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.setting.SettingActivity;
import com.bm.zhdy.modules.ykt.CardSupport;
import com.bm.zhdy.standin.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** 手指依次划过这些点（0～8，按行从左到右） */
    static void draw(Activity a, int... cells) {
        LockPatternView v = a.findViewById(R.id.lock_pattern);
        // The view must be laid out; with zero width every point would land on the padding.
        assertTrue(v.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell size is the inner size over 3. Example: 300 px wide without padding gives w =
            // 100, and cell 5 is column 5 % 3 = 2, row 5 / 3 = 1, so its center is (250, 150) when
            // the view is also 300 high.
            float w = (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()) / 3f;
            float h = (v.getHeight() - v.getPaddingTop() - v.getPaddingBottom()) / 3f;
            float x = v.getPaddingLeft() + (cells[i] % 3 + 0.5f) * w;
            float y = v.getPaddingTop() + (cells[i] / 3 + 0.5f) * h;
            // All events share one timestamp; the first is DOWN and the rest are MOVE, so the
            // finger passes through each cell center in turn.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // UP at the last point ends the gesture; a single cell gives DOWN followed directly by
            // UP.
            if (i == cells.length - 1) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    static String tip(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_tip)).getText().toString();
    }

    static String savedKey() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lock", Context.MODE_PRIVATE)
                .getString("lock_key", null);
    }

    static void saveKey(String key) {
        RuntimeEnvironment.getApplication().getSharedPreferences("lock", Context.MODE_PRIVATE)
                .edit().putString("lock_key", key).commit();
    }

    @Test
    public void setGesturePasswordFromSettings() {
        MainActivity home = CardSupport.login("13800000001", "123456");
        MainActivity.mTabPager.setCurrentItem(1, false);
        SettingActivity setting = click(home, R.id.tv_mine_setting, SettingActivity.class);
        LockManageActivity manage = click(setting, R.id.ll_setting_gestureLock, LockManageActivity.class);
        // With no key stored, the manage screen goes straight to the check screen, which toasts
        // and sends the user on to setup.
        LockActivity check = open(manage, LockActivity.class);
        assertEquals("请先设置手势密码", ShadowToast.getTextOfLatestToast());
        LockSetupActivity setup = open(check, LockSetupActivity.class);
        assertEquals("设置手势密码", ((TextView) setup.findViewById(R.id.search_titleText)).getText().toString());

        // Three points are rejected; four are accepted and must then be drawn again.
        draw(setup, 0, 1, 2);
        assertEquals("手势不能少于四个点", tip(setup));
        draw(setup, 0, 1, 2, 5);
        assertEquals("请再次输入以确认", tip(setup));
        assertTrue(((RadioButton) setup.findViewById(R.id.rb6)).isChecked());
        // A different last cell fails the confirmation, and nothing is stored.
        draw(setup, 0, 1, 2, 4);
        assertEquals("与上次绘制不一致，请重新绘制", tip(setup));
        assertNull(savedKey());
        // Repeating the first pattern stores it, toasts and returns home.
        draw(setup, 0, 1, 2, 5);
        assertEquals("0125", savedKey());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        open(setup, MainActivity.class);
    }

    @Test
    public void changeNeedsTheOldPatternAndTheCheckRefusesAWrongOne() {
        saveKey("0125");
        LockManageActivity manage = Robolectric.buildActivity(LockManageActivity.class).setup().get();
        // With a key stored, the manage screen starts nothing by itself, unlike the first test.
        assertNull(shadowOf(manage).getNextStartedActivity());
        LockModifyActivity modify = click(manage, R.id.rl_modify_pwd, LockModifyActivity.class);
        assertEquals("修改手势密码", ((TextView) modify.findViewById(R.id.search_titleText)).getText().toString());
        // A wrong old pattern keeps the user here with a toast; the right one opens setup.
        draw(modify, 0, 3, 6, 7);
        assertEquals("手势密码错误，请重试", ShadowToast.getTextOfLatestToast());
        draw(modify, 0, 1, 2, 5);
        open(modify, LockSetupActivity.class);

        // With the flag extra set to true, the right pattern leads to the manage screen.
        LockActivity check = Robolectric.buildActivity(LockActivity.class,
                new android.content.Intent().putExtra("flag", true)).setup().get();
        draw(check, 8, 7, 6, 3);
        assertEquals("手势密码错误，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());
        draw(check, 0, 1, 2, 5);
        open(check, LockManageActivity.class);
    }

    @Test
    public void forgottenPatternIsResetAfterTheSmsCode() {
        CardSupport.login("13800000001", "123456");
        saveKey("0125");
        LockManageActivity manage = Robolectric.buildActivity(LockManageActivity.class).setup().get();
        // Logged in first so the forgotten-password screen shows this phone.
        LockForgetPwdActivity forget = click(manage, R.id.rl_forget_pwd, LockForgetPwdActivity.class);
        assertEquals("13800000001", ((TextView) forget.findViewById(R.id.tv_phone)).getText().toString());
        // Next without a code only toasts.
        tap(forget.findViewById(R.id.next));
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());

        tap(forget.findViewById(R.id.countdownButton));
        assertTrue(TestSupport.waitUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) forget.findViewById(R.id.et_code)).setText(TestSupport.server().lastCode("13800000001"));
        tap(forget.findViewById(R.id.next));
        // A correct code clears the stored key and opens setup.
        assertEquals("请重新设置手势密码！", ShadowToast.getTextOfLatestToast());
        assertNull(savedKey());
        open(forget, LockSetupActivity.class);
    }
}
