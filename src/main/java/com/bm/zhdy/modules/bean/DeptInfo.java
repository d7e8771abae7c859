/*
 * Holds a status code, a count and a Data block with two lists.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

/**
 * 部门信息
 */
public class DeptInfo extends BaseBean {

    public Data data;
    public int status;
    public int count;

    public static class Data {
        /**
         * The element type is a CategoryBean from the com.bm.zhdy.bean package, not the nested
         * DeptList below.
         */
        public List<com.bm.zhdy.bean.CategoryBean> deptList;
        /**
         * Wildcard list: elements read back as Object, and nothing but null can be added.
         */
        public List<?> memList;


        public static class DeptList {
            public String createDate;
            public Object deptCode;
            public String deptId;
            public String deptName;
            public Object deptPrtk;
            public boolean noEditBtn;
            public boolean noRemoveBtn;
            public String parentId;
            public int sort;

        }
    }
}
