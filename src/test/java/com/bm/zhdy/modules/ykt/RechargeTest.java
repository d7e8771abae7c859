package com.bm.zhdy.modules.ykt;

import static com.bm.zhdy.modules.ykt.CardSupport.click;
import static com.bm.zhdy.modules.ykt.CardSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.ElectronicAccountActivity;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.util.SettingUtils;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Set once before any test and shared by every test in the class.
     */
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }

    static BigDecimal cardMoney(String phone) {
        // Card balance read straight from the staff record's cityCardMoney, as a BigDecimal so
        // sums stay exact.
        return new BigDecimal(StandInServer.s(server.staff(phone), "cityCardMoney"));
    }

    static BigDecimal bankMoney(String phone) {
        // The staff record's bankNo is matched against cardNo in bankAccounts to find the linked
        // bank account.
        JsonObject acc = server.find("bankAccounts", "cardNo", StandInServer.s(server.staff(phone), "bankNo"));
        return new BigDecimal(StandInServer.s(acc, "balance"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 在充值金额对话框里输入金额并点充值 */
    static void topUp(Activity a, int button, String amount) {
        // The button must open the amount dialog; the latest dialog is taken to be that one.
        tap(a.findViewById(button));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_amount)).setText(amount);
        tap(d.findViewById(R.id.next));
    }

    @Test
    public void quickRechargeMovesMoneyFromBankCardOntoCard() {
        MainActivity home = CardSupport.login("13800000001", "123456");
        BigDecimal card0 = cardMoney("13800000001");
        BigDecimal bank0 = bankMoney("13800000001");
        CardDetail_ldd_Activity card = CardSupport.tile(home, 0, CardDetail_ldd_Activity.class);
        // Waits for the card detail screen to load its bound-card line before moving on to the
        // balance screen.
        assertTrue(TestSupport.waitUntil(() -> "绑定银行卡：1".equals(text(card, R.id.tv_bind_card)), 10000));
        CardBlanceActivity balance = click(card, R.id.tv_recharge, CardBlanceActivity.class);
        // The screen must show the balance in the plain notation that toPlainString writes.
        assertEquals(card0.toPlainString(), text(balance, R.id.tv_blance));
        assertEquals("农业银行储蓄卡（0017）", text(balance, R.id.tv_card_name));

        topUp(balance, R.id.btn_quick_recharge, "20");
        CardRechargeResultActivity result = CardSupport.open(balance, CardRechargeResultActivity.class);
        assertEquals("农业银行储蓄卡（0017）", text(result, R.id.tv_card_nail));
        assertEquals("¥20", text(result, R.id.tv_money));
        // BigDecimal equality also compares scale, so the server must keep it. Example: card0
        // 100.00 becomes 120.00, and the bank account drops by the same 20.
        assertEquals(card0.add(new BigDecimal("20")), cardMoney("13800000001"));
        assertEquals(bank0.subtract(new BigDecimal("20")), bankMoney("13800000001"));
        // The local CityCardMoney setting must match the server's new balance.
        assertEquals(cardMoney("13800000001").toPlainString(), SettingUtils.get(result, "CityCardMoney"));

        // The card detail screen from the start is still alive; pausing and resuming it makes it
        // reload the balance line.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(card);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(card);
        String shown = "主卡余额：" + cardMoney("13800000001").toPlainString();
        assertTrue(TestSupport.waitUntil(() -> shown.equals(text(card, R.id.tv_balance)), 10000));
    }

    @Test
    public void tooLittleOnTheBankCardShowsTheMessageAndChangesNothing() {
        CardSupport.login("13800000002", "abc123");
        BigDecimal card0 = cardMoney("13800000002");
        BigDecimal bank0 = bankMoney("13800000002");
        CardBlanceActivity balance = Robolectric.buildActivity(CardBlanceActivity.class).setup().get();
        // An empty amount is rejected with a toast and the dialog stays open, so it is dismissed
        // to let the next topUp take a fresh dialog.
        topUp(balance, R.id.btn_quick_recharge, "");
        assertEquals("金额不能为空!", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        // One more than the bank balance, so the top-up is refused with the insufficient-balance
        // toast.
        topUp(balance, R.id.btn_quick_recharge, bank0.add(BigDecimal.ONE).toPlainString());
        assertTrue(TestSupport.waitUntil(() -> "智慧大院:余额不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A non-numeric amount gets its own toast.
        topUp(balance, R.id.btn_quick_recharge, "abc");
        assertTrue(TestSupport.waitUntil(() -> "充值金额不正确".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // None of the three attempts opened a result screen, and neither balance moved.
        assertNull(shadowOf(balance).getNextStartedActivity());
        assertEquals(card0, cardMoney("13800000002"));
        assertEquals(bank0, bankMoney("13800000002"));
    }

    @Test
    public void rechargeFormAndAccountPageRechargeToo() {
        CardSupport.login("13800000001", "123456");
        BigDecimal card0 = cardMoney("13800000001");
        // Built directly instead of through the menu; the login from above is kept in settings.
        CardRechargeActivity form = Robolectric.buildActivity(CardRechargeActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_money)).setText("10");
        CardRechargeResultActivity result = click(form, R.id.next, CardRechargeResultActivity.class);
        assertEquals("¥10", text(result, R.id.tv_money));
        assertEquals(card0.add(BigDecimal.TEN), cardMoney("13800000001"));

        ElectronicAccountActivity acc = Robolectric.buildActivity(ElectronicAccountActivity.class).setup().get();
        // The account page opens the same amount dialog from ll_top_up.
        topUp(acc, R.id.ll_top_up, "5");
        result = CardSupport.open(acc, CardRechargeResultActivity.class);
        // The account page hands the full card number to the result screen, a different format
        // from the balance screen.
        assertEquals("农行储蓄卡（6230500000000000017）", text(result, R.id.tv_card_nail));
        // 10 from the form plus 5 here, so card0 + 15.
        assertEquals(card0.add(new BigDecimal("15")), cardMoney("13800000001"));
    }

    @Test
    public void bankAppRechargeStaysUnpaidWithoutTheBankApp() {
        CardSupport.login("13800000001", "123456");
        BigDecimal card0 = cardMoney("13800000001");
        // The controller is kept so the screen can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<CardBlanceActivity> controller =
                Robolectric.buildActivity(CardBlanceActivity.class).setup();
        CardBlanceActivity balance = controller.get();
        topUp(balance, R.id.btn_bank_top_up, "50");
        // With no bank app installed the toast appears, but the order below still exists.
        assertTrue(TestSupport.waitUntil(() -> "没安装农行掌银，或已安装农行掌银版本不支持"
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The order id stored in settings leads to the server's rechargeOrders entry; the amount
        // "50" is stored with two decimals and the order is unpaid.
        JsonObject order = server.find("rechargeOrders", "orderId", SettingUtils.get(balance, "OrderId"));
        assertEquals("50.00", StandInServer.s(order, "amount"));
        assertFalse(order.get("paid").getAsBoolean());

        // Resuming makes the screen check the order: unpaid gives a toast, the screen stays open
        // and the card balance is unchanged.
        controller.pause().resume();
        assertTrue(TestSupport.waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(balance.isFinishing());
        assertEquals(card0, cardMoney("13800000001"));
    }

    @Test
    public void resultScreenRecreatedAddsTheAmountOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // No login: CityCardMoney is seeded directly.
        SettingUtils.set(app, "CityCardMoney", "12.50");
        ActivityController<CardRechargeResultActivity> result = Robolectric.buildActivity(CardRechargeResultActivity.class,
                new Intent(app, CardRechargeResultActivity.class).putExtra("Money", "10")).setup();
        // The Money extra is added on create: 12.50 + 10 = 22.50.
        assertEquals("22.50", SettingUtils.get(app, "CityCardMoney"));
        // recreate runs onCreate again; the value must stay 22.50, so the amount is counted once.
        result.recreate();
        assertEquals("22.50", SettingUtils.get(app, "CityCardMoney"));
    }
}
