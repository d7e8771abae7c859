/*
 * Empty JCommonService subclass; all its behavior comes from the JPush SDK.
 */
package com.bm.zhdy.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
    //系统服务
}
