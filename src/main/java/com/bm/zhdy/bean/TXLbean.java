/*
 * Nested response tree. Each ParentBean has a dptname, a dptno, a list of second-level departments
 * and its own empList. Each DeptListBean2 holds third-level departments and its own empList. Each
 * EmpListBean3 wraps a msg, a status and a list of DataBean employee records.
 */
package com.bm.zhdy.bean;

import java.io.Serializable;
import java.util.List;

public class TXLbean  implements Serializable{

    public int status;
    public List<ParentBean> data;

    public static class ParentBean {

        public String dptname;
        public String dptno;
        public List<DeptListBean2> deptList;
        /**
         * The parent level reuses the nested EmpListBean3 type, so employee lists at both levels
         * parse the same way.
         */
        public List<DeptListBean2.EmpListBean3> empList;

        public static class DeptListBean2 {

            public String dptname;
            public String dptno;
            public List<DeptListBean3> deptList;
            public List<EmpListBean3> empList;

            public static class DeptListBean3 {

                public String dptname;
                public String dptno;


            }

            public static class EmpListBean3 {

                public String msg;
                public int status;
                public List<DataBean> data;

                public static class DataBean implements Serializable{

                    public String empNo;
                    public String empName;
                    public String duties;
                    public String phoneNo;
                    public String oph;
                    public String roomNumber;
                    public String dptName;
                    public String companyName;
                    /**
                     * DataBean holds a field of its own type, so one record can nest another.
                     */
                    public DataBean data;


                }
            }
        }
    }
}
