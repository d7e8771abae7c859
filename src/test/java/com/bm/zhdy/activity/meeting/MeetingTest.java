/*
 * Robolectric tests for meeting-room booking. MeetingOrderActivity is opened by intent. room()
 * waits for the two address groups, expands one and taps a room to reach
 * MeetingRoomReserveActivity. mine() switches to the own-bookings tab and waits for an exact row
 * count. The tests book a room and find the booking again, open an existing booking's detail, and
 * walk the booking form through each rejection message. Throughout, the server's roomBookings list
 * is checked so that nothing is stored on failure.
 */
package com.bm.zhdy.activity.meeting;

import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.ServiceSteps.open;
import static com.bm.zhdy.ServiceSteps.pick;
import static com.bm.zhdy.standin.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.modules.meeting.MeetingRoomReserveActivity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 会议室预约（程序里没有入口，按意图打开）：按地址分组的会议室、预约、我的预约 */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    /**
     * Kept so that formChecksAndBookedTimes can count stored bookings before and after its
     * rejected attempts.
     */
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }

    /** 等会议室列表到，点第 group 组的第 child 个会议室 */
    static MeetingRoomReserveActivity room(MeetingOrderActivity a, int group, int child) {
        ExpandableListView rooms = a.findViewById(R.id.ev_mettingroon);
        assertTrue(TestSupport.waitUntil(() -> rooms.getExpandableListAdapter() != null, 10000));
        // Every caller expects exactly two address groups.
        assertEquals(2, rooms.getExpandableListAdapter().getGroupCount());
        // The group is expanded directly so the child gets a flat position that performItemClick
        // can use. A null view is passed because only the position matters here.
        rooms.expandGroup(group);
        rooms.performItemClick(null, rooms.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return next(a, MeetingRoomReserveActivity.class);
    }

    /** 切到“我的预约”，等列表到 */
    static ListView mine(MeetingOrderActivity a, int count) {
        a.findViewById(R.id.title_rb2).performClick();
        ListView list = a.findViewById(R.id.lv_mettingorder);
        // Waiting for an exact count makes a stale or half-loaded list fail the check instead of
        // passing by accident.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() == count, 10000));
        return list;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bookRoomThenSeeIt() {
        StartTest.login("13800000001", "123456");
        MeetingRoomReserveActivity r = room(open(MeetingOrderActivity.class), 0, 1);
        assertEquals("第二会议室", text(r, R.id.tv_room_name));
        // The start is set to 2031-06-01 at hour 10 and the end to hour 11. The detail screen
        // later shows this as "10:00  -  11:00", with two spaces on each side of the dash.
        pick(r.findViewById(R.id.rl_st), 2031, 6, 1, 10);
        pick(r.findViewById(R.id.rl_et), 2031, 6, 1, 11);
        ((EditText) r.findViewById(R.id.editText)).setText("党小组会");
        r.findViewById(R.id.button3).performClick();
        toast("预约成功");
        AccessInfoActivity info = next(r, AccessInfoActivity.class);
        assertEquals("2031-06-01", text(info, R.id.tv_accessinfo_date));
        assertEquals("10:00  -  11:00", text(info, R.id.tv_accessinfo_time));
        assertEquals("党小组会", text(info, R.id.tv_accessinfo_remark));

        // A freshly opened screen reloads from the server. The new booking must then be the only
        // row under own bookings, and the only entry in that room's booked-times list.
        MeetingOrderActivity again = open(MeetingOrderActivity.class);
        ListView list = mine(again, 1);
        assertEquals("第二会议室", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_mymettingorder_address)).getText().toString());
        assertEquals(1, ((RecyclerView) room(again, 0, 1).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void myBookingsOpenTheirDetail() {
        StartTest.login("13800000002", "abc123");
        MeetingOrderActivity a = open(MeetingOrderActivity.class);
        ListView list = mine(a, 2);
        // Row 0 is the first of this user's two bookings. Its detail screen shows date, time,
        // room, remark and the booking user.
        list.performItemClick(null, 0, 0);
        AccessInfoActivity info = next(a, AccessInfoActivity.class);
        assertEquals("2030-01-10", text(info, R.id.tv_accessinfo_date));
        assertEquals("09:00  -  11:00", text(info, R.id.tv_accessinfo_time));
        assertEquals("第一会议室", text(info, R.id.tv_accessinfo_name));
        assertEquals("财务例会", text(info, R.id.tv_accessinfo_remark));
        assertEquals("李四", text(info, R.id.tv_accessinfo_user));
    }

    @Test
    public void formChecksAndBookedTimes() {
        StartTest.login("13800000003", "wang5566");
        MeetingRoomReserveActivity r = room(open(MeetingOrderActivity.class), 0, 0);
        // This room starts with two booked time slots.
        assertEquals(2, ((RecyclerView) r.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The stored booking count, taken before the form is submitted, for the final comparison.
        int booked = server.list("roomBookings").size();
        // An empty form is submitted first. After that each field is filled one at a time, so each
        // press reports the next missing item: start time, then end time, then remark.
        r.findViewById(R.id.button3).performClick();
        toast("请选择开始时间");
        pick(r.findViewById(R.id.rl_st), 2030, 1, 10, 10);
        r.findViewById(R.id.button3).performClick();
        toast("请选择结束时间");
        pick(r.findViewById(R.id.rl_et), 2030, 1, 10, 12);
        r.findViewById(R.id.button3).performClick();
        toast("请填写备注");
        ((EditText) r.findViewById(R.id.editText)).setText("临时会议");
        r.findViewById(R.id.button3).performClick();
        // The period 10:00 to 12:00 on 2030-01-10 overlaps a booking already stored for this room,
        // so it is refused.
        toast("该时间段已被预约");
        // Moving the start to 13:00, later than the 12:00 end, produces the ordering message
        // instead.
        pick(r.findViewById(R.id.rl_st), 2030, 1, 10, 13);
        r.findViewById(R.id.button3).performClick();
        toast("结束时间须晚于开始时间");
        // None of the rejected presses may add a booking on the server.
        assertEquals(booked, server.list("roomBookings").size());
    }
}
