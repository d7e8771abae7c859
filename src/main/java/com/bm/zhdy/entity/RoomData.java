/*
 * Serializable meeting-room booking record holding room id, name and address, a date with start
 * and end times, applicant, phone, topic and a note, all Strings with plain accessors.
 */
package com.bm.zhdy.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one shifts when fields are added or renamed.
 */
public class RoomData implements Serializable {
    /**
     * 会议室ID
     */
    private String RoomID;
    /**
     * 会议室名字
     */
    private String RoomName;
    /**
     * 会议室地址
     */
    private String RoomAddr;
    /**
     * 使用日期
     */
    private String RoomDate;
    /**
     * 开始时间
     */
    private String RoomStartTime;
    /**
     * 结束时间
     */
    private String RoomEndTime;
    //申请人
    private String EmpName;
    //联系电话
    private String PhoneNO;
    //会议主题
    private String RoomRemark;
    //备注
    private String Remark;

    /**
     * Date, start time and end time are separate raw Strings; nothing combines them or checks that
     * the end follows the start.
     */
    public String getRoomDate() {
        return RoomDate;
    }

    /**
     * Parameter and field differ only in case, so the bare assignment reaches the field.
     */
    public void setRoomDate(String roomDate) {
        RoomDate = roomDate;
    }

    public String getRoomStartTime() {
        return RoomStartTime;
    }

    public void setRoomStartTime(String roomStartTime) {
        RoomStartTime = roomStartTime;
    }

    public String getRoomEndTime() {
        return RoomEndTime;
    }

    public void setRoomEndTime(String roomEndTime) {
        RoomEndTime = roomEndTime;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getPhoneNO() {
        return PhoneNO;
    }

    public void setPhoneNO(String phoneNO) {
        PhoneNO = phoneNO;
    }

    /**
     * RoomRemark and Remark are different fields; setRemark leaves RoomRemark unchanged, and the
     * reverse.
     */
    public String getRoomRemark() {
        return RoomRemark;
    }

    public void setRoomRemark(String roomRemark) {
        RoomRemark = roomRemark;
    }

    public String getRoomID() {
        return RoomID;
    }

    public void setRoomID(String roomID) {
        RoomID = roomID;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getRoomAddr() {
        return RoomAddr;
    }

    public void setRoomAddr(String roomAddr) {
        RoomAddr = roomAddr;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
