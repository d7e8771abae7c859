/*
 * Wraps a reply whose data field is a list of Customer records.
 */
package com.bm.zhdy.bean;

import com.bm.zhdy.entity.Customer;

import java.util.List;

/**
 * 访客预约记录（QueryCrData）
 */
public class CustomBean {

    private List<Customer> data;

    public List<Customer> getData() {
        return data;
    }
}
