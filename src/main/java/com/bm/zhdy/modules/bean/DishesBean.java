/*
 * Holds a page of dishes: status, a DataX block with error and paging fields, and one Data entry
 * per dish. restTypeCodeType exists on the outer bean and on each dish, each with its own getter
 * and setter, so setting one does not change the other.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

/**
 * 菜品实体类
 */
public class DishesBean extends BaseBean {

    public DataX data;
    public int status;
    public String restTypeCodeType;

    public String getRestTypeCodeType() {
        return restTypeCodeType;
    }

    public void setRestTypeCodeType(String restTypeCodeType) {
        this.restTypeCodeType = restTypeCodeType;
    }

    public static class DataX {
        public int errcode;
        public String errmsg;
        public int pageNO;
        public int pageSize;
        public Object sort;
        public int total;
        public int totalPageNO;
        public List<Data> data;


        public static class Data {
            public String createDate;
            public String deleteFlag;
            public String dinnerType;
            /**
             * sort, startDate and endDate are typed Object, so their runtime type depends on
             * whatever assigns them.
             */
            public Object endDate;
            public String restDetails;
            public String restId;
            public String restImage;
            public String restName;
            public String restPrice;
            /**
             * Both remaining-count fields are ints and read 0 when never set.
             */
            public int restRemainNumber;
            public int restRemainNumber2;
            public String restTypeCode;
            public String restTypeName;
            public Object startDate;
            public String restTypeCodeType;

            public String getRestTypeCodeType() {
                return restTypeCodeType;
            }

            public void setRestTypeCodeType(String restTypeCodeType) {
                this.restTypeCodeType = restTypeCodeType;
            }

        }
    }
}
