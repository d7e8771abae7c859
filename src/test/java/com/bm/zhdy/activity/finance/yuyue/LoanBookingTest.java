/*
 * Robolectric tests for loan bookings: the personal loan and home decoration forms, the booking
 * list with cancel and edit, the paged booking screens, the older car order edit page, and two
 * cancellations sent close together. Picker screens are driven the same way each time: click the
 * view that opens the picker, take the intent it started, build the picker from that intent,
 * choose a row, and pass its result code and intent back to the host with receiveResult. Bookings
 * are either submitted through a form or added straight into the server's loanBookings list with
 * seedBooking. newest and server.find read them back to check what a form sent. pickBranch is
 * public so other test classes can reuse it.
 */
package com.bm.zhdy.activity.finance.yuyue;

import static com.bm.zhdy.activity.zhdy.contacts.ContactsTest.row;
import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.activity.zhdy.contacts.ContactsTest.text;
import static com.bm.zhdy.standin.TestSupport.toast;
import static com.bm.zhdy.standin.StandInServer.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.finance.BankAddressActivity;
import com.bm.zhdy.activity.finance.FinanceActivity;
import com.bm.zhdy.activity.finance.FinanceTest;
import com.bm.zhdy.activity.finance.SelectProfessionList;
import com.bm.zhdy.activity.finance.yuyue_ldd.JiaZhuangActivity;
import com.bm.zhdy.activity.finance.yuyue_ldd.PersonalLoansActivity;
import com.bm.zhdy.activity.finance.yuyue_ldd.XinYongLoansActivity;
import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.adapter.SheQuShengHuoPagerAdapter;
import com.bm.zhdy.entity.BankAddress;
import com.bm.zhdy.entity.MyOrderListBean;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoanBookingTest {
    /**
     * seedBooking writes this id card on every booking it adds, and newest filters by it. Bookings
     * added either way therefore count as belonging to the test user.
     */
    static final String ZHANG_ID = "999999199003150011";
    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /**
     * Takes a root view rather than an activity so the same helper fills forms inside pager pages,
     * which are fragment views.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * The decor view lets type reach any view of an activity.
     */
    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** 把 picker 的结果交回 host（picker 由 started 打开） */
    static void result(Activity host, Intent started, Activity picker) {
        // The picker must already have called setResult, because the code and data are read from
        // its shadow.
        shadowOf(host).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** 点 clicked 打开网点查询，先点区域再点网点，结果交回 host */
    public static void pickBranch(Activity host, View clicked, String district, String branch) {
        // Robolectric does not start the picker, so the test builds it from the intent the host
        // started and waits for its branch list to load.
        clicked.performClick();
        Intent i = LoginTest.waitStarted(host);
        BankAddressActivity p = Robolectric.buildActivity(BankAddressActivity.class, i).setup().get();
        ListView lv = p.findViewById(R.id.lv_bankaddress);
        assertTrue(TestSupport.waitUntil(() -> lv.getCount() > 0, 10000));
        // Clicking a district changes the same list to that district's branches, so the branch
        // click looks up its name in the new rows.
        click(lv, district, true);
        click(lv, branch, false);
        result(host, i, p);
    }

    /**
     * Scans the adapter rows for the first one whose district name, or branch name when district
     * is false, equals name and clicks it. When no row matches, the test fails with name as the
     * message.
     */
    static void click(ListView lv, String name, boolean district) {
        for (int k = 0; k < lv.getCount(); k++) {
            BankAddress a = (BankAddress) lv.getAdapter().getItem(k);
            if (name.equals(district ? a.getCdistrict() : a.getCname())) {
                lv.performItemClick(null, k, k);
                return;
            }
        }
        fail(name);
    }

    /** 点 clicked 打开职业选择，选第 k 项 */
    static void pickProfession(Activity host, View clicked, int k) {
        // Does not wait, so the profession list must be filled while the picker is set up.
        // Position k is also passed as the row id.
        clicked.performClick();
        Intent i = LoginTest.waitStarted(host);
        SelectProfessionList p = Robolectric.buildActivity(SelectProfessionList.class, i).setup().get();
        ListView lv = p.findViewById(R.id.lv_select_profession);
        lv.performItemClick(null, k, k);
        result(host, i, p);
    }

    /** 本人（张三）最新的一条预约 */
    static JsonObject newest() {
        // Keeps the last match in list order, so the most recently added booking wins. Returns
        // null when the user has none.
        JsonObject last = null;
        for (JsonElement e : server.list("loanBookings")) {
            if (ZHANG_ID.equals(s(e.getAsJsonObject(), "idCard"))) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }

    /** 直接放进服务器的一条预约（本人、未取消） */
    static String seedBooking(String logo, String theNo, int state, String remark) {
        JsonObject b = new JsonObject();
        // The id is "Y" plus a four-digit number, one more than the list size. With two bookings
        // already stored, for example, it is Y0003. Ids stay distinct only while nothing is
        // removed from the list.
        String id = String.format("Y%04d", server.list("loanBookings").size() + 1);
        b.addProperty("id", id);
        b.addProperty("idCard", ZHANG_ID);
        b.addProperty("logo", logo);
        b.addProperty("theNo", theNo);
        b.addProperty("name", "张三");
        b.addProperty("phone", "13800000001");
        b.addProperty("date", "2026120110:15");
        b.addProperty("referees", "");
        b.addProperty("refereesPhone", "");
        // state 0 is shown as not accepted and state 2 as accepted, as the list test checks. The
        // booking starts not cancelled, so the list shows it.
        b.addProperty("state", state);
        b.addProperty("remark", remark);
        b.addProperty("cancelled", false);
        server.list("loanBookings").add(b);
        return id;
    }

    static MoneyOrderListActivity openList(Activity from) {
        Intent i = new Intent(from, MoneyOrderListActivity.class);
        MoneyOrderListActivity list = Robolectric.buildActivity(MoneyOrderListActivity.class, i).setup().get();
        ListView lv = list.findViewById(R.id.lv_moneylist);
        // The wait's result is ignored, so an empty list returns after the 10000 ms timeout. The
        // staff test relies on this to check the empty-list toast.
        TestSupport.waitUntil(() -> lv.getCount() > 0, 10000);
        return list;
    }

    /** 列表中编号为 id 的行号，没有为 -1 */
    static int rowOf(MoneyOrderListActivity list, String id) {
        ListView lv = list.findViewById(R.id.lv_moneylist);
        for (int k = 0; k < lv.getCount(); k++) {
            if (id.equals(((MyOrderListBean) lv.getAdapter().getItem(k)).getId())) {
                return k;
            }
        }
        return -1;
    }

    static View rowView(MoneyOrderListActivity list, String id) {
        // Fails with the id as the message when the booking is not listed.
        int k = rowOf(list, id);
        assertTrue(id, k >= 0);
        return row((ListView) list.findViewById(R.id.lv_moneylist), k);
    }

    @Test
    public void personalLoanFromFinanceHomeSendsBooking() {
        FinanceActivity f = (FinanceActivity) FinanceTest.openFinance("13800000001", "123456", FinanceActivity.class);
        PersonalLoansActivity p = Robolectric.buildActivity(PersonalLoansActivity.class, FinanceTest.tile(f, 1)).setup().get();
        // The loan manager's contact loads in the background and is waited on. CALL_PHONE is
        // granted below so the phone button can start a tel: intent for the office number.
        assertTrue(TestSupport.waitUntil(() -> "钱经理".equals(text(p, R.id.tv_name)), 10000));
        assertEquals("010-20000001", text(p, R.id.tv_phone));
        assertEquals("13900000001", text(p, R.id.tv_mobie));
        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        p.findViewById(R.id.btn_phone).performClick();
        assertEquals("tel:010-20000001", shadowOf(p).getNextStartedActivity().getData().toString());

        // The form checks in this order: name, then home address, then the phone format, then it
        // submits and finishes. A ten-digit phone passes until the address is filled, and only
        // then is it rejected.
        p.findViewById(R.id.bt_personalorder).performClick();
        toast("请输入本人姓名");
        type(root(p), R.id.et_personorder_name, "张三");
        type(root(p), R.id.et_personorder_phone, "1380000000");
        type(root(p), R.id.et_personinfo_money, "30000");
        type(root(p), R.id.et_personinfo_message, "购车");
        p.findViewById(R.id.bt_personalorder).performClick();
        toast("请输入家庭住址");
        type(root(p), R.id.et_personinfo_address, "城南路九号");
        p.findViewById(R.id.bt_personalorder).performClick();
        toast("请填写正确的手机号码");
        type(root(p), R.id.et_personorder_phone, "13800000001");
        p.findViewById(R.id.bt_personalorder).performClick();
        toast("您的申请已提交，我行将于两个工作日内与您联系。");
        assertTrue(p.isFinishing());
        JsonObject b = newest();
        assertEquals("GRDK", s(b, "logo"));
        // The stored remark joins amount, purpose and address with '&', in that order.
        assertEquals("30000&购车&城南路九号", s(b, "remark"));

        p.findViewById(R.id.ll_personal_loans_xinyong).performClick();
        next(p, XinYongLoansActivity.class);
    }

    @Test
    public void homeDecorationInstalmentWithProfessionAndBranchPickers() {
        MainActivity main = StartTest.login("13800000001", "123456");
        JiaZhuangActivity j = Robolectric.buildActivity(JiaZhuangActivity.class, new Intent(main, JiaZhuangActivity.class)).setup().get();
        type(root(j), R.id.et_carorder_name, "张三");
        type(root(j), R.id.et_carorder_phone, "13800000001");
        type(root(j), R.id.et_personorder_car, "城东花园三栋");
        type(root(j), R.id.et_personorder_carnum, "120000");
        j.findViewById(R.id.bt_carorder).performClick();
        toast("请选择职业信息");
        pickProfession(j, j.findViewById(R.id.tv_personorder_personinfo), 2);
        assertEquals("个体/自由职业者", text(j, R.id.tv_personorder_personinfo));
        j.findViewById(R.id.bt_carorder).performClick();
        toast("请选择办理网点");

        // 网点查询：返回键从网点回到区域
        j.findViewById(R.id.ll_carorder).performClick();
        BankAddressActivity p = Robolectric.buildActivity(BankAddressActivity.class, LoginTest.waitStarted(j)).setup().get();
        ListView lv = p.findViewById(R.id.lv_bankaddress);
        assertTrue(TestSupport.waitUntil(() -> lv.getCount() == 3, 10000));
        click(lv, "城东区", true);
        assertEquals(2, lv.getCount());
        // The left title button at branch level puts the three district rows back and keeps the
        // picker open.
        p.findViewById(R.id.search_leftLayout).performClick();
        assertEquals(3, lv.getCount());
        assertFalse(p.isFinishing());

        // Opening the picker again goes through pickBranch, which builds a fresh picker from the
        // new intent.
        pickBranch(j, j.findViewById(R.id.ll_carorder), "城东区", "城东分理处");
        assertEquals("城东分理处", text(j, R.id.tv_carorder_shop));
        j.findViewById(R.id.bt_carorder).performClick();
        toast("您的申请已提交，我行将于两个工作日内与您联系。");
        JsonObject b = newest();
        assertEquals("QCDK", s(b, "logo"));
        assertEquals("1004", s(b, "theNo"));
        // The home decoration remark joins the house, the amount and a value for the chosen
        // profession with '&'.
        assertEquals("城东花园三栋&120000&3", s(b, "remark"));
    }

    @Test
    public void bookingListShowsCancelsAndEdits() {
        MainActivity main = StartTest.login("13800000001", "123456");
        // Three bookings are seeded before the list opens so it loads them: a personal loan and a
        // home decoration, both not accepted, and a home decoration already accepted.
        String personal = seedBooking("GRDK", "2999", 0, "20000&旅游&城北路");
        String home = seedBooking("QCDK", "1002", 0, "城南小区&60000&1");
        String accepted = seedBooking("QCDK", "1001", 2, "大院宿舍&30000&(null)");
        MoneyOrderListActivity list = openList(main);
        View r = rowView(list, personal);
        assertEquals("个人贷款", text(r, R.id.tv_moneyorderlist_style));
        assertEquals("个人贷款中心", text(r, R.id.tv_moneyorderlist_address));
        assertEquals("未受理", text(r, R.id.tv_moneyorderlist_state));
        assertEquals("12月", text(r, R.id.tv_moneyorderlist_month));
        // The row's message ends with a code built from the booking's data. Only its ending is
        // compared.
        assertTrue(text(r, R.id.tv_moneyorderlist_message).endsWith("01010002999。"));
        assertEquals("家装分期", text(rowView(list, home), R.id.tv_moneyorderlist_style));
        assertEquals("已受理", text(rowView(list, accepted), R.id.tv_moneyorderlist_state));
        // The list also shows the user's booking with id Y0001, whatever that booking is.
        assertTrue(rowOf(list, "Y0001") >= 0);

        // 取消：确认后该行消失，服务器记下取消，重新进入也不再列出
        rowView(list, home).findViewById(R.id.rl_moneyorderlist_delete).performClick();
        confirm("确定");
        assertTrue(TestSupport.waitUntil(() -> rowOf(list, home) < 0, 10000));
        // server.find looks the booking up by id. The booking is still stored, only marked
        // cancelled, and a freshly opened list leaves it out.
        assertTrue(server.find("loanBookings", "id", home).get("cancelled").getAsBoolean());
        assertTrue(rowOf(openList(main), home) < 0);
        // The confirm dialog also appears for the accepted booking, but after confirming, the app
        // refuses to cancel it.
        rowView(list, accepted).findViewById(R.id.rl_moneyorderlist_delete).performClick();
        confirm("确定");
        toast("该预约已受理，不能取消");

        // 修改个人贷款：表单带出原预约，提交后服务器更新
        rowView(list, personal).findViewById(R.id.rl_moneyorderlist_update).performClick();
        PersonalLoansActivity p = next(list, PersonalLoansActivity.class);
        // The edit form is filled from the booking: the amount from the remark's first field and
        // the branch name from theNo.
        assertEquals("20000", text(p, R.id.et_personinfo_money));
        assertEquals("个人贷款中心", text(p, R.id.tv_personorder_shop));
        type(root(p), R.id.et_personinfo_money, "25000");
        p.findViewById(R.id.bt_personalorder).performClick();
        toast("您的申请已提交，我行将于两个工作日内与您联系。");
        // Only the amount part of the stored remark changes. Purpose and address keep their
        // values.
        assertEquals("25000&旅游&城北路", s(server.find("loanBookings", "id", personal), "remark"));

        // 已受理的预约不能修改
        rowView(list, accepted).findViewById(R.id.rl_moneyorderlist_update).performClick();
        JiaZhuangActivity j = next(list, JiaZhuangActivity.class);
        assertEquals("大院支行", text(j, R.id.tv_carorder_shop));
        // The edit screen opens for an accepted booking and accepts a profession, but its submit
        // is refused.
        pickProfession(j, j.findViewById(R.id.tv_personorder_personinfo), 0);
        j.findViewById(R.id.bt_carorder).performClick();
        toast("该预约已受理，不能修改");
    }

    @Test
    public void staffWithoutBookingsSeesEmptyListAndDefaultContact() {
        // This user reaches the personal loan screen from a bottom bar button on the home screen
        // and gets a different default manager. The booking list is empty and reports so.
        MainActivity main = StartTest.login("13800000002", "abc123");
        main.findViewById(R.id.ll_zhdy_bottom_top3).performClick();
        PersonalLoansActivity p = next(main, PersonalLoansActivity.class);
        assertTrue(TestSupport.waitUntil(() -> "孙经理".equals(text(p, R.id.tv_name)), 10000));
        openList(main);
        toast("暂无预约记录");
    }

    @Test
    public void bookingPagersSendBookings() {
        MainActivity main = StartTest.login("13800000001", "123456");
        MoneyOrderActivity m = Robolectric.buildActivity(MoneyOrderActivity.class, new Intent(main, MoneyOrderActivity.class)).setup().get();
        View big = page(m, 0);
        pickBranch(m, big.findViewById(R.id.ll_bigmoney), "城南区", "城南支行");
        // Picking a branch on page 0 loads that branch's booking phone in the background. A branch
        // without one shows a toast.
        assertTrue(TestSupport.waitUntil(() -> "银行预约电话办理：010-10000002".equals(text(big, R.id.tv_bigmoney_phone1)), 10000));
        assertEquals("城南支行", text(big, R.id.tv_bigmoney_order_shop));
        pickBranch(m, big.findViewById(R.id.ll_bigmoney), "城西区", "城西支行");
        toast("该网点暂未开通大额预约电话");

        View personal = page(m, 1);
        type(personal, R.id.et_personorder_name, "张三");
        type(personal, R.id.et_personorder_phone, "13800000001");
        type(personal, R.id.et_personinfo_money, "8000");
        type(personal, R.id.et_personinfo_message, "进修");
        type(personal, R.id.et_personinfo_address, "城东路一号");
        personal.findViewById(R.id.bt_personalorder).performClick();
        toast("请选择办理网点");
        pickBranch(m, personal.findViewById(R.id.ll_personorder), "城东区", "大院支行");
        personal.findViewById(R.id.bt_personalorder).performClick();
        toast("预约成功");
        // A successful personal booking here finishes the whole pager screen.
        assertTrue(m.isFinishing());
        JsonObject b = newest();
        assertEquals("1001", s(b, "theNo"));
        // This form stores a remark with a fixed prefix and field labels, followed by the amount,
        // purpose and address.
        assertEquals("(市府)money&user&address&8000&进修&城东路一号", s(b, "remark"));

        MoneyOrderUpdateActivity u = Robolectric.buildActivity(MoneyOrderUpdateActivity.class, new Intent(main, MoneyOrderUpdateActivity.class)).setup().get();
        View car = page(u, 2);
        car.findViewById(R.id.bt_carorder).performClick();
        toast("请填写申请人姓名");
        type(car, R.id.et_carorder_name, "张三");
        type(car, R.id.et_carorder_phone, "13800000001");
        type(car, R.id.et_personorder_car, "示例牌");
        type(car, R.id.et_personorder_carnum, "150000");
        pickProfession(u, car.findViewById(R.id.tv_personorder_personinfo), 0);
        pickBranch(u, car.findViewById(R.id.ll_carorder), "城南区", "城南支行");
        // The same success text was already shown on the first page, so toasts are cleared first
        // to make the check match only the new one.
        ShadowToast.reset();
        car.findViewById(R.id.bt_carorder).performClick();
        toast("预约成功");
        b = newest();
        assertEquals("QCDK", s(b, "logo"));
        assertEquals("(市府)brand&money&jobs&示例牌&150000&1", s(b, "remark"));

        // 旧的修改页：以列表中的这条预约打开，改价后重新提交
        MoneyOrderListActivity list = openList(main);
        // The listed row's bean is passed as the "bean" extra, which is how the car order page
        // gets the booking to edit.
        MyOrderListBean bean = (MyOrderListBean) ((ListView) list.findViewById(R.id.lv_moneylist))
                .getAdapter().getItem(rowOf(list, s(b, "id")));
        CarOrderActivity c = Robolectric.buildActivity(CarOrderActivity.class,
                new Intent(main, CarOrderActivity.class).putExtra("bean", bean)).setup().get();
        assertEquals("示例牌", text(c, R.id.et_personorder_car));
        assertEquals("城南支行", text(c, R.id.tv_carorder_shop));
        type(root(c), R.id.et_personorder_carnum, "160000");
        ShadowToast.reset();
        c.findViewById(R.id.bt_carorder).performClick();
        toast("预约成功");
        assertEquals("(市府)brand&money&jobs&示例牌&160000&1", s(b, "remark"));
    }

    @Test
    public void bookingAtBranchMissingFromLocalListStillOpens() {
        MainActivity main = StartTest.login("13800000001", "123456");
        String personal = seedBooking("GRDK", "1009", 0, "15000&装修&城西路");
        String car = seedBooking("QCDK", "1009", 0, "(市府)brand&money&jobs&示例牌&90000&1");
        MoneyOrderListActivity list = openList(main);
        View r = rowView(list, personal);
        assertEquals("个人贷款", text(r, R.id.tv_moneyorderlist_style));
        assertEquals("", text(r, R.id.tv_moneyorderlist_address));

        r.findViewById(R.id.rl_moneyorderlist_update).performClick();
        PersonalLoansActivity p = next(list, PersonalLoansActivity.class);
        assertEquals("15000", text(p, R.id.et_personinfo_money));
        assertEquals("城西路", text(p, R.id.et_personinfo_address));

        // 旧的修改页：网点不在本地表中时须重新选择网点
        MyOrderListBean bean = (MyOrderListBean) ((ListView) list.findViewById(R.id.lv_moneylist))
                .getAdapter().getItem(rowOf(list, car));
        CarOrderActivity c = Robolectric.buildActivity(CarOrderActivity.class,
                new Intent(main, CarOrderActivity.class).putExtra("bean", bean)).setup().get();
        assertEquals("示例牌", text(c, R.id.et_personorder_car));
        c.findViewById(R.id.bt_carorder).performClick();
        // On the car order page the unknown branch is not filled in, so submitting asks for a
        // branch.
        toast("请选择办理网点");
    }

    @Test
    public void cancellingTwoBookingsBeforeTheRepliesRemovesThoseTwo() throws InterruptedException {
        MainActivity main = StartTest.login("13800000001", "123456");
        String a = seedBooking("GRDK", "2999", 0, "1000&甲&一路");
        String b = seedBooking("GRDK", "2999", 0, "2000&乙&二路");
        String c = seedBooking("GRDK", "2999", 0, "3000&丙&三路");
        MoneyOrderListActivity list = openList(main);
        // The booking shown higher in the list is cancelled first, whichever was seeded first, and
        // the third seeded booking must stay listed.
        String first = rowOf(list, a) < rowOf(list, b) ? a : b;
        String second = first.equals(a) ? b : a;
        int count = ((ListView) list.findViewById(R.id.lv_moneylist)).getCount();
        // 两次确认之间不让主线程处理回复；第一条的回复先到
        rowView(list, first).findViewById(R.id.rl_moneyorderlist_delete).performClick();
        confirm("确定");
        // Waits up to 1000 rounds of 10 ms for the server to mark the first booking cancelled. The
        // extra 300 ms lets its reply arrive before the second cancel is sent.
        for (int k = 0; k < 1000 && !server.find("loanBookings", "id", first).get("cancelled").getAsBoolean(); k++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        rowView(list, second).findViewById(R.id.rl_moneyorderlist_delete).performClick();
        confirm("确定");
        // Both bookings must be gone, not only the second, so the list must end exactly two rows
        // shorter than before.
        assertTrue(TestSupport.waitUntil(() -> server.find("loanBookings", "id", second).get("cancelled").getAsBoolean()
                && ((ListView) list.findViewById(R.id.lv_moneylist)).getCount() == count - 2, 10000));
        assertTrue(rowOf(list, first) < 0);
        assertTrue(rowOf(list, second) < 0);
        assertTrue(rowOf(list, c) >= 0);
    }

    /** 翻页容器中第 i 页的视图 */
    static View page(Activity a, int i) {
        // Takes fragment i from the pager's adapter and returns its view, which tests fill like an
        // activity's root.
        ViewPager pager = a.findViewById(R.id.vp_moneyorder);
        return ((SheQuShengHuoPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** 在最近的对话框里点文字为 label 的按钮 */
    static void confirm(String label) {
        // Looks through the newest dialog's window for a TextView whose text equals label, so
        // buttons are found by their wording rather than by id.
        View v = FinanceTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                x -> x instanceof TextView && label.equals(((TextView) x).getText().toString()));
        assertNotNull(label, v);
        v.performClick();
    }
}
