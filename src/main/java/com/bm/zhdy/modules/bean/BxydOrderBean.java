/*
 * Holds a box-booking order result: a status code plus a DataX wrapper whose list has one Data
 * entry per order, and each order has its own list of detail lines. All members are plain public
 * fields with no logic, so callers must null-check each level before going down, since unset
 * object fields start as null.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

/**
 * 包间预定-订单实体类
 */
public class BxydOrderBean extends BaseBean {

    public DataX data;
    public int status;

    /**
     * Unlike the other order wrappers here, this one carries only the list, with no error or
     * paging fields.
     */
    public static class DataX {
        public List<Data> data;

        public static class Data {
            public String boxDrinksName;
            public String boxId;
            public String boxName;
            public String cancelReason;
            public String completeTime;
            public String createDate;
            public String deleteFlag;
            public String deptId;
            public String deptName;
            public String deskNumber;
            public String endDate;
            /**
             * Money and counts such as orderAmount, payAmount and personNumber are strings, so any
             * sum or comparison needs parsing first.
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
                public String boxId;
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
