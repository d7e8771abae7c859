/*
 * Read-only view of a payment reply: status code, message and card balance, with the balance kept
 * as a string.
 */
package com.bm.zhdy.modules.bean;

/**
 * 订单支付（payOrderRest/payOrderFood）返回。
 * data 为支付页地址，调用处直接从 json 中读取；一卡通支付成功时 cardMoney 为卡内余额
 */
public class PayResultInfoNew {

    private int status;
    private String msg;
    private String cardMoney;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getCardMoney() {
        return cardMoney;
    }
}
