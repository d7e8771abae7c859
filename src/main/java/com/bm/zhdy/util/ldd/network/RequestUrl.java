/*
 * Base server address and endpoint paths used for API requests.
 */
package com.bm.zhdy.util.ldd.network;

import com.bm.zhdy.network.Urls;

/**
 * 访问网络的API
 */

public class RequestUrl {
    /**
     * Not final, so it can be reassigned at runtime.
     */
    public static String MAIN_URL_ADDRESS=Urls.server("http://app.example/mobi/"); //主URL地址
    public static final String LOGIN = "member/login"; //登录
    public static final String GET_AD_LIST = "advert"; //获取广告轮播图
}
