/*
 * Robolectric tests for the takeaway screen, reusing CanteenTest's static helpers: open it from
 * the hub, browse a canteen's categories and dishes, change canteen, manage the cart, confirm and
 * pay by card, then check the server's orders, food stock and card balance. start points
 * CanteenTest.server at the same fresh server, so the borrowed helpers (balance, lastOrder, hint)
 * read this test's data. One test covers cart lines already on the server when the screen opens,
 * along with the confirmation form's name, phone and stock checks.
 */
package com.bm.zhdy.modules.zhct;

import static com.bm.zhdy.modules.zhct.CanteenTest.await;
import static com.bm.zhdy.modules.zhct.CanteenTest.awaitToast;
import static com.bm.zhdy.modules.zhct.CanteenTest.balance;
import static com.bm.zhdy.modules.zhct.CanteenTest.cell;
import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.modules.zhct.CanteenTest.pick;
import static com.bm.zhdy.modules.zhct.CanteenTest.row;
import static com.bm.zhdy.modules.zhct.CanteenTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.zhdy.R;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 食品外卖：选食堂、分类与菜品、购物车、库存核对、下单与一卡通支付 */
@RunWith(RobolectricTestRunner.class)
public class TakeawayTest {
    static StandInServer server;

    @Before
    public void start() {
        // The chained assignment keeps this class's field and CanteenTest's static field on one
        // server.
        server = CanteenTest.server = TestSupport.server();
        server.data.add("canteenCarts", new JsonArray());
    }

    /** 从餐厅首页进入食品外卖，等第一食堂的分类与菜品加载完 */
    static SPWMActivity openTakeaway(String phone, String pwd) {
        ZHCTNew2Activity hub = CanteenTest.openHub(phone, pwd);
        // Toasts raised during login and the hub are cleared, so later toast checks such as
        // showedToast only see the takeaway screen's.
        ShadowToast.reset();
        hub.findViewById(R.id.tv_zhct_spwm).performClick();
        SPWMActivity sp = next(hub, SPWMActivity.class);
        ListView left = sp.findViewById(R.id.lv_category_left);
        ListView right = sp.findViewById(R.id.lv_category_right);
        // The first canteen loads two categories and two dishes.
        await(() -> left.getAdapter() != null && left.getAdapter().getCount() == 2
                && right.getAdapter() != null && right.getAdapter().getCount() == 2);
        return sp;
    }

    static int stock(String foodId) {
        // Reads a dish's current stock from the server's foods list by id.
        return server.find("foods", "foodId", foodId).get("surplusNumber").getAsInt();
    }

