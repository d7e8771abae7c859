/*
 * Static helpers shared by service tests: opening a screen straight from an intent, clicking a
 * view and then draining the main looper, and filling the date-time wheel dialog.
 */
package com.bm.zhdy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.modules.utils.timepicker.WheelView;
import com.bm.zhdy.standin.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 党费、访客、会议室等测试共用的步骤 */
public final class ServiceSteps {

    private ServiceSteps() {
    }


    /** 程序里没有入口的页面：按意图打开 */
    public static <T extends Activity> T open(Class<T> cls) {
        // setup() takes the activity through create, start and resume before the instance is
        // returned.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** 点一下再让主线程跑完：ButterKnife 的点击在主线程下一轮才重新接受点击 */
    public static void click(View v) {
        v.performClick();
        // Running all posted main-thread work lets the next click through.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点开时间选择，把滚轮滚到该日 h:00，点确定 */
    public static void pick(View row, int year, int month, int day, int hour) {
        click(row);
        // The dialog opened by the click is the latest one. Its wheels are set by index: year
        // counted from 1990 (2024 gives 34), month and day from 1 (May 12 gives 4 and 11), the
        // hour as given, and minutes at 0.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(year - 1990);
        ((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(month - 1);
        ((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(day - 1);
        ((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(hour);
        ((WheelView) dialog.findViewById(R.id.min)).setCurrentItem(0);
        // Save is clicked directly, with no looper idle afterwards.
        dialog.findViewById(R.id.dialog_tv_save).performClick();
    }
}
