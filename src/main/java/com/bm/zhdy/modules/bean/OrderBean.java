/*
 * Holds a paged list of meal orders: status, then DataX with error code and message, paging
 * numbers and one Data entry per order, each with its own detail lines.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

/**
 * Plain public fields with no logic. Unset ints read 0 and unset objects read null, so a status of
 * 0 cannot be told apart from one never set.
 */
public class OrderBean extends BaseBean {

    public DataX data;
    public int status;

    public static class DataX {
        public int errcode;
        public String errmsg;
        public int pageNO;
        public int pageSize;
        public Object sort;
        public int total;
        public int totalPageNO;
        /**
         * Null until filled, so iterate only after a null check.
         */
        public List<Data> data;

        public static class Data {
            public String cancelReason;
            public String createDate;
            public String deleteFlag;
            public String deptId;
            public String deptName;
            /**
             * flavor and isInvoice are strings, as are all amounts and counts on an order.
             */
            public String flavor;
            public String isInvoice;
            public String orderAmount;
            public String orderCode;
            public String orderId;
            public String orderStatus;
            public String payAmount;
            public String payTime;
            public String payType;
            public String personName;
            public String personNumber;
            public String personPhone;
            public String refundType;
            public String reserveDate;
            public String reserveTime;
            public String userId;
            public List<OrderDetailList> orderDetailList;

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
        }
    }
}
