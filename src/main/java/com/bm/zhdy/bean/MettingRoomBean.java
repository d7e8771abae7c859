/*
 * Wraps a reply whose data field is a list of MeetingRoom entries.
 */
package com.bm.zhdy.bean;

import com.bm.zhdy.entity.MeetingRoom;

import java.util.List;

/**
 * 会议室列表（QueryRoomData）
 */
public class MettingRoomBean {

    private List<MeetingRoom> data;

    public List<MeetingRoom> getData() {
        return data;
    }
}
