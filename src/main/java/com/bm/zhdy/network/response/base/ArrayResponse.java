/*
 * Adds a typed array payload to the common status fields of BaseResponse.
 */
package com.bm.zhdy.network.response.base;

public class ArrayResponse<T> extends BaseResponse {
    public T[] data;
}
