/*
 * Serializable record for one branch location whose hashing and equality depend on its district
 * string alone. The address, cywsh, name and the clickNum counter take no part in either. Two
 * entries with the same cdistrict therefore count as one key in a HashSet or HashMap, so a set
 * built from several branches keeps only one per district.
 */
package com.bm.zhdy.entity;

import java.io.Serializable;

/**
 * 社保网点地址
 *
 */

public class BankAddress implements Serializable {

    /**
     * 地区
     */
    private String cdistrict;
    /**
     * 地址
     */
    private String caddress;
    /**
     * 员工ID
     */
    private String cywsh;
    /**
     * 网点名字
     */
    private String cname;


    public String getCdistrict() {
        return cdistrict;
    }

    public void setCdistrict(String cdistrict) {
        this.cdistrict = cdistrict;
    }

    public String getCaddress() {
        return caddress;
    }

    public void setCaddress(String caddress) {
        this.caddress = caddress;
    }

    public String getCywsh() {
        return cywsh;
    }

    public void setCywsh(String cywsh) {
        this.cywsh = cywsh;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * Calls hashCode on cdistrict directly, so cdistrict must be non-null before hashing; this
     * matches equals, which also compares only cdistrict.
     */
    @Override
    public int hashCode() {
        return cdistrict.hashCode();
    }

    /**
     * 显示的标签的数量
     */
    private int clickNum = 0;

    /**
     * clickNum starts at 0 and is left out of equals, hashCode and toString.
     */
    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    /**
     * An argument that is not a BankAddress falls back to Object identity and is never equal; when
     * comparing two BankAddress objects, the other one's cdistrict must also be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BankAddress) {
            return ((BankAddress) o).cdistrict.equals(cdistrict);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        return "BankAddress{" +
                "cdistrict='" + cdistrict + '\'' +
                ", caddress='" + caddress + '\'' +
                ", cywsh='" + cywsh + '\'' +
                ", cname='" + cname + '\'' +
                '}';
    }
}
