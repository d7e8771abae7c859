/*
 * Models one child row of an expandable list. It can describe a directory person, a department or
 * a meeting room, and each use fills a different set of fields. The constructor sets only a title
 * and an image resource, and everything else is filled through setters. Being Serializable lets a
 * row be handed on through an Intent.
 */
package com.bm.zhdy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 可展开列表的子项：通讯录里的人员/部门（isPerson 1 为人员，0 为部门），或会议室
 */
public class ChildItem implements Serializable {

    /**
     * The only fields set at construction. imgId has no setter, so it is fixed afterwards.
     */
    private String title;
    private int imgId;
    /**
     * Int flag telling person rows (1) from department rows (0). It defaults to 0 unless set.
     */
    private int isPerson;
    /**
     * These employee fields are left null for department and room rows.
     */
    private String empName;
    private String empSex;
    private String dptName;
    private String empPhone;
    private String empidno;
    private String photoUrl;
    private String empId;
    /**
     * A second set of employee fields that overlaps empSex and dptName above. Each set is filled
     * separately.
     */
    private String empGender;
    private String empDptName;
    /**
     * Room fields are left null for person and department rows.
     */
    private String roomID;
    private String roomName;
    private String roomAddr;
    private String remark;
    /**
     * Serializing this item also serializes the list's elements, so RoomData must be Serializable
     * whenever the list is set.
     */
    private List<RoomData> roomData;

    /**
     * A row built only from a title and an icon has every other field null or 0.
     */
    public ChildItem(String title, int imgId) {
        this.title = title;
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgId() {
        return imgId;
    }

    public int getIsPerson() {
        return isPerson;
    }

    public void setIsPerson(int isPerson) {
        this.isPerson = isPerson;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpSex() {
        return empSex;
    }

    public void setEmpSex(String empSex) {
        this.empSex = empSex;
    }

    public String getDptName() {
        return dptName;
    }

    public void setDptName(String dptName) {
        this.dptName = dptName;
    }

    public String getEmpPhone() {
        return empPhone;
    }

    public void setEmpPhone(String empPhone) {
        this.empPhone = empPhone;
    }

    public String getEmpidno() {
        return empidno;
    }

    public void setEmpidno(String empidno) {
        this.empidno = empidno;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpGender() {
        return empGender;
    }

    public void setEmpGender(String empGender) {
        this.empGender = empGender;
    }

    public String getEmpDptName() {
        return empDptName;
    }

    public void setEmpDptName(String empDptName) {
        this.empDptName = empDptName;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomAddr() {
        return roomAddr;
    }

    public void setRoomAddr(String roomAddr) {
        this.roomAddr = roomAddr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<RoomData> getRoomData() {
        return roomData;
    }

    public void setRoomData(List<RoomData> roomData) {
        this.roomData = roomData;
    }
}
