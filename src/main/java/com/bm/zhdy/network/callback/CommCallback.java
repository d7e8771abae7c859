package com.bm.zhdy.network.callback;

import android.view.View;

import com.bm.zhdy.network.response.base.BaseResponse;

/**
 * title：网络请求回调接口,只处理错误及空数据情况，如需处理具体数据，请使用{@link DataCallback}
 */
public interface CommCallback extends View.OnClickListener {

    /**
     * desc:数据空回调
     */
    public void noData(int tag);

    /**
     * desc:出现异常时的回调
     */
    public void faild(int tag, BaseResponse response);

    /**
     * desc:未能得到响应内容时回调
     */
    public void netExc(int tag);

    /**
     * desc:无网络时回调
     */
    public void noNet(int tag);
}
