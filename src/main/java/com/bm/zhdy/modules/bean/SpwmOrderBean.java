/*
 * Holds a paged list of food orders: status, DataX with error and paging fields, and Data entries
 * that each carry fetch and receive details plus OrderDetailList lines.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

/**
 * 水饭便面-订单实体类
 */
public class SpwmOrderBean extends BaseBean {

    public DataX data;
    public int status;

    public static class DataX {
        public int errcode;
        public String errmsg;
        public int pageNO;
        public int pageSize;
        /**
         * sort is a String here, unlike the Object-typed sort in SPWMBean and OrderBean.
         */
        public String sort;
        public int total;
        public int totalPageNO;
        public List<Data> data;


        public static class Data {
            public String cancelReason;
            public String completeTime;
            public String createDate;
            public String deleteFlag;
            public String deptId;
            public String deptName;
            public String endDate;
            public String fetchDate;
            public String fetchTime;
            /**
             * All amounts are strings, so any sum over the detail lines' totalAmount must parse
             * them first. Nothing here checks that they add up to orderAmount or payAmount.
             */
            public String orderAmount;
            public String orderCode;
            public String orderId;
            public String orderStatus;
            public String payAmount;
            public String payTime;
            public String payType;
            public String personName;
            public String personPhone;
            public String receivePlace;
            public String refundType;
            public String reserveDate;
            public String startDate;
            public String userId;
            /**
             * Null until assigned; check before iterating.
             */
            public List<OrderDetailList> orderDetailList;

            public static class OrderDetailList {
                public String createDate;
                public String foodDetailId;
                public String foodId;
                public String foodName;
                public String number;
                public String orderId;
                public String price;
                public String totalAmount;
            }
        }
    }
}