    @Test
    public void takeawayOrderedInSecondCanteenAndPaidWithCard() {
        String before = balance("13800000001");
        int cakes = stock("W005");
        SPWMActivity sp = openTakeaway("13800000001", "123456");
        // Clicking the top hint removes it; a freshly built screen at the end also lacks it, so
        // the dismissal outlasts the screen.
        sp.findViewById(R.id.tvTopNext).performClick();
        assertNull(sp.findViewById(R.id.tvTopNext));
        ListView left = sp.findViewById(R.id.lv_category_left);
        ListView right = sp.findViewById(R.id.lv_category_right);
        assertEquals("第一食堂", text(sp, R.id.tv_canteen_name));
        assertEquals("鲜肉包子", cell(right, 0, R.id.tv_name));
        assertEquals("剩余50", cell(right, 0, R.id.tv_surplus_number));
        // The second dish has two images; clicking its row passes their paths to the picture
        // viewer.
        assertEquals("2张", cell(right, 1, R.id.tv_icon_num));
        right.performItemClick(null, 1, 1);
        Intent pics = shadowOf(sp).getNextStartedActivity();
        assertArrayEquals(new String[]{"upload/food/w002a.png", "upload/food/w002b.png"}, pics.getStringArrayExtra("foodImageList"));
        row(right, 0, R.id.btn_add).performClick();
        await(() -> "¥1.50".equals(text(sp, R.id.tv_total)));

        sp.findViewById(R.id.rl_canteen_select).performClick();
        // Wheel index 1 selects the second canteen, which reloads categories and dishes and
        // empties the cart on screen and on the server.
        pick(1);
        await(() -> left.getAdapter().getCount() == 2
                && "糕点".equals(((com.bm.zhdy.bean.CategoryBean) left.getAdapter().getItem(0)).name)
                && "蛋糕卷".equals(cell(right, 0, R.id.tv_name)) && "¥0.00".equals(text(sp, R.id.tv_total)));
        assertEquals("第二食堂", text(sp, R.id.tv_canteen_name));
        assertEquals(0, server.list("canteenCarts").size());
        row(right, 0, R.id.btn_add).performClick();
        await(() -> "¥12.00".equals(text(sp, R.id.tv_total)));
        sp.findViewById(R.id.btn_ok).performClick();

        SPWMOrderConfirmActivity confirm = next(sp, SPWMOrderConfirmActivity.class);
        String date = confirm.getIntent().getStringExtra("reserveDate");
        assertEquals("2", confirm.getIntent().getStringExtra("canteenType"));
        // orderCaned becoming true, together with the filled time window and total, marks the
        // confirmation screen as done loading.
        await(() -> "¥12.00".equals(text(confirm, R.id.tv_total)) && confirm.orderCaned
                && (date + " 11:30-12:30").equals(text(confirm, R.id.tv_time)));
        assertEquals("第二食堂东门取餐点", text(confirm, R.id.tv_address));
        confirm.findViewById(R.id.btn_ok).performClick();
        CanteenTest.hint().butConfirm.performClick();

        PayActivity pay = next(confirm, PayActivity.class);
        assertEquals("216", pay.getIntent().getStringExtra("Bizorgid"));
        JsonObject order = CanteenTest.lastOrder();
        assertEquals("food", StandInServer.s(order, "orderType"));
        assertEquals("第二食堂东门取餐点", StandInServer.s(order, "receivePlace"));
        // Stock drops by one at submission, before payment.
        assertEquals(cakes - 1, stock("W005"));
        pay.findViewById(R.id.rb_ykt_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        next(pay, PaySuccessActivity.class);
        assertEquals("4", StandInServer.s(order, "orderStatus"));
        // The card balance falls by exactly the 12.00 order total.
        assertEquals(new BigDecimal(before).subtract(new BigDecimal("12")).setScale(2).toPlainString(), balance("13800000001"));
        assertNull(Robolectric.buildActivity(SPWMActivity.class).setup().get().findViewById(R.id.tvTopNext));
    }

    @Test
    public void takeawayChecksCartNameAndStock() {
        // Seeds two cart lines for this user on the server before the screen opens.
        for (String food : new String[]{"W001", "W003"}) {
            JsonObject line = new JsonObject();
            line.addProperty("cartId", "left-" + food);
            line.addProperty("userId", "13800000003");
            line.addProperty("cartType", "1");
            line.addProperty("goodsId", food);
            line.addProperty("goodsNumber", 1);
            server.list("canteenCarts").add(line);
        }
        SPWMActivity sp = openTakeaway("13800000003", "wang5566");
        // Once the screen has loaded these lines are gone and the cart is empty, with no
        // busy-network toast.
        await(() -> server.list("canteenCarts").size() == 0);
        TestSupport.waitUntil(() -> false, 300);
        assertFalse(ShadowToast.showedToast("网络繁忙"));
        sp.findViewById(R.id.iv_gwc).performClick();
        awaitToast("购物车为空");
        sp.findViewById(R.id.btn_ok).performClick();
        assertEquals("购物车为空！", ShadowToast.getTextOfLatestToast());

        ListView right = sp.findViewById(R.id.lv_category_right);
        row(right, 0, R.id.btn_add).performClick();
        await(() -> "1".equals(text(sp, R.id.tv_num)));
        sp.findViewById(R.id.iv_gwc).performClick();
        ListView cart = sp.findViewById(R.id.lv_cart_list);
        await(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 1);
        // Decreasing the only line at quantity 1 asks first; the negative button deletes it.
        row(cart, 0, R.id.iv_jian).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> server.list("canteenCarts").size() == 0 && "0".equals(text(sp, R.id.tv_num)));
        TestSupport.waitUntil(() -> false, 300);
        sp.findViewById(R.id.btn_ok).performClick();
        assertEquals("购物车为空！", ShadowToast.getTextOfLatestToast());

        // Each click waits for the count before the next, so four units of the second dish are
        // requested.
        for (int i = 1; i <= 4; i++) {
            row(right, 1, R.id.btn_add).performClick();
            String n = String.valueOf(i);
            await(() -> n.equals(text(sp, R.id.tv_num)));
        }
        sp.findViewById(R.id.btn_ok).performClick();
        SPWMOrderConfirmActivity confirm = next(sp, SPWMOrderConfirmActivity.class);
        // The confirmation screen reports the shortage as soon as it opens, yet still allows the
        // form to be edited.
        awaitToast("花卷剩余数量不足");
        ((EditText) confirm.findViewById(R.id.et_name)).setText("");
        confirm.findViewById(R.id.btn_ok).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.et_name)).setText("王五");
        ((EditText) confirm.findViewById(R.id.et_phone)).setText("");
        confirm.findViewById(R.id.btn_ok).performClick();
        assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.et_phone)).setText("13800000003");
        confirm.findViewById(R.id.btn_ok).performClick();
        // Submitting four against a stock of three is refused, and the stock stays at 3 because no
        // order was created.
        assertEquals("所选商品数量不足，请确认后重新下单!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, stock("W002"));
    }
}
