/*
 * Tests the directory screens, which are opened directly by intent, against the server. Small
 * static helpers do four jobs. open builds and fully sets up an activity from any intent. The two
 * loaded methods wait for a list to reach an expected size. person taps a row and checks the
 * details page that opens. clickChild taps a child row in an expandable list. The tests cover
 * drilling down through departments with and without a login, searching by name, and three older
 * list screens.
 */
package com.bm.zhdy.activity.addresslist;

import static com.bm.zhdy.activity.zhdy.contacts.ContactsTest.row;
import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.activity.zhdy.contacts.ContactsTest.text;
import static com.bm.zhdy.standin.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.AddressInfoActivity;
import com.bm.zhdy.standin.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 旧版通讯录：没有入口的页面按 Android 的方式用 Intent 打开 */
@RunWith(RobolectricTestRunner.class)
public class AddressListTest {

    @BeforeClass
    public static void server() {
        // Only starts the server. The returned instance is not kept because these tests check only
        // what the screens show.
        TestSupport.server();
    }

    /**
     * Sets the intent's class to the requested type, so callers can pass a bare new Intent() that
     * carries only extras. setup() takes the activity through create, start and resume.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Asserts rather than returns a flag, so the test fails if the adapter is still missing after
     * 10 s or the group count never matches.
     */
    static ExpandableListView loaded(Activity a, int id, int groups) {
        ExpandableListView list = a.findViewById(id);
        assertTrue(TestSupport.waitUntil(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == groups, 10000));
        return list;
    }

    /**
     * Always looks up lv_addresssearch. The department level, search and employee list screens are
     * all read through this id.
     */
    static ListView loaded(Activity a, int count) {
        ListView list = a.findViewById(R.id.lv_addresssearch);
        assertTrue(TestSupport.waitUntil(() -> list.getCount() == count, 10000));
        return list;
    }

    /** 点列表第 i 行，打开 name 的详情页 */
    static AddressInfoActivity person(Activity from, ListView list, int i, String name) {
        // TestSupport.touch performs the tap, and next checks that the tapped row started
        // AddressInfoActivity.
        TestSupport.touch(list, i);
        AddressInfoActivity info = next(from, AddressInfoActivity.class);
        assertEquals(name, text(info, R.id.tv_addressinfo_name));
        return info;
    }

    static void clickChild(ExpandableListView list, int group, int child) {
        // Converts (group, child) to the list's flat position, which counts only rows that are
        // showing. The group must already be expanded or the child has no position to click.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
    }

    /** 一级部门 → 二级部门 → AddressList33Activity（秘书科） */
    static AddressList33Activity openSecretariat() {
        AddressList3Activity top = open(AddressList3Activity.class, new Intent());
        ExpandableListView tree = loaded(top, R.id.ev_addresslsit, 3);
        // Tapping flat position 0 expands the first department. Its two children load afterwards,
        // hence the wait.
        tree.performItemClick(null, 0, 0);
        assertTrue(TestSupport.waitUntil(() -> tree.getExpandableListAdapter().getChildrenCount(0) == 2, 10000));
        clickChild(tree, 0, 0);
        return next(top, AddressList33Activity.class);
    }

    @Test
    public void directoryDrillsDownAndDialsWhenLoggedIn() {
        StartTest.login("13800000001", "123456");
        AddressList33Activity level = openSecretariat();
        // The secretariat level lists four rows. Rows 0 to 2 are people or sub-groups and row 3
        // shows a department field.
        ListView list = loaded(level, 4);
        assertEquals("秘书科", text(level, R.id.search_titleText));
        assertEquals("孙七  科长", text(row(list, 0), R.id.tv_child_text_search));
        assertEquals("办公电话 0000-0000005", text(row(list, 0), R.id.tv_child_text_phone_search));
        assertEquals("档案组", text(row(list, 3), R.id.tv_dept));

        // Tapping row 2 reloads the same list in place with that group, so the test watches the
        // count and the title instead of a new activity.
        list.performItemClick(null, 2, 2);
        assertTrue(TestSupport.waitUntil(() -> list.getCount() == 1 && "文秘组".equals(text(level, R.id.search_titleText)), 10000));
        assertEquals("陈一  组长", text(row(list, 0), R.id.tv_child_text_search));
        // The back button in the title bar climbs one level inside the same activity. The list
        // returns to the four secretariat rows.
        level.findViewById(R.id.search_leftLayout).performClick();
        assertTrue(TestSupport.waitUntil(() -> list.getCount() == 4 && "秘书科".equals(text(level, R.id.search_titleText)), 10000));

        // Lets 1.1 s pass after the back click before the row tap that follows.
        TestSupport.waitUntil(() -> false, 1100);
        AddressInfoActivity info = person(level, list, 0, "孙七");
        assertEquals("0000-0000005", text(info, R.id.tv_bgdh));
        assertEquals("A201", text(info, R.id.tv_bgsh));
        info.findViewById(R.id.rl_addressinfo_phone1).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        // Tapping the office phone opens the dialer with a tel: URI and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-0000005", dial.getDataString());
    }

