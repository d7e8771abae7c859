/*
 * A mutable holder for one department level pushed while drilling into the contact list. Setters
 * store values unchanged, so a popped entry gives back the same name, numbers and group id that
 * were pushed.
 */
package com.bm.zhdy.entity;

/**
 * 通讯录逐级进入时记下的一级部门，返回时按栈取出
 */
public class CompanyBean {

    private String dptname;
    private String dptprcno;
    private String dptno;
    /**
     * A plain int, so it reads 0 until setGroupId is called.
     */
    private int groupId;

    public String getDptname() {
        return dptname;
    }

    public void setDptname(String dptname) {
        this.dptname = dptname;
    }

    public String getDptprcno() {
        return dptprcno;
    }

    public void setDptprcno(String dptprcno) {
        this.dptprcno = dptprcno;
    }

    public String getDptno() {
        return dptno;
    }

    public void setDptno(String dptno) {
        this.dptno = dptno;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
