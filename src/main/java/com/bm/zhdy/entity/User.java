/*
 * Holds one person's profile record as fifteen String fields, each read and written only through
 * its own getter and setter. It is Serializable, so an instance can be passed as a serialized
 * extra or saved to a stream. No method checks, trims or converts a value, so any parsing or null
 * handling is left to the caller.
 */
package com.bm.zhdy.entity;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Field names start with a capital letter and keep their mixed spellings (NO, No, IDNo, an
     * underscore in PhoneNO_Bank); field-name-based serializers use these exact names as keys, so
     * renaming a field changes that mapping.
     */
    private String EmpName;
    private String EmpSex;
    private String EmpNO;
    private String PhoneNO;
    private String CarNo;
    private String CityCardNO;
    private String CityCardStatus;
    /**
     * The amount and status fields are plain Strings, like every other field, so a caller must
     * parse them before doing any arithmetic or comparison.
     */
    private String CityCardMoney;
    private String MobileCardNO;
    private String MobileCardStatus;
    private String MobileCardMoney;
    private String AccBankNO;
    private String PhoneNO_Bank;
    private String CarApproveRight;
    private String EmpIDNo;

    /**
     * Every accessor pair follows the same pattern: the getter returns the field as stored, and
     * the setter assigns its argument directly, so null and empty values pass through unchanged.
     */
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

    public void setPhoneNO_Bank(String phoneNO_Bank) {
        PhoneNO_Bank = phoneNO_Bank;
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
}
