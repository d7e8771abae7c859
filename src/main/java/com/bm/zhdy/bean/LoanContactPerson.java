/*
 * Wraps a contact's name, office phone and mobile inside a data object.
 */
package com.bm.zhdy.bean;

/**
 * 贷款联系人
 */
public class LoanContactPerson {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The phone numbers are plain strings and may be null or empty.
     */
    public static class Data {
        private String name;
        private String officePhone;
        private String mobile;

        public String getName() {
            return name;
        }

        public String getOfficePhone() {
            return officePhone;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
