/*
 * Assembles the order result sent back to the store page. All six fields are strings and can only
 * be set, not read, from outside.
 */
package com.bm.zhdy.bean;

/**
 * 回传给商城页面的下单结果
 */
public class OrderJsonOKBean {

    private String orderNo;
    private String msg;
    private String preOrderToken;
    /**
     * A String here, unlike BaseBean's int status. It is passed on as given.
     */
    private String status;
    private String amount;
    private String timestamp;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPreOrderToken(String preOrderToken) {
        this.preOrderToken = preOrderToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
