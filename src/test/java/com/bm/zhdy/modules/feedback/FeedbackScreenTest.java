/*
 * Opens FeedbackActivity directly and checks that its two title tabs toggle between the entry form
 * and the "my feedback" list. The list is expected to show 20 entries whose first row starts with
 * the feedback-content prefix. The submit button must neither start an activity nor show a toast.
 */
package com.bm.zhdy.modules.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.standin.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 旧版意见反馈页（没有入口，按 Intent 打开）：两个标签切换表单与"我的意见"列表 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void tabsSwitchFormAndMyFeedbackList() {
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View form = fb.findViewById(R.id.ll_add_feedback);
        ListView mine = fb.findViewById(R.id.lv_my_feedbacks);
        assertEquals("意见反馈 我的意见", ((TextView) fb.findViewById(R.id.title_rb1)).getText() + " "
                + ((TextView) fb.findViewById(R.id.title_rb2)).getText());
        // On first display the form is shown and the list is hidden.
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, mine.getVisibility());

        fb.findViewById(R.id.title_rb2).performClick();
        // Idling the main looper lets work posted by the tab click run before the visibility
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(View.VISIBLE, mine.getVisibility());
        // The footer is subtracted so that only feedback rows are counted, 20 of them.
        assertEquals(20, mine.getAdapter().getCount() - mine.getFooterViewsCount());
        // Builds row 0 from the adapter to check the text the list would draw for the first entry.
        assertEquals("反馈内容：fank意见意见意见意见意见意见意见意见意见意见", ((TextView) mine.getAdapter()
                .getView(0, null, mine).findViewById(R.id.tv_name)).getText().toString());

        fb.findViewById(R.id.title_rb1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, mine.getVisibility());
        // 提交按钮没有要做的事
        fb.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No next activity and no toast is how the test proves the button does nothing.
        assertNull(shadowOf(fb).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }
}
