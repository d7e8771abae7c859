/*
 * Reads the order id from the nested data object of the recharge response; no status or message is
 * kept.
 */
package com.bm.zhdy.modules.bean;

/**
 * 充值下单（getOrderRecharge）返回的订单号
 */
public class OrderIdBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
