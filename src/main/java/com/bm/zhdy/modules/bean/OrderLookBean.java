/*
 * Holds dining booking statistics. DataX carries order, desk and person counts for each kind (box,
 * buffet, food, rest) with induceDay and induceId. It also carries paging fields and a Data list
 * whose entries repeat those same count fields.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

/**
 * 订阅就餐信息
 */
public class OrderLookBean extends BaseBean {

    public DataX data;
    public int status;

    /**
     * The summary counts on DataX and the per-entry counts in Data are separate fields, and
     * nothing here sums the list into the summary.
     */
    public static class DataX {
        /**
         * All counts are strings, so totals need parsing. Only errcode, pageNO, pageSize, total
         * and totalPageNO are ints, and they default to 0.
         */
        public String boxDeskNumber;
        public String boxOrderNumber;
        public String boxPersonNumber;
        public String buffetDeskNumber;
        public String buffetOrderNumber;
        public String buffetPersonNumber;
        public String createDate;
        public int errcode;
        public String errmsg;
        public String foodDeskNumber;
        public String foodOrderNumber;
        public String foodPersonNumber;
        public String induceDay;
        public String induceId;
        public int pageNO;
        public int pageSize;
        public String restDeskNumber;
        public String restOrderNumber;
        public String restPersonNumber;
        public Object sort;
        public int total;
        public int totalPageNO;
        public List<Data> data;

        public static class Data {
            public String boxDeskNumber;
            public String boxOrderNumber;
            public String boxPersonNumber;
            public String buffetDeskNumber;
            public String buffetOrderNumber;
            public String buffetPersonNumber;
            public String createDate;
            public String foodDeskNumber;
            public String foodOrderNumber;
            public String foodPersonNumber;
            public String induceDay;
            public String induceId;
            public String restDeskNumber;
            public String restOrderNumber;
            public String restPersonNumber;
        }

    }
}
