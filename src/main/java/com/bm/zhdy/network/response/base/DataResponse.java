/*
 * Adds a single typed data payload to the common BaseResponse status fields.
 */
package com.bm.zhdy.network.response.base;

public class DataResponse<T> extends BaseResponse{
    public T data ;
}
