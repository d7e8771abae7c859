/*
 * Holds the status fields of two response styles in one class, so a caller reads RtnCode and
 * RtnInfo or status and msg, depending on which endpoint answered.
 */
package com.bm.zhdy.entity;

/**
 * 通用返回。卡务接口用 RtnCode/RtnInfo（RtnCode 为 0 表示成功），
 * 应用接口用 status/msg（status 为 1 表示成功），部分接口另带 result
 */
public class CommonResponse {

    private int RtnCode;
    private String RtnInfo;
    private int status;
    private String msg;
    private boolean result;

    public int getRtnCode() {
        return RtnCode;
    }

    public String getRtnInfo() {
        return RtnInfo;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getResult() {
        return result;
    }
}
