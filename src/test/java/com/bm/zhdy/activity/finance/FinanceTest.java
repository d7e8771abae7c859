package com.bm.zhdy.activity.finance;

import static com.bm.zhdy.activity.zhdy.contacts.ContactsTest.start;
import static com.bm.zhdy.activity.zhdy.contacts.ContactsTest.text;
import static com.bm.zhdy.activity.zhdy.contacts.ContactsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.bm.zhdy.R;
import com.bm.zhdy.SlideWebActivity;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.LightWebActivity;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.finance.yuyue_ldd.PersonalLoansActivity;
import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.modules.ykt.BindCardActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.view.SlideShowNoTitleTxtView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinanceTest {
    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /** 登录后点首页菜单“金融服务”，返回打开的页面 */
    public static Activity openFinance(String phone, String pwd, Class<? extends Activity> expected) {
        MainActivity main = StartTest.login(phone, pwd);
        ((AdapterView<?>) main.findViewById(R.id.gv_zhdy_menu)).performItemClick(null, 6, 6);
        return start(main, expected);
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
        assertTrue(TestSupport.waitUntil(() -> "https://bank.example/finance/loading.html".equals(shadowOf(wv).getLastLoadedUrl())
                && f.findViewById(R.id.iv_finance).hasOnClickListeners(), 10000));
        SlideShowNoTitleTxtView slides = f.findViewById(R.id.lunbotu_finance);
        ViewPager pager = find(slides, ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());

        f.findViewById(R.id.iv_finance).performClick();
        Intent banner = shadowOf(f).getNextStartedActivity();
        assertEquals(LightWebActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("https://bank.example/ad/city-offers.html", banner.getStringExtra("url"));
        assertEquals("聚惠温州", banner.getStringExtra("title"));

        assertEquals("我要办卡", tile(f, 0).getStringExtra("title"));
        assertEquals(PersonalLoansActivity.class.getName(), tile(f, 1).getComponent().getClassName());
        assertEquals("手机银行", tile(f, 2).getStringExtra("title"));
        assertEquals(SlideWebActivity.class.getName(), tile(f, 3).getComponent().getClassName());
        f.findViewById(R.id.ll_bank).performClick();
        assertEquals("农银时时付", shadowOf(f).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void staffWithoutBankCardIsSentToBindCard() {
        openFinance("13800000003", "wang5566", BindCardActivity.class);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
