/*
 * Drives the feedback screen, which is opened directly by intent. An empty submit must raise a
 * prompt toast, and a filled one must raise a thanks toast and clear the box. The second title tab
 * must then move the pager to page 1 and list four past suggestions. A second test only checks
 * that the restaurant screen shows its grid when opened.
 */
package com.bm.zhdy.activity.suggestion;

import static com.bm.zhdy.ServiceSteps.open;
import static com.bm.zhdy.standin.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.restaurant.RestaurantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 意见反馈与餐厅页（程序里没有入口，按意图打开） */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

    @Test
    public void feedbackFormAndMySuggestions() {
        SuggestionActivity a = open(SuggestionActivity.class);
        EditText text = a.findViewById(R.id.et_suggestion_feedback);
        // The first click comes before any text is typed, so it hits the empty-content check; the
        // same button is pressed again once text is set.
        a.findViewById(R.id.btn_suggestion_feedback).performClick();
        toast("请输入意见内容");
        text.setText("食堂晚餐时间希望延长半小时");
        a.findViewById(R.id.btn_suggestion_feedback).performClick();
        toast("感谢您的意见");
        assertEquals("", text.getText().toString());

        a.findViewById(R.id.title_rb2).performClick();
        // Page 1 of the pager is the second tab, which holds the past-suggestions list counted on
        // the next line.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_meetingorder)).getCurrentItem());
        assertEquals(4, ((ListView) a.findViewById(R.id.lv_mysuggestion)).getAdapter().getCount());
    }

    @Test
    public void restaurantOpensWithItsGrid() {
        RestaurantActivity a = open(RestaurantActivity.class);
        assertTrue(a.findViewById(R.id.gv_restaurant).isShown());
    }
}
