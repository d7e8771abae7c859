/*
 * Wraps a merchant reply so callers test isSuccess before reading the typed data.
 */
package com.bm.zhdy.business.model;

/**
 * 商户接口通用返回，status 为 1 表示成功，data 为具体内容
 */
public class Result<T> {

    private int status;
    private T data;

    public boolean isSuccess() {
        // Only 1 counts as success. A missing status defaults to 0 and so reads as failure.
        return status == 1;
    }

    public T getData() {
        return data;
    }
}
