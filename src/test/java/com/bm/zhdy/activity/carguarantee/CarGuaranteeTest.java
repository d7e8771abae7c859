/*
 * Tests the vehicle screens. Starting from the service tab of the main screen, it opens the car
 * page, switches between its two tabs and checks the built-in application records. No server data
 * is involved.
 */
package com.bm.zhdy.activity.carguarantee;

import static com.bm.zhdy.standin.TestSupport.next;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 公车保障：一号通页的“车辆管理” → 用车申请、申请记录（页面自带的记录，无服务器接口） */
@RunWith(RobolectricTestRunner.class)
public class CarGuaranteeTest {

    @Test
    public void opensFromFuwuTabAndSwitchesTabs() {
        MainActivity main = StartTest.login("13800000001", "123456");
        // mTabPager is a static field on MainActivity. Moving it to page 2 without animation
        // brings up the page that holds the vehicle-management entry.
        MainActivity.mTabPager.setCurrentItem(2, false);
        main.findViewById(R.id.l_clgl).performClick();
        CarGuaranteeActivity car = next(main, CarGuaranteeActivity.class);
        ViewPager pager = car.findViewById(R.id.tabpager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("公车保障", ((TextView) car.findViewById(R.id.search_titleText)).getText().toString());

        // The tab radio button moves the pager to page 1 and turns its own background white.
        car.findViewById(R.id.home_content_rb_1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.WHITE, ((ColorDrawable) car.findViewById(R.id.home_content_rb_1).getBackground()).getColor());
        ListView list = car.findViewById(R.id.lv_carlist);
        // Five records are built into the page. Row 3 is not yet accepted and row 0 is accepted.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("未接单", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.tv_carlist_type)).getText().toString());
        assertEquals("已接单", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_carlist_type)).getText().toString());
        car.findViewById(R.id.bt_carlist2).performClick();
        // The second list button takes a grey background once tapped.
        assertEquals(Color.parseColor("#D2D4D9"), ((ColorDrawable) car.findViewById(R.id.bt_carlist2).getBackground()).getColor());
    }
}