    @Test
    public void loggedOutDirectoryHidesPhones() {
        // There is no login in this test, so phone numbers appear as the "log in to view" text.
        AddressList33Activity level = openSecretariat();
        ListView list = loaded(level, 4);
        assertEquals("办公电话 登陆后才能查看", text(row(list, 0), R.id.tv_child_text_phone_search));
        AddressInfoActivity info = person(level, list, 1, "周八");
        assertEquals("登陆后才能查看", text(info, R.id.tv_sjhm));
        info.findViewById(R.id.rl_addressinfo_phone2).performClick();
        // With the number masked, tapping the mobile row starts nothing.
        assertEquals(null, shadowOf(info).getNextStartedActivity());

        AddressList3Activity top = open(AddressList3Activity.class, new Intent());
        ExpandableListView tree = loaded(top, R.id.ev_addresslsit, 3);
        // The third top-level group has no data behind it, so tapping it shows a toast instead of
        // opening a level.
        tree.performItemClick(null, 2, 2);
        toast("暂无数据！");
    }

    @Test
    public void searchOpensThePersonItFinds() {
        StartTest.login("13800000001", "123456");
        AddressList3Activity top = open(AddressList3Activity.class, new Intent());
        top.findViewById(R.id.search_rightLayout).performClick();
        AddressSearchActivity search = next(top, AddressSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_keywords)).setText("李");
        AddressInfoActivity info = person(search, loaded(search, 1), 0, "李四");
        assertEquals("财务处", text(info, R.id.tv_cs));
        assertEquals("13800000002", text(info, R.id.tv_sjhm));
        info.findViewById(R.id.rl_addressinfo_phone2).performClick();
        assertEquals("tel:13800000002", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void olderGenerationsShowTheirLists() {
        // Groups are expanded by hand here, unlike openSecretariat, which expands them by tapping.
        AddressListActivity demo = open(AddressListActivity.class, new Intent());
        ExpandableListView groups = loaded(demo, R.id.ev_addresslsit, 2);
        groups.expandGroup(0);
        clickChild(groups, 0, 0);
        assertEquals("张三", text(next(demo, AddressInfoActivity.class), R.id.tv_addressinfo_name));

        PersonListActivity persons = open(PersonListActivity.class, new Intent().putExtra("title", "通讯录"));
        ExpandableListView byDept = loaded(persons, R.id.ev_personlist, 8);
        // Builds the group header straight from the adapter to read its label. The number in
        // brackets is the group's member count.
        assertEquals("办公室(2)", text(byDept.getExpandableListAdapter().getGroupView(0, false, null, byDept), R.id.tv_group_text));
        byDept.expandGroup(0);
        clickChild(byDept, 0, 1);
        AddressInfoActivity zhao = next(persons, AddressInfoActivity.class);
        assertEquals("赵六", text(zhao, R.id.tv_addressinfo_name));
        assertEquals("办公室", text(zhao, R.id.tv_cs));

        AddressList2Activity tree = open(AddressList2Activity.class, new Intent());
        ExpandableListView top = loaded(tree, R.id.ev_addresslsit, 3);
        // Group 0's child view is itself an ExpandableListView of sub-departments. Position 0
        // expands it, and position 1 is then its first child.
        ExpandableListView office = (ExpandableListView) top.getExpandableListAdapter().getChildView(0, 0, false, null, top);
        office.performItemClick(null, 0, 0);
        office.performItemClick(null, 1, 0);
        AddressEmpListActivity emps = next(tree, AddressEmpListActivity.class);
        assertEquals("文秘组", text(emps, R.id.search_titleText));
        ListView list = loaded(emps, 1);
        assertEquals("陈一  组长", text(row(list, 0), R.id.tv_child_text_search));
        assertEquals("文秘组", text(person(emps, list, 0, "陈一"), R.id.tv_cs));

        // An unknown department number ends in a toast instead of a list.
        open(AddressEmpListActivity.class, new Intent().putExtra("dptname", "无").putExtra("dptno", "99"));
        toast("部门不存在");
    }
}
