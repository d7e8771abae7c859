/*
 * Checks the two card home screens and the phone check steps. CardDetail_ldd_Activity shows name,
 * card number, balances, bound-card count and this week's spending. Its parking tab swaps the list
 * to CarInformation items, and its month and "more" links pass tags that depend on the tab shown.
 * CardDetailActivity shows the same account data and opens card, balance, parking and spending
 * screens, or the bind screen when no card is bound. Expected values come from the server's staff
 * records.
 */
package com.bm.zhdy.modules.ykt;

import static com.bm.zhdy.modules.ykt.CardSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.modules.bean.CarInformation;
import com.bm.zhdy.modules.bean.Consumption;
import com.bm.zhdy.modules.common.CommonSearchActivity;
import com.bm.zhdy.modules.common.CommonSearchResultActivity;
import com.bm.zhdy.modules.utils.DateUtils;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CardHomeTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newerCardHomeShowsCardBalancesWeekSpendingAndParking() {
        MainActivity home = CardSupport.login("13800000001", "123456");
        JsonObject staff = TestSupport.server().staff("13800000001");
        CardDetail_ldd_Activity card = CardSupport.tile(home, 0, CardDetail_ldd_Activity.class);
        ListView list = card.findViewById(R.id.mlv_list);
        // The list adapter is set only after data arrives, so its presence is the signal that the
        // page has loaded.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null, 10000));

        // The doubled colon is part of the text as the screen shows it.
        assertEquals("姓名：：张三", text(card, R.id.tv_name));
        assertEquals("一卡通卡号：10001", text(card, R.id.tv_cardNo));
        assertEquals("主卡余额：" + StandInServer.s(staff, "cityCardMoney"), text(card, R.id.tv_balance));
        assertEquals("副卡余额：20.00", text(card, R.id.tv_balance1));
        assertEquals("绑定银行卡：1", text(card, R.id.tv_bind_card));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String at = ((Consumption) list.getAdapter().getItem(i)).getAccTime();
            // Every spending item must fall on or after the first day of this week, compared as
            // yyyy-MM-dd strings.
            assertTrue(at, at.compareTo(DateUtils.getFirstDayOfWeek("yyyy-MM-dd")) >= 0);
        }
        // Item 0 is the newest record and is dated today.
        assertTrue(((Consumption) list.getAdapter().getItem(0)).getAccTime().startsWith(today));

        card.findViewById(R.id.ll_tingche).performClick();
        // The parking tab reloads the list; the first item becoming a CarInformation shows that
        // the load finished.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItem(0) instanceof CarInformation, 10000));
        assertEquals("东门停车场", ((CarInformation) list.getAdapter().getItem(0)).getInPosition());

        card.findViewById(R.id.tv_month).performClick();
        Intent month = shadowOf(card).getNextStartedActivity();
        assertEquals(CommonSearchResultActivity.class.getName(), month.getComponent().getClassName());
        // With the parking tab shown, the month link passes SEARCH_RESULT_TAG 3, SEARCH_TYPE 2 and
        // a START_TIME of the first day of the month.
        assertEquals(3, month.getIntExtra("SEARCH_RESULT_TAG", 0));
        assertEquals(2, month.getIntExtra("SEARCH_TYPE", 0));
        assertEquals(DateUtils.getFirstDayOfMonth("yyyy-MM-dd"), month.getStringExtra("START_TIME"));
        card.findViewById(R.id.tv_more).performClick();
        // "More" follows the current tab too, giving SEARCH_TAG 3, the parking search.
        assertEquals(3, shadowOf(card).getNextStartedActivity().getIntExtra("SEARCH_TAG", 0));

        // 回到本页时刷新的仍是停车记录
        android.widget.ListAdapter before = list.getAdapter();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(card);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(card);
        // A new adapter instance after resume shows that a reload took place; comparing items
        // alone could pass on stale data.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != before, 10000));
        assertTrue(list.getAdapter().getItem(0) instanceof CarInformation);
    }

    @Test
    public void olderCardHomeShowsDataAndOpensItsFourRows() {
        CardSupport.login("13800000002", "abc123");
        CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> text(card, R.id.tv_name).contains("李四"), 10000));
        assertEquals("一卡通卡号：10002", text(card, R.id.tv_card_no));
        assertEquals("正常", text(card, R.id.tv_card_status));
        assertEquals(StandInServer.s(TestSupport.server().staff("13800000002"), "cityCardMoney"),
                text(card, R.id.tv_personinfobalance_mobile));
        // "1" is the bound-card count, so rl_bd and rl_kye below open the card list and the
        // balance screen.
        assertEquals("1", text(card, R.id.tv_personinfobank2));

        click(card, R.id.rl_bd, MyCardsActivity.class);
        click(card, R.id.rl_kye, CardBlanceActivity.class);
        // Parking and spending rows open the same search screen, told apart by SEARCH_TAG 3 and 2.
        assertEquals(3, CardSupport.click(card, R.id.rl_tcsj, CommonSearchActivity.class).getIntent().getIntExtra("SEARCH_TAG", 0));
        assertEquals(2, CardSupport.click(card, R.id.rl_xfjl, CommonSearchActivity.class).getIntent().getIntExtra("SEARCH_TAG", 0));
    }

    @Test
    public void unboundStaffIsSentToBindCard() {
        CardSupport.login("13800000003", "wang5566");
        CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> "0".equals(text(card, R.id.tv_personinfobank2)), 10000));
        click(card, R.id.rl_bd, BindCardActivity.class);
        click(card, R.id.rl_kye, BindCardActivity.class);
    }

    @Test
    public void phoneCheckAndCodeStepsLeadToCardHome() {
        CheckPhoneActivity check = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        assertEquals("验证手机", text(check, R.id.search_titleText));
        FillCodeActivity code = click(check, R.id.next, FillCodeActivity.class);
        assertEquals("填写验证码", text(code, R.id.search_titleText));
        click(code, R.id.next, CardDetailActivity.class);
        Robolectric.buildActivity(OtherCardBindActivity.class).setup();
    }
}
