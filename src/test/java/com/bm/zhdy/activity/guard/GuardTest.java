/*
 * Robolectric tests for the door-access screen. openGuard() logs in, opens the guard tile from the
 * home screen and waits for the region list to load. open() expands a region, taps one of its
 * doors and confirms the prompt. One test checks the loaded regions and doors, opens a door, then
 * finds that opening in the search results. The other checks that a password-protected door
 * answers with an SMS notice.
 */
package com.bm.zhdy.activity.guard;

import static com.bm.zhdy.modules.ykt.CardSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.entity.Group;
import com.bm.zhdy.modules.bean.DoorInformation;
import com.bm.zhdy.modules.common.CommonSearchActivity;
import com.bm.zhdy.modules.common.CommonSearchResultActivity;
import com.bm.zhdy.modules.ykt.CardSupport;
import com.bm.zhdy.standin.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuardTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, so both tests use the same server data.
        TestSupport.server();
    }

    static GuardActivity openGuard() {
        MainActivity home = CardSupport.login("13800000001", "123456");
        // The home tile at index 1 is expected to start GuardActivity.
        GuardActivity guard = CardSupport.tile(home, 1, GuardActivity.class);
        ExpandableListView doors = guard.findViewById(R.id.ev_guard);
        // The adapter is only set after the door list arrives, so this waits up to 10 seconds
        // rather than asserting on an empty view.
        assertTrue(TestSupport.waitUntil(() -> doors.getExpandableListAdapter() != null, 10000));
        return guard;
    }

    /** 手指点一下某区域的标题使它展开，再点其下第 child 个门，在“确认是否开门？”里点确定 */
    static void open(GuardActivity guard, int group, int child) {
        ExpandableListView doors = guard.findViewById(R.id.ev_guard);
        // A child has no flat list position until its group is expanded, so the region header is
        // touched first. Packed positions are converted to flat positions because touch() works on
        // list rows.
        TestSupport.touch(doors, doors.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
        assertTrue(doors.isGroupExpanded(group));
        TestSupport.touch(doors, doors.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
        assertTrue(CardSupport.dialogShows("确认是否开门？"));
        CardSupport.clickInDialog("确定");
    }

    @Test
    public void doorsByRegionOpenAndTheOpeningIsInTheRecords() {
        GuardActivity guard = openGuard();
        ExpandableListAdapter adapter = ((ExpandableListView) guard.findViewById(R.id.ev_guard)).getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("A座", ((Group) adapter.getGroup(0)).getTitle());
        // Group 1, the second region, holds two doors, and its first door is labelled D201.
        assertEquals(2, adapter.getChildrenCount(1));
        assertEquals("D201", adapter.getChild(1, 0));

        open(guard, 1, 0);
        // The success dialog only appears once the server answers, hence the wait.
        assertTrue(TestSupport.waitUntil(() -> CardSupport.dialogShows("开门成功"), 10000));

        CommonSearchActivity search = click(guard, R.id.search_right_txtView, CommonSearchActivity.class);
        CommonSearchResultActivity result = click(search, R.id.btn_search, CommonSearchResultActivity.class);
        ListView list = result.findViewById(R.id.lv_search_result);
        // The wait needs more than one row because row 1 is read as the newest record, which must
        // be the door just opened.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() > 1, 10000));
        DoorInformation latest = (DoorInformation) list.getItemAtPosition(1);
        assertEquals("B座大门", latest.getDoorName());
        assertEquals("B座", latest.getRegName());
    }

    @Test
    public void doorWithPasswordSendsItBySms() {
        GuardActivity guard = openGuard();
        open(guard, 0, 1);
        assertTrue(TestSupport.waitUntil(() -> CardSupport.dialogShows("已向用户发送短信，请注意查收"), 10000));
    }
}
