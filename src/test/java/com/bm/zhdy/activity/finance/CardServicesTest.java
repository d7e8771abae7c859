/*
 * Robolectric tests for the bank card screens: the credit card quick application form, the card
 * offer pages, the list of the user's bank cards with add, delete and service lookup, and the
 * value-added services with their merchants and usage records. Each test logs in through
 * StartTest.login, builds the first screen itself, waits with TestSupport.waitUntil for lists that
 * load in the background, then clicks views and checks each toast with toast. A screen that the
 * app opens is picked up with next. The data a form submits is checked by reading the matching
 * list on the server that startServer assigns once for the whole class.
 */
package com.bm.zhdy.activity.finance;

import static com.bm.zhdy.activity.finance.yuyue.LoanBookingTest.pickBranch;
import static com.bm.zhdy.activity.zhdy.contacts.ContactsTest.row;
import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.activity.zhdy.contacts.ContactsTest.text;
import static com.bm.zhdy.standin.TestSupport.toast;
import static com.bm.zhdy.standin.StandInServer.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.WebActivity;
import com.bm.zhdy.activity.finance.addservice.AddServiceListActivity;
import com.bm.zhdy.activity.finance.addservice.CardSelect2Activity;
import com.bm.zhdy.activity.finance.addservice.DetailActivity;
import com.bm.zhdy.activity.finance.addservice.ExplainActivity;
import com.bm.zhdy.activity.finance.addservice.MerchantActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CardServicesTest {
    /**
     * Assigned once before any test runs and read by tests that check what a form sent, such as
     * the credit card applications list.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /**
     * Fails the test unless the list reaches exactly count rows within 10000 ms, then returns it
     * so the caller can click rows. A list that grows past count before the check sees it also
     * fails.
     */
    static ListView listOf(android.app.Activity a, int id, int count) {
        ListView lv = a.findViewById(id);
        // waitUntil only reports whether the condition came true, so assertTrue is what turns a
        // timeout into a test failure.
        assertTrue(TestSupport.waitUntil(() -> lv.getCount() == count, 10000));
        return lv;
    }

    /**
     * Sets the text directly, with no key events. The view with that id must be a TextView or a
     * subclass such as EditText, or the cast throws.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** 点 id 打开区域对话框，选第 k 个区域 */
    static void pickDistrict(CardSetActivity c, int id, int k) {
        // The click must show the district dialog at once, because getLatestDialog takes the
        // newest dialog and the item click goes to its list. k is passed as both position and row
        // id.
        c.findViewById(id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.lv_addresslist)).performItemClick(null, k, k);
    }

    /**
     * Walks the application form through its checks one at a time. Each submit shows only the
     * first missing field, so the order of fills and toasts below must follow the order of the
     * form's checks.
     */
    @Test
    public void creditCardQuickApplicationIsStored() {
        MainActivity main = StartTest.login("13800000001", "123456");
        CardTypeListActivity types = Robolectric.buildActivity(CardTypeListActivity.class,
                new Intent(main, CardTypeListActivity.class)).setup().get();
        // The card type list is loaded in the background and is expected to hold two types. Row 0
        // opens the form for the type whose title is checked below.
        ListView lv = listOf(types, R.id.lv_banktype, 2);
        lv.performItemClick(null, 0, 0);
        CardSetActivity c = next(types, CardSetActivity.class);
        // Choosing a card type also finishes the type list, so going back from the form skips it.
        assertTrue(types.isFinishing());
        assertEquals("示例白金信用卡", text(c, R.id.search_titleText));

        c.findViewById(R.id.bt_cardsetmessage).performClick();
        // An empty form reports the name first, before any other field.
        toast("您还没有填写姓名");
        type(c, R.id.tv_cardsetmessage_name, "张三");
        type(c, R.id.tv_cardsetmessage_id, "999999199003150011");
        type(c, R.id.tv_cardsetmessage_date, "2036-03-15");
        type(c, R.id.tv_cardsetmessage_companyname, "示例机关事务管理局");
        type(c, R.id.tv_cardsetmessage_money, "120000");
        type(c, R.id.tv_cardsetmessage_friendname, "李四");
        type(c, R.id.tv_cardsetmessage_friendphone, "13800000002");
        type(c, R.id.tv_cardsetmessage_companyaddress, "大院一号楼");
        type(c, R.id.tv_cardsetmessage_liveaddress, "城东路八号");
        // Only the first district is chosen here, so the next submit stops at the missing
        // current-address district even though every text field is filled.
        pickDistrict(c, R.id.tv_cardsetmessage_address1, 0);
        c.findViewById(R.id.bt_cardsetmessage).performClick();
        toast("您还没有选择现地址区域");
        pickDistrict(c, R.id.tv_cardsetmessage_address2, 1);
        type(c, R.id.tv_cardsetmessage_phone, "13800000001");
        type(c, R.id.tv_cardsetmessage_email, "zhangsan@example.com");
        c.findViewById(R.id.bt_cardsetmessage).performClick();
        // The pickup branch is checked after both districts, phone and email.
        toast("请选择领取网点");
        // pickBranch drives the branch picker and sends its result back to this form, which fills
        // the pickup branch view.
        pickBranch(c, c.findViewById(R.id.tv_cardsetmessage_saveaddress), "城南区", "城南支行");
        c.findViewById(R.id.bt_cardsetmessage).performClick();
        // The array is polled rather than fetched again, so this check relies on server.list
        // returning the same array that the server appends new applications to.
        JsonArray apps = server.list("creditCardApplications");
        assertTrue(TestSupport.waitUntil(() -> apps.size() == 1, 10000));
        JsonObject a = apps.get(0).getAsJsonObject();
        assertEquals("1", s(a, "cardType"));
        assertEquals("1002", s(a, "wd"));
        // The stored addresses are the name of the district chosen in the dialog, followed by the
        // typed street: row 0 of the first dialog with the company street, and row 1 of the second
        // dialog with the home street.
        assertEquals("鹿城区大院一号楼", s(a, "address"));
        assertEquals("瓯海区城东路八号", s(a, "nowAddress"));
    }

    /**
     * The aId extra selects the group of offers to list. Clicking the image on a row starts
     * WebActivity with that offer's page in the url extra.
     */
    @Test
    public void cardOffersOpenTheirPages() {
        MainActivity main = StartTest.login("13800000001", "123456");
        RegisterCardActivity r = Robolectric.buildActivity(RegisterCardActivity.class,
                new Intent(main, RegisterCardActivity.class).putExtra("aId", "cards")).setup().get();
        ListView lv = listOf(r, R.id.lv_register_card_list, 2);
        row(lv, 0).findViewById(R.id.iv_item_register_card).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent web = shadowOf(r).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://bank.example/cards/platinum.html", web.getStringExtra("url"));
    }

    @Test
    public void myBankCardsListAddDeleteAndQuery() {
        MainActivity main = StartTest.login("13800000001", "123456");
        // The controller is kept so the list can be paused and resumed later, which makes it load
        // again after a card is added.
        ActivityController<CardListActivity> ctl = Robolectric.buildActivity(CardListActivity.class,
                new Intent(main, CardListActivity.class)).setup();
        CardListActivity list = ctl.get();
        ListView lv = listOf(list, R.id.lv_card_list, 3);
        // The card number is shown with its first and last four digits and the middle masked.
        assertEquals("6230  ****  ****  0017", text(row(lv, 0), R.id.tv_item_card_list_cardNo));
        assertEquals("绑定卡", text(row(lv, 0), R.id.tv_item_card_list_cardType));
        assertEquals("贷记卡", text(row(lv, 1), R.id.tv_item_card_list_cardType));

        list.findViewById(R.id.search_right_img).performClick();
        CardAddActivity add = next(list, CardAddActivity.class);
        // The verify button checks in this order: empty number, a number it rejects as wrong, a
        // card already bound as the user's bound card, and then success, which finishes the add
        // screen.
        add.findViewById(R.id.btn_card_add_verify).performClick();
        toast("请输入卡号");
        type(add, R.id.et_card_add_cardNo, "1234");
        add.findViewById(R.id.btn_card_add_verify).performClick();
        toast("卡号有误，请核对后重新输入");
        type(add, R.id.et_card_add_cardNo, "6230500000000000017");
        add.findViewById(R.id.btn_card_add_verify).performClick();
        toast("该卡已是您的绑定卡");
        type(add, R.id.et_card_add_cardNo, "6259960000000000099");
        add.findViewById(R.id.btn_card_add_verify).performClick();
        toast("您的银行卡已添加成功！");
        assertTrue(add.isFinishing());
        // The list loads again only on this pause and resume, and then shows the added card as a
        // fourth row.
        ctl.pause().resume();
        listOf(list, R.id.lv_card_list, 4);
        assertEquals("准贷记卡", text(row(lv, 3), R.id.tv_item_card_list_cardType));

        // Each row has a sliding part with a delete area and a content area. Deleting row 3 takes
        // the list back to three rows.
        row(lv, 3).findViewById(R.id.ll_slidingDelete_delete).performClick();
        toast("删除成功");
        listOf(list, R.id.lv_card_list, 3);

        // 点卡查增值服务：没有服务的卡提示，绑定卡打开服务列表
        row(lv, 2).findViewById(R.id.ll_slidingDelete_context).performClick();
        toast("未查到增值服务记录");
        row(lv, 0).findViewById(R.id.ll_slidingDelete_context).performClick();
        // type and num are comma-joined lists read by position, so the first service type goes
        // with the first count.
        Intent services = next(list, AddServiceListActivity.class).getIntent();
        assertEquals("1,2", services.getStringExtra("type"));
        assertEquals("10,4", services.getStringExtra("num"));
        assertEquals("6230500000000000017", services.getStringExtra("cardNo"));
    }

    /**
     * Goes from card selection to the service list, then opens the three areas of a service row:
     * explanation, merchants and usage records. The last part checks the empty-record case for a
     * second service.
     */
    @Test
    public void valueAddedServicesMerchantsAndRecords() {
        MainActivity main = StartTest.login("13800000001", "123456");
        CardSelect2Activity sel = Robolectric.buildActivity(CardSelect2Activity.class,
                new Intent(main, CardSelect2Activity.class)).setup().get();
        // The selection screen shows the last four digits of the card that is already chosen.
        assertEquals("0017", text(sel, R.id.card_nail));
        sel.findViewById(R.id.rl_cardselect3).performClick();
        toast("暂无银行卡历史记录");
        sel.findViewById(R.id.bt_submit).performClick();
        AddServiceListActivity services = next(sel, AddServiceListActivity.class);
        ListView lv = listOf(services, R.id.lv_orderlist, 2);
        assertEquals("免费洗车", text(row(lv, 0), R.id.tv_orderlist1));
        assertEquals("10", text(row(lv, 0), R.id.tv_orderlist_num));
        assertEquals("机场贵宾厅", text(row(lv, 1), R.id.tv_orderlist1));

        // The three clickable areas of a service row open different screens: area 1 the
        // explanation page with its url, area 2 the merchants, area 3 the usage records.
        row(lv, 0).findViewById(R.id.ll_item_zengzhi1).performClick();
        ExplainActivity explain = next(services, ExplainActivity.class);
        assertEquals("https://bank.example/va/wash.html", explain.getIntent().getStringExtra("url"));

        row(lv, 0).findViewById(R.id.ll_item_zengzhi2).performClick();
        MerchantActivity m = next(services, MerchantActivity.class);
        assertEquals("2家通用", text(m, R.id.tv_merchant_count));
        listOf(m, R.id.lv_merchant, 2);
        // Calls the footer load callback directly, as a pull-up would. The two merchants already
        // shown are all there are, so it reports that there is no more data.
        m.onFooterLoad(null);
        toast("没有更多数据");

        row(lv, 0).findViewById(R.id.ll_item_zengzhi3).performClick();
        DetailActivity d = next(services, DetailActivity.class);
        // The record list has one row before the query button is pressed and two after it.
        ListView records = listOf(d, R.id.lv_detail_list, 1);
        d.findViewById(R.id.ll_detail_ok).performClick();
        listOf(d, R.id.lv_detail_list, 2);
        assertEquals(2, records.getCount());

        // 没有使用记录时显示提示
        row(lv, 1).findViewById(R.id.ll_item_zengzhi3).performClick();
        DetailActivity lounge = next(services, DetailActivity.class);
        listOf(lounge, R.id.lv_detail_list, 1);
        lounge.findViewById(R.id.ll_detail_ok).performClick();
        // For a service with no usage records, the query hides the list and shows the hint view
        // instead. It waits on the list because the reply arrives in the background.
        assertTrue(TestSupport.waitUntil(() -> lounge.findViewById(R.id.lv_detail_list).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, lounge.findViewById(R.id.tv_detail_hint).getVisibility());
    }
}
