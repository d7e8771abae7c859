/*
 * Robolectric tests that drive the canteen screens end to end: log in, open the hub from the home
 * grid, then walk through dish lists, cart, confirmation and payment, checking both on-screen text
 * and the server's JSON data (orders, cart lines, dish stock, card balance). The static helpers
 * are reused by TakeawayTest. await pumps the main looper until a condition holds. row and cell
 * read list rows through the adapter, and press and pick drive the newest dialog's NumberPickers.
 * lastOrder and balance read the static server field, so they only work after start has assigned
 * it.
 */
package com.bm.zhdy.modules.zhct;

import static com.bm.zhdy.standin.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.modules.zhct.feedback.FeedbackActivity;
import com.bm.zhdy.modules.zhct.order.OrderRouteActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.view.HintDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 智慧餐厅：入口、点菜、购物车、下单与一卡通支付 */
@RunWith(RobolectricTestRunner.class)
public class CanteenTest {
    /**
     * Static so the static helpers can reach the current test's server; TakeawayTest assigns the
     * same field so those helpers read its data too.
     */
    public static StandInServer server;

    @Before
    public void start() {
        // A server is taken per test; the cart list is then replaced with an empty array so every
        // cart-size assertion counts only lines the test itself created.
        server = TestSupport.server();
        server.data.add("canteenCarts", new JsonArray());
    }

    /** 登录后从首页"智慧餐厅"进入餐厅首页 */
    public static ZHCTNew2Activity openHub(String phone, String pwd) {
        MainActivity home = StartTest.login(phone, pwd);
        ((GridView) home.findViewById(R.id.gv_zhdy_menu)).performItemClick(null, 5, 5);
        return next(home, ZHCTNew2Activity.class);
    }

