package com.bm.zhdy.entity;

/**
 * 增值服务接口返回：data 为 "结果码" + 分隔符 + 记录（记录间 "~"，字段间 ","）+ 结束符
 */
public class BaseEntity {

    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
