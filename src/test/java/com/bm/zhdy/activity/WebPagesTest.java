/*
 * Tests the app's web-page screens under Robolectric against the StandInServer that
 * TestSupport.server() returns. The server is started once per class and kept in a static field so
 * that tests can read back what the app stored. The mall test calls the page's JavaScript bridge
 * the way a page script would. It checks that a matching order becomes stored checks on the server
 * and that the result returns to the page through a javascript: URL. The other test opens the
 * slide, food and car pages directly with intents and checks their title bar, image and address.
 */
package com.bm.zhdy.activity;

import static com.bm.zhdy.fragment.main.ZhdyFragmentTest.loaded;
import static com.bm.zhdy.fragment.main.ZhdyFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.FoodWebActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.SlideWebActivity;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.zhdy.GongCheBaoZhangActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Shared by every test in the class, so records a test writes stay on the server for the tests
     * that follow.
     */
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }

    @Test
    public void mallOrderGetsChecksFromServerAndAnswersThePage() {
        MainActivity main = StartTest.login("13800000001", "123456");
        main.findViewById(R.id.ll_zhdy_bottom_top2).performClick();
        LightWeb2Activity mall = open(LightWeb2Activity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("网上商城", ((TextView) mall.findViewById(R.id.tv_title)).getText().toString());
        // Keeps everything after "login_token=", which is 12 characters long, in the string
        // loaded(mall) returns. For example, "…?login_token=abc" gives "abc".
        String token = loaded(mall).substring(loaded(mall).indexOf("login_token=") + 12);
        // Fetches the object the activity registered on its WebView under this name, so the calls
        // below reach the same bridge a page script would.
        JsInterface1 js = (JsInterface1) shadowOf((WebView) mall.findViewById(R.id.web_web)).getJavascriptInterface("wztp_zhdy_app_android");

        js.showMessage("欢迎光临");
        assertEquals("欢迎光临", ShadowToast.getTextOfLatestToast());
        // 页面以别人的账号下单：不提交
        js.createOrder("{\"userInfo\":{\"encryptedAccountName\":\"x" + token + "\"},\"orders\":[{\"orderNo\":\"M0999\",\"amount\":\"1\"}]}");
        // The condition is never true, so this is a plain 500 ms wait. It gives a submission time
        // to arrive before the server is checked for its absence.
        TestSupport.waitUntil(() -> false, 500);
        assertNull(server.find("mallChecks", "orderId", "M0999"));

        js.createOrder("{\"userInfo\":{\"encryptedAccountName\":\"" + token + "\"},\"orders\":[{\"orderNo\":\"M1001\",\"amount\":\"35.5\"},"
                + "{\"orderNo\":\"M1002\",\"amount\":\"12\"}]}");
        // The reply comes back as a javascript: URL loaded into the page. The test waits up to 10
        // s for it.
        assertTrue(TestSupport.waitUntil(() -> loaded(mall).startsWith("javascript:WZTP_ZHDY_APP_payResult("), 10000));
        String answer = loaded(mall);
        // Keeps what lies between the first '(' and the final character, the closing ')', which is
        // the JSON array passed to the page. There is one entry per order.
        JsonArray result = JsonParser.parseString(answer.substring(answer.indexOf('(') + 1, answer.length() - 1)).getAsJsonArray();
        assertEquals(2, result.size());
        JsonObject first = result.get(0).getAsJsonObject();
        JsonObject stored = server.find("mallChecks", "orderId", "M1001");
        assertEquals("13800000001", StandInServer.s(stored, "telephone"));
        // The token returned to the page must equal the check value the server stored for that
        // order.
        assertEquals(StandInServer.s(stored, "checksValue"), StandInServer.s(first, "preOrderToken"));
        // The amount is sent as "35.5" and returns with two decimals.
        assertEquals("35.50", StandInServer.s(first, "amount"));
        assertEquals("success", StandInServer.s(first, "status"));
    }

    @Test
    public void webPagesOpenWithTheirCallersAddressAndTitle() {
        MainActivity main = StartTest.startMain();
        String bank = "https://wx.zj.abchina.com/wznhwyh/wzabc_web_abchinaAct/scheme/go.action?03Xcq49Z";
        // With flag set to true, the title passed in the intent appears in the title bar.
        SlideWebActivity slide = open(SlideWebActivity.class, new Intent(main, SlideWebActivity.class)
                .putExtra("url", bank).putExtra("flag", true).putExtra("title", "增值服务"));
        assertEquals("增值服务", ((TextView) slide.findViewById(R.id.search_titleText)).getText().toString());
        assertEquals(bank, loaded(slide));

        // 图片地址用图片显示；不带 flag 不显示标题栏
        FoodWebActivity food = open(FoodWebActivity.class, new Intent(main, FoodWebActivity.class)
                .putExtra("url", server.url() + "/zhdy/upload/image/banner2.png"));
        assertEquals(View.GONE, food.findViewById(R.id.Rel_Layout).getVisibility());
        assertEquals(View.VISIBLE, food.findViewById(R.id.sv_pic).getVisibility());
        // The picture loads asynchronously, so the test polls up to 10 s for a drawable.
        assertTrue(TestSupport.waitUntil(() -> ((ImageView) food.findViewById(R.id.iv_pic)).getDrawable() != null, 10000));

        GongCheBaoZhangActivity car = open(GongCheBaoZhangActivity.class, new Intent(main, GongCheBaoZhangActivity.class));
        assertEquals("公车保障", ((TextView) car.findViewById(R.id.search_titleText)).getText().toString());
        assertTrue(TestSupport.waitUntil(() -> ((ImageView) car.findViewById(R.id.iv_xinyong_loans_pic)).getDrawable() != null, 10000));
    }
}
