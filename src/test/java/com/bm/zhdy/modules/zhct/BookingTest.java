/*
 * Tests box booking and buffet booking from the canteen hub: choose place, time, package and unit,
 * submit, land in the orders list, and check the order the server stored. The CanteenTest helpers
 * use the static server set in start, so it is assigned before each test. form opens a booking
 * screen and waits for it to load, time opens and fills the time picker, and toOrders checks the
 * hand-off to the orders list. Each test books, then opens a new booking form to see the remaining
 * capacity drop.
 */
package com.bm.zhdy.modules.zhct;

import static com.bm.zhdy.modules.zhct.CanteenTest.await;
import static com.bm.zhdy.modules.zhct.CanteenTest.awaitToast;
import static com.bm.zhdy.modules.zhct.CanteenTest.days;
import static com.bm.zhdy.modules.zhct.CanteenTest.lastOrder;
import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.modules.zhct.CanteenTest.open;
import static com.bm.zhdy.modules.zhct.CanteenTest.pick;
import static com.bm.zhdy.modules.zhct.CanteenTest.row;
import static com.bm.zhdy.modules.zhct.CanteenTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.modules.zhct.order.BXYDDetailActivity;
import com.bm.zhdy.modules.zhct.order.BXYDFragment;
import com.bm.zhdy.modules.zhct.order.OrdersActivity;
import com.bm.zhdy.modules.zhct.order.OrdersTest;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 包厢预订与自助餐预订：地点、时段、剩余桌数/人数、套餐、单位，提交后到我的订单 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Before
    public void start() {
        // The CanteenTest helpers read this static field.
        CanteenTest.server = TestSupport.server();
    }

    static String s(JsonObject o, String key) {
        return StandInServer.s(o, key);
    }

    /** 从餐厅首页打开预订页，等日期和第一个地点加载完 */
    static <T extends android.app.Activity> ActivityController<T> form(ZHCTNew2Activity hub, int entry, Class<T> cls, String place) {
        hub.findViewById(entry).performClick();
        ActivityController<T> form = open(hub, cls);
        // Waits until both the place and the first date from days() are shown.
        await(() -> place.equals(text(form.get(), R.id.tv_address)) && days().get(0).equals(text(form.get(), R.id.tv_date)));
        return form;
    }

    /** 选用餐时段（时段按地点加载：等选择器能打开） */
    static void time(android.app.Activity a, int... values) {
        // The current dialog is remembered so the time picker can be told apart from it.
        Dialog before = ShadowDialog.getLatestDialog();
        // Time slots load per place. While no new dialog has appeared, each poll clicks tv_time
        // once; polling stops as soon as a dialog opens.
        await(() -> {
            if (ShadowDialog.getLatestDialog() == before) {
                a.findViewById(R.id.tv_time).performClick();
            }
            return ShadowDialog.getLatestDialog() != before;
        });
        pick(values);
    }

    /** 订单成功后进入我的订单的某一类 */
    static Intent toOrders(android.app.Activity from, int tab) {
        Intent orders = LoginTest.waitStarted(from);
        assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
        // The -1 default makes a missing extra fail instead of matching a tab.
        assertEquals(tab, orders.getIntExtra("from", -1));
        return orders;
    }

    @Test
    public void boxBookedTablesAreNoLongerFree() {
        ZHCTNew2Activity hub = CanteenTest.openHub("13800000001", "123456");
        ActivityController<BXYDActivity> form = form(hub, R.id.tv_zhct_bxyd, BXYDActivity.class, "综合楼二层包厢");
        BXYDActivity bx = form.get();
        GridView drinks = bx.findViewById(R.id.gv_yp);
        // Waits for the 3 drinks to load.
        await(() -> drinks.getAdapter() != null && drinks.getAdapter().getCount() == 3);
        // Submit checks in order: time, then package, then table count; each missing one shows its
        // own toast.
        bx.findViewById(R.id.submit).performClick();
        assertEquals("请选择用餐时间", ShadowToast.getTextOfLatestToast());
        time(bx, 0, 0);
        assertEquals("中餐 11:30", text(bx, R.id.tv_time));
        // The number of free tables appears once a time is chosen.
        await(() -> "(剩余2桌)".equals(text(bx, R.id.tv_max_table_num)));
        bx.findViewById(R.id.submit).performClick();
        assertEquals("请选择用餐标准", ShadowToast.getTextOfLatestToast());

        bx.findViewById(R.id.tv_tc).performClick();
        TCActivity meals = next(bx, TCActivity.class);
        ListView list = meals.findViewById(R.id.lv_list);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("商务套餐A", CanteenTest.cell(list, 0, R.id.tv_name));
        list.performItemClick(null, 1, 1);
        // The package screen starts an Intent back to the form; it is handed to the form as a new
        // Intent.
        form.newIntent(LoginTest.waitStarted(meals));
        assertEquals("家常套餐B", text(bx, R.id.tv_tc));

        ((EditText) bx.findViewById(R.id.et_person_num)).setText("12");
        ((EditText) bx.findViewById(R.id.et_unit)).setText("办公室");
        bx.findViewById(R.id.submit).performClick();
        assertEquals("请选择预订桌数", ShadowToast.getTextOfLatestToast());
        bx.findViewById(R.id.tv_table_num).performClick();
        // Picker index 1 shows "2桌".
        pick(1);
        assertEquals("2桌", text(bx, R.id.tv_table_num));
        // Cells come from the adapter; ticking drinks 0 and 2 gives "矿泉水,绿茶" in the order below.
        drinks.getAdapter().getView(0, null, drinks).findViewById(R.id.cb_yp).performClick();
        drinks.getAdapter().getView(2, null, drinks).findViewById(R.id.cb_yp).performClick();
        bx.findViewById(R.id.submit).performClick();
        // The confirm dialog must be accepted before the order is sent.
        CanteenTest.hint().butConfirm.performClick();
        awaitToast("提交包厢订单成功！");
        Intent myOrders = toOrders(bx, 2);
        JsonObject o = lastOrder();
        // All fields are compared as one string so a mismatch shows every value: status 6, 2
        // tables and 12 people.
        assertEquals("box 6 家常套餐B 2 12 矿泉水,绿茶 综合楼二层包厢 中餐 11:30 960.00 " + days().get(0),
                String.join(" ", s(o, "orderType"), s(o, "orderStatus"), s(o, "boxName"), s(o, "deskNumber"), s(o, "personNumber"),
                        s(o, "boxDrinksName"), s(o, "restPlaceName"), s(o, "reserveTime"), s(o, "orderAmount"), s(o, "reserveDate")));

        // 同日同餐次没有空桌了，晚餐仍有
        BXYDActivity again = form(hub, R.id.tv_zhct_bxyd, BXYDActivity.class, "综合楼二层包厢").get();
        // The first picker column stays 0, as in the booking, so no tables are left, a toast
        // appears, and the table picker refuses to open.
        time(again, 0, 1);
        await(() -> "(剩余0桌)".equals(text(again, R.id.tv_max_table_num)));
        assertEquals("当前日期餐桌已预订完！", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.tv_table_num).performClick();
        assertEquals("当前日期餐桌已预订完！", ShadowToast.getTextOfLatestToast());
        // Changing the first picker column to 1 shows 2 free tables again.
        time(again, 1, 1);
        await(() -> "(剩余2桌)".equals(text(again, R.id.tv_max_table_num)));

        // 本人取消后，这两桌又空出来
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class, myOrders).setup().get();
        BXYDDetailActivity d = OrdersTest.detail(orders, OrdersTest.list(orders, BXYDFragment.class, 1), 0, BXYDDetailActivity.class, "已预订");
        // This account sees no admin buttons; the user button cancels the order.
        assertEquals(View.GONE, d.findViewById(R.id.ll_btns_4_admin).getVisibility());
        d.findViewById(R.id.btn_4_user).performClick();
        awaitToast("订单已取消");
        await(() -> "已取消".equals(text(d, R.id.tv_status)));
        // Back at the booked slot, the 2 tables are free again.
        time(again, 0, 0);
        await(() -> "(剩余2桌)".equals(text(again, R.id.tv_max_table_num)));
    }

    @Test
    public void buffetPackageUnitAndPlacesLeft() {
        ZHCTNew2Activity hub = CanteenTest.openHub("13800000002", "abc123");
        ActivityController<ZZCYDActivity> form = form(hub, R.id.tv_zhct_zzcyd, ZZCYDActivity.class, "第一食堂自助餐厅");
        ZZCYDActivity zz = form.get();
        // Waits for the default package and the tip text to load.
        await(() -> "标准自助餐".equals(text(zz, R.id.tv_tc)) && !text(zz, R.id.tv_wxts).isEmpty());
        assertEquals("温馨提示：自助餐20人起订，每场人数以剩余名额为准。", text(zz, R.id.tv_wxts));

        // 套餐列表 → 套餐明细 → 选中
        zz.findViewById(R.id.tv_tc).performClick();
        TCActivity meals = next(zz, TCActivity.class);
        ListView list = meals.findViewById(R.id.lv_list);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("自助餐套餐", text(meals, R.id.tv_title));
        // The detail link on the second row opens the package detail instead of selecting the row.
        row(list, 1, R.id.tv_detail).performClick();
        TCInfoActivity info = next(meals, TCInfoActivity.class);
        RecyclerView items = info.findViewById(R.id.rlv_info);
        await(() -> items.getChildCount() == 2);
        assertEquals("工作自助餐", text(info, R.id.tv_title));
        // Clicking the second item in the detail selects that package and returns it to the form.
        items.getChildAt(1).performClick();
        form.newIntent(LoginTest.waitStarted(info));
        assertEquals("工作自助餐", text(zz, R.id.tv_tc));

        // 用餐单位
        zz.findViewById(R.id.tv_unit).performClick();
        // pickUnit returns the Intent that carries the chosen unit back to the form.
        form.newIntent(CanteenTest.pickUnit(zz));
        assertEquals("秘书一处", text(zz, R.id.et_unit));

        time(zz, 0, 0);
        await(() -> "(剩余120人)".equals(text(zz, R.id.tv_max_person_num)));
        EditText persons = zz.findViewById(R.id.et_person_num);
        // 130 exceeds the 120 places left, so the field is rewritten to 120 and a toast appears.
        persons.setText("130");
        assertEquals("120", persons.getText().toString());
        assertEquals("请输入合适的人数", ShadowToast.getTextOfLatestToast());
        persons.setText("20");
        zz.findViewById(R.id.submit).performClick();
        awaitToast("提交自助餐订单成功！");
        toOrders(zz, 3);
        JsonObject o = lastOrder();
        assertEquals("buffet 6 BF2 工作自助餐 20 秘书一处 第一食堂自助餐厅 中餐 11:30 600.00",
                String.join(" ", s(o, "orderType"), s(o, "orderStatus"), s(o, "buffetId"), s(o, "buffetName"), s(o, "personNumber"),
                        s(o, "deptName"), s(o, "restPlaceName"), s(o, "reserveTime"), s(o, "orderAmount")));

        ZZCYDActivity again = form(hub, R.id.tv_zhct_zzcyd, ZZCYDActivity.class, "第一食堂自助餐厅").get();
        time(again, 0, 0);
        // 120 places minus the 20 just booked leaves 100.
        await(() -> "(剩余100人)".equals(text(again, R.id.tv_max_person_num)));
    }
}
