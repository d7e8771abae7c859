/*
 * Holds a list of DataBean entries, each with one CardMoney string, on top of BaseResponse.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.network.response.base.BaseResponse;

import java.util.List;

/**
 * 消费存实体类
 */
public class PayResultInfo extends BaseResponse {

    private List<DataBean> data;

    /**
     * The accessors are named getDataX and setDataX, so their JavaBeans property is dataX although
     * the field is data.
     */
    public List<DataBean> getDataX() {
        return data;
    }

    public void setDataX(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String CardMoney;

        public String getCardMoney() {
            return CardMoney;
        }

        public void setCardMoney(String cardMoney) {
            CardMoney = cardMoney;
        }
    }
}
