/*
 * Holds one consumption record of four strings (AccTime, AccType, AccValue, CardMoney) behind
 * getters and setters.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.entity.BaseBean;

/**
 * 消费章实体类
 */
public class Consumption extends BaseBean {

    private String AccTime;
    private String AccType;
    private String AccValue;
    private String CardMoney;

    public String getAccTime() {
        return AccTime;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment reaches the field
     * without needing this.
     */
    public void setAccTime(String accTime) {
        AccTime = accTime;
    }

    public String getAccType() {
        return AccType;
    }

    public void setAccType(String accType) {
        AccType = accType;
    }

    public String getAccValue() {
        return AccValue;
    }

    public void setAccValue(String accValue) {
        AccValue = accValue;
    }

    public String getCardMoney() {
        return CardMoney;
    }

    public void setCardMoney(String cardMoney) {
        CardMoney = cardMoney;
    }
}
