/*
 * A mutable loan-booking record passed whole to the booking page for editing. Because it is
 * Serializable, every field must stay serializable; here each one is a String or an int. Setters
 * store values unchanged, with no format checks on the phone, date or ID values.
 */
package com.bm.zhdy.entity;

import java.io.Serializable;

/**
 * 我的贷款预约（sqlb 返回的一条记录），编辑时整条传给预约页
 */
public class MyOrderListBean implements Serializable {

    private String id;
    /**
     * Has a setter but no getter, so code outside this class cannot read it back.
     */
    private String idCard;
    private String type;
    private String bankNo;
    private String name;
    private String phone;
    private String date;
    /**
     * An int, so it reads 0 when never set.
     */
    private int state;
    private String remark;
    private String message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
