/*
 * Public-field department record that extends the entity package's BaseBean rather than the
 * BaseBean in this package.
 */
package com.bm.zhdy.bean;

public class DeptBean extends com.bm.zhdy.entity.BaseBean {
    public String dptid;
    public String dptSortCode;
    public String dptprcno;
    public String dptname;
    public String dptno;
}
