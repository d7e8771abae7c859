/*
 * Serializable response type that adds nothing to BaseResponse.
 */
package com.bm.zhdy.modules.base;

import com.bm.zhdy.network.response.base.BaseResponse;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BaseBean extends BaseResponse implements Serializable {
}
