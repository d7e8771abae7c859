/*
 * A read-only meeting room record that carries its existing RoomData bookings. Because it is
 * Serializable, a whole room and its list can be serialized, which requires each RoomData element
 * to be serializable as well.
 */
package com.bm.zhdy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 会议室（QueryRoomData），RoomData 为已有的预约
 */
public class MeetingRoom implements Serializable {

    private String RoomID;
    private String RoomName;
    private String RoomAddr;
    private String Remark;
    private List<RoomData> RoomData;

    public String getRoomID() {
        return RoomID;
    }

    public String getRoomName() {
        return RoomName;
    }

    public String getRoomAddr() {
        return RoomAddr;
    }

    public String getRemark() {
        return Remark;
    }

    /**
     * Returns the stored list itself, or null if none was supplied.
     */
    public List<RoomData> getRoomData() {
        return RoomData;
    }
}
