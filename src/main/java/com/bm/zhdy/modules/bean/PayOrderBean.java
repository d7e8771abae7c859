/*
 * Read-only holder for a status code, a message and a data string; data stays text, so any amount
 * in it must be parsed.
 */
package com.bm.zhdy.modules.bean;

/**
 * 订单/余额查询返回，status 为 1 表示成功，data 为余额
 */
public class PayOrderBean {

    private int status;
    private String msg;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
