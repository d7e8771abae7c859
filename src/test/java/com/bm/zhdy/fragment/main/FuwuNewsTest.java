/*
 * Checks the service tab and the news tab of the main screen, both logged in and logged out. The
 * service tiles are expected to open forms whose URLs carry the staff member's fields, a closed
 * tile toasts, and the hotline opens the dialer. News columns should load, page with pull-up and
 * open articles. `tap` is the shared click helper, and screens and pages are inspected with
 * `ZhdyFragmentTest`'s `open`, `loaded`, `page` and `field`. The static `MainActivity.mTabPager`
 * is set to page 2 before tiles on the service tab are tapped.
 */
package com.bm.zhdy.fragment.main;

import static com.bm.zhdy.fragment.main.ZhdyFragmentTest.field;
import static com.bm.zhdy.fragment.main.ZhdyFragmentTest.open;
import static com.bm.zhdy.fragment.main.ZhdyFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.NewsInfoActivity;
import com.bm.zhdy.activity.PropertyWebActivity;
import com.bm.zhdy.activity.WebActivity;
import com.bm.zhdy.activity.carguarantee.CarGuaranteeActivity;
import com.bm.zhdy.activity.user.LoginActivity;
import com.bm.zhdy.fragment.news.NewsChildFragment;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.util.SettingUtils;
import com.ldd.pullview.AbPullToRefreshView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FuwuNewsTest {

    @BeforeClass
    public static void start() {
        // The returned server is not kept; every check here goes through the app's screens.
        TestSupport.server();
    }

    /** 点击后让主线程跑一次：ButterKnife 的防连点要在主线程上重新放开 */
    static Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        TestSupport.waitUntil(() -> true, 0);
        // Null when the tap started no activity, as for the closed tile.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void serviceTilesOpenFormsWithStaffFields() {
        MainActivity main = StartTest.login("13800000001", "123456");
        // The tiles tapped below are on pager page 2; `setCurrentItem` is called without
        // animation.
        MainActivity.mTabPager.setCurrentItem(2, false);
        String url = tap(main, R.id.l_yktbl).getStringExtra("url");
        // The form URL must list the logged-in staff fields in exactly this order, URL-encoded.
        // `startsWith` still allows parameters after `cid`, and the URL is the failure message.
        assertTrue(url, url.startsWith("http://fw.forms.example/wap/form?action=yktbl&fid=2&name=%E5%BC%A0%E4%B8%89&phone=13800000001&sex=%E7%94%B7"
                + "&company=%E7%A4%BA%E4%BE%8B%E6%9C%BA%E5%85%B3%E4%BA%8B%E5%8A%A1%E7%AE%A1%E7%90%86%E5%B1%80&office=%E5%8A%9E%E5%85%AC%E5%AE%A4&job=%E7%A7%91%E5%91%98&office_door=A101&cid=999999199003150011"));
        assertEquals(WebActivity.class.getName(), tap(main, R.id.l_fcxxpt).getComponent().getClassName());
        assertEquals(CarGuaranteeActivity.class.getName(), tap(main, R.id.l_clgl).getComponent().getClassName());
        PropertyWebActivity repair = open(PropertyWebActivity.class, tap(main, R.id.l_wxsb));
        assertEquals("维修申报", ((TextView) repair.findViewById(R.id.search_titleText)).getText().toString());
        // Only the part up to `SignString=` is checked.
        assertTrue(ZhdyFragmentTest.loaded(repair).startsWith(
                "http://203.0.113.20:8433/jums2016-community-wz/app/repair?PhoneNO=13800000001&SignString="));

        // 人员信息未同步：先同步，再打开
        SettingUtils.set(main, "isGetEmpINFO", false);
        tap(main, R.id.l_dcfw);
        assertTrue(TestSupport.waitUntil(() -> "正在同步信息，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The sync sets the flag back to true, so the second tap opens the form.
        assertTrue(SettingUtils.get(main, "isGetEmpINFO", false));
        assertTrue(tap(main, R.id.l_dcfw).getStringExtra("url").startsWith("http://fw.forms.example/wap/form?action=dcfw&fid=11&name=%E5%BC%A0%E4%B8%89"));
    }

    @Test
    public void loggedOutServiceTilesAskForLoginClosedOnesSaySo() {
        MainActivity main = StartTest.startMain();
        MainActivity.mTabPager.setCurrentItem(2, false);
        // Without a user the tile opens login instead of the form.
        assertEquals(LoginActivity.class.getName(), tap(main, R.id.l_hkbl).getComponent().getClassName());
        tap(main, R.id.l_yery);
        assertEquals("暂未开通！", ShadowToast.getTextOfLatestToast());
        Intent dial = tap(main, R.id.tv_fuwu2_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345678", dial.getDataString());
    }

    /**
     * Searches the fragments attached to the main activity for a `NewsChildFragment` whose "id"
     * argument equals `id`; a combined column's id is a dot-joined list. Throws an
     * `AssertionError` carrying the id when there is no match.
     */
    static NewsChildFragment column(MainActivity main, String id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsChildFragment && id.equals(f.getArguments().getString("id"))) {
                return (NewsChildFragment) f;
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void newsColumnsPageAndOpenTheirPages() {
        MainActivity main = StartTest.startMain();
        main.findViewById(R.id.rb_main_news).performClick();
        View all = column(main, "9.10.11.12.13.33.34.35.36.37.38.39.40.46.47.227").getView();
        ListView list = all.findViewById(R.id.lv_new);
        List<?> carousel = field(all.findViewById(R.id.lunbotu), "imageViews");
        // The first page holds 10 articles and the carousel holds 5 images.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() == 10 && carousel.size() == 5, 10000));
        ((AbPullToRefreshView) all.findViewById(R.id.mPullRefreshView)).footerLoading();
        // Pulling up loads the next page, which brings 2 more rows for a total of 12.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() == 12, 10000));

        View one = column(main, "10").getView();
        ListView ten = one.findViewById(R.id.lv_new);
        assertTrue(TestSupport.waitUntil(() -> ten.getAdapter().getCount() == 2, 10000));
        // A single-id column hides `rl_newchild3`.
        assertEquals(View.GONE, one.findViewById(R.id.rl_newchild3).getVisibility());

        // The first row opens the article screen; the URL its `WebView` loads is fetched to check
        // the article text.
        list.performItemClick(null, 0, 0);
        NewsInfoActivity info = open(NewsInfoActivity.class, shadowOf(main).getNextStartedActivity());
        String url = shadowOf((WebView) info.findViewById(R.id.web_news)).getLastLoadedUrl();
        assertTrue(page(url).contains("全市机关后勤工作会议召开"));
    }
}
