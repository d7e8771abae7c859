/*
 * Holds an older directory reply with an error code, a message and a list of EmpInfo records.
 */
package com.bm.zhdy.bean;

import com.bm.zhdy.entity.EmpInfo;

import java.util.List;

/**
 * 旧通讯录（GetEmpInfo）返回，ErrorCode 为 100 表示成功；字段名与 EmpInfo 一样首字母大写
 */
public class PersonBean {

    private int ErrorCode;
    private String ErrorMsg;
    /**
     * May be null when ErrorCode reports a failure.
     */
    private List<EmpInfo> Data;

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public List<EmpInfo> getData() {
        return Data;
    }
}
