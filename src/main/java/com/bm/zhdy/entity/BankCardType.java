/*
 * Serializable through BaseBean, this bean carries a title, two description strings, an image
 * string and an int sort key.
 */
package com.bm.zhdy.entity;

public class BankCardType extends BaseBean {
    private String cdesc;
    private String cdesc2;
    private String ctitle;
    private String cimage;
    /**
     * Because sort is a primitive int, an unset sort reads 0 rather than null and sorts alongside
     * any explicit 0.
     */
    private int sort;

    public String getCdesc() {
        return cdesc;
    }

    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCdesc2() {
        return cdesc2;
    }

    public void setCdesc2(String cdesc2) {
        this.cdesc2 = cdesc2;
    }

    public String getCtitle() {
        return ctitle;
    }

    public void setCtitle(String ctitle) {
        this.ctitle = ctitle;
    }

    public String getCimage() {
        return cimage;
    }

    public void setCimage(String cimage) {
        this.cimage = cimage;
    }


}
