/*
 * Robolectric tests cover the canteen order screens against the StandInServer: the per-kind order
 * lists, paging, order detail actions and the admin daily summary. The helpers chain so that
 * openOrders reaches an OrdersActivity, tab finds a kind's fragment, list or search waits for its
 * rows, rowOf finds an order code, and detail opens that row and waits for its status. The user
 * tests pay and cancel orders and check one-card balances with BigDecimal arithmetic. The admin
 * tests search by order code, refuse orders with a required note, complete bookings, and read the
 * per-day summary. Server-side results are checked through orderStatus and cancelReason on the
 * stored orders.
 */
package com.bm.zhdy.modules.zhct.order;

import static com.bm.zhdy.modules.zhct.CanteenTest.awaitToast;
import static com.bm.zhdy.modules.zhct.CanteenTest.balance;
import static com.bm.zhdy.modules.zhct.CanteenTest.cell;
import static com.bm.zhdy.modules.zhct.CanteenTest.hint;
import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.modules.zhct.CanteenTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.modules.zhct.CanteenTest;
import com.bm.zhdy.modules.zhct.PayActivity;
import com.bm.zhdy.modules.zhct.PaySuccessActivity;
import com.bm.zhdy.modules.zhct.ZHCTNew2Activity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.view.HintDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的订单：各类列表与分页、订单详情的支付/取消/拒绝/完成、管理员搜索与每日汇总 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Reassigned before each test and shared with CanteenTest so both classes read one server.
     */
    static StandInServer server;

    @Before
    public void start() {
        server = CanteenTest.server = TestSupport.server();
    }

    /** 餐厅首页 → 我的订单 → 某一类（OrderRouteActivity 的入口） */
    static OrdersActivity openOrders(String phone, String pwd, int entry) {
        // entry is the view clicked on the route screen, such as tv_order_all or tv_spwm, and it
        // decides which kind of list opens.
        ZHCTNew2Activity hub = CanteenTest.openHub(phone, pwd);
        hub.findViewById(R.id.tv_zhct_orders).performClick();
        OrderRouteActivity route = next(hub, OrderRouteActivity.class);
        route.findViewById(entry).performClick();
        return next(route, OrdersActivity.class);
    }

    /**
     * Returns the first attached fragment of the class. A tab that has not been created yet gives
     * an AssertionError rather than null.
     */
    static <F extends Fragment> F tab(OrdersActivity orders, Class<F> cls) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls);
    }

    /** 该类订单的列表，等它有 rows 行 */
    public static ListView list(OrdersActivity orders, Class<? extends Fragment> cls, int rows) {
        ListView l = tab(orders, cls).getView().findViewById(R.id.lv_list);
        // Waits for exactly rows entries with the list visible, so a list that is still loading or
        // has extra rows does not pass.
        CanteenTest.await(() -> l.getVisibility() == View.VISIBLE && l.getAdapter() != null && l.getAdapter().getCount() == rows);
        return l;
    }

    /** 管理员按订单编号搜索 */
    static void search(OrdersActivity orders, Class<? extends Fragment> cls, String code) {
        View root = tab(orders, cls).getView();
        ListView l = root.findViewById(R.id.lv_list);
        // Waits for the search bar and at least one loaded row first, so the typed code filters a
        // loaded list instead of racing the first load.
        CanteenTest.await(() -> root.findViewById(R.id.rl_search).getVisibility() == View.VISIBLE
                && l.getAdapter() != null && l.getAdapter().getCount() > 0);
        root.findViewById(R.id.rl_search).performClick();
        EditText et = root.findViewById(R.id.et_search);
        et.setText(code);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the same handler a keyboard search
        // key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** 点列表第 row 行，打开详情，等它显示 status */
    public static <T extends Activity> T detail(OrdersActivity orders, ListView list, int row, Class<T> cls, String status) {
        // The click passes a null view. The detail activity is built from the intent the list
        // started, because Robolectric does not launch it.
        list.performItemClick(null, row, row);
        T d = Robolectric.buildActivity(cls, LoginTest.waitStarted(orders)).setup().get();
        CanteenTest.await(() -> status.equals(text(d, R.id.tv_status)));
        return d;
    }

    /** 列表中订单编号为 code 的行，等它加载出来 */
    static int rowOf(ListView l, String code) {
        int[] row = {-1};
        CanteenTest.await(() -> {
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
                // Cells carry a label prefix. For example, code 2024050590003 matches the cell
                // text 订单编号:2024050590003.
                if (cell(l, i, R.id.tv_no).equals("订单编号:" + code)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        return row[0];
    }

    /**
     * Looks up the stored order by its server orderId, which differs from the order code shown in
     * the list.
     */
    static String status(String orderId) {
        return StandInServer.s(server.find("canteenOrders", "orderId", orderId), "orderStatus");
    }

    static String plus(String a, String b) {
        // For example, "34.5" plus "-16" gives "18.50". setScale(2) without a rounding mode throws
        // ArithmeticException if the sum has more than two decimals.
        return new BigDecimal(a).add(new BigDecimal(b)).setScale(2).toPlainString();
    }

    @Test
    public void myOrdersOfEachKindNewestFirst() {
        OrdersActivity orders = openOrders("13800000003", "wang5566", R.id.tv_order_all);
        // All eight of this user's orders are listed newest code first. The oldest is in the last
        // row and is refunded.
        ListView all = list(orders, OrderAllFragment.class, 8);
        assertEquals("订单编号:2024050590007", cell(all, 0, R.id.tv_no));
        assertEquals("订单编号:2024050390004", cell(all, 7, R.id.tv_no));
        assertEquals("已退款", cell(all, 7, R.id.tv_status));
        // The summary link stays hidden for a normal user, unlike the admin case in the last test.
        assertEquals(View.GONE, orders.findViewById(R.id.tv_look).getVisibility());

        int[] tabs = {R.id.btn_wait_reply, R.id.btn_replied, R.id.btn_complete, R.id.btn_team};
        Class<?>[] kinds = {FWCTFragment.class, SPWMFragment.class, BXYDFragment.class, ZZCFragment.class};
        String[] first = {"2024050590001 已支付", "2024050590003 已完成", "2024050590005 已预订", "2024050590007 已预订"};
        // Each tab is paired by index with its fragment class and expected first row, and each
        // list must hold two rows.
        for (int i = 0; i < tabs.length; i++) {
            orders.findViewById(tabs[i]).performClick();
            ListView l = list(orders, kinds[i].asSubclass(Fragment.class), 2);
            assertEquals(first[i], cell(l, 0, R.id.tv_no).replace("订单编号:", "") + " " + cell(l, 0, R.id.tv_status));
        }
        BXYDDetailActivity box = detail(orders, list(orders, BXYDFragment.class, 2), 0, BXYDDetailActivity.class, "已预订");
        assertEquals("商务套餐A 清蒸鲈鱼 矿泉水 1桌 8人 综合楼二层包厢", String.join(" ", text(box, R.id.tv_tc), text(box, R.id.tv_dishes),
                text(box, R.id.tv_yp), text(box, R.id.tv_table_num), text(box, R.id.tv_person_num), text(box, R.id.tv_address)));
        // 只有一页：再翻一页没有了
        tab(orders, ZZCFragment.class).onFooterLoad(null);
        awaitToast("没有更多数据了！");
    }

    @Test
    public void allOrdersTabListsGoodsOfFoodOrder() {
        OrdersActivity orders = openOrders("13800000003", "wang5566", R.id.tv_order_all);
        ListView all = tab(orders, OrderAllFragment.class).getView().findViewById(R.id.lv_list);
        // The row for a food order holds a nested goods ListView, read here by row index.
        ListView goods = (ListView) CanteenTest.row(all, rowOf(all, "2024050590003"), R.id.lv_goods);
        assertEquals("鲜肉包子", cell(goods, 0, R.id.tv_name));
    }

    @Test
    public void userPaysUnpaidOrdersAndCancelsWithRefund() {
        // The balance is read before any payment so the charge and the refund can be checked
        // against it.
        String before = balance("13800000001");
        OrdersActivity orders = openOrders("13800000001", "123456", R.id.tv_order_all);
        ListView all = tab(orders, OrderAllFragment.class).getView().findViewById(R.id.lv_list);
        assertEquals("未支付 未支付", cell(all, rowOf(all, "2024050490009"), R.id.tv_status) + " " + cell(all, rowOf(all, "2024050490011"), R.id.tv_status));
        orders.findViewById(R.id.btn_wait_reply).performClick();
        ListView rest = tab(orders, FWCTFragment.class).getView().findViewById(R.id.lv_list);
        int row = rowOf(rest, "2024050490009");
        FWCTDetailActivity d = detail(orders, rest, row, FWCTDetailActivity.class, "未支付");
        // A normal user never sees the refuse button on the detail page.
        assertEquals(false, d.findViewById(R.id.btn_refuse).isShown());
        assertEquals("去支付", text(d, R.id.btn_4_user));
        d.findViewById(R.id.btn_4_user).performClick();
        PayActivity pay = next(d, PayActivity.class);
        pay.findViewById(R.id.rb_ykt_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        next(pay, PaySuccessActivity.class);
        // A one-card payment lowers the balance by 16.
        assertEquals(plus(before, "-16"), balance("13800000001"));

        // Reopens the same list row. The detail now shows the paid state and offers cancellation
        // instead of payment.
        FWCTDetailActivity paid = detail(orders, rest, row, FWCTDetailActivity.class, "已支付");
        assertEquals("取消订单", text(paid, R.id.btn_4_user));
        paid.findViewById(R.id.btn_4_user).performClick();
        awaitToast("订单已取消，已退款至一卡通");
        CanteenTest.await(() -> "已退款".equals(text(paid, R.id.tv_status)));
        assertEquals(View.GONE, paid.findViewById(R.id.btn_4_user).getVisibility());
        // The refund returns the balance to exactly its starting value.
        assertEquals(before, balance("13800000001"));
        assertEquals("3", status("REST-S3"));

        // 外卖订单按外卖商户号支付
        orders.findViewById(R.id.btn_replied).performClick();
        ListView food = tab(orders, SPWMFragment.class).getView().findViewById(R.id.lv_list);
        SPWMDetailActivity f = detail(orders, food, rowOf(food, "2024050490011"), SPWMDetailActivity.class, "未支付");
        f.findViewById(R.id.btn_4_user).performClick();
        PayActivity payFood = next(f, PayActivity.class);
        assertEquals("216", payFood.getIntent().getStringExtra("Bizorgid"));
        payFood.findViewById(R.id.rb_ykt_pay).performClick();
        payFood.findViewById(R.id.btn_pay).performClick();
        next(payFood, PaySuccessActivity.class);
        assertEquals("4", status("FOOD-S4"));
    }

    @Test
    public void adminRefusesWithNoteAndCompletesBooking() {
        String before = balance("13800000001");
        // An admin account opening the food-delivery entry.
        OrdersActivity orders = openOrders("13800000002", "abc123", R.id.tv_spwm);
        // The search narrows the list to the single matching order, which the next line waits for.
        search(orders, SPWMFragment.class, "2024050490010");
        ListView food = list(orders, SPWMFragment.class, 1);
        SPWMDetailActivity d = detail(orders, food, 0, SPWMDetailActivity.class, "已支付");
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_btns_4_admin).getVisibility());
        // Admins get the admin button bar, and the user action button is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.btn_4_user).getVisibility());
        d.findViewById(R.id.btn_refuse).performClick();
        HintDialog note = hint();
        note.butConfirm.performClick();
        // Refusing requires a note, so an empty confirm only shows a toast.
        assertEquals("请输入取消备注", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        note.etMessage.setText("今日停售");
        note.butConfirm.performClick();
        awaitToast("订单已取消，已退款至一卡通");
        CanteenTest.await(() -> "已退款".equals(text(d, R.id.tv_status)));
        // The refunded 6 goes back to the ordering user's balance, not the admin's.
        assertEquals(plus(before, "6"), balance("13800000001"));
        // The note is stored on the order as cancelReason.
        assertEquals("今日停售", StandInServer.s(server.find("canteenOrders", "orderId", "FOOD-S3"), "cancelReason"));

        orders.findViewById(R.id.btn_team).performClick();
        search(orders, ZZCFragment.class, "2024050490012");
        ListView buffet = list(orders, ZZCFragment.class, 1);
        ZZCDetailActivity z = detail(orders, buffet, 0, ZZCDetailActivity.class, "已预订");
        z.findViewById(R.id.btn_complete).performClick();
        awaitToast("订单已完成");
        CanteenTest.await(() -> "已完成".equals(text(z, R.id.tv_status)));
        assertEquals("5", status("BUFFET-S3"));

        // 包厢订单：拒绝（须备注）、完成
        orders.findViewById(R.id.btn_complete).performClick();
        search(orders, BXYDFragment.class, "2024050490013");
        BXYDDetailActivity box = detail(orders, list(orders, BXYDFragment.class, 1), 0, BXYDDetailActivity.class, "已预订");
        box.findViewById(R.id.btn_refuse).performClick();
        hint().etMessage.setText("包厢维修");
        hint().butConfirm.performClick();
        // Waits until both the cancelled status and the note appear on the booking detail.
        CanteenTest.await(() -> "已取消".equals(text(box, R.id.tv_status)) && "包厢维修".equals(text(box, R.id.tv_cancel_reason)));
        // A second search in the same tab replaces the first result with another single booking.
        search(orders, BXYDFragment.class, "2024050490014");
        ListView boxes = list(orders, BXYDFragment.class, 1);
        BXYDDetailActivity done = detail(orders, boxes, rowOf(boxes, "2024050490014"), BXYDDetailActivity.class, "已预订");
        done.findViewById(R.id.btn_complete).performClick();
        CanteenTest.await(() -> "已完成".equals(text(done, R.id.tv_status)));
        assertEquals("5", status("BOX-S4"));
    }

    @Test
    public void adminDailySummaryAndEmptySearch() {
        OrdersActivity orders = openOrders("13800000002", "abc123", R.id.tv_baox);
        // A code that matches nothing switches the fragment to its empty hint and hides the list.
        search(orders, BXYDFragment.class, "0000000");
        View box = tab(orders, BXYDFragment.class).getView();
        CanteenTest.await(() -> box.findViewById(R.id.tv_empty_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, box.findViewById(R.id.lv_list).getVisibility());

        View look = orders.findViewById(R.id.tv_look);
        // For an admin the summary link appears once the list screen has loaded.
        CanteenTest.await(() -> look.getVisibility() == View.VISIBLE);
        look.performClick();
        OrderLookActivity days = next(orders, OrderLookActivity.class);
        ListView l = days.findViewById(R.id.lv_list);
        CanteenTest.await(() -> l.getAdapter().getCount() >= 3);
        // Row 0 must carry today's date, formatted with the default locale and time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), cell(l, 0, R.id.tv_date));
        int row = 1;
        // Scans from row 1 until the row for the expected day.
        while (!"2024-05-05".equals(cell(l, row, R.id.tv_date))) {
            row++;
        }
        // The cells give the private-room, buffet, restaurant and delivery totals for that day, in
        // that order.
        assertEquals("1桌/8人/1单 30人/1单 1单 1单", cell(l, row, R.id.tv_bx) + " " + cell(l, row, R.id.tv_zzc)
                + " " + cell(l, row, R.id.tv_fwct) + " " + cell(l, row, R.id.tv_spwm));
        // The oldest day is in the last row, so days run newest first.
        assertEquals("2024-05-03", cell(l, l.getAdapter().getCount() - 1, R.id.tv_date));

        // 按订单号查找只留汇总与该日；取消后回到全部
        int all = l.getAdapter().getCount();
        days.findViewById(R.id.rl_search).performClick();
        ((EditText) days.findViewById(R.id.et_search)).setText("2024050590005");
        ((EditText) days.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching for one order code leaves two rows: the row at index 0 and the day that holds
        // the order.
        CanteenTest.await(() -> l.getAdapter().getCount() == 2 && "2024-05-05".equals(cell(l, 1, R.id.tv_date)));
        days.findViewById(R.id.tv_cancel).performClick();
        // Cancelling the search restores the full list of days.
        CanteenTest.await(() -> l.getAdapter().getCount() == all);
    }
}
