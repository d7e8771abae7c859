/*
 * Tests party dues against the StandInServer, logging in as a different user in each test.
 * Depending on the member's state, the dues button leads to one of three places. It opens the
 * owed-months page, the arrears page where amounts are entered, the finished page, or shows a
 * toast for non-members. Each payment runs through a verify page to a success or finished page and
 * changes the member record on the server. The payment records list is checked for paging, tabs,
 * failed refresh and its details page. The last test round-trips a dues item through a Parcel.
 */
package com.bm.zhdy.activity.dangfei;

import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.ServiceSteps.open;
import static com.bm.zhdy.standin.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.dangfei.jiaofei1.JiaoFei1Activity;
import com.bm.zhdy.activity.dangfei.jiaofei1.JiaoFei1_FinishActivity;
import com.bm.zhdy.activity.dangfei.jiaofei1.JiaoFei1_VerifyActivity;
import com.bm.zhdy.activity.dangfei.jiaofei2.JiaoFei2Activity;
import com.bm.zhdy.activity.dangfei.jiaofei3.JiaoFei3Activity;
import com.bm.zhdy.activity.dangfei.jiaofei3.JiaoFei3_VerifyActivity;
import com.bm.zhdy.entity.DangFeiInfo;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.google.gson.JsonObject;
import com.ldd.pullview.AbPullToRefreshView;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 党费：缴纳（应缴、补缴）、额外缴费、缴费明细。缴费页没有入口，按意图打开 */
@RunWith(RobolectricTestRunner.class)
public class DangFeiTest {
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }

    /**
     * Reads a TextView on the activity as a String. Most screen checks below go through it.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void payOwedMonthsThenArrears() {
        StartTest.login("13800000001", "123456");
        DangFeiActivity home = open(DangFeiActivity.class);
        home.findViewById(R.id.btn_dangfei_skip_jiaona).performClick();
        JiaoFei1Activity pay = next(home, JiaoFei1Activity.class);
        assertEquals("姓名：张三", text(pay, R.id.tv_jiaofei1_name));
        // This member owes two months. Selecting all of them totals 60.00.
        assertEquals(2, ((ListView) pay.findViewById(R.id.mlv_jiaofei1_list)).getAdapter().getCount());
        pay.findViewById(R.id.btn_jiaofei1_jiaofei).performClick();
        // Paying with nothing selected is refused.
        toast("请选择缴费项");
        pay.findViewById(R.id.ll_jiaofei1_checkAll).performClick();
        assertEquals("合计缴费：60.00元", text(pay, R.id.tv_jiaofei1_totalMoney));
        pay.findViewById(R.id.btn_jiaofei1_jiaofei).performClick();
        JiaoFei1_VerifyActivity verify = next(pay, JiaoFei1_VerifyActivity.class);
        verify.findViewById(R.id.btn_jiaofei1_verify_jiaofei).performClick();
        JiaoFeiSucceedActivity done = next(verify, JiaoFeiSucceedActivity.class);
        JsonObject member = server.find("partyMembers", "idNumber", "999999199003150011");
        // After the owed months are paid the server's list is empty. The same object is checked
        // again after the arrears are paid.
        assertEquals(0, member.getAsJsonArray("shouldpay").size());

        // 应缴已清，还欠两个月补缴：自填金额
        done.findViewById(R.id.btn_jiaofei_succeed_confirm).performClick();
        home = next(done, DangFeiActivity.class);
        // With owed months cleared, the same button now opens the arrears page instead.
        home.findViewById(R.id.btn_dangfei_skip_jiaona).performClick();
        JiaoFei2Activity arrears = next(home, JiaoFei2Activity.class);
        arrears.findViewById(R.id.btn_jiaofei2_jiaofei).performClick();
        toast("请添加缴费项");
        ListView rows = arrears.findViewById(R.id.mlv_jiaofei2_list);
        // Each add picks the first month offered in the dialog. After two months nothing remains,
        // so the add button hides.
        for (int i = 0; i < 2; i++) {
            arrears.findViewById(R.id.ll_jiaofei2_add).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        assertEquals(View.GONE, arrears.findViewById(R.id.ll_jiaofei2_add).getVisibility());
        // Runs the main looper for 100 ms so the two new rows are laid out before getChildAt reads
        // them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_item_jiaofei3_money)).setText("20");
        arrears.findViewById(R.id.btn_jiaofei2_jiaofei).performClick();
        // The refusal names the month whose amount is still empty.
        toast("请输入 202512缴纳金额");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_item_jiaofei3_money)).setText("25.505");
        assertEquals("合计缴费：45.50元", text(arrears, R.id.tv_jiaofei2_totalMoney));
        arrears.findViewById(R.id.btn_jiaofei2_jiaofei).performClick();
        verify = next(arrears, JiaoFei1_VerifyActivity.class);
        // The verify page receives the member's branch number through its intent.
        assertEquals("ZB001", verify.getIntent().getStringExtra("partyBranchNumber"));
        verify.findViewById(R.id.btn_jiaofei1_verify_jiaofei).performClick();

        // 全部缴清：关闭缴费页，显示最近一次缴费
        JiaoFei1_FinishActivity finish = next(verify, JiaoFei1_FinishActivity.class);
        // Once everything is paid, both the arrears and verify pages are finishing and the
        // finished page shows the latest payment.
        assertTrue(arrears.isFinishing() && verify.isFinishing());
        assertEquals(0, member.getAsJsonArray("unpaid").size());
        assertEquals(2, ((ListView) finish.findViewById(R.id.mlv_jiaofei1_finish_list)).getAdapter().getCount());
        assertEquals("合计缴费金额：45.50元", text(finish, R.id.tv_jiaofei1_finish_totalMoney));
        assertEquals("缴费账户：6230500000000000017", text(finish, R.id.tv_jiaofei1_finish_account));
    }

    @Test
    public void extraDuesWithFreeAmount() {
        StartTest.login("13800000002", "abc123");
        DangFeiActivity home = open(DangFeiActivity.class);
        home.findViewById(R.id.btn_dangfei_skip_jiaona).performClick();
        // This member has nothing owed, so the dues button goes straight to the finished page.
        JiaoFei1_FinishActivity paid = next(home, JiaoFei1_FinishActivity.class);

        // 额外缴费页没有入口：带上缴费完成页的党员信息打开
        JiaoFei3Activity extra = Robolectric.buildActivity(JiaoFei3Activity.class,
                paid.getIntent().setClass(paid, JiaoFei3Activity.class)).setup().get();
        assertEquals("李四", text(extra, R.id.tv_jiaofei3_name));
        extra.findViewById(R.id.btn_jiaofei3_jiaofei).performClick();
        toast("请输入缴费金额");
        EditText money = extra.findViewById(R.id.et_jiaofei3_money);
        money.setText("20.555");
        // Input past two decimals is cut off rather than rounded: 20.555 becomes 20.55.
        assertEquals("20.55", money.getText().toString());
        extra.findViewById(R.id.btn_jiaofei3_jiaofei).performClick();
        toast("请输入缴费金额说明");
        ((EditText) extra.findViewById(R.id.et_jiaofei3_money_explain)).setText("主题党日捐款");
        extra.findViewById(R.id.btn_jiaofei3_jiaofei).performClick();
        JiaoFei3_VerifyActivity verify = next(extra, JiaoFei3_VerifyActivity.class);
        assertEquals("20.55", text(verify, R.id.et_jiaofei3_verify_money));
        verify.findViewById(R.id.btn_jiaofei3_verify_jiaofei).performClick();
        next(verify, JiaoFeiSucceedActivity.class);

        // 明细的额外缴费里排在最前
        home.findViewById(R.id.ll_dangfei_skip_record).performClick();
        DetailListActivity records = next(home, DetailListActivity.class);
        ListView list = records.findViewById(R.id.lv_dangfei_detail_list);
        // The records list starts with three entries. Tab rb1 switches to the extra-dues records,
        // where the new payment must come first.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3, 10000));
        records.findViewById(R.id.rb_title_rb1).performClick();
        assertTrue(TestSupport.waitUntil(() -> "￥20.55".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_item_dangfei_detail_money)).getText().toString()), 10000));
    }

    @Test
    public void recordsListAndDetail() {
        StartTest.login("13800000002", "abc123");
        DetailListActivity records = open(DetailListActivity.class);
        ListView list = records.findViewById(R.id.lv_dangfei_detail_list);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3, 10000));
        // Calls the footer-load callback directly. With every record already shown, it toasts that
        // there is no more.
        records.onFooterLoad(null);
        toast("没有更多");
        // Tapping a row's main layout opens that record's detail page.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item_dangfei_detail_main).performClick();
        DetailActivity detail = next(records, DetailActivity.class);
        assertEquals("所缴年月：202601", text(detail, R.id.tv_dangfei_detail_date));
        assertEquals("缴费金额：45.00元", text(detail, R.id.tv_dangfei_detail_money));
        assertEquals("缴费账号：6228480000000000025", text(detail, R.id.tv_dangfei_detail_account));
    }

    @Test
    public void notAMemberGetsToastAndNoRecords() {
        StartTest.login("13800000003", "wang5566");
        DangFeiActivity home = open(DangFeiActivity.class);
        home.findViewById(R.id.btn_dangfei_skip_jiaona).performClick();
        // A user with no party record is stopped with a toast before any payment page.
        toast("未查询到您的党员信息");
        home.findViewById(R.id.ll_dangfei_skip_record).performClick();
        DetailListActivity records = next(home, DetailListActivity.class);
        // The records page hides its list and shows the hint once the load finds nothing.
        assertTrue(TestSupport.waitUntil(() -> records.findViewById(R.id.ll_dangfei_detail_list).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_dangfei_detail_hint).getVisibility());
    }

    @Test
    public void failedRefreshKeepsTheRecords() {
        StartTest.login("13800000002", "abc123");
        DetailListActivity records = open(DetailListActivity.class);
        ListView list = records.findViewById(R.id.lv_dangfei_detail_list);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3, 10000));
        AbPullToRefreshView pull = records.findViewById(R.id.pull_dangfei_detail);
        // The app reads zhdy.server for its server address. Port 1 on localhost refuses the
        // connection, so the refresh fails.
        String url = System.getProperty("zhdy.server");
        System.setProperty("zhdy.server", "http://127.0.0.1:1");
        try {
            pull.headerRefreshing();
            assertTrue(TestSupport.waitUntil(() -> pull.getHeaderView().getVisibility() == View.GONE, 10000));
        } finally {
            System.setProperty("zhdy.server", url);
        }
        // The failed refresh hides the header but leaves the three loaded records in place.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void duesItemKeepsMonthIdThroughParcel() {
        DangFeiInfo item = new DangFeiInfo("12", "202601", new BigDecimal("30.00"));
        item.setBuy_date("2026-01-05");
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts from the first written field.
        parcel.setDataPosition(0);
        DangFeiInfo back = DangFeiInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("12", back.getDate_id());
        assertEquals("2026-01-05", back.getBuy_date());
        assertEquals("202601", back.getDate());
    }
}
