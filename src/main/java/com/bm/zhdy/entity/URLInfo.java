/*
 * FinanceMarketFragment fills this with Gson by key name. It loads data.link only when status is 1
 * and data is not null.
 */
package com.bm.zhdy.entity;

/**
 * 页面地址（getValidationUrl）
 */
public class URLInfo {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String link;

        public String getLink() {
            return link;
        }
    }
}
