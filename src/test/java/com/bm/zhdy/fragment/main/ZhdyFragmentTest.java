/*
 * Holds the home-tab tests of the main screen and the lookup helpers that `FuwuNewsTest` reuses.
 * The helpers read private lists from the banner and notice views by reflection, read the current
 * ticker line, tap grid tiles by position, check the dot on the canteen tile and fetch the pages
 * that `WebView`s load. The tests check what loads for logged-out and logged-in users, where tiles
 * and bottom links lead, how reply state drives the dot, and how payment codes are reissued. The
 * server data is shared, so each test that changes a record restores it in a `finally` block.
 */
package com.bm.zhdy.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.LightWebActivity;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.MoreActivity;
import com.bm.zhdy.activity.PaymentCodeActivity;
import com.bm.zhdy.activity.WebActivity;
import com.bm.zhdy.activity.custommanage.CustomManageActivity;
import com.bm.zhdy.activity.finance.FinanceActivity;
import com.bm.zhdy.activity.guard.GuardActivity;
import com.bm.zhdy.activity.user.LoginActivity;
import com.bm.zhdy.activity.LightWeb2Activity;
import com.bm.zhdy.activity.zhdy.ZhiHuiJieNengActivity;
import com.bm.zhdy.activity.zhdy.contacts.ContactsActivity;
import com.bm.zhdy.business.account.BusinessSignInActivity;
import com.bm.zhdy.modules.ykt.BindCardActivity;
import com.bm.zhdy.modules.ykt.CardDetail_ldd_Activity;
import com.bm.zhdy.modules.zhct.ZHCTNew2Activity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.view.banner.BannerView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ZhdyFragmentTest {
    /**
     * Set once per class; the tests read and temporarily change its lists.
     */
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }

    /** 读取私有字段（列表、控件里的数据） */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 网页（WebView 加载的地址）的内容 */
    public static String page(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes the whole stream one token in UTF-8. An empty page makes
            // `next()` throw, and that error is wrapped like any other.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike `MerchantTest.open`, this takes an intent the caller already has; it asserts the
     * target class before building the activity.
     */
    public static <A extends Activity> A open(Class<A> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Reads the last URL loaded by the `web_web` `WebView` of the given activity.
     */
    public static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_web)).getLastLoadedUrl();
    }

    static List<String> bannerTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        // Reads the banner view's private `list_adInfo`, so the titles follow the data order, not
        // what is on screen.
        for (BannerView.ADInfo info : ZhdyFragmentTest.<List<BannerView.ADInfo>>field(main.findViewById(R.id.bannerView), "list_adInfo")) {
            titles.add(info.getTitle());
        }
        return titles;
    }

    static List<String> notices(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (com.bm.zhdy.view.NoticeView.NoticeData d : ZhdyFragmentTest.<List<com.bm.zhdy.view.NoticeView.NoticeData>>field(main.findViewById(R.id.noticeView), "list")) {
            titles.add(d.getTitle());
        }
        return titles;
    }

    public static TextView ticker(MainActivity main) {
        // The notice view's first child is a `ViewFlipper`, and the first child of each flipper
        // page is the `TextView`.
        ViewFlipper flipper = (ViewFlipper) ((android.view.ViewGroup) main.findViewById(R.id.noticeView)).getChildAt(0);
        View page = flipper.getCurrentView();
        // Null until the flipper has a page, so callers must handle that.
        return page == null ? null : (TextView) ((android.view.ViewGroup) page).getChildAt(0);
    }

    static String tickerText(MainActivity main) {
        TextView t = ticker(main);
        // Maps a missing ticker to "" so it can be polled with `isEmpty()`.
        return t == null ? "" : t.getText().toString();
    }

    static Intent tile(MainActivity main, int position) {
        AdapterView<?> grid = main.findViewById(R.id.gv_zhdy_menu);
        // The position is also passed as the item id.
        grid.performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    static boolean canteenDot(MainActivity main) {
        AdapterView<?> grid = main.findViewById(R.id.gv_zhdy_menu);
        // Builds a fresh view for grid position 5 from the adapter, so the result reflects the
        // adapter's current data rather than a view on screen.
        View v = grid.getAdapter().getView(5, null, grid);
        return v.findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE;
    }

    @Test
    public void homeShowsBannersNoticesAndNewsThenRefreshes() {
        MainActivity main = StartTest.startMain();
        ListView news = main.findViewById(R.id.mlv_zhdy_news);
        // Waits for 3 banners, 2 news rows and a non-empty ticker before any content is compared.
        assertTrue(TestSupport.waitUntil(() -> bannerTitles(main).size() == 3 && news.getAdapter().getCount() == 2
                && !tickerText(main).isEmpty(), 10000));
        // isMore 的一条排在最后；公告按日期新的在前；首页只有 isHome 的新闻
        assertEquals("[食堂新菜品上线, 停车场改造完成, 智慧大院服务指南]", bannerTitles(main).toString());
        assertEquals("[端午节放假安排, 五月份消防演练通知, 办公楼电梯检修公告]", notices(main).toString());
        assertEquals("关键小事：窗口服务提速", ((TextView) news.getAdapter().getView(0, null, news)
                .findViewById(R.id.tv_item_zhdy_news_title)).getText().toString());
        List<View> pics = field(main.findViewById(R.id.bannerView), "listImageView");
        // The first banner image counts as loaded once Glide has set its bitmap drawable.
        assertTrue(TestSupport.waitUntil(() -> ((ImageView) pics.get(0)).getDrawable() instanceof GlideBitmapDrawable, 10000));
        // This user, who is not logged in, does not see the bottom menu.
        assertEquals(View.GONE, main.findViewById(R.id.ll_zhdy_bottom_menu).getVisibility());

        // 新公告发布后下拉刷新
        JsonObject n = new JsonObject();
        n.addProperty("id", "299");
        n.addProperty("type", "1");
        n.addProperty("title", "临时停水通知");
        n.addProperty("content", "<p>周日停水</p>");
        // The date 2099-01-01 is later than every other notice, so the new notice must sort first.
        n.addProperty("yyyymmdd", "2099-01-01");
        n.add("readBy", new com.google.gson.JsonArray());
        server.list("infomana").add(n);
        try {
            ((com.ldd.pullview.AbPullToRefreshView) main.findViewById(R.id.pull_merchant)).headerRefreshing();
            assertTrue(TestSupport.waitUntil(() -> notices(main).size() == 4, 10000));
            assertEquals("[临时停水通知, 端午节放假安排, 五月份消防演练通知, 办公楼电梯检修公告]", notices(main).toString());
        } finally {
            // Removed again so the other tests see the original notices on the shared server.
            server.list("infomana").remove(n);
        }
    }

    @Test
    public void loggedOutTapsAskForLoginOnce() {
        MainActivity main = StartTest.startMain();
        assertTrue(TestSupport.waitUntil(() -> !tickerText(main).isEmpty(), 10000));
        // Tapping the ticker needs a logged-in user, like the notice icon and the pay button
        // below.
        ticker(main).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_zhdy_notice).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_pay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tile(main, 0).getComponent().getClassName());
        // Each `getNextStartedActivity` call consumes one intent, so null here shows that tile 0
        // started only one login screen.
        assertNull("login opens once", shadowOf(main).getNextStartedActivity());
        // Tile 7 is the merchant sign-in, which needs no user login.
        assertEquals(BusinessSignInActivity.class.getName(), tile(main, 7).getComponent().getClassName());

        // 更多应用
        main.findViewById(R.id.more_application).performClick();
        MoreActivity more = open(MoreActivity.class, shadowOf(main).getNextStartedActivity());
        AdapterView<?> grid = more.findViewById(R.id.gv_zhdy_menu);
        grid.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuTilesOpenTheirScreensAndDotFollowsRepliesToMe() {
        MainActivity main = StartTest.login("13800000001", "123456");
        assertTrue(TestSupport.waitUntil(() -> canteenDot(main), 10000));
        // Indexed by grid position. Null at 2 means that tile switches the pager to page 2 instead
        // of starting an activity.
        Class<?>[] screens = {CardDetail_ldd_Activity.class, GuardActivity.class, null, CustomManageActivity.class,
                ContactsActivity.class, ZHCTNew2Activity.class, FinanceActivity.class, BusinessSignInActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Intent next = tile(main, i);
            if (screens[i] == null) {
                assertNull(next);
                assertEquals(2, MainActivity.mTabPager.getCurrentItem());
                // Back to page 0 so the following tiles are tapped from the home page.
                MainActivity.mTabPager.setCurrentItem(0, false);
            } else {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
        }
        // 回复已读后，回到首页红点消失
        JsonObject mine = server.find("opinions", "opinionId", "1");
        mine.addProperty("replyRead", "1");
        try {
            // Calling `onResume` directly makes the fragment fetch the opinions again without
            // leaving the screen.
            main.getSupportFragmentManager().getFragments().get(0).onResume();
            assertTrue(TestSupport.waitUntil(() -> !canteenDot(main), 10000));
        } finally {
            // Restored so the other tests still see an unread reply.
            mine.addProperty("replyRead", "0");
        }
    }

    @Test
    public void adminDotCountsOpinionsWaitingForReply() {
        MainActivity main = StartTest.login("13800000002", "abc123");
        assertTrue(TestSupport.waitUntil(() -> canteenDot(main), 10000));
        List<JsonObject> waiting = new ArrayList<>();
        for (JsonElement e : server.list("opinions")) {
            // Every opinion with an empty reply list gets a placeholder reply, so none is left
            // waiting.
            if (e.getAsJsonObject().getAsJsonArray("opinionReplyList").size() == 0) {
                waiting.add(e.getAsJsonObject());
                e.getAsJsonObject().getAsJsonArray("opinionReplyList").add(new JsonObject());
            }
        }
        try {
            main.getSupportFragmentManager().getFragments().get(0).onResume();
            assertTrue(TestSupport.waitUntil(() -> !canteenDot(main), 10000));
        } finally {
            for (JsonObject o : waiting) {
                // Putting back a new empty array undoes the placeholder for exactly the opinions
                // that were changed.
                o.add("opinionReplyList", new com.google.gson.JsonArray());
            }
        }
        // 没有绑定银行卡的金融服务先绑卡：李四有卡，去掉后再点
        com.bm.zhdy.util.SettingUtils.set(main, "AccBankNO", "");
        assertEquals(BindCardActivity.class.getName(), tile(main, 6).getComponent().getClassName());
    }

    @Test
    public void bottomLinksForJgswStaffOpenTheirPages() {
        MainActivity main = StartTest.login("13800000003", "wang5566");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_zhdy_bottom_menu).getVisibility());
        assertFalse(canteenDot(main));
        // For this user the dot is off and the home news list is empty.
        assertEquals(0, ((ListView) main.findViewById(R.id.mlv_zhdy_news)).getAdapter().getCount());

        main.findViewById(R.id.tv_zhdy_che).performClick();
        assertEquals("http://office.example", loaded(open(WebActivity.class, shadowOf(main).getNextStartedActivity())));
        main.findViewById(R.id.tv_zhdy_ysgl).performClick();
        assertEquals("http://203.0.113.12/BudgetProject2/view/login/login.html",
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        main.findViewById(R.id.tv_zhdy_wuye).performClick();
        LightWebActivity wuye = open(LightWebActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("智慧物业", ((TextView) wuye.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(loaded(wuye).contains("PhoneNO=13800000003&SignString="));
        main.findViewById(R.id.tv_zhdy_fangchan).performClick();
        Intent fangchan = shadowOf(main).getNextStartedActivity();
        assertEquals("房产管理", fangchan.getStringExtra("title"));
        // The staff info is already synced, so the property link opened directly.
        assertTrue(com.bm.zhdy.util.SettingUtils.get(main, "isGetEmpINFO", false));

        // 包厢预订；没有银行卡的个人贷款先提示绑卡
        main.findViewById(R.id.ll_zhdy_bottom_top1).performClick();
        assertEquals(com.bm.zhdy.modules.zhct.BXYDActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_zhdy_bottom_top3).performClick();
        assertEquals("请先到个人中心页面绑定银行卡", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.tv_zhdy_jieneng).performClick();
        ZhiHuiJieNengActivity jn = open(ZhiHuiJieNengActivity.class, shadowOf(main).getNextStartedActivity());
        jn.findViewById(R.id.ll_zhjn_light).performClick();
        LightWebActivity light = open(LightWebActivity.class, shadowOf(jn).getNextStartedActivity());
        assertEquals("光伏", ((TextView) light.findViewById(R.id.tv_title)).getText().toString());
        // The URL is compared exactly, including its double slash.
        assertEquals(server.url() + "/zhdy//app/stny", loaded(light));
        assertTrue(page(loaded(light)).contains("A座屋顶光伏"));
        jn.findViewById(R.id.ll_zhjn_lamp).performClick();
        // The street-lamp entry passes the logged-in phone as an extra.
        assertEquals("13800000003", shadowOf(jn).getNextStartedActivity().getStringExtra("phone"));
    }

    @Test
    public void moreAppsAndPaymentCode() {
        MainActivity main = StartTest.login("13800000001", "123456");
        main.findViewById(R.id.more_application).performClick();
        MoreActivity more = open(MoreActivity.class, shadowOf(main).getNextStartedActivity());
        AdapterView<?> grid = more.findViewById(R.id.gv_zhdy_menu);
        // The "more" grid has ten positions. Position 2 is skipped in the loop and tapped last,
        // because it finishes `MoreActivity`.
        Class<?>[] screens = {CardDetail_ldd_Activity.class, GuardActivity.class, null, CustomManageActivity.class,
                ContactsActivity.class, ZHCTNew2Activity.class, LightWeb2Activity.class, FinanceActivity.class,
                PaymentCodeActivity.class, BusinessSignInActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                grid.performItemClick(null, i, i);
                assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
            }
        }
        grid.performItemClick(null, 2, 2);
        assertEquals(2, MainActivity.mTabPager.getCurrentItem());
        assertTrue(more.isFinishing());

        // 付款码：服务器按手机号、新订单号、会话令牌生成二维码；再打开时换新码
        main.findViewById(R.id.iv_pay).performClick();
        Intent payIntent = shadowOf(main).getNextStartedActivity();
        assertEquals("13800000001", payIntent.getStringExtra("mobile"));
        JsonObject first = payCode(open(PaymentCodeActivity.class, payIntent));
        // The code is issued with the session token held in `Urls.Token`.
        assertEquals(Urls.Token, StandInServer.s(first, "token"));
        JsonObject second = payCode(open(PaymentCodeActivity.class, payIntent));
        // `first` is the server's own stored record, so reopening the screen is seen as its state
        // changing to "2".
        assertEquals("2", StandInServer.s(first, "state"));
        // The reopened screen gets a new order number.
        assertFalse(StandInServer.s(first, "orderCode").equals(StandInServer.s(second, "orderCode")));
    }

    /** 等二维码显示出来，返回服务器记下的当前付款码 */
    static JsonObject payCode(PaymentCodeActivity pay) {
        // The phone is fixed to 13800000001. The result is the last open code in list order for
        // that phone, or null if there is none.
        ImageView code = pay.findViewById(R.id.payment_code);
        // 占位是灰色 ColorDrawable，图片到后渐变显示
        assertTrue(TestSupport.waitUntil(() -> code.getDrawable() instanceof android.graphics.drawable.TransitionDrawable, 10000));
        JsonObject current = null;
        for (JsonElement e : server.list("paymentCodes")) {
            if ("13800000001".equals(StandInServer.s(e.getAsJsonObject(), "mobile"))
                    && "0".equals(StandInServer.s(e.getAsJsonObject(), "state"))) {
                current = e.getAsJsonObject();
            }
        }
        return current;
    }
}
