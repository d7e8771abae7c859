/*
 * Model for one order row, filled by Gson from the order-list response by matching field names.
 * Every field is a String, including the amount, so no numeric parsing happens. Besides the plain
 * accessors, the Context-taking helpers build display text from a localized label resource. They
 * put an empty string in place of a null field, so the adapter never shows "null".
 */
package com.bm.zhdy.business.order;

import android.content.Context;

import com.bm.zhdy.R;

public class ListDetail {

    private String busiName;
    private String createDate;
    private String createUser;
    private String deleteFlag;
    private String mobile;
    private String orderAmount;
    private String orderCode;
    private String orderDate;
    private String orderId;
    private String orderTime;
    private String orderType;
    private String sortNumber;
    private String personName;
    private String personPhone;

    /**
     * Uses the business_name label even though it formats personName; the adapter puts this text
     * in the business-name view.
     */
    public String getPersonName(Context context) {
        String text = context.getString(R.string.business_name);
        return text + ": " + (personName == null ? "" : personName);
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
    public String getBusiName() {
        return busiName;
    }

    public void setBusiName(String busiName) {
        this.busiName = busiName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Uses a space separator with no colon, unlike the name helpers. For example, a null
     * personPhone gives the label followed by a trailing space.
     */
    public String getPersonPhone(Context context) {
        String text = context.getString(R.string.consume_phone_);
        return text + " " + (personPhone == null ? "" : personPhone);
    }

    public void setPersonPhone(String personPhone) {
        this.personPhone = personPhone;
    }
    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(String sortNumber) {
        this.sortNumber = sortNumber;
    }

    public String getOrderNumberString(Context context) {
        String text = context.getString(R.string.order_number_);
        return text + " " + (orderCode == null ? "" : orderCode);
    }

    /**
     * Ignores all fields and always appends the same fixed product text after the label.
     */
    public String getProductNameString(Context context) {
        String text = context.getString(R.string.product_name);
        return text + ": 商品";
    }

    public String getBusinessNameString(Context context) {
        String text = context.getString(R.string.business_name);
        return text + ": " + (busiName == null ? "" : busiName);
    }

    /**
     * Formats the order's mobile field, not personPhone, under the same label as getPersonPhone.
     */
    public String getConsumePhoneString(Context context) {
        String text = context.getString(R.string.consume_phone_);
        return text + " " + (mobile == null ? "" : mobile);
    }

    /**
     * Returns an empty string for a null amount, otherwise prefixes it, so "12.50" becomes "+
     * 12.50".
     */
    public String getPriceString() {
        return orderAmount == null ? "" : ("+ " + orderAmount);
    }

    /**
     * Shows createDate; orderDate and orderTime are not used for display.
     */
    public String getDateString() {
        return createDate == null ? "" : createDate;
    }
}
