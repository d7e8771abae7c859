/*
 * Builds the request body for the order check: order id, password and phone. It has setters only,
 * because it is written out and never read back.
 */
package com.bm.zhdy.bean;

/**
 * 商城订单提交（saveChecks）的请求内容
 */
public class OrderJsonBean {

    private String orderId;
    private String password;
    private String telephone;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
