/*
 * Tests the visitor screens against the StandInServer. Helpers tap the home tile, switch to the
 * booking list, fill fields and submit the form. One test books a visitor and finds the booking on
 * the server and at the top of the list. Another reuses a seeded booking to refill the form, and
 * the third walks the form's checks in order. The server is static and shared, so bookings made by
 * one test remain visible to the others.
 */
package com.bm.zhdy.activity.custommanage;

import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.ServiceSteps.pick;
import static com.bm.zhdy.standin.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 访客管理：首页“访客管理” → 预约访客、我的预约 */
@RunWith(RobolectricTestRunner.class)
public class CustomManageTest {
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }

    /** 点首页的“访客管理” */
    static CustomManageActivity tile(MainActivity main) {
        GridView menu = main.findViewById(R.id.gv_zhdy_menu);
        // The fourth tile, at index 3, is the visitor-management entry.
        menu.performItemClick(null, 3, 3);
        return next(main, CustomManageActivity.class);
    }

    /** 切到“我的预约”，等列表到 */
    static ListView myOrders(CustomManageActivity a, int atLeast) {
        a.findViewById(R.id.tv_yuyue2).performClick();
        ListView list = a.findViewById(R.id.lv_myorder);
        // Waits for at least, not exactly, this many rows, because bookings added by other tests
        // share the same server.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() >= atLeast, 10000));
        return list;
    }

    /** 提交，表单检查不过，提示 message */
    static void refused(CustomManageActivity a, String message) {
        // Used for any toast after submitting, including the success message in
        // bookVisitorThenSeeIt.
        a.findViewById(R.id.bt_custommannage).performClick();
        toast(message);
    }

    static void fill(CustomManageActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bookVisitorThenSeeIt() {
        MainActivity main = StartTest.login("13800000003", "wang5566");
        CustomManageActivity a = tile(main);
        assertEquals("王五", text(a.getWindow().getDecorView(), R.id.tv_custommange_name));
        fill(a, R.id.et_custommanage_name, "周九");
        fill(a, R.id.et_custommanage_phone, "13900000009");
        fill(a, R.id.et_custommanage_idcard, "999999199202020099");
        fill(a, R.id.et_custommanage_carno, "测D99999");
        // Picks year, month, day and hour. These values appear later as 2031-05-06 10:00.
        pick(a.findViewById(R.id.ll_custommange_gotime), 2031, 5, 6, 10);
        a.findViewById(R.id.ll_custommanage_reson).performClick();
        // Dialog item 1 is the reason later shown on the list as 个人原因.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        refused(a, "预约成功");
        assertTrue(a.isFinishing());
        // Checks the field names and values the app sent, in the stored JSON text.
        assertTrue(server.list("visitors").toString().contains("\"CallerName\":\"周九\",\"CallerIDNo\":\"999999199202020099\""));

        // Opens a new visitor page. The new booking must appear as row 0, ahead of the earlier
        // ones.
        ListView list = myOrders(tile(main), 3);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("访客姓名：周九", text(row, R.id.tv_myorder_name));
        assertEquals("2031-05-06 10:00", text(row, R.id.tv_myorder_gotime));
        assertEquals("个人原因", text(row, R.id.tv_myorder_accessthing));
    }

    @Test
    public void reuseBookingFillsTheForm() {
        CustomManageActivity a = tile(StartTest.login("13800000003", "wang5566"));
        ListView list = myOrders(a, 2);
        // The seeded booking sits in the last row, wherever new bookings have pushed it.
        int seeded = list.getAdapter().getCount() - 1;
        assertEquals("访客姓名：钱七", text(list.getAdapter().getView(seeded, null, list), R.id.tv_myorder_name));
        // Tapping a past booking switches back to tab 0 and copies its details into the form.
        list.performItemClick(null, seeded, seeded);
        assertEquals(0, a.mTabPager.getCurrentItem());
        assertEquals("钱七", text(a.getWindow().getDecorView(), R.id.et_custommanage_name));
        assertEquals("2030-03-01 09:30", text(a.getWindow().getDecorView(), R.id.tv_custommange_gotime));
        assertEquals("测B12345", text(a.getWindow().getDecorView(), R.id.et_custommanage_carno));
    }

    @Test
    public void formChecks() {
        CustomManageActivity a = tile(StartTest.login("13800000002", "abc123"));
        refused(a, "请填写访客姓名");
        fill(a, R.id.et_custommanage_name, "吴十");
        refused(a, "请填写访客电话");
        fill(a, R.id.et_custommanage_phone, "13900000010");
        refused(a, "请选择到访时间");
        pick(a.findViewById(R.id.ll_custommange_gotime), 2031, 6, 1, 9);
        refused(a, "请填写访客事由");
        a.findViewById(R.id.ll_custommanage_reson).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        refused(a, "请填写身份证号");
        // Seventeen digits pass the presence check but fail the format check at the end.
        fill(a, R.id.et_custommanage_idcard, "99999919920202001");
        refused(a, "请填写来访车牌");
        fill(a, R.id.et_custommanage_carno, "测E10000");
        refused(a, "请填写正确的身份证号");
        // No refused submission may reach the server.
        assertTrue(server.list("visitors").toString().indexOf("吴十") < 0);
    }
}
