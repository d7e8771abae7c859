package com.bm.zhdy.network.response.base;

/**
 * 返回对象为Object的返回数据
 */

public class ObjResponse extends DataResponse<Object> {
}
