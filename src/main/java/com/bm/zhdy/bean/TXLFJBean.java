/*
 * Response holder with a status code and a DataBean that carries an employee list and a department
 * list.
 */
package com.bm.zhdy.bean;

import java.io.Serializable;
import java.util.List;

public class TXLFJBean extends com.bm.zhdy.entity.BaseBean {

    public int status;
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<EmpBean> empList;
        public List<DeptBean> deptList;
    }
}
