/*
 * Serializable data holder of string and int fields, set and read only through plain accessors,
 * with no logic, validation or cross-field check.
 */
package com.bm.zhdy.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding or
 * renaming fields changes it, and older serialized forms no longer read back.
 */
public class BankOrder implements Serializable {


    /**
     * merchantCount and max_num are Strings while limit_num is an int, so numeric use needs
     * parsing first. For example, comparing limit_num 3 with max_num "5" takes Integer.parseInt,
     * which throws NumberFormatException on non-digits.
     */
    private String merchantCount;
    private int limit_num;
    private String unit_desc;
    private String max_num;
    private String value_desc;
    private String value_link;
    private String value_name;
    private String value_no;
    private String value_pic;
    private String value_unit;

    public String getMerchantCount() {
        return merchantCount;
    }

    public void setMerchantCount(String merchantCount) {
        this.merchantCount = merchantCount;
    }

    public String getMax_num() {
        return max_num;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public String getValue_unit() {
        return value_unit;
    }

    public void setValue_unit(String value_unit) {
        this.value_unit = value_unit;
    }

    public int getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(int limit_num) {
        this.limit_num = limit_num;
    }

    public String getValue_link() {
        return value_link;
    }

    public void setValue_link(String value_link) {
        this.value_link = value_link;
    }

    public String getValue_name() {
        return value_name;
    }

    public void setValue_name(String value_name) {
        this.value_name = value_name;
    }

    public String getUnit_desc() {
        return unit_desc;
    }

    public void setUnit_desc(String unit_desc) {
        this.unit_desc = unit_desc;
    }

    public String getValue_pic() {
        return value_pic;
    }

    public void setValue_pic(String value_pic) {
        this.value_pic = value_pic;
    }

    public int getValueId() {
        return valueId;
    }

    public void setValueId(int valueId) {
        this.valueId = valueId;
    }

    /**
     * Declared after its accessors, which has no effect on access in Java; as an int, valueId
     * reads 0 until it is set.
     */
    private int valueId;

    public String getValue_desc() {
        return value_desc;
    }

    public void setValue_desc(String value_desc) {
        this.value_desc = value_desc;
    }

    public String getValue_no() {
        return value_no;
    }

    public void setValue_no(String value_no) {
        this.value_no = value_no;
    }


}
