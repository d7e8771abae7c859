/*
 * Common status fields for responses: return code, message and info text; Serializable, and the
 * one-argument constructor sets only RtnInfo.
 */
package com.bm.zhdy.network.response.base;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public static final String R_OK = "0";
    public String RtnCode;
    public String msg;
    public String RtnInfo ;

    public BaseResponse(String rtnInfo) {
        RtnInfo = rtnInfo;
    }

    public BaseResponse() {
    }
}
