package com.bm.zhdy.modules.zhct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.modules.zhct.feedback.FeedbackActivity;
import com.bm.zhdy.modules.zhct.order.OrderRouteActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 智慧餐厅：入口、点菜、购物车、下单与一卡通支付 */
@RunWith(RobolectricTestRunner.class)
public class CanteenTest {
    static StandInServer server;

    @Before
    public void start() {
        server = TestSupport.server();
        server.data.add("canteenCarts", new JsonArray());
    }

    /** 登录后从首页"智慧餐厅"进入餐厅首页 */
    static ZHCTNew2Activity openHub(String phone, String pwd) {
        MainActivity home = StartTest.login(phone, pwd);
        ((GridView) home.findViewById(R.id.gv_zhdy_menu)).performItemClick(null, 5, 5);
        return next(home, ZHCTNew2Activity.class);
    }

    /** 打开 from 刚启动的页面 */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = LoginTest.waitStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 运行主线程（含延时任务），直到条件成立 */
    static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TestSupport.waitUntil(() -> false, 10);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 列表第 position 行的控件 */
    static View row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    static JsonObject lastOrder() {
        JsonArray orders = server.list("canteenOrders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    static String balance(String phone) {
        return StandInServer.s(server.staff(phone), "cityCardMoney");
    }

    @Test
    public void hubEntriesOpenTheirScreens() {
        ZHCTNew2Activity hub = openHub("13800000001", "123456");
        int[] ids = {R.id.tv_zhct_fwct, R.id.tv_zhct_spwm, R.id.tv_zhct_bxyd, R.id.tv_zhct_zzcyd,
                R.id.tv_zhct_orders, R.id.tv_zhct_feedback, R.id.tv_zhct_ygcf};
        Class<?>[] screens = {DCNewActivity.class, SPWMActivity.class, BXYDActivity.class, ZZCYDActivity.class,
                OrderRouteActivity.class, FeedbackActivity.class, YGCFActivity.class};
        ZHCTActivity old = Robolectric.buildActivity(ZHCTActivity.class).setup().get();
        for (int i = 0; i < ids.length; i++) {
            hub.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
            old.findViewById(ids[i]).performClick();
            assertEquals((i == 0 ? CWYDActivity.class : screens[i]).getName(),
                    shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void preOrderLunchAndPayWithCard() {
        String before = balance("13800000001");
        ZHCTNew2Activity hub = openHub("13800000001", "123456");
        hub.findViewById(R.id.tv_zhct_fwct).performClick();
        DCNewActivity dc = next(hub, DCNewActivity.class);
        ListView left = dc.findViewById(R.id.lv_category_left);
        ListView right = dc.findViewById(R.id.lv_category_right);
        await(() -> left.getAdapter() != null && left.getAdapter().getCount() == 4
                && right.getAdapter() != null && right.getAdapter().getCount() == 2);
        assertEquals("宫保鸡丁", ((TextView) row(right, 0, R.id.tv_name)).getText().toString());
        assertEquals("剩余：20份", ((TextView) row(right, 0, R.id.tv_surplus_number)).getText().toString());
        row(right, 0, R.id.btn_add).performClick();
        await(() -> "1".equals(text(dc, R.id.tv_num)));
        row(right, 1, R.id.btn_add).performClick();
        await(() -> "¥34.00".equals(text(dc, R.id.tv_total)));
        assertEquals("2", text(dc, R.id.tv_num));

        dc.findViewById(R.id.btn_ok).performClick();
        OrderConfirmActivity confirm = next(dc, OrderConfirmActivity.class);
        String date = confirm.getIntent().getStringExtra("reserveDate");
        assertEquals("中餐", confirm.getIntent().getStringExtra("reserveTime"));
        await(() -> (date + " 11:30左右").equals(text(confirm, R.id.tv_time)) && "¥34.00".equals(text(confirm, R.id.tv_total)));
        assertEquals("温馨提示：风味餐厅每桌可坐六人，请按人数点菜。", text(confirm, R.id.tv_wxts));
        assertEquals("张三", text(confirm, R.id.et_name));
        confirm.findViewById(R.id.btn_ok).performClick();

        PayActivity pay = next(confirm, PayActivity.class);
        JsonObject order = lastOrder();
        assertEquals("0", StandInServer.s(order, "orderStatus"));
        assertEquals("34.00", StandInServer.s(order, "orderAmount"));
        assertEquals("中餐 11:30", StandInServer.s(order, "reserveTime"));
        assertEquals(19, server.find("restDishes", "restId", "D001").get("restRemainNumber").getAsInt());
        pay.findViewById(R.id.rb_ykt_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        PaySuccessActivity done = next(pay, PaySuccessActivity.class);
        String left34 = new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("34")).setScale(2).toPlainString();
        assertEquals(left34, balance("13800000001"));
        assertTrue(text(done, R.id.remain_amount).endsWith("¥" + left34));
        assertEquals("付款金额: ¥34.00", text(done, R.id.collection_amount));
        assertEquals("4", StandInServer.s(order, "orderStatus"));
    }
}
