/*
 * Tests the contacts module: browsing the organisation tree, searching by name, a person's detail
 * page with dialling and joining a group, and managing one's own groups. openContacts logs in,
 * opens home menu item 4 and waits until the tree has three top-level groups and the
 * personal-group list has rows. Search results come back as department rows, each holding a nested
 * list of people, which member reaches through two row calls. Dialog helpers act on the latest
 * AlertDialog, and membership is checked by reading the members array of the server's
 * contactGroups records.
 */
package com.bm.zhdy.activity.zhdy.contacts;

import static com.bm.zhdy.standin.TestSupport.toast;
import static com.bm.zhdy.standin.TestSupport.next;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }

    /** 登录后从首页菜单“通讯录”进入，等组织机构与分组加载完 */
    static ContactsActivity openContacts(String phone, String pwd) {
        MainActivity main = StartTest.login(phone, pwd);
        ((AdapterView<?>) main.findViewById(R.id.gv_zhdy_menu)).performItemClick(null, 4, 4);
        ContactsActivity c = next(main, ContactsActivity.class);
        ExpandableListView tree = c.findViewById(R.id.melv_contacts_list);
        // Three top-level groups in the tree and a non-empty personal-group list together mark the
        // point where both loads have finished.
        assertTrue(TestSupport.waitUntil(() -> tree.getExpandableListAdapter().getGroupCount() == 3
                && ((ListView) c.findViewById(R.id.mlv_contacts_list)).getCount() > 0, 10000));
        return c;
    }


    public static String text(Activity a, int id) {
        // Reads from the window's decor view, so ids anywhere in the page, including the title
        // bar, can be found.
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 列表第 i 行（新建的行视图，监听与数据同屏上一样） */
    public static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, (ViewGroup) list);
    }

    /** 搜索结果第 group 组第 i 个人 */
    static View member(ListView result, int group, int i) {
        // A result row for one department contains its own people ListView; i indexes into that
        // nested list, which row builds in turn.
        return row(row(result, group).findViewById(R.id.mlv_contacts_personnel_list), i);
    }

    /** 在最近的选项对话框里点 name */
    static void pick(String name) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Items are matched by exact label; if the name is missing, indexOf gives -1 and the
        // assertion fails with the name as its message.
        int i = Arrays.asList(shadowOf(d).getItems()).indexOf(name);
        assertTrue(name, i >= 0);
        shadowOf(d).clickOnItem(i);
    }

    /** 等该页取回我的分组（字段 group），再点加入分组 */
    static void groupsLoaded(Activity a) {
        // The page's private group field is read by reflection on each poll; polling stops once it
        // holds at least one name, and a missing field fails the test at once instead of waiting.
        assertTrue(TestSupport.waitUntil(() -> {
            try {
                java.lang.reflect.Field f = a.getClass().getDeclaredField("group");
                f.setAccessible(true);
                String[] g = (String[]) f.get(a);
                return g != null && g.length > 0;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 10000));
    }

    static void confirm() {
        // Presses the positive button of the most recent dialog, used both to create a group and
        // to confirm deletions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String members(String groupId) {
        // Returns the members array as JSON text, so checks are exact text such as ["E0006"] or
        // substring tests for an id.
        return server.find("contactGroups", "id", groupId).get("members").toString();
    }

    /** 在通讯录首页搜索 key，打开结果页 */
    static ContactsPersonnelGroupActivity search(ContactsActivity c, String key) {
        ((EditText) c.findViewById(R.id.et_contacts_search)).setText(key);
        c.findViewById(R.id.iv_contacts_search).performClick();
        return next(c, ContactsPersonnelGroupActivity.class);
    }

    static ListView result(Activity p, int groups) {
        ListView list = p.findViewById(R.id.lv_contacts_personnel_list);
        // Waits for the result list to hold exactly the expected number of department rows.
        assertTrue(TestSupport.waitUntil(() -> list.getCount() == groups, 10000));
        return list;
    }

    @Test
    public void browseTreeDownToPeople() {
        ContactsActivity c = openContacts("13800000001", "123456");
        ExpandableListView tree = c.findViewById(R.id.melv_contacts_list);
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_contacts_main).getVisibility());
        // Position 0 expands the first tree group; once it has two children, flat position 1 is
        // its first child, and clicking it opens a level page.
        tree.performItemClick(null, 0, 0);
        assertTrue(TestSupport.waitUntil(() -> tree.getExpandableListAdapter().getChildrenCount(0) == 2, 10000));
        tree.performItemClick(null, 1, 0);
        ContactsZuZhiJiGouActivity level = next(c, ContactsZuZhiJiGouActivity.class);
        assertEquals("秘书科", text(level, R.id.search_titleText));
        ListView depts = level.findViewById(R.id.mlv_contacts_zzjg_list);
        ListView people = level.findViewById(R.id.mlv_contacts_personnel_list);
        assertEquals("文秘组", text(row(depts, 0), R.id.tv_item_contacts_group_name));
        View zhou = row(people, 1);
        assertEquals("周八", text(zhou, R.id.tv_item_contacts_personnel_name));
        assertEquals("手机号码", text(zhou, R.id.tv_item_contacts_personnel_tel_name));
        assertEquals("13800000006", text(zhou, R.id.tv_item_contacts_personnel_tel));

        // Picking a department opens a deeper level page; at the bottom level the department list
        // is hidden and only people remain.
        depts.performItemClick(null, 0, 0);
        ContactsZuZhiJiGouActivity team = next(level, ContactsZuZhiJiGouActivity.class);
        assertEquals("文秘组", text(team, R.id.search_titleText));
        assertEquals(View.GONE, team.findViewById(R.id.mlv_contacts_zzjg_list).getVisibility());
        assertEquals("陈一", text(row(team.findViewById(R.id.mlv_contacts_personnel_list), 0), R.id.tv_item_contacts_personnel_name));
    }

    @Test
    public void searchByPartOfName() {
        ContactsActivity c = openContacts("13800000001", "123456");
        // Searching with an empty box gives a prompt toast and starts no activity.
        c.findViewById(R.id.iv_contacts_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());

        // The key "三" matches people in two departments, so two group rows come back, each with
        // its matching person first.
        ListView list = result(search(c, "三"), 2);
        assertEquals("办公室", text(row(list, 0), R.id.tv_item_contacts_personnel_group));
        assertEquals("张三", text(member(list, 0, 0), R.id.tv_item_contacts_personnel_name));
        assertEquals("后勤服务中心", text(row(list, 1), R.id.tv_item_contacts_personnel_group));
        assertEquals("卫三", text(member(list, 1, 0), R.id.tv_item_contacts_personnel_name));

        ContactsPersonnelGroupActivity none = search(c, "无此人");
        // With no match the result list is hidden, the empty hint is shown and the join button is
        // hidden too.
        assertTrue(TestSupport.waitUntil(() -> none.findViewById(R.id.lv_contacts_personnel_list).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_contacts_personnel_null_hint).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.search_right_txtView).getVisibility());
    }

    @Test
    public void personDetailDialsAndJoinsMyGroup() {
        ContactsActivity c = openContacts("13800000001", "123456");
        ListView list = result(search(c, "孙"), 1);
        member(list, 0, 0).findViewById(R.id.ll_slidingDelete_context).performClick();
        ContactsPersonnelDetailsActivity d = next(c, ContactsPersonnelDetailsActivity.class);
        assertTrue(TestSupport.waitUntil(() -> d.findViewById(R.id.sv_contacts_personnel_details_main).getVisibility() == View.VISIBLE
                && ((android.widget.ImageView) d.findViewById(R.id.iv_contacts_personnel_details_pic)).getDrawable() != null, 10000));
        assertEquals("孙七", text(d, R.id.tv_contacts_personnel_details1));
        assertEquals("示例机关事务管理局  秘书科", text(d, R.id.tv_contacts_personnel_details2));
        assertEquals("科长", text(d, R.id.tv_contacts_personnel_details6));
        assertEquals("0000-0000005", text(d, R.id.tv_contacts_personnel_details7));
        assertEquals("13800000005", text(d, R.id.tv_contacts_personnel_details8));

        d.findViewById(R.id.iv_contacts_personnel_details_tel).performClick();
        // Without CALL_PHONE the first tap only requests the permission; the permission request is
        // the only activity started, and no call intent follows it.
        assertEquals(android.Manifest.permission.CALL_PHONE, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(d).getNextStartedActivity().getAction());
        assertNull(shadowOf(d).getNextStartedActivity());
        shadowOf(d.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        d.findViewById(R.id.iv_contacts_personnel_details_tel).performClick();
        // Once the permission is granted, the tap shows a choice dialog whose item 1 starts
        // ACTION_CALL with a tel: URI built from the mobile number.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000005", call.getDataString());

        // The join button works only after the page has fetched the user's groups into its group
        // field.
        groupsLoaded(d);
        d.findViewById(R.id.search_right_txtView).performClick();
        pick("处室同事");
        toast("已加入分组");
        assertTrue(members("G2").contains("E0005"));
        // Joining the same person to the same group a second time is refused with the
        // already-in-group toast.
        d.findViewById(R.id.search_right_txtView).performClick();
        pick("处室同事");
        toast("所选人员已在该分组中");
    }

    @Test
    public void manageMyGroupsAndTheirMembers() {
        ContactsActivity c = openContacts("13800000001", "123456");
        c.findViewById(R.id.search_right_txtView).performClick();
        ContactsGroupActivity g = next(c, ContactsGroupActivity.class);
        ListView groups = g.findViewById(R.id.lv_contacts_group_list);
        assertTrue(TestSupport.waitUntil(() -> groups.getCount() >= 3, 10000));
        // An empty name and a blank one of two spaces give different toasts, and neither creates a
        // group.
        addGroup(g, "");
        toast("请输入组名");
        addGroup(g, "  ");
        toast("组名不能为空");
        int before = groups.getCount();
        addGroup(g, "读书会");
        // The new group is appended at index before, the old count, so it is read back from that
        // row.
        assertTrue(TestSupport.waitUntil(() -> groups.getCount() == before + 1, 10000));
        assertEquals("读书会", text(row(groups, before), R.id.tv_item_contacts_group_name));
        // A name that already exists is refused.
        addGroup(g, "读书会");
        toast("该分组已存在");
        // Deleting asks for confirmation; once confirmed, the record is gone from the server as
        // well as from the list.
        row(groups, before).findViewById(R.id.btn_item_contacts_group_delete).performClick();
        confirm();
        assertTrue(TestSupport.waitUntil(() -> groups.getCount() == before, 10000));
        assertNull(server.find("contactGroups", "groupName", "读书会"));

        ((ListView) c.findViewById(R.id.mlv_contacts_list)).performItemClick(null, 0, 0);
        ContactsGroupPersonnelActivity m = next(c, ContactsGroupPersonnelActivity.class);
        assertEquals("常用联系人", text(m, R.id.search_titleText));
        ListView list = result(m, 2);
        assertEquals("李四", text(member(list, 0, 0), R.id.tv_item_contacts_personnel_name));
        // Removing the only member of the first department drops that department row, so the count
        // goes from 2 to 1 and the next department moves to row 0.
        member(list, 0, 0).findViewById(R.id.ll_slidingDelete_delete).performClick();
        confirm();
        assertTrue(TestSupport.waitUntil(() -> list.getCount() == 1, 10000));
        assertEquals("孙七", text(member(list, 0, 0), R.id.tv_item_contacts_personnel_name));
        assertFalse(members("G1").contains("E0002"));
    }

    static void addGroup(ContactsGroupActivity g, String name) {
        g.findViewById(R.id.search_right_txtView).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(name);
        confirm();
    }

    @Test
    public void anotherUserSeesNoneOfTheseGroups() {
        // 13800000003 owns no groups, so the group section is hidden, the list is empty and the
        // detail page's join button gives the no-groups toast.
        MainActivity main = StartTest.login("13800000003", "wang5566");
        ((AdapterView<?>) main.findViewById(R.id.gv_zhdy_menu)).performItemClick(null, 4, 4);
        ContactsActivity c = next(main, ContactsActivity.class);
        assertTrue(TestSupport.waitUntil(() -> c.findViewById(R.id.ll_contacts_group).getVisibility() == View.GONE, 10000));
        assertEquals(0, ((ListView) c.findViewById(R.id.mlv_contacts_list)).getCount());
        member(result(search(c, "孙"), 1), 0, 0).findViewById(R.id.ll_slidingDelete_context).performClick();
        ContactsPersonnelDetailsActivity d = next(c, ContactsPersonnelDetailsActivity.class);
        assertTrue(TestSupport.waitUntil(() -> d.findViewById(R.id.sv_contacts_personnel_details_main).getVisibility() == View.VISIBLE, 10000));
        d.findViewById(R.id.search_right_txtView).performClick();
        assertEquals("您还没有分组", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tickedAndAllSelectedPeopleJoinAGroup() {
        ContactsActivity c = openContacts("13800000001", "123456");
        ExpandableListView tree = c.findViewById(R.id.melv_contacts_list);
        tree.performItemClick(null, 0, 0);
        assertTrue(TestSupport.waitUntil(() -> tree.getExpandableListAdapter().getChildrenCount(0) == 2, 10000));
        tree.performItemClick(null, 1, 0);
        ContactsZuZhiJiGouActivity level = next(c, ContactsZuZhiJiGouActivity.class);
        groupsLoaded(level);
        TextView join = level.findViewById(R.id.search_right_txtView);
        // The first click enters selection mode and changes the label; a second click with nothing
        // ticked returns to the join label; the third enters selection again.
        join.performClick();
        assertEquals("确定", join.getText().toString());
        join.performClick();
        assertEquals("加入分组", join.getText().toString());
        join.performClick();
        // Only row 1 is ticked before confirming, so G4 ends up holding just E0006.
        row(level.findViewById(R.id.mlv_contacts_personnel_list), 1).findViewById(R.id.cb_item_contacts_personnel_check).performClick();
        join.performClick();
        pick("值班组");
        toast("已加入分组");
        assertEquals("[\"E0006\"]", members("G4"));

        ContactsPersonnelGroupActivity p = search(c, "郑");
        ListView list = result(p, 1);
        groupsLoaded(p);
        TextView join2 = p.findViewById(R.id.search_right_txtView);
        join2.performClick();
        member(list, 0, 0).findViewById(R.id.cb_item_contacts_personnel_check).performClick();
        join2.performClick();
        // Clears earlier toasts so the check after this pick can only match the toast this join
        // produces.
        ShadowToast.reset();
        pick("值班组");
        toast("已加入分组");
        assertEquals("[\"E0006\",\"E0008\"]", members("G4"));

        ContactsPersonnelGroupActivity all = search(c, "三");
        result(all, 2);
        groupsLoaded(all);
        all.findViewById(R.id.search_right_txtView).performClick();
        // The select-all box ticks everyone across both department rows, and the verify button
        // submits the selection, so E0001 and E0011 from different departments both join G4.
        all.findViewById(R.id.cb_contacts_personnel_allCheck).performClick();
        all.findViewById(R.id.tv_contacts_personnel_verify).performClick();
        ShadowToast.reset();
        pick("值班组");
        toast("已加入分组");
        assertTrue(members("G4").contains("E0001") && members("G4").contains("E0011"));
    }
}
