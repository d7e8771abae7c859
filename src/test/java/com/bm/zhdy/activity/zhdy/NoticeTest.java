/*
 * Covers notices and news reached from the home screen. The first test taps the scrolling notice
 * and checks that the server records the reader. It then opens the notice list, where read and
 * unread titles use different colours, and opens a deleted notice to get the server's message. At
 * the end it clears every readBy list. The second test walks the news list, an ad list built from
 * type "0" records and the static notice page. The third removes the type "3" records, expects
 * both news lists to be empty and puts the records back afterwards.
 */
package com.bm.zhdy.activity.zhdy;

import static com.bm.zhdy.fragment.main.ZhdyFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.entity.banner_notice.BannerNotice;
import com.bm.zhdy.fragment.main.ZhdyFragmentTest;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }

    /**
     * Builds a new row view from the adapter, so its text and colour follow the adapter's data at
     * the moment of the call rather than what is on screen.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingANoticeMarksItReadAndOpensItsDetail() {
        MainActivity main = StartTest.login("13800000001", "123456");
        // The ticker exists only once the notices have loaded, so its presence is waited for
        // before its title is read and clicked.
        assertTrue(TestSupport.waitUntil(() -> ZhdyFragmentTest.ticker(main) != null, 10000));
        String title = ZhdyFragmentTest.ticker(main).getText().toString();
        ZhdyFragmentTest.ticker(main).performClick();
        Intent detail = com.bm.zhdy.activity.user.LoginTest.waitStarted(main);
        assertEquals(title, detail.getStringExtra("title"));
        JsonObject marked = server.find("infomana", "title", title);
        // The tap alone adds the reader's phone to that record's readBy array on the server.
        assertTrue(marked.getAsJsonArray("readBy").toString().contains("13800000001"));
        AdDetailActivity ad = open(AdDetailActivity.class, detail);
        assertEquals(title, text(ad.getWindow().getDecorView(), R.id.search_titleText));

        // 信息快报：全部公告，已读的灰色
        main.findViewById(R.id.iv_zhdy_notice).performClick();
        ActivityController<NoticeListActivity> c = Robolectric.buildActivity(NoticeListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        NoticeListActivity notices = c.get();
        ListView list = notices.findViewById(R.id.lv_notice_list);
        // Three notices are expected; the count is polled because the list loads from the server
        // after setup.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3, 10000));
        assertEquals("05-15", text(row(list, 0), R.id.tv_item_notice_list_date));
        // Row 0 is the notice just read and shows the grey read colour #7F8692, while row 1 is
        // still unread and shows #14131B.
        assertEquals(Color.parseColor("#7F8692"), ((TextView) row(list, 0).findViewById(R.id.tv_item_notice_list_title)).getCurrentTextColor());
        assertEquals(Color.parseColor("#14131B"), ((TextView) row(list, 1).findViewById(R.id.tv_item_notice_list_title)).getCurrentTextColor());
        // The view argument is null because only the position matters to the click listener;
        // position 1 opens the second notice and marks it read.
        list.performItemClick(null, 1, 1);
        Intent second = com.bm.zhdy.activity.user.LoginTest.waitStarted(notices);
        assertEquals("五月份消防演练通知", second.getStringExtra("title"));
        assertEquals("<p>5月20日上午10点进行消防演练，请各部门配合。</p>", second.getStringExtra("content"));
        // After pause and resume, the test waits for row 1 to turn to the read colour, so the list
        // must pick up the new readBy state when the page returns.
        c.pause().resume();
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3 && ((TextView) row(list, 1)
                .findViewById(R.id.tv_item_notice_list_title)).getCurrentTextColor() == Color.parseColor("#7F8692"), 10000));

        // 已被删除的公告：提示服务器的消息
        JsonObject gone = server.find("infomana", "id", "203");
        // Record 203 still has its row in the loaded list while the server no longer holds it, so
        // tapping row 2 gets the server's not-found message.
        server.list("infomana").remove(gone);
        try {
            list.performItemClick(null, 2, 2);
            assertTrue(TestSupport.waitUntil(() -> "该信息不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            // Putting the record back and replacing every readBy with an empty array returns the
            // data to its unread state, even if an assertion above failed.
            server.list("infomana").add(gone);
            for (JsonElement e : server.list("infomana")) {
                e.getAsJsonObject().add("readBy", new JsonArray());
            }
        }
    }

    @Test
    public void newsListAdListAndNoticeDetail() {
        MainActivity main = StartTest.startMain();
        main.findViewById(R.id.ll_zhdy_bottom_news_more).performClick();
        NewsListActivity newsList = open(NewsListActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = newsList.findViewById(R.id.lv_news_list);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3, 10000));
        assertEquals("关键小事：节能灯具更换", text(row(list, 2), R.id.tv_item_zhdy_news_title));
        list.performItemClick(null, 0, 0);
        AdDetailActivity ad = open(AdDetailActivity.class, shadowOf(newsList).getNextStartedActivity());
        // The detail page is opened from the first news row and must show the news-detail title
        // together with that item's own headline.
        assertEquals("新闻详情", text(ad.getWindow().getDecorView(), R.id.search_titleText));
        assertEquals("关键小事：窗口服务提速", text(ad.getWindow().getDecorView(), R.id.tv_ad_detail_title));

        // 新闻列表（AdListActivity）与静态公告页没有入口，按 Intent 打开
        ArrayList<BannerNotice.DataBean> beans = new ArrayList<>();
        for (JsonElement e : server.list("infomana")) {
            // Only records whose type is "0" become BannerNotice.DataBean items, three as asserted
            // below, with Gson mapping each JSON object onto the bean.
            if ("0".equals(StandInServer.s(e.getAsJsonObject(), "type"))) {
                beans.add(new Gson().fromJson(e, BannerNotice.DataBean.class));
            }
        }
        AdListActivity ads = open(AdListActivity.class, new Intent(main, AdListActivity.class).putParcelableArrayListExtra("list", beans));
        ListView adList = ads.findViewById(R.id.lv_ad_list);
        assertEquals(3, adList.getAdapter().getCount());
        adList.performItemClick(null, 1, 1);
        assertEquals("食堂新菜品上线", shadowOf(ads).getNextStartedActivity().getStringExtra("title"));
        // The static notice page needs only a position extra; its back layout must finish the
        // page.
        NoticeDetailActivity nd = open(NoticeDetailActivity.class, new Intent(main, NoticeDetailActivity.class).putExtra("position", 0));
        assertEquals("公告", text(nd.getWindow().getDecorView(), R.id.search_titleText));
        nd.findViewById(R.id.search_leftLayout).performClick();
        assertTrue(nd.isFinishing());
    }

    @Test
    public void noNewsGivesEmptyLists() {
        ArrayList<JsonElement> news = new ArrayList<>();
        for (JsonElement e : server.list("infomana")) {
            // Type "3" records are gathered first and removed in a second loop, so the JSON array
            // is never changed while it is being iterated.
            if ("3".equals(StandInServer.s(e.getAsJsonObject(), "type"))) {
                news.add(e);
            }
        }
        for (JsonElement e : news) {
            server.list("infomana").remove(e);
        }
        try {
            MainActivity main = StartTest.startMain();
            // The ticker's appearance shows the home data has loaded, so the empty news count is
            // read after loading and not before it.
            assertTrue(TestSupport.waitUntil(() -> ZhdyFragmentTest.ticker(main) != null, 10000));
            assertEquals(0, ((ListView) main.findViewById(R.id.mlv_zhdy_news)).getAdapter().getCount());
            main.findViewById(R.id.ll_zhdy_bottom_news_more).performClick();
            NewsListActivity newsList = open(NewsListActivity.class, shadowOf(main).getNextStartedActivity());
            // A condition that is never true turns this into a fixed one-second wait, giving the
            // news page time to finish loading an empty result.
            TestSupport.waitUntil(() -> false, 1000);
            assertEquals(0, ((ListView) newsList.findViewById(R.id.lv_news_list)).getAdapter().getCount());
        } finally {
            for (JsonElement e : news) {
                server.list("infomana").add(e);
            }
        }
    }
}
