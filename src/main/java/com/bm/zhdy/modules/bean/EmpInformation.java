/*
 * Describes a person's profile record. The outer class only passes DataBean as the type argument
 * to ArrayResponse. DataBean holds fifteen private strings, from EmpName to CarApproveRight,
 * covering names, numbers, card statuses and balances. Each field has a matching getter and setter
 * with no checks, so every value, balances included, stays a string that callers must parse.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.network.response.base.ArrayResponse;

import java.io.Serializable;

/**
 * 个人信息实体类
 */
public class EmpInformation extends ArrayResponse<EmpInformation.DataBean> {

    /**
     * Serializable so a DataBean can go whole through Java serialization. Every field is a String,
     * which serializes without extra work.
     */
    public static class DataBean implements Serializable {

        public String getEmpName() {
            return EmpName;
        }

        public void setEmpName(String empName) {
            EmpName = empName;
        }

        public String getEmpSex() {
            return EmpSex;
        }

        public void setEmpSex(String empSex) {
            EmpSex = empSex;
        }

        public String getEmpNO() {
            return EmpNO;
        }

        public void setEmpNO(String empNO) {
            EmpNO = empNO;
        }

        public String getPhoneNO() {
            return PhoneNO;
        }

        public void setPhoneNO(String phoneNO) {
            PhoneNO = phoneNO;
        }

        public String getCarNo() {
            return CarNo;
        }

        public void setCarNo(String carNo) {
            CarNo = carNo;
        }

        public String getCityCardNO() {
            return CityCardNO;
        }

        public void setCityCardNO(String cityCardNO) {
            CityCardNO = cityCardNO;
        }

        public String getCityCardStatus() {
            return CityCardStatus;
        }

        public void setCityCardStatus(String cityCardStatus) {
            CityCardStatus = cityCardStatus;
        }

        public String getCityCardMoney() {
            return CityCardMoney;
        }

        public void setCityCardMoney(String cityCardMoney) {
            CityCardMoney = cityCardMoney;
        }

        public String getMobileCardNO() {
            return MobileCardNO;
        }

        public void setMobileCardNO(String mobileCardNO) {
            MobileCardNO = mobileCardNO;
        }

        public String getMobileCardStatus() {
            return MobileCardStatus;
        }

        public void setMobileCardStatus(String mobileCardStatus) {
            MobileCardStatus = mobileCardStatus;
        }

        public String getMobileCardMoney() {
            return MobileCardMoney;
        }

        public void setMobileCardMoney(String mobileCardMoney) {
            MobileCardMoney = mobileCardMoney;
        }

        public String getAccBankNO() {
            return AccBankNO;
        }

        public void setAccBankNO(String accBankNO) {
            AccBankNO = accBankNO;
        }

        public String getPhoneNO_Bank() {
            return PhoneNO_Bank;
        }

        /**
         * The accessors use PhoneNO_Bank, so the JavaBeans property name is phoneNO_Bank, while
         * this parameter drops the underscore.
         */
        public void setPhoneNO_Bank(String phoneNOBank) {
            PhoneNO_Bank = phoneNOBank;
        }

        public String getCarApproveRight() {
            return CarApproveRight;
        }

        public void setCarApproveRight(String carApproveRight) {
            CarApproveRight = carApproveRight;
        }

        public String getEmpIDNo() {
            return EmpIDNo;
        }

        public void setEmpIDNo(String empIDNo) {
            EmpIDNo = empIDNo;
        }

        /**
         * Java resolves the accessors above against these fields whatever their declaration order.
         */
        private String EmpName;
        private String EmpSex;
        /**
         * EmpIDNo sits third here, but its accessors come last above, so find members by name
         * rather than position.
         */
        private String EmpIDNo;
        private String EmpNO;
        private String PhoneNO;
        private String CarNo;
        private String CityCardNO;
        private String CityCardStatus;
        private String CityCardMoney;
        private String MobileCardNO;
        private String MobileCardStatus;
        private String MobileCardMoney;
        private String AccBankNO;
        private String PhoneNO_Bank;
        private String CarApproveRight;
    }
}
