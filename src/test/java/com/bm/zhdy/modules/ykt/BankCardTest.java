/*
 * Covers binding and unbinding a bank card for the WANG account, from the personal tab, both card
 * homes, the e-account web page and its file chooser. Tests seed or read the binding by editing
 * the staff JSON from server.staff(WANG), and @After clears it, so each test starts unbound.
 * Balances are checked against the server's bankAccounts records, and the local copy against
 * SettingUtils key "AccBankNO". fill submits the bind form once per call.
 */
package com.bm.zhdy.modules.ykt;

import static com.bm.zhdy.modules.ykt.CardSupport.click;
import static com.bm.zhdy.modules.ykt.CardSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.ElectronicAccountActivity;
import com.bm.zhdy.activity.IcTransferIntoAndOutWebActivity;
import com.bm.zhdy.activity.JsInterface1;
import com.bm.zhdy.activity.LightWeb1Activity;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.util.SettingUtils;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 王五起初没有绑卡；每个测试后恢复 */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    /**
     * Login phone of the staff member under test; it is also the bank phone that setCard stores.
     */
    static final String WANG = "13800000003";
    /**
     * Card used for binding; its first four digits are 6230 and its last four are 0033.
     */
    static final String CARD = "6230500000000000033";
    /**
     * Set in start() and shared by all tests and helpers.
     */
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }

    @After
    public void unbind() {
        setCard("", "");
    }

    /**
     * Edits the JsonObject returned by server.staff(WANG) in place; bankNo() reads the same record
     * back.
     */
    static void setCard(String card, String phone) {
        JsonObject e = server.staff(WANG);
        e.addProperty("bankNo", card);
        e.addProperty("bankPhone", phone);
    }

    static String bankNo() {
        return StandInServer.s(server.staff(WANG), "bankNo");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the three inputs and taps next, so each call is one submit whose toast the caller then
     * reads.
     */
    static void fill(BindCardActivity bind, String name, String card, String tel) {
        ((EditText) bind.findViewById(R.id.et_user)).setText(name);
        ((EditText) bind.findViewById(R.id.et_card_no)).setText(card);
        ((EditText) bind.findViewById(R.id.et_tel)).setText(tel);
        tap(bind.findViewById(R.id.next));
    }

    /**
     * Expected text is the account's "balance" from the server plus "元". It is polled because the
     * balance loads after the screen opens.
     */
    static void waitBalance(ElectronicAccountActivity acc, String card) {
        String balance = StandInServer.s(server.find("bankAccounts", "cardNo", card), "balance") + "元";
        assertTrue(TestSupport.waitUntil(() -> balance.equals(text(acc, R.id.tv_bank_balance)), 10000));
    }

    @Test
    public void bindCardFromPersonalCentre() {
        MainActivity home = CardSupport.login(WANG, "wang5566");
        // mTabPager is static; switching to index 1 without animation exposes the tv_mine_card
        // entry used next.
        MainActivity.mTabPager.setCurrentItem(1, false);
        BindCardActivity bind = click(home, R.id.tv_mine_card, BindCardActivity.class);
        // The holder name is prefilled for the logged-in staff.
        assertEquals("王五", text(bind, R.id.et_user));
        fill(bind, "王五", CARD, WANG);
        ElectronicAccountActivity acc = CardSupport.open(bind, ElectronicAccountActivity.class);
        assertEquals(CARD, bankNo());
        // The bind is stored both on the server and locally under "AccBankNO".
        assertEquals(CARD, SettingUtils.get(acc, "AccBankNO"));
        // The card is shown split: 6230500000000000033 gives "6230" on the left and "0033" on the
        // right.
        assertEquals("6230", text(acc, R.id.tv_bank_left));
        assertEquals("0033", text(acc, R.id.tv_bank_right));
        waitBalance(acc, CARD);
    }

    @Test
    public void bindChecksTheFieldsAndTheHolder() {
        CardSupport.login(WANG, "wang5566");
        BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        fill(bind, "", CARD, WANG);
        assertEquals("持卡人姓名不能为空！", ShadowToast.getTextOfLatestToast());
        fill(bind, "王五", "", WANG);
        assertEquals("银行卡号不能为空！", ShadowToast.getTextOfLatestToast());
        fill(bind, "王五", CARD, "");
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        // A number starting 129 is refused as malformed before any request.
        fill(bind, "王五", CARD, "12912345678");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // This card belongs to a different holder. The refusal comes from the server, so the toast
        // is waited for, and the staff record stays unbound.
        fill(bind, "王五", "6228480000000000025", "13800000002");
        assertTrue(TestSupport.waitUntil(() -> "请绑定持卡人本人的银行卡".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("", bankNo());
    }

    @Test
    public void accountShowsBalanceAndUnbindsThenFinanceAsksToBind() {
        // Bound before login, so the card home counts one bound card.
        setCard(CARD, WANG);
        MainActivity home = CardSupport.login(WANG, "wang5566");
        CardDetail_ldd_Activity card = CardSupport.tile(home, 0, CardDetail_ldd_Activity.class);
        assertTrue(TestSupport.waitUntil(() -> "绑定银行卡：1".equals(text(card, R.id.tv_bind_card)), 10000));
        ElectronicAccountActivity acc = click(card, R.id.tv_bind_card, ElectronicAccountActivity.class);
        assertEquals("0033", text(acc, R.id.tv_bank_right));
        waitBalance(acc, CARD);

        tap(acc.findViewById(R.id.bind_state_card));
        // Confirms the unbind dialog with "是". The account screen then finishes and both server
        // and local records are cleared.
        CardSupport.clickInDialog("是");
        assertTrue(TestSupport.waitUntil(acc::isFinishing, 10000));
        assertEquals("", bankNo());
        assertEquals("", SettingUtils.get(acc, "AccBankNO"));
        // With no card, tile 6 opens the bind screen instead.
        CardSupport.tile(home, 6, BindCardActivity.class);
    }

    @Test
    public void unbindFromMyCardsLeavesCardHomeWithoutCard() {
        setCard(CARD, WANG);
        CardSupport.login(WANG, "wang5566");
        CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> "1".equals(text(card, R.id.tv_personinfobank2)), 10000));
        MyCardsActivity mine = click(card, R.id.rl_bd, MyCardsActivity.class);
        ListView list = mine.findViewById(R.id.lv_my_cards);
        assertEquals("0033", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.card_nail)).getText());

        tap(mine.findViewById(R.id.bind_state_card));
        CardSupport.clickInDialog("是");
        assertTrue(TestSupport.waitUntil(() -> "添加银行卡".equals(text(mine, R.id.bind_state_card)), 10000));
        assertEquals("", bankNo());
        // A pause and resume makes the card home reload, so its count drops to 0 and rl_kye leads
        // to binding.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(card);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(card);
        assertTrue(TestSupport.waitUntil(() -> "0".equals(text(card, R.id.tv_personinfobank2)), 10000));
        click(card, R.id.rl_kye, BindCardActivity.class);
    }

    @Test
    public void eAccountApplicationBindsTheOpenedAccount() {
        MainActivity home = CardSupport.login(WANG, "wang5566");
        CardDetail_ldd_Activity card = CardSupport.tile(home, 0, CardDetail_ldd_Activity.class);
        assertTrue(TestSupport.waitUntil(() -> "绑定银行卡：0".equals(text(card, R.id.tv_bind_card)), 10000));
        BindCardActivity bind = click(card, R.id.tv_bind_card, BindCardActivity.class);
        LightWeb1Activity web = click(bind, R.id.tv_bank_add, LightWeb1Activity.class);
        assertEquals("电子账户申请", text(web, R.id.tv_title));
        WebView page = web.findViewById(R.id.web_web);
        // The page's "Launcher" JavaScript object is called directly to stand for the page
        // reporting a result.
        JsInterface1 launcher = (JsInterface1) shadowOf(page).getJavascriptInterface("Launcher");

        // An unknown code gives the "未查询到开户信息" toast and binds nothing.
        launcher.showMessage("EA9999");
        assertTrue(TestSupport.waitUntil(() -> "未查询到开户信息".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Code EA0003 binds account 6230500000000000058 and opens the account screen showing its
        // last four digits.
        launcher.showMessage("EA0003");
        ElectronicAccountActivity acc = CardSupport.open(web, ElectronicAccountActivity.class);
        assertEquals("6230500000000000058", bankNo());
        assertEquals("0058", text(acc, R.id.tv_bank_right));

        IcTransferIntoAndOutWebActivity transfer = click(acc, R.id.ll_transfer_into_and_out, IcTransferIntoAndOutWebActivity.class);
        WebView h5 = transfer.findViewById(R.id.web_web);
        // The transfer page URL carries the bound account as accEBank.
        assertTrue(shadowOf(h5).getLastLoadedUrl().contains("accEBank=6230500000000000058"));
    }

    /** 页面的文件框没有accept：拍照，相机只回空Intent时交给页面的是拍下的照片 */
    @Test
    public void eAccountPagePhotoInputGetsTheTakenPicture() {
        MainActivity main = StartTest.startMain();
        LightWeb1Activity web = Robolectric.buildActivity(LightWeb1Activity.class, new Intent(main, LightWeb1Activity.class)
                .putExtra("url", server.url() + "/eaccount.html").putExtra("title", "电子账户申请")).setup().get();
        WebView page = web.findViewById(R.id.web_web);
        // A one-element array lets the lambda store the callback's value for the assert at the
        // end.
        Uri[][] chosen = {null};
        ValueCallback<Uri[]> callback = v -> chosen[0] = v;
        // An accept list of {""} with capture off is the case where the page gives no type;
        // onShowFileChooser must return true to take the request.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{""}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        }));
        // The chooser starts the camera for a result with an EXTRA_OUTPUT Uri where the photo is
        // to be written.
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(photo);
        // The camera returns RESULT_OK with an empty Intent, so the Uri passed to the callback can
        // only be the EXTRA_OUTPUT one.
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[]{photo}, chosen[0]);
    }
}
