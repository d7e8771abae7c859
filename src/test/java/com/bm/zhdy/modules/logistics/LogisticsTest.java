/*
 * Checks two logistics screens opened by intent through ServiceSteps.open. A service request is
 * submitted and must reach the server's "serviceOrders" list with the staff name, phone and
 * message. The repair detail screen's cancel link opens a confirmation dialog; confirming closes
 * the dialog while the screen stays open. press finds a dialog button by its text.
 */
package com.bm.zhdy.modules.logistics;

import static com.bm.zhdy.ServiceSteps.click;
import static com.bm.zhdy.ServiceSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 后勤预约与维修详情（程序里没有入口，按意图打开） */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    @Test
    public void requestIsStored() {
        // Login comes first, so the screen shows the logged-in staff name and sends that staff's
        // phone with the request.
        StartTest.login("13800000001", "123456");
        StandInServer server = TestSupport.server();
        LogisticsActivity a = open(LogisticsActivity.class);
        assertEquals("张三", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) a.findViewById(R.id.editText)).setText("三楼会议室空调不制冷");
        a.findViewById(R.id.button).performClick();
        // Submission is asynchronous; the activity finishing is the sign it completed, polled for
        // up to 10 seconds.
        assertTrue(TestSupport.waitUntil(a::isFinishing, 10000));
        // The stored orders are matched as text, so the three fields must appear next to each
        // other in exactly this order.
        assertTrue(server.list("serviceOrders").toString().contains(
                "\"EmpName\":\"张三\",\"EmpPhoneNO\":\"13800000001\",\"EmpMsg\":\"三楼会议室空调不制冷\""));
    }

    @Test
    public void detailCancelAsksAndStays() {
        // No login is needed here; the detail screen is opened with no extras.
        LogisticsDetailActivity a = open(LogisticsDetailActivity.class);
        assertEquals("维修详情", ((TextView) a.findViewById(R.id.search_titleText)).getText().toString());
        click(a.findViewById(R.id.search_right_txtView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        press(dialog.getWindow().getDecorView(), "确定");
        assertFalse(dialog.isShowing());
        // After confirming, the activity is not finishing, so cancel does not close the detail
        // screen.
        assertFalse(a.isFinishing());
    }

    /** 点对话框里文字为 text 的按钮 */
    static boolean press(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (press(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
