/*
 * Holds a paged set of meal packages: status, DataX with error and paging fields, and Data entries
 * that each describe a box package and a buffet package side by side, each with its own detail
 * list. Every nested type implements Serializable, so the whole tree can pass through Java
 * serialization as long as the runtime List objects are serializable too.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 就餐信息-套餐业务
 */
public class TCBean extends BaseBean implements Serializable {

    /**
     * Writing a TCBean also serializes this DataX. A nested type that dropped the interface would
     * make the write fail with NotSerializableException.
     */
    public DataX data;
    public int status;

    public static class DataX implements Serializable{
        public int errcode;
        public String errmsg;
        public int pageNO;
        public int pageSize;
        public String sort;
        public int total;
        public int totalPageNO;
        public List<Data> data;


        public static class Data implements Serializable{
            public String boxId;
            public String boxImage;
            public String boxName;
            public String boxPrice;
            public String boxRemark;
            public String buffetId;
            public String buffetName;
            public String buffetPrice;
            public String buffetRemark;
            public String createDate;
            public String deleteFlag;
            public List<BoxDetailList> boxDetailList;
            public List<BuffetDetailList> buffetDetailList;


            public static class BuffetDetailList implements Serializable{
                /**
                 * This String field shares its name with the list field in Data but is a separate
                 * value held by each buffet detail.
                 */
                public String buffetDetailList;
                public String buffetId;
                public String buffetImage;
                public String buffetName;
                public String buffetPrice;
                public String buffetRemark;
                public String createDate;
                public String deleteFlag;
            }


            public static class BoxDetailList implements Serializable{
                public String boxDetailId;
                public String boxId;
                public String boxName;
                public String createDate;
                public String deleteFlag;
                public String detailImage;
                public String detailName;
                /**
                 * detailNumber and detailPrice are strings, as are all prices in this tree, so
                 * arithmetic needs parsing.
                 */
                public String detailNumber;
                public String detailPrice;
                public String endDate;
                public String startDate;
            }
        }
    }
}
