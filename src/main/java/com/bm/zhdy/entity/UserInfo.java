/*
 * The response for a person looked up by phone number. status describes the call and data holds
 * the details. Every detail is a String, so values such as phoneNo and roomNumber keep leading
 * zeros. With no setters, the fields are filled reflectively by name and are null when absent.
 */
package com.bm.zhdy.entity;

/**
 * 根据手机号获取的人员信息（getEmpInfo）
 */
public class UserInfo {

    private int status;
    /**
     * Can be null, so check it before calling any Data getter.
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String empName;
        private String phoneNo;
        private String dptName;
        private String roomNumber;
        private String companyName;
        private String oph;
        private String empSex;
        private String duties;
        private String empidno;

        public String getEmpName() {
            return empName;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getDptName() {
            return dptName;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getOph() {
            return oph;
        }

        public String getEmpSex() {
            return empSex;
        }

        public String getDuties() {
            return duties;
        }

        public String getEmpidno() {
            return empidno;
        }
    }
}
