/*
 * Holds a food order confirmation: status plus a Data block with one OrderFood and a list of
 * OrderFoodList entries.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

public class OrderConfirmResultBean extends BaseBean {

    public Data data;
    public int status;

    /**
     * OrderFood and OrderFoodList declare the same fourteen string fields, from createDate to
     * userId, but are separate types. One cannot be assigned to the other, and a field added to
     * one is not seen in the other.
     */
    public static class Data {
        public OrderFood orderFood;
        public List<OrderFoodList> orderFoodList;


        public static class OrderFoodList {
            public String createDate;
            public String deleteFlag;
            /**
             * fetchCode, fetchDate and fetchTime are strings with no format enforced here.
             */
            public String fetchCode;
            public String fetchDate;
            public String fetchTime;
            public String orderAmount;
            public String orderCode;
            public String orderId;
            public String orderStatus;
            public String payAmount;
            public String personName;
            public String personPhone;
            public String reserveDate;
            public String userId;
        }

        public static class OrderFood {
            public String createDate;
            public String deleteFlag;
            public String fetchCode;
            public String fetchDate;
            public String fetchTime;
            public String orderAmount;
            public String orderCode;
            public String orderId;
            public String orderStatus;
            public String payAmount;
            public String personName;
            public String personPhone;
            public String reserveDate;
            public String userId;
        }
    }
}
