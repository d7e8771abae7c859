/*
 * Wraps the list of pickup places, each reduced to its single paramValue string.
 */
package com.bm.zhdy.modules.bean;

import java.util.List;

/**
 * 食品外卖取餐地点
 */
public class ReceivePlaceBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String paramValue;

        public String getParamValue() {
            return paramValue;
        }
    }
}
