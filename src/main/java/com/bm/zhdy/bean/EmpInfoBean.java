/*
 * Response holder with a numeric RtnCode, RtnInfo text and a list of Data records. Every Data
 * field is a public String filled by its exact name, with no accessors or checks.
 */
package com.bm.zhdy.bean;

import java.util.List;

public class EmpInfoBean extends BaseBean {

    public int RtnCode;
    public String RtnInfo;
    public List<Data> data;

    public static class Data {

        public String EmpNO;
        public String EmpIDNo;
        public String EmpName;
        public String CarNo;
        public String CarApproveRight;
        public String EmpSex;
        public String CityCardNO;
        public String CityCardMoney;
        public String PhoneNO;
        public String PhoneNO_Bank;
        public String AccBankNO;
        public String MobileCardNO;
        public String MobileCardMoney;
        public String CityCardStatus;
        public String MobileCardStatus;
    }
}