    /**
     * Unlike next, this returns the controller so a test can later pause and resume the screen;
     * building from the captured intent keeps its extras.
     */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Fails at the assertion below if the started intent targets any class other than cls.
        Intent intent = LoginTest.waitStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** 运行主线程（含延时任务），直到条件成立 */
    public static void await(BooleanSupplier cond) {
        // The deadline is ten seconds of wall-clock time, while each loop advances the looper
        // clock by 100 ms, so delayed posts run long before real time passes.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A never-true condition makes waitUntil spend its whole 10 ms, giving work on other
            // threads real time to post its results to the main looper.
            TestSupport.waitUntil(() -> false, 10);
        }
    }

    /** 可订日期：明天起 */
    public static List<String> days() {
        // Builds three consecutive dates from the current clock, matching the dates the app offers
        // at run time; run on day D it returns D+1, D+2 and D+3.
        List<String> days = new ArrayList<>();
        java.util.Calendar c = java.util.Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            // The same Calendar is advanced each pass, so the steps add up rather than each being
            // one day from today.
            c.add(java.util.Calendar.DATE, 1);
            days.add(new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        }
        return days;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void awaitToast(String text) {
        // Toasts here follow server replies, so the latest toast is polled rather than read once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 列表第 position 行的控件 */
    public static View row(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a new row, so this works whether or not the
        // ListView has laid out children; clicking a control in it fires the listener the adapter
        // bound for that position.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** 列表第 position 行控件的文字，行还没有时为空 */
    public static String cell(ListView list, int position, int id) {
        // Returns an empty string instead of throwing while the adapter is unset or the row does
        // not exist yet, so it can sit inside await conditions during loading.
        return list.getAdapter() == null || list.getAdapter().getCount() <= position ? ""
                : ((TextView) row(list, position, id)).getText().toString();
    }

    public static JsonObject lastOrder() {
        JsonArray orders = server.list("canteenOrders");
        // The newest order is the last element; with no orders, get(-1) throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    public static String balance(String phone) {
        return StandInServer.s(server.staff(phone), "cityCardMoney");
    }

    /**
     * Depth-first, parent before children, so the result follows view-tree order; press relies on
     * that order to map values to wheels.
     */
    public static List<View> views(View v, Class<?> cls, List<View> found) {
        if (cls.isInstance(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), cls, found);
            }
        }
        return found;
    }

    /** 在刚弹出的选择器上逐列选中，点"确定" */
    public static void pick(int... values) {
        press("确定", values);
    }

    /** 在刚弹出的选择器上逐列选中，点 button */
    public static void press(String button, int... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // values[i] is applied to the i-th picker found; passing more values than there are
        // pickers throws from wheels.get.
        List<View> wheels = views(root, NumberPicker.class, new ArrayList<>());
        for (int i = 0; i < values.length; i++) {
            NumberPicker p = (NumberPicker) wheels.get(i);
            int old = p.getValue();
            p.setValue(values[i]);
            // NumberPicker.setValue does not notify the change listener, so it is called by hand
            // with the old and new value, as a user scroll would.
            if (shadowOf(p).getOnValueChangeListener() != null) {
                shadowOf(p).getOnValueChangeListener().onValueChange(p, old, values[i]);
            }
        }
        // Every button whose label matches is clicked; if none matches, nothing happens and the
        // caller's later assertions fail instead.
        for (View b : views(root, Button.class, new ArrayList<>())) {
            if (button.equals(((Button) b).getText().toString())) {
                b.performClick();
            }
        }
    }

    /** 等提示框弹出，返回它 */
    public static HintDialog hint() {
        // Waits both for the type and for isShowing, since the latest dialog may still be an
        // earlier one or not yet shown.
        await(() -> ShadowDialog.getLatestDialog() instanceof HintDialog && ShadowDialog.getLatestDialog().isShowing());
        return (HintDialog) ShadowDialog.getLatestDialog();
    }

    /** 用餐单位（form 刚打开的 DeptActivity）：两级各选第一个，两级都关闭，返回送回表单的 Intent */
    public static Intent pickUnit(Activity form) {
        // Two levels of the same activity: each list is expected to load two entries, and clicking
        // the first top entry opens the second level.
        DeptActivity units = next(form, DeptActivity.class);
        ListView top = units.findViewById(R.id.lv_list);
        await(() -> top.getAdapter().getCount() == 2);
        top.performItemClick(null, 0, 0);
        DeptActivity sub = next(units, DeptActivity.class);
        ListView offices = sub.findViewById(R.id.lv_list);
        await(() -> offices.getAdapter().getCount() == 2);
        assertEquals("示例市政府办公厅", text(sub, R.id.tv_title));
        offices.performItemClick(null, 0, 0);
        // Taken from the second level's started activities before it finishes; the caller passes
        // it back to the form through newIntent.
        Intent back = shadowOf(sub).getNextStartedActivity();
        // Both levels must close, so the form is back on top once the choice is delivered.
        await(() -> units.isFinishing() && sub.isFinishing());
        return back;
    }

    @Test
    public void hubEntriesOpenTheirScreens() {
        ZHCTNew2Activity hub = openHub("13800000001", "123456");
        // ids and screens are parallel arrays: clicking ids[i] on the hub must start screens[i].
        int[] ids = {R.id.tv_zhct_fwct, R.id.tv_zhct_spwm, R.id.tv_zhct_bxyd, R.id.tv_zhct_zzcyd,
                R.id.tv_zhct_orders, R.id.tv_zhct_feedback, R.id.tv_zhct_ygcf};
        Class<?>[] screens = {DCNewActivity.class, SPWMActivity.class, BXYDActivity.class, ZZCYDActivity.class,
                OrderRouteActivity.class, FeedbackActivity.class, YGCFActivity.class};
        // The older hub is built directly, with no intent, and shares the same view ids.
        ZHCTActivity old = Robolectric.buildActivity(ZHCTActivity.class).setup().get();
        for (int i = 0; i < ids.length; i++) {
            hub.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
            old.findViewById(ids[i]).performClick();
            // On the older hub only the first entry differs, opening CWYDActivity instead of
            // DCNewActivity.
            assertEquals((i == 0 ? CWYDActivity.class : screens[i]).getName(),
                    shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void preOrderLunchAndPayWithCard() {
        String before = balance("13800000001");
        ActivityController<DCNewActivity> dishes = openDishes("13800000001", "123456");
        DCNewActivity dc = dishes.get();
        ListView right = dc.findViewById(R.id.lv_category_right);
        // Clicking a dish row opens a detail screen carrying the dish title and HTML description
        // as extras.
        right.performItemClick(null, 0, 0);
        Intent detail = shadowOf(dc).getNextStartedActivity();
        assertEquals("宫保鸡丁", detail.getStringExtra("title"));
        assertEquals("<p>鸡丁、花生、干辣椒，微辣。</p>", detail.getStringExtra("content"));
        assertEquals("宫保鸡丁", cell(right, 0, R.id.tv_name));
        assertEquals("剩余：20份", cell(right, 0, R.id.tv_surplus_number));
        row(right, 0, R.id.btn_add).performClick();
        await(() -> "1".equals(text(dc, R.id.tv_num)));
        row(right, 1, R.id.btn_add).performClick();
        // Row 0 costs 18.00 and row 1 costs 16.00, so one of each gives 18 + 16 = 34.00 with a
        // count of 2.
        await(() -> "¥34.00".equals(text(dc, R.id.tv_total)));
        assertEquals("2", text(dc, R.id.tv_num));

        dc.findViewById(R.id.btn_ok).performClick();
        OrderConfirmActivity confirm = next(dc, OrderConfirmActivity.class);
        // The confirmation screen receives the reservation date and meal as extras; the displayed
        // time is the date plus the default lunch slot.
        String date = confirm.getIntent().getStringExtra("reserveDate");
        assertEquals("中餐", confirm.getIntent().getStringExtra("reserveTime"));
        await(() -> (date + " 11:30左右").equals(text(confirm, R.id.tv_time)) && "¥34.00".equals(text(confirm, R.id.tv_total))
                && "温馨提示：风味餐厅每桌可坐六人，请按人数点菜。".equals(text(confirm, R.id.tv_wxts)));
        assertEquals("张三", text(confirm, R.id.et_name));
        confirm.findViewById(R.id.btn_ok).performClick();

        PayActivity pay = next(confirm, PayActivity.class);
        // The order exists as soon as it is submitted, with status 0 (unpaid), and reserveTime
        // stores the meal with the chosen slot.
        JsonObject order = lastOrder();
        assertEquals("0", StandInServer.s(order, "orderStatus"));
        assertEquals("34.00", StandInServer.s(order, "orderAmount"));
        assertEquals("中餐 11:30", StandInServer.s(order, "reserveTime"));
        // Submitting already deducts dish stock, from 20 to 19, before any payment.
        assertEquals(19, server.find("restDishes", "restId", "D001").get("restRemainNumber").getAsInt());
        pay.findViewById(R.id.rb_ykt_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        PaySuccessActivity done = next(pay, PaySuccessActivity.class);
        // Expected balance is the starting one minus 34 at two decimals, e.g. 100.00 becomes
        // 66.00; setScale(2) with no rounding mode would throw if the stored balance had more than
        // two decimals.
        String left34 = new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("34")).setScale(2).toPlainString();
        assertEquals(left34, balance("13800000001"));
        assertTrue(text(done, R.id.remain_amount).endsWith("¥" + left34));
        assertEquals("付款金额: ¥34.00", text(done, R.id.collection_amount));
        // A successful card payment moves the order from status 0 to 4.
        assertEquals("4", StandInServer.s(order, "orderStatus"));

        // Pausing and resuming reloads the cart: after a paid order it is empty on screen and on
        // the server.
        dishes.pause().resume();
        await(() -> "0".equals(text(dc, R.id.tv_num)) && server.list("canteenCarts").size() == 0);
        row(right, 0, R.id.btn_add).performClick();
        await(() -> "1".equals(text(dc, R.id.tv_num)));
        // A second reload must keep the freshly added line, so resuming does not clear a cart that
        // has not been ordered; the real-time wait lets that reload finish before counting.
        dishes.pause().resume();
        TestSupport.waitUntil(() -> false, 300);
        assertEquals(1, server.list("canteenCarts").size());
    }

    /** 进入新版点菜，等分类与第一类菜品加载完 */
    static ActivityController<DCNewActivity> openDishes(String phone, String pwd) {
        ZHCTNew2Activity hub = openHub(phone, pwd);
        hub.findViewById(R.id.tv_zhct_fwct).performClick();
        ActivityController<DCNewActivity> dishes = open(hub, DCNewActivity.class);
        DCNewActivity dc = dishes.get();
        ListView left = dc.findViewById(R.id.lv_category_left);
        ListView right = dc.findViewById(R.id.lv_category_right);
        await(() -> left.getAdapter() != null && left.getAdapter().getCount() == 4
                && right.getAdapter() != null && right.getAdapter().getCount() == 2);
        return dishes;
    }

    @Test
    public void refusedOrderKeepsTheCart() {
        ActivityController<DCNewActivity> dishes = openDishes("13800000001", "123456");
        DCNewActivity dc = dishes.get();
        ListView right = dc.findViewById(R.id.lv_category_right);
        assertEquals("鱼香肉丝", cell(right, 1, R.id.tv_name));
        // Each click waits for the count to update before the next one, so three additions of the
        // 16.00 dish give 48.00.
        for (int i = 1; i <= 3; i++) {
            row(right, 1, R.id.btn_add).performClick();
            String n = String.valueOf(i);
            await(() -> n.equals(text(dc, R.id.tv_num)));
        }
        dc.findViewById(R.id.btn_ok).performClick();
        OrderConfirmActivity confirm = next(dc, OrderConfirmActivity.class);
        await(() -> text(confirm, R.id.tv_time).endsWith("左右") && "¥48.00".equals(text(confirm, R.id.tv_total)));
        confirm.findViewById(R.id.btn_ok).performClick();
        // Submission is refused for insufficient stock, shown as a toast.
        awaitToast("鱼香肉丝剩余数量不足");
        dishes.pause().resume();
        TestSupport.waitUntil(() -> false, 300);
        shadowOf(Looper.getMainLooper()).idle();
        // After a reload the cart still holds one line whose quantity, 3, is what the count shows.
        assertEquals(1, server.list("canteenCarts").size());
        assertEquals("3", text(dc, R.id.tv_num));
    }

    @Test
    public void noSlotsForTheMealAsksForAnotherDate() {
        DCNewActivity dc = openDishes("13800000001", "123456").get();
        ListView right = dc.findViewById(R.id.lv_category_right);
        row(right, 0, R.id.btn_add).performClick();
        await(() -> "1".equals(text(dc, R.id.tv_num)));
        // The lunch slot list is taken out and replaced with an empty array, so the confirmation
        // screen finds no slot for the meal.
        JsonObject times = server.data.getAsJsonObject("canteenTimes");
        JsonElement lunch = times.remove("middleTimeList");
        times.add("middleTimeList", new JsonArray());
        try {
            dc.findViewById(R.id.btn_ok).performClick();
            OrderConfirmActivity confirm = next(dc, OrderConfirmActivity.class);
            // A single 18.00 dish gives 18.00.
            await(() -> "¥18.00".equals(text(confirm, R.id.tv_total)));
            TestSupport.waitUntil(() -> false, 300);
            shadowOf(Looper.getMainLooper()).idle();
            // With no slot the time field stays empty, and submitting only shows a toast asking
            // for another date.
            assertEquals("", text(confirm, R.id.tv_time));
            confirm.findViewById(R.id.btn_ok).performClick();
            assertEquals("请调整用餐日期", ShadowToast.getTextOfLatestToast());
        } finally {
            // Put back in finally so later reads see the original slots even when an assertion
            // fails.
            times.add("middleTimeList", lunch);
        }
    }

    @Test
    public void dinnerShowsTimePromptAndUnpaidBranches() {
        String before = balance("13800000002");
        DCNewActivity dc = openDishes("13800000002", "abc123").get();
        ListView left = dc.findViewById(R.id.lv_category_left);
        ListView right = dc.findViewById(R.id.lv_category_right);
        // Left category 2 holds set meals, with 5 of the first left.
        left.performItemClick(null, 2, 2);
        await(() -> right.getAdapter().getCount() == 2 && "四人套餐".equals(cell(right, 0, R.id.tv_name)));
        assertEquals("剩余：5份", cell(right, 0, R.id.tv_surplus_number));
        row(right, 0, R.id.btn_add).performClick();
        // One 128.00 set meal.
        TestSupport.waitUntil(() -> "¥128.00".equals(text(dc, R.id.tv_total)), 10000);
        assertEquals("¥128.00", text(dc, R.id.tv_total));
        dc.findViewById(R.id.btn_ok).performClick();
        OrderConfirmActivity confirm = next(dc, OrderConfirmActivity.class);
        String date = confirm.getIntent().getStringExtra("reserveDate");
        assertEquals("晚餐", confirm.getIntent().getStringExtra("reserveTime"));
        // The default dinner slot is 17:30.
        await(() -> (date + " 17:30左右").equals(text(confirm, R.id.tv_time)));
        confirm.findViewById(R.id.tv_time).performClick();
        // The first wheel keeps index 0 (the same date) and the second moves to index 1, which
        // gives the 18:00 slot.
        pick(0, 1);
        assertEquals(date + " 18:00左右", text(confirm, R.id.tv_time));
        confirm.findViewById(R.id.btn_ok).performClick();
        HintDialog prompt = hint();
        // Dinner orders ask for confirmation first, and the message repeats the chosen date and
        // slot.
        assertEquals("您预订的是" + date + " 18:00的晚餐，订单提交后当天15:00后不能取消，确定提交吗？", prompt.tvMessage.getText().toString());
        prompt.butConfirm.performClick();

        PayActivity pay = next(confirm, PayActivity.class);
        // The pay screen gets its Bizorgid extra from the order path; the takeaway test expects a
        // different value.
        assertEquals("214", pay.getIntent().getStringExtra("Bizorgid"));
        JsonObject order = lastOrder();
        assertEquals("晚餐 18:00", StandInServer.s(order, "reserveTime"));
        // Card payment fails for this account: a failure toast, the balance unchanged and the
        // order still unpaid.
        pay.findViewById(R.id.rb_ykt_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        awaitToast("支付失败");
        assertEquals(before, balance("13800000002"));
        assertEquals("0", StandInServer.s(order, "orderStatus"));

        // The bank-app option only toasts when that app is absent and starts no activity.
        pay.findViewById(R.id.rb_nonghang).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        awaitToast("没安装农行掌银，或已安装农行掌银版本不支持");
        assertEquals("0", StandInServer.s(order, "orderStatus"));
        assertEquals(null, shadowOf(pay).getNextStartedActivity());

        // The union option opens a web page for this order's code and closes the pay screen; the
        // order stays unpaid because nothing completed the payment.
        pay.findViewById(R.id.rb_union).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Intent union = LoginTest.waitStarted(pay);
        assertEquals("com.bm.zhdy.activity.WebActivity", union.getComponent().getClassName());
        assertTrue(union.getStringExtra("url").endsWith("/zhdy/app/unionPay?orderCode=" + StandInServer.s(order, "orderCode")));
        assertTrue(pay.isFinishing());
        assertEquals("0", StandInServer.s(order, "orderStatus"));
    }

    @Test
    public void cartAddsChangesDeletesAndClearsOnMealChange() {
        DCNewActivity dc = openDishes("13800000001", "123456").get();
        ListView left = dc.findViewById(R.id.lv_category_left);
        ListView right = dc.findViewById(R.id.lv_category_right);
        // With an empty cart both the confirm button and the cart icon answer with a toast, the
        // button's text ending in an exclamation mark.
        dc.findViewById(R.id.btn_ok).performClick();
        assertEquals("购物车为空！", ShadowToast.getTextOfLatestToast());
        dc.findViewById(R.id.iv_gwc).performClick();
        awaitToast("购物车为空");

        row(right, 0, R.id.btn_add).performClick();
        await(() -> "1".equals(text(dc, R.id.tv_num)));
        row(right, 0, R.id.btn_add).performClick();
        await(() -> "2".equals(text(dc, R.id.tv_num)));
        row(right, 1, R.id.btn_add).performClick();
        await(() -> "¥52.00".equals(text(dc, R.id.tv_total)));
        // The server keeps one line per dish, not one per unit: 2 + 1 units make 2 lines, 2 × 18 +
        // 16 = 52.00.
        assertEquals(2, server.list("canteenCarts").size());

        dc.findViewById(R.id.iv_gwc).performClick();
        ListView cart = dc.findViewById(R.id.lv_cart_list);
        await(() -> dc.findViewById(R.id.pop_bg).getVisibility() == View.VISIBLE && cart.getAdapter().getCount() == 2);
        assertEquals("2", cell(cart, 0, R.id.tv_counter));
        // Increasing the first cart row to 3 gives 3 × 18 + 16 = 70.00; decreasing it returns to
        // 52.00.
        row(cart, 0, R.id.iv_jia).performClick();
        await(() -> "¥70.00".equals(text(dc, R.id.tv_total)));
        row(cart, 0, R.id.iv_jian).performClick();
        await(() -> "¥52.00".equals(text(dc, R.id.tv_total)));
        // Decreasing a line whose quantity is 1 asks first; in this dialog the negative button
        // deletes, leaving 2 × 18 = 36.00.
        row(cart, 1, R.id.iv_jian).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> cart.getAdapter().getCount() == 1 && "¥36.00".equals(text(dc, R.id.tv_total)));
        assertEquals("2", text(dc, R.id.tv_num));

        // Selecting the set-meal category empties the cart both on screen and on the server.
        left.performItemClick(null, 2, 2);
        await(() -> "0".equals(text(dc, R.id.tv_num)) && "¥0.00".equals(text(dc, R.id.tv_total)));
        assertEquals(0, server.list("canteenCarts").size());
    }

    @Test
    public void olderPathBooksSeatUnitThenOrdersDishes() {
        StartTest.login("13800000003", "wang5566");
        // Built without an intent after login; its first entry opens the older booking form.
        ZHCTActivity hub = Robolectric.buildActivity(ZHCTActivity.class).setup().get();
        hub.findViewById(R.id.tv_zhct_fwct).performClick();
        Intent start = LoginTest.waitStarted(hub);
        ActivityController<CWYDActivity> form = Robolectric.buildActivity(CWYDActivity.class, start).setup();
        CWYDActivity cw = form.get();
        String first = days().get(0), second = days().get(1);
        // The form starts on the first bookable date.
        await(() -> first.equals(text(cw, R.id.tv_date)));
        ((EditText) cw.findViewById(R.id.et_name)).setText("");
        // Validation runs in a fixed order (name, phone, unit, head count empty, head count zero,
        // time), and each failure toasts and stays on the form.
        cw.findViewById(R.id.next).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) cw.findViewById(R.id.et_name)).setText("王五");
        ((EditText) cw.findViewById(R.id.et_phone)).setText("");
        cw.findViewById(R.id.next).performClick();
        assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) cw.findViewById(R.id.et_phone)).setText("13800000003");
        cw.findViewById(R.id.next).performClick();
        assertEquals("请输入用餐单位", ShadowToast.getTextOfLatestToast());

        cw.findViewById(R.id.tv_unit).performClick();
        // The chosen unit comes back through newIntent, as the unit screen's result intent.
        form.newIntent(pickUnit(cw));
        assertEquals("秘书一处", text(cw, R.id.tv_unit));
        cw.findViewById(R.id.next).performClick();
        assertEquals("人数不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) cw.findViewById(R.id.et_person_num)).setText("0");
        cw.findViewById(R.id.next).performClick();
        assertEquals("人数不能为0", ShadowToast.getTextOfLatestToast());
        ((EditText) cw.findViewById(R.id.et_person_num)).setText("4");
        cw.findViewById(R.id.next).performClick();
        assertEquals("请选择用餐时间", ShadowToast.getTextOfLatestToast());
        cw.findViewById(R.id.tv_date).performClick();
        // Cancel leaves the date unchanged even though the wheel was moved to index 1.
        press("取消", 1);
        assertEquals(first, text(cw, R.id.tv_date));
        cw.findViewById(R.id.tv_date).performClick();
        pick(1);
        assertEquals(second, text(cw, R.id.tv_date));
        TestSupport.waitUntil(() -> false, 300);
        cw.findViewById(R.id.tv_time).performClick();
        // The first wheel picks the meal (index 1, dinner) and the second picks the slot (index 0,
        // 17:30).
        pick(1, 0);
        assertEquals("晚餐 17:30", text(cw, R.id.tv_time));
        cw.findViewById(R.id.next).performClick();
        DCActivity dc = next(cw, DCActivity.class);
        // The unit and head count entered on the form travel to the dish screen as extras.
        assertEquals("秘书一处", dc.getIntent().getStringExtra("deptName"));
        assertEquals("4", dc.getIntent().getStringExtra("personNumber"));

        ListView left = dc.findViewById(R.id.lv_category_left);
        ListView right = dc.findViewById(R.id.lv_category_right);
        await(() -> left.getAdapter() != null && left.getAdapter().getCount() == 2 && right.getAdapter() != null && right.getAdapter().getCount() == 2);
        // The switch label names the other meal, so on a dinner booking it offers lunch.
        assertEquals("点晚餐", text(dc, R.id.tv_switch_cc));
        // Clicking a dish opens the picture viewer, which starts at the first of two images.
        right.performItemClick(null, 0, 0);
        TCPicsActivity pics = next(dc, TCPicsActivity.class);
        await(() -> "1/2".equals(text(pics, R.id.tv_index)));
        assertEquals("宫保鸡丁", text(pics, R.id.tv_name));
        row(right, 0, R.id.btn_add).performClick();
        await(() -> "1".equals(text(dc, R.id.tv_num)));
        // Switching meals clears the cart and reloads the list with that meal's dishes.
        dc.findViewById(R.id.tv_switch_cc).performClick();
        await(() -> "0".equals(text(dc, R.id.tv_num)) && "四人套餐".equals(cell(right, 0, R.id.tv_name)));
        assertEquals("点中餐", text(dc, R.id.tv_switch_cc));
        row(right, 1, R.id.btn_add).performClick();
        // The second dinner dish costs 68.00.
        await(() -> "¥68.00".equals(text(dc, R.id.tv_total)));
        // Picking another date clears the cart, including the server's lines, and reloads the
        // lunch list.
        dc.findViewById(R.id.tv_date).performClick();
        pick(1);
        await(() -> "0".equals(text(dc, R.id.tv_num)) && ("预定时间 " + second).equals(text(dc, R.id.tv_date))
                && "宫保鸡丁".equals(cell(right, 0, R.id.tv_name)));
        assertEquals(0, server.list("canteenCarts").size());

        JsonObject times = server.data.getAsJsonObject("canteenTimes");
        JsonElement lunch = times.remove("middleTimeList");
        times.add("middleTimeList", new JsonArray());
        try {
            dc.findViewById(R.id.tv_date).performClick();
            pick(2);
            // With no lunch slots, the third date leaves only dinner available, which sets
            // hasNightTime.
            await(() -> dc.hasNightTime);
            assertEquals("点中餐", text(dc, R.id.tv_switch_cc));
            dc.findViewById(R.id.tv_switch_cc).performClick();
            // Switching to lunch is refused with a toast and the list stays on dinner.
            assertEquals("您已经错过今天点中餐的时间，请选择其他预订时间", ShadowToast.getTextOfLatestToast());
        } finally {
            times.add("middleTimeList", lunch);
        }
        await(() -> "四人套餐".equals(cell(right, 0, R.id.tv_name)));
        row(right, 0, R.id.btn_add).performClick();
        await(() -> "1".equals(text(dc, R.id.tv_num)));
        dc.findViewById(R.id.btn_ok).performClick();
        OrderConfirmActivity confirm = next(dc, OrderConfirmActivity.class);
        assertEquals("晚餐", confirm.getIntent().getStringExtra("reserveTime"));
        // The dinner set's id is passed to confirmation as goodsIds, and the unit is carried over
        // into the form.
        assertEquals("D005", confirm.getIntent().getStringExtra("goodsIds"));
        assertEquals("秘书一处", text(confirm, R.id.et_unit));
    }
}
