/*
 * Plain serializable holder for the RetCode, RetMsg and Info strings, each read and written
 * through a getter and setter with no checks.
 */
package com.bm.zhdy.bean;

import java.io.Serializable;

public class AccountInfoContentBean implements Serializable {
    private String RetCode;
    private String RetMsg;
    private String Info;
    public String getRetCode() {
        return RetCode;
    }
    public void setRetCode(String retCode) {
        RetCode = retCode;
    }
    public String getRetMsg() {
        return RetMsg;
    }
    public void setRetMsg(String retMsg) {
        RetMsg = retMsg;
    }
    public String getInfo() {
        return Info;
    }
    public void setInfo(String info) {
        Info = info;
    }
}
