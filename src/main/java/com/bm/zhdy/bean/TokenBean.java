/*
 * Holds the check reply, with one entry per submitted order.
 */
package com.bm.zhdy.bean;

import java.util.List;

/**
 * saveChecks 返回：每个订单的校验值
 */
public class TokenBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Gives one order's id, its check value and the amount to pay. The orderId links the entry
     * back to the order that was sent.
     */
    public static class DataBean {
        private String orderId;
        private String checksValue;
        private String payAmount;

        public String getOrderId() {
            return orderId;
        }

        public String getChecksValue() {
            return checksValue;
        }

        public String getPayAmount() {
            return payAmount;
        }
    }
}
