/*
 * Runs the record search screens end to end under Robolectric. A test opens CommonSearchActivity
 * from the card home's "more" link or from an intent carrying SEARCH_TAG. It then moves dates with
 * pickYearsBack, presses search or a preset, and reads the CommonSearchResultActivity through rows
 * and header. The server from TestSupport.server() is started once for the class and supplies
 * every record the assertions check. Result rows are typed by search kind: Consumption for
 * spending and CarInformation for parking.
 */
package com.bm.zhdy.modules.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.modules.bean.CarInformation;
import com.bm.zhdy.modules.bean.Consumption;
import com.bm.zhdy.modules.utils.DateUtils;
import com.bm.zhdy.modules.utils.timepicker.WheelView;
import com.bm.zhdy.modules.ykt.CardDetail_ldd_Activity;
import com.bm.zhdy.modules.ykt.CardSupport;
import com.bm.zhdy.standin.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonSearchTest {

    /**
     * Runs once before the first test, so all three tests share one server and its data.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** 在滚轮对话框里把年份往前拨 years 年后保存 */
    static void pickYearsBack(CommonSearchActivity search, int field, int years) {
        CardSupport.tap(search.findViewById(field));
        // The wheel dialog is looked up as the latest shown dialog, so the tap above must have
        // opened it first.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        WheelView year = d.findViewById(R.id.year);
        // Moves the year wheel back by index. With years = 1 the wheel lands one item before the
        // current year, which the first test checks as a start year one less than today's.
        year.setCurrentItem(year.getCurrentItem() - years);
        // Save writes the picked date into the field under the tapped row, where the tests read it
        // back as text.
        d.findViewById(R.id.dialog_tv_save).performClick();
    }

    /**
     * Waits up to 10 seconds for more than one adapter entry, then copies every item after
     * position 0. If the wait runs out, the loop copies whatever is there, which can be nothing.
     */
    static List<Object> rows(CommonSearchResultActivity result) {
        ListView list = result.findViewById(R.id.lv_search_result);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 1, 10000);
        List<Object> rows = new ArrayList<>();
        // Position 0 is left out, matching the wait for a count above one: a single entry means no
        // records yet.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getItemAtPosition(i));
        }
        return rows;
    }

    static String header(CommonSearchResultActivity result) {
        return ((TextView) result.findViewById(R.id.tv_header)).getText().toString();
    }

    @Test
    public void spendingBetweenPickedDatesIsFilteredByRangeAndStaff() {
        MainActivity home = CardSupport.login("13800000001", "123456");
        CardDetail_ldd_Activity card = CardSupport.tile(home, 0, CardDetail_ldd_Activity.class);
        CommonSearchActivity search = CardSupport.click(card, R.id.tv_more, CommonSearchActivity.class);
        assertEquals("消费记录", ((TextView) search.findViewById(R.id.search_titleText)).getText().toString());
        pickYearsBack(search, R.id.rl_start, 1);
        String start = ((TextView) search.findViewById(R.id.start_time)).getText().toString();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(Integer.parseInt(today.substring(0, 4)) - 1, Integer.parseInt(start.substring(0, 4)));

        CommonSearchResultActivity result = CardSupport.click(search, R.id.btn_search, CommonSearchResultActivity.class);
        List<String> types = new ArrayList<>();
        for (Object row : rows(result)) {
            Consumption c = (Consumption) row;
            // Both strings begin with yyyy-MM-dd, so string order matches date order. For example,
            // "2023-05-01 12:00" sorts after a start of "2023-05-01".
            assertTrue(c.getAccTime(), c.getAccTime().compareTo(start) >= 0);
            // A row with card money 71.00 would belong to another staff member, so finding none
            // shows the search filters by the logged-in staff.
            assertFalse("李四的记录", "71.00".equals(c.getCardMoney()));
            types.add(c.getAccType());
        }
        // The header joins the two picked dates with "至". The end date was never changed, so it is
        // today.
        assertEquals(start + "至" + today, header(result));
        // The refund type must appear and the card replacement fee must not, so the result holds
        // some record types and leaves others out.
        assertTrue(types.toString(), types.contains("退款支出"));
        assertFalse(types.toString(), types.contains("补卡费"));
    }

    @Test
    public void emptyRangeSaysNoData() {
        CardSupport.login("13800000001", "123456");
        Intent doors = new Intent(RuntimeEnvironment.getApplication(), CommonSearchActivity.class).putExtra("SEARCH_TAG", 1);
        CommonSearchActivity search = Robolectric.buildActivity(CommonSearchActivity.class, doors).setup().get();
        assertEquals("门禁记录", ((TextView) search.findViewById(R.id.search_titleText)).getText().toString());
        pickYearsBack(search, R.id.rl_start, 2);
        pickYearsBack(search, R.id.rl_end, 2);
        CardSupport.click(search, R.id.btn_search, CommonSearchResultActivity.class);
        // The toast comes after the request returns, so it is polled rather than read at once.
        assertTrue(TestSupport.waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void quarterPresetShowsThisQuartersParking() {
        CardSupport.login("13800000001", "123456");
        Intent parking = new Intent(RuntimeEnvironment.getApplication(), CommonSearchActivity.class).putExtra("SEARCH_TAG", 3);
        CommonSearchActivity search = Robolectric.buildActivity(CommonSearchActivity.class, parking).setup().get();
        CommonSearchResultActivity result = CardSupport.click(search, R.id.quarter, CommonSearchResultActivity.class);
        assertEquals("按季度 " + DateUtils.getFirstDayOfQuater() + "至" + DateUtils.getLastDayOfQuater(), header(result));
        // The first row is expected to be the newest parking entry, dated today, at the east gate
        // car park.
        CarInformation latest = (CarInformation) rows(result).get(0);
        assertEquals("东门停车场", latest.getInPosition());
        assertTrue(latest.getInTime().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }
}
