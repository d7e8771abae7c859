/*
 * Robolectric tests for the finance home screen and the screens it leads to: adverts, banner and
 * function tiles, the redirect for a user without a bank card, wages behind a gesture password,
 * market news pages with their back handling, and the loan calculator. openFinance, tile and find
 * are public static so other test classes can reuse them. In LoanBookingTest, openFinance and tile
 * start the booking flows and find locates dialog buttons. Tests read started intents from the
 * activity shadow and wait for screens that fill in after background loads.
 */
package com.bm.zhdy.activity.finance;

import static com.bm.zhdy.activity.zhdy.contacts.ContactsTest.row;
import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.activity.zhdy.contacts.ContactsTest.text;
import static com.bm.zhdy.standin.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.zhdy.R;
import com.bm.zhdy.SlideWebActivity;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.LightWebActivity;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.finance.yuyue_ldd.PersonalLoansActivity;
import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.modules.ykt.BindCardActivity;
import com.bm.zhdy.modules.ykt.lock.LockActivity;
import com.bm.zhdy.modules.ykt.lock.LockPatternView;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.view.SlideShowNoTitleTxtView;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinanceTest {
    /**
     * Assigned once before any test in this class runs.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /** 登录后点首页菜单“金融服务”，返回打开的页面 */
    public static Activity openFinance(String phone, String pwd, Class<? extends Activity> expected) {
        MainActivity main = StartTest.login(phone, pwd);
        ((AdapterView<?>) main.findViewById(R.id.gv_zhdy_menu)).performItemClick(null, 6, 6);
        return next(main, expected);
    }

    /** 金融服务首页的第 i 个功能格 */
    public static Intent tile(FinanceActivity f, int i) {
        ((AdapterView<?>) f.findViewById(R.id.mgv_finance)).performItemClick(null, i, i);
        return shadowOf(f).getNextStartedActivity();
    }

    @Test
    public void homeShowsAdvertsBannerPageAndOpensTiles() {
        FinanceActivity f = (FinanceActivity) openFinance("13800000001", "123456", FinanceActivity.class);
        WebView wv = f.findViewById(R.id.wv_finance);
        SlideShowNoTitleTxtView slides = f.findViewById(R.id.lunbotu_finance);
        // The pager is nested somewhere inside the slideshow view, so it is found by type rather
        // than by id.
        ViewPager pager = (ViewPager) find(slides, v -> v instanceof ViewPager);
        // The web page, the banner click listener and the advert adapter are each set after a
        // background load, so all three are waited on together before any of them is used.
        assertTrue(TestSupport.waitUntil(() -> "https://bank.example/finance/loading.html".equals(shadowOf(wv).getLastLoadedUrl())
                && f.findViewById(R.id.iv_finance).hasOnClickListeners() && pager.getAdapter() != null, 10000));
        assertEquals(2, pager.getAdapter().getCount());
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        assertEquals("https://bank.example/ad/home-loan.html", shadowOf(f).getNextStartedActivity().getStringExtra("url"));

        f.findViewById(R.id.iv_finance).performClick();
        Intent banner = shadowOf(f).getNextStartedActivity();
        assertEquals(LightWebActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("https://bank.example/ad/city-offers.html", banner.getStringExtra("url"));
        assertEquals("聚惠温州", banner.getStringExtra("title"));

        // Tiles 0 and 2 are told apart by their title extra, and tiles 1 and 3 by their target
        // class. Each tile call consumes its own intent.
        assertEquals("我要办卡", tile(f, 0).getStringExtra("title"));
        assertEquals(PersonalLoansActivity.class.getName(), tile(f, 1).getComponent().getClassName());
        assertEquals("手机银行", tile(f, 2).getStringExtra("title"));
        assertEquals(SlideWebActivity.class.getName(), tile(f, 3).getComponent().getClassName());
        f.findViewById(R.id.ll_bank).performClick();
        assertEquals("农银时时付", shadowOf(f).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void staffWithoutBankCardIsSentToBindCard() {
        // For this user, opening finance must land on BindCardActivity instead of the finance
        // home. openFinance alone carries the check.
        openFinance("13800000003", "wang5566", BindCardActivity.class);
    }

    @Test
    public void wagesBehindGesturePasswordListMonthsAndDetail() {
        MainActivity main = StartTest.login("13800000001", "123456");
        // Login stores the IDCard setting after a background reply, and the wages screen needs it,
        // so the test waits for it to be non-empty first.
        assertTrue(TestSupport.waitUntil(() -> !SettingUtils.get(main, "IDCard").isEmpty(), 10000));
        List<LockPatternView.Cell> pattern = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
                LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 1));
        // The gesture pattern is saved in the "lock" preferences under lock_key before
        // LockActivity is built, so the screen has a stored pattern to compare against. commit
        // writes it at once.
        main.getSharedPreferences("lock", Context.MODE_PRIVATE).edit()
                .putString("lock_key", LockPatternView.patternToString(pattern)).commit();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, new Intent(main, LockActivity.class)).setup().get();
        // A pattern that does not match shows the lockpattern_error string and stays on the lock
        // screen. The matching pattern then opens the wages screen.
        lock.onPatternDetected(Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 1)));
        toast(main.getString(R.string.lockpattern_error));
        lock.onPatternDetected(pattern);
        MyWagesActivity w = next(lock, MyWagesActivity.class);
        ListView months = w.findViewById(R.id.mlv_mywages);
        assertTrue(TestSupport.waitUntil(() -> months.getCount() == 4, 10000));
        // 202611：3200 + 1500 + 500 + 200 - 720 - 110 = 4570
        assertEquals("2026年11月", text(row(months, 0), R.id.tv_mywages_time));
        assertEquals("¥4570.00", text(row(months, 0), R.id.tv_mywages_money));
        // Row 2 is a month with no payment. Clicking it starts nothing, while clicking row 3 opens
        // its detail.
        assertEquals("该月无发放记录", text(row(months, 2), R.id.tv_mywages_money));
        months.performItemClick(null, 2, 2);
        assertNull(shadowOf(w).getNextStartedActivity());
        months.performItemClick(null, 3, 3);
        WagesDetailActivity d = next(w, WagesDetailActivity.class);
        assertEquals("2026年08月", text(d, R.id.tv_mywagesdetail_title1));
        // The detail text is built after a background reply, so the test waits until it ends with
        // the subtotal line before checking the middle part.
        assertTrue(TestSupport.waitUntil(() -> text(d, R.id.tv_mywagesdetail).endsWith("\n个人实发工资小计：3800.00元"), 10000));
        assertTrue(text(d, R.id.tv_mywagesdetail).contains("基本工资情况：岗位工资3000.00元，薪级工资1500.00元；\n津补贴情况：无；"));
    }

    @Test
    public void wagesOfStaffWithoutRecords() {
        MainActivity main = StartTest.login("13800000002", "abc123");
        assertTrue(TestSupport.waitUntil(() -> !SettingUtils.get(main, "IDCard").isEmpty(), 10000));
        MyWagesActivity w = Robolectric.buildActivity(MyWagesActivity.class, new Intent(main, MyWagesActivity.class)).setup().get();
        toast("未查询到工资记录");
        w.findViewById(R.id.rl_mywages).performClick();
        toast("数据查询失败");
    }

    @Test
    public void marketNewsPagesLoadTheirLinksAndBackStepsThroughThem() {
        MainActivity main = StartTest.startMain();
        FinanceMarketActivity m = Robolectric.buildActivity(FinanceMarketActivity.class,
                new Intent(main, FinanceMarketActivity.class)).setup().get();
        List<Fragment> pages = m.getSupportFragmentManager().getFragments();
        String[] links = {"gold", "forex", "fund"};
        for (int i = 0; i < 3; i++) {
            WebView wv = pages.get(i).getView().findViewById(R.id.wv_financemarket);
            String link = "https://bank.example/market/" + links[i] + ".html";
            // The link is passed as the assertion message so a failure shows which page did not
            // load.
            assertTrue(link, TestSupport.waitUntil(() -> link.equals(shadowOf(wv).getLastLoadedUrl()), 10000));
        }
        ViewPager pager = m.findViewById(R.id.vp_financemarket);
        m.findViewById(R.id.rb_financemarket3).performClick();
        assertEquals(2, pager.getCurrentItem());

        // 返回只退可见页的网页，隐藏页的历史不动
        WebView first = pages.get(0).getView().findViewById(R.id.wv_financemarket);
        shadowOf(first).pushEntryToHistory("https://bank.example/market/gold.html");
        shadowOf(first).pushEntryToHistory("https://bank.example/market/gold-detail.html");
        WebView third = pages.get(2).getView().findViewById(R.id.wv_financemarket);
        shadowOf(third).pushEntryToHistory("https://bank.example/market/fund.html");
        shadowOf(third).pushEntryToHistory("https://bank.example/market/fund-detail.html");
        // The first press goes back one step in the web view of the visible third page only. The
        // test then expects the second press to finish the activity.
        m.onBackPressed();
        assertEquals(1, shadowOf(third).getGoBackInvocations());
        assertEquals(0, shadowOf(first).getGoBackInvocations());
        assertFalse(m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void calculatorRowsTotalPrincipalAndInterest() {
        MainActivity main = StartTest.startMain();
        CalculatorActivity c = Robolectric.buildActivity(CalculatorActivity.class, new Intent(main, CalculatorActivity.class)).setup().get();
        ListView rows = c.findViewById(R.id.lv_calculator);
        assertEquals(6, rows.getCount());
        View first = row(rows, 0);
        assertEquals("第一月", text(first, R.id.tv_calculator_month));
        assertEquals("1000", text(first, R.id.tv_calculator_money1));
        assertEquals("10", text(first, R.id.tv_calculator_money2));
        // 每月本金 1000 加利息 10
        assertEquals("1010", text(first, R.id.tv_calculator_allmoney));
        // The last row, index 5, carries the label for the sixth month.
        assertEquals("第六月", text(row(rows, 5), R.id.tv_calculator_month));
    }

    /** v 及其子视图中第一个满足 p 的视图 */
    public static View find(View v, Predicate<View> p) {
        // Depth-first search that tests the view itself before its children, and returns the first
        // match found in child order.
        if (p.test(v)) {
            return v;
        }
        // The instanceof check is part of the loop condition, so a view that is not a group is
        // never cast and the loop ends at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = find(((ViewGroup) v).getChildAt(i), p);
            if (t != null) {
                return t;
            }
        }
        // Null means nothing under v matched. confirm turns that into a failed assertion.
        return null;
    }
}
