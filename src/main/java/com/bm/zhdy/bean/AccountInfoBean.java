/*
 * Holds the electronic account query reply as a code, a message and a content string. Being
 * Serializable lets it travel in an Intent or Bundle. The content string still has to be parsed
 * separately to get at its fields.
 */
package com.bm.zhdy.bean;

import java.io.Serializable;

/**
 * 电子账户查询结果，biz_content 为业务内容的 json 字符串
 */
public class AccountInfoBean implements Serializable {

    private String code;
    private String msg;
    /**
     * Stays a raw string here. Nothing in this class parses it.
     */
    private String biz_content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBiz_content() {
        return biz_content;
    }

    public void setBiz_content(String biz_content) {
        this.biz_content = biz_content;
    }
}
