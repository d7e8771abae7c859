package com.bm.zhdy.network.callback;

import com.bm.zhdy.network.response.base.BaseResponse;

/**
 * title：网络请求回调接口
 */
public interface DataCallback extends CommCallback {

    /**
     * 请求成功并解析出响应内容时回调
     *
     * @param result 解析后的响应
     */
    public void success(BaseResponse result, int tag);


}
