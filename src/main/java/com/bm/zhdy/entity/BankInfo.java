/*
 * Holds the reply carrying a branch's booking phone number, nested under data.
 */
package com.bm.zhdy.entity;

/**
 * 网点预约电话
 */
public class BankInfo {

    private int status;
    private String msg;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Holds only the telephone. It is null when the reply has no data.
     */
    public static class Data {
        private String telephone;

        public String getTelephone() {
            return telephone;
        }
    }
}
