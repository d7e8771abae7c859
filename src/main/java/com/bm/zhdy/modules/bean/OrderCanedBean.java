/*
 * Holds a cancel result as a status int and a plain string data field.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

/**
 * 订单：取消订单实体类
 */
public class OrderCanedBean extends BaseBean {

    public String data;
    public int status;
}
