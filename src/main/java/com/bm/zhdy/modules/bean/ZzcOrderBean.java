/*
 * Holds a paged list of buffet orders: status, DataX with error and paging fields, and Data
 * entries that each carry buffet, department, buyer, payment and refund fields plus
 * OrderDetailList lines.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

/**
 * Declares status before data, unlike the other order beans; field order has no effect on plain
 * field access.
 */
public class ZzcOrderBean extends BaseBean {

    public int status;
    public DataX data;

    public static class DataX {
        public int errcode;
        public String errmsg;
        public int pageNO;
        public int pageSize;
        public String sort;
        public int total;
        public int totalPageNO;
        /**
         * Null until assigned; check before iterating.
         */
        public List<Data> data;

        public static class Data {
            public String buffetId;
            public String buffetName;
            public String cancelReason;
            public String completeTime;
            public String createDate;
            public String deleteFlag;
            public String deptId;
            public String deptName;
            public String endDate;
            /**
             * Amounts are strings, so orderAmount and payAmount must be parsed before arithmetic,
             * and nothing here ties them to the detail lines.
             */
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
            public String remark;
            public String reserveDate;
            public String reserveTime;
            public String restPlaceName;
            public String startDate;
            public String userId;
            public List<OrderDetailList> orderDetailList;

            public static class OrderDetailList {
                /**
                 * Each line repeats buffetId, so it can be read without going back to the parent
                 * order.
                 */
                public String buffetId;
                public String createDate;
                public String image;
                public String name;
                public String number;
                public String orderDetailId;
                public String orderId;
                public String price;
                public String totalAmount;
            }
        }
    }
}
