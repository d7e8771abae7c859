/*
 * Holds an order confirmation: status plus a Data block pairing one OrderRest header with a list
 * of OrderDetailList lines, each of which also has its own orderId field.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

/**
 * 服务触摸里面的，订单确认
 */
public class FWCTOrderResultBean extends BaseBean {

    public Data data;
    public int status;
    public static class Data {
        public OrderRest orderRest;
        public List<OrderDetailList> orderDetailList;


        /**
         * Each line keeps number, price and totalAmount as strings. Nothing here checks that
         * totalAmount equals price times number.
         */
        public static class OrderDetailList {
            public String createDate;
            public String deleteFlag;
            public String number;
            public String orderId;
            public String price;
            public String restDetailId;
            public String restId;
            public String restName;
            public String totalAmount;
        }

        /**
         * Header with buyer, department, amounts and status. isInvoice is a string, not a boolean,
         * so compare its text.
         */
        public static class OrderRest {
            public String createDate;
            public String deleteFlag;
            public String deptId;
            public String deptName;
            public String flavor;
            public String isInvoice;
            public String orderAmount;
            public String orderCode;
            public String orderId;
            public String orderStatus;
            public String payAmount;
            public String personName;
            public String personNumber;
            public String personPhone;
            public String reserveDate;
            public String reserveTime;
            public String userId;
        }
    }
}
