/*
 * Carries the store page's order request: who is ordering, plus the orders themselves. It is
 * Serializable so it can be passed between components.
 */
package com.bm.zhdy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城页面 createOrder 传来的下单信息
 */
public class CreateOrderBean implements Serializable {

    private EncryptedAccountNameBean userInfo;
    /**
     * One entry per order. It may be null if the payload omits it.
     */
    private List<OrdersBean> orders;

    public EncryptedAccountNameBean getUserInfo() {
        return userInfo;
    }

    public List<OrdersBean> getOrders() {
        return orders;
    }

    /**
     * Holds one order's number and amount. The amount stays a string exactly as received, with no
     * numeric parsing.
     */
    public static class OrdersBean implements Serializable {
        private String orderNo;
        private String amount;

        public String getOrderNo() {
            return orderNo;
        }

        public String getAmount() {
            return amount;
        }
    }
}
