package com.bm.zhdy.business;

import static com.bm.zhdy.standin.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.PaymentCodeActivity;
import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.business.account.BusinessSignInActivity;
import com.bm.zhdy.business.order.OrderListDetailActivity;
import com.bm.zhdy.business.payment.PaymentActivity;
import com.bm.zhdy.business.payment.fragments.PaySuccessFragment;
import com.bm.zhdy.business.payment.fragments.QRCodeFragment;
import com.bm.zhdy.business.utils.AccountManager;
import com.bm.zhdy.modules.zhct.PaySuccessActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 商户端：登录与退出、扫付款码收款、订单列表 */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {
    /**
     * Shared by the static helpers; it is reassigned in `signedOut` so the helpers always use the
     * server that `TestSupport.server()` currently returns.
     */
    static StandInServer server;

    /** 商户登录状态存在进程内的单例里，每个测试前后都是未登录 */
    @Before
    @After
    public void signedOut() {
        server = TestSupport.server();
        AccountManager.getInstance().writeBusinessIsLogin(false);
    }

    /**
     * Takes the activity that `from` started next, fails the test if it is not `cls`, then builds
     * and sets up `cls` with that same intent so its extras reach it.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = LoginTest.waitStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 首页第 8 格"商户登陆" */
    static <T extends Activity> T tile(MainActivity main, Class<T> cls) {
        ((GridView) main.findViewById(R.id.gv_zhdy_menu)).performItemClick(null, 7, 7);
        return open(main, cls);
    }

    /**
     * Clears recorded toasts first, so a following `toast(...)` check can only match a toast
     * raised by this click.
     */
    static void click(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
    }

    /** 填手机号取验证码，用短信里的码登录，进入商户首页 */
    static BusinessHomeActivity signIn(MainActivity main, String phone) {
        BusinessSignInActivity in = tile(main, BusinessSignInActivity.class);
        ((EditText) in.findViewById(R.id.et_login_phone)).setText(phone);
        // The confirmation toast is checked before the code is read, so a refused request stops
        // the test here rather than at login.
        click(in, R.id.btn_request_code);
        toast("验证码已发送");
        ((EditText) in.findViewById(R.id.et_login_code)).setText(server.lastCode(phone));
        click(in, R.id.btn_login_login);
        // A successful login shows up as the sign-in screen starting `BusinessHomeActivity`.
        return open(in, BusinessHomeActivity.class);
    }

    /** 顾客打开付款码，返回二维码里的文字"手机号,订单号,令牌" */
    static String paymentCode(MainActivity main, String phone) {
        main.findViewById(R.id.iv_pay).performClick();
        PaymentCodeActivity pay = open(main, PaymentCodeActivity.class);
        ImageView code = pay.findViewById(R.id.payment_code);
        // Waiting for the QR image to be set means the server has already stored the code before
        // the list below is scanned.
        assertTrue(TestSupport.waitUntil(() -> code.getDrawable() instanceof android.graphics.drawable.TransitionDrawable, 10000));
        String text = null;
        // Keeps the last stored code for this phone with state "0". When several are open, the
        // latest one in list order wins; if none matches, the result is null. The text looks like
        // "13800000001,<orderCode>,<token>".
        for (JsonElement e : server.list("paymentCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (phone.equals(StandInServer.s(c, "mobile")) && "0".equals(StandInServer.s(c, "state"))) {
                text = phone + "," + StandInServer.s(c, "orderCode") + "," + StandInServer.s(c, "token");
            }
        }
        return text;
    }

    /** 输入金额，下一步到扫码页 */
    static QRCodeFragment amount(PaymentActivity p, String money) {
        ((EditText) p.findViewById(R.id.et_amount)).setText(money);
        p.findViewById(R.id.next).performClick();
        // The condition never holds, so this only spends its 100 ms timeout; the result is
        // ignored.
        TestSupport.waitUntil(() -> false, 100);
        // This is null when the click did not switch to the scan fragment, for example after a
        // rejected amount; `refusedPayments` relies on that null.
        return (QRCodeFragment) p.getSupportFragmentManager().findFragmentByTag(QRCodeFragment.class.getName());
    }

    static BigDecimal balance(String phone) {
        // Read as a `BigDecimal` so the money checks are exact rather than floating point.
        return new BigDecimal(StandInServer.s(server.staff(phone), "cityCardMoney"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signInAndOut() {
        MainActivity main = StartTest.startMain();
        BusinessSignInActivity in = tile(main, BusinessSignInActivity.class);
        EditText phone = in.findViewById(R.id.et_login_phone);
        // Seven digits are rejected before any request is made.
        phone.setText("1380000");
        click(in, R.id.btn_request_code);
        toast("请输入合法的手机号");
        // A well-formed number with no merchant record behind it.
        phone.setText("13900000009");
        click(in, R.id.btn_request_code);
        toast("该手机号不是商户");
        // A refused request must not leave the request button disabled.
        assertTrue(in.findViewById(R.id.btn_request_code).isEnabled());
        phone.setText("13900000001");
        // Logging in with an empty code field is refused before the server is involved.
        click(in, R.id.btn_login_login);
        toast("请输入验证码");
        click(in, R.id.btn_request_code);
        toast("验证码已发送");
        ((EditText) in.findViewById(R.id.et_login_code)).setText(server.lastCode("13900000001") + "1");
        click(in, R.id.btn_login_login);
        toast("验证码错误");

        ((EditText) in.findViewById(R.id.et_login_code)).setText(server.lastCode("13900000001"));
        click(in, R.id.btn_login_login);
        BusinessHomeActivity home = open(in, BusinessHomeActivity.class);
        // On success the sign-in screen finishes, so going back does not return to it.
        assertTrue(in.isFinishing());
        // The merchant id and name come from the server's record for 13900000001 and are kept in
        // the `AccountManager` singleton.
        assertEquals("B001", AccountManager.getInstance().getBusinessId());
        assertEquals("示例便利店", AccountManager.getInstance().getBusinessName());
        // 仍在登录中：直接进商户首页
        tile(main, BusinessHomeActivity.class);
        click(home, R.id.btn_logout);
        assertTrue(home.isFinishing());
        // After logout the tile leads to sign-in again, which shows the login flag was cleared.
        tile(main, BusinessSignInActivity.class);
    }

    @Test
    public void collectPaymentThenOrderList() {
        // The customer and the merchant share one `MainActivity`: the code is shown first, then
        // the merchant signs in on top.
        MainActivity main = StartTest.login("13800000001", "123456");
        String code = paymentCode(main, "13800000001");
        // The balance is taken after the code is issued and before the charge, so the difference
        // is exactly the collected amount.
        BigDecimal before = balance("13800000001");
        BusinessHomeActivity home = signIn(main, "13900000002");
        home.findViewById(R.id.scan_settlement).performClick();
        PaymentActivity p = open(home, PaymentActivity.class);
        // `handleDecode` gets the decoded QR text directly, standing in for a camera scan.
        amount(p, "12.5").handleDecode(code, null);
        assertTrue(TestSupport.waitUntil(() -> p.getSupportFragmentManager()
                .findFragmentByTag(PaySuccessFragment.class.getName()) != null, 10000));
        TestSupport.waitUntil(() -> false, 100);
        assertEquals("收款金额: ¥12.5", text(p, R.id.collection_amount));
        assertEquals("收款成功", text(p, R.id.search_titleText));
        // `BigDecimal.equals` also compares scale, so "12.50" is subtracted; for example 100.00 −
        // 12.50 = 87.50 must equal the server's value exactly.
        assertEquals(before.subtract(new BigDecimal("12.50")), balance("13800000001"));
        // 扣款记在扫码的商户名下
        assertEquals("B002", StandInServer.s(server.find("cardSpending", "TradeNo", code.split(",")[1]), "Bizorgid"));
        p.findViewById(R.id.back_home).performClick();
        assertTrue(p.isFinishing());

        // 订单列表：刚收的一笔在最前，其后按时间倒序
        home.findViewById(R.id.order_list).performClick();
        OrderListDetailActivity list = open(home, OrderListDetailActivity.class);
        ListView lv = list.findViewById(R.id.list_view);
        // Three rows: the payment just collected plus the merchant's two earlier orders.
        assertTrue(TestSupport.waitUntil(() -> lv.getAdapter().getCount() == 3, 10000));
        TextView first = lv.getAdapter().getView(0, null, lv).findViewById(R.id.order_number);
        assertEquals("订单号： " + code.split(",")[1], first.getText().toString());
        TextView price = lv.getAdapter().getView(0, null, lv).findViewById(R.id.price);
        // The amount is shown with two decimals even though "12.5" was typed.
        assertEquals("+ 12.50", price.getText().toString());
        TextView second = lv.getAdapter().getView(1, null, lv).findViewById(R.id.order_number);
        assertEquals("订单号： 20240304081500100004", second.getText().toString());
    }

    @Test
    public void refusedPayments() {
        MainActivity main = StartTest.login("13800000002", "abc123");
        // Opening the code screen a second time issues a new code, which makes the first one
        // (`replaced`) invalid.
        String replaced = paymentCode(main, "13800000002");
        String code = paymentCode(main, "13800000002");
        BigDecimal before = balance("13800000002");
        BusinessHomeActivity home = signIn(main, "13900000001");
        home.findViewById(R.id.scan_settlement).performClick();
        PaymentActivity p = open(home, PaymentActivity.class);
        // 金额过滤：三位小数输不进去，空金额停在本页
        assertNull(amount(p, "1.234"));
        assertEquals("", text(p, R.id.et_amount));

        // "0" passes the local check and reaches the scan page; the server is the one that refuses
        // it.
        QRCodeFragment qr = amount(p, "0");
        // The refused intent is launched to check that the result page shows the server's reason.
        PaySuccessActivity fail = Robolectric.buildActivity(PaySuccessActivity.class,
                refused(p, qr, code, "消费金额、交易号或商户号有误")).setup().get();
        assertEquals("消费金额、交易号或商户号有误", text(fail, R.id.tv_pay));
        refused(p, qr, replaced, "付款码已失效，请顾客刷新付款码");
        // A real token with an order number the server never issued.
        refused(p, qr, "13800000002,20990101000000123456," + code.split(",")[2], "付款码无效");
        ShadowToast.reset();
        // Text that is not in the phone,order,token form is toasted back as-is.
        qr.handleDecode("not a code", null);
        toast("not a code");

        // Goes back to the amount page before entering a new amount.
        click(p, R.id.search_leftLayout);
        // One more than the whole balance, so the charge must be refused.
        amount(p, before.add(BigDecimal.ONE).toPlainString());
        refused(p, qr, code, "一卡通余额不足");
        // None of the refusals took any money from the card.
        assertEquals(before, balance("13800000002"));
    }

    /** 扫码被拒：提示服务器的原因，并打开带错误的支付结果页 */
    static Intent refused(PaymentActivity p, QRCodeFragment qr, String code, String why) {
        // Asserts the reason toast, then takes the started intent and checks that it opens
        // `PaySuccessActivity` with that same reason in its "error" extra. The intent is returned
        // so a caller can launch the result page.
        ShadowToast.reset();
        qr.handleDecode(code, null);
        toast(why);
        Intent intent = shadowOf(p).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(why, intent.getStringExtra("error"));
        return intent;
    }
}
