/*
 * A mutable group header for the expandable lists. Each field is an independent String with no
 * validation, and a setter stores null or empty input as it is.
 */
package com.bm.zhdy.entity;

/**
 * 可展开列表的分组：部门、门禁区域或会议室地址
 */
public class Group {

    private String title;
    private String dptid;
    private String dptname;
    private String dptno;
    /**
     * dptname, dptno and dptprcno share names with CompanyBean's fields, so values can be copied
     * between the two field by field.
     */
    private String dptprcno;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDptid() {
        return dptid;
    }

    public void setDptid(String dptid) {
        this.dptid = dptid;
    }

    public String getDptname() {
        return dptname;
    }

    public void setDptname(String dptname) {
        this.dptname = dptname;
    }

    public String getDptno() {
        return dptno;
    }

    public void setDptno(String dptno) {
        this.dptno = dptno;
    }

    public String getDptprcno() {
        return dptprcno;
    }

    public void setDptprcno(String dptprcno) {
        this.dptprcno = dptprcno;
    }
}
