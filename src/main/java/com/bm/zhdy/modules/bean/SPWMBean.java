/*
 * Holds a paged food list: status, DataX with error and paging fields, and one Data entry per food
 * item with its own list of FoodImage records.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 实体，水饭便面
 */
public class SPWMBean extends BaseBean {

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
        public List<Data> data;

        /**
         * Only FoodImage implements Serializable here, so a FoodImage can be serialized on its
         * own, while Data and DataX cannot go through Java serialization.
         */
        public static class FoodImage implements Serializable{
            public String businessId;
            public String businessType;
            public String createDate;
            public String mediaId;
            public String mediaPath;
            public String mediaType;
        }

        public static class Data {
            public String createDate;
            public String deleteFlag;
            public Object endDate;
            public String foodId;
            public String foodName;
            public String foodPrice;
            public String planDates;
            public String planWeekValue;
            /**
             * restRemainNumber is an int defaulting to 0, while surplusNumber is a string; the two
             * are separate fields.
             */
            public int restRemainNumber;
            public String restTypeCode;
            public String restTypeName;
            public Object startDate;
            public String surplusNumber;
            public List<FoodImage> foodImageList;
        }
    }
}
