/*
 * Holds the application server's base address, the endpoint URLs built on it, and the session
 * token values that other code reads when signing, encrypting and authenticating requests. APP is
 * computed once when the class is initialised, and every endpoint constant is concatenated from it
 * at that same moment. The zhdy.server system property must therefore be set before any code first
 * touches Urls; setting it later changes nothing. The token fields are mutable static state shared
 * across the process and are filled through setToken and setRsaToken.
 */
package com.bm.zhdy.network;

import android.text.TextUtils;

/**
 * 接口地址与会话令牌
 */
public class Urls {

    /** 应用服务器 */
    public static final String APP = server("https://203.0.113.10/zhdy//app/");

    /** 会话令牌：一卡通接口的签名与3DES密钥，也作为请求头token */
    public static String Token = "";
    /**
     * setToken assigns Token and token together, so both hold the same value when they are written
     * through that method.
     */
    public static String token = "";
    /** RSA加密后的会话令牌 */
    public static String rsaToken = "";
    /** 3DES向量 */
    public static byte[] keyiv = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Each endpoint is APP followed directly by the method name, so APP's trailing "/" is the only
     * separator.
     */
    public static final String cancelOrderBox = APP + "cancelOrderBox";
    public static final String cancelOrderBuffet = APP + "cancelOrderBuffet";
    public static final String cancelOrderFood = APP + "cancelOrderFood";
    public static final String cancelOrderRest = APP + "cancelOrderRest";
    public static final String canteenList = APP + "canteenList";
    public static final String checkAppAdmin = APP + "checkAppAdmin";
    public static final String checkDeviceUser = APP + "checkDeviceUser";
    public static final String clearCart = APP + "clearCart";
    public static final String completeOrderBox = APP + "completeOrderBox";
    public static final String completeOrderBuffet = APP + "completeOrderBuffet";
    public static final String completeOrderFood = APP + "completeOrderFood";
    public static final String completeOrderRest = APP + "completeOrderRest";
    public static final String deleteCart = APP + "deleteCart";
    public static final String dept = APP + "dept";
    public static final String getBalance = APP + "getBalance";
    public static final String getBoxBaseList = APP + "getBoxBaseList";
    public static final String getBoxDeskInfo = APP + "getBoxDeskInfo";
    public static final String getBoxDrinksList = APP + "getBoxDrinksList";
    public static final String getBoxOrderPromt = APP + "getBoxOrderPromt";
    public static final String getBoxTimeList = APP + "getBoxTimeList";
    public static final String getBuffetBaseList = APP + "getBuffetBaseList";
    public static final String getBuffetOrderPromt = APP + "getBuffetOrderPromt";
    public static final String getBuffetPersonInfo = APP + "getBuffetPersonInfo";
    public static final String getBuffetPersonPromt = APP + "getBuffetPersonPromt";
    public static final String getBuffetTimeList = APP + "getBuffetTimeList";
    public static final String getCameraInfos = APP + "getCameraInfos";
    public static final String getCartList = APP + "getCartList";
    public static final String getCurrentInduceOrder = APP + "getCurrentInduceOrder";
    public static final String getFetchTime = APP + "getFetchTime";
    public static final String getFoodBaseList = APP + "getFoodBaseList";
    public static final String getFoodOrderPromt = APP + "getFoodOrderPromt";
    public static final String getInduceOrderList = APP + "getInduceOrderList";
    public static final String getLoanContactPerson = APP + "getLoanContactPerson";
    public static final String getNoReadNumber = APP + "getNoReadNumber";
    public static final String getNoReadNumberAdmin = APP + "getNoReadNumberAdmin";
    public static final String getOpinionList = APP + "getOpinionList";
    public static final String getOrderBoxList = APP + "getOrderBoxList";
    public static final String getOrderBuffetList = APP + "getOrderBuffetList";
    public static final String getOrderFood = APP + "getOrderFood";
    public static final String getOrderFoodList = APP + "getOrderFoodList";
    public static final String getOrderInfo = APP + "getOrderInfo";
    public static final String getOrderOverTime = APP + "getOrderOverTime";
    public static final String getOrderRecharge = APP + "getOrderRecharge";
    public static final String getOrderRestList = APP + "getOrderRestList";
    public static final String getReceivePlace = APP + "getReceivePlace";
    public static final String getReserveDaysList = APP + "getReserveDaysList";
    public static final String getRestBaseList = APP + "getRestBaseList";
    public static final String getRestDetailList = APP + "getRestDetailList";
    public static final String getRestPersonPromt = APP + "getRestPersonPromt";
    public static final String getRestPlaceList = APP + "getRestPlaceList";
    public static final String getRestTimeList = APP + "getRestTimeList";
    public static final String getRestTimePromt = APP + "getRestTimePromt";
    public static final String getRestTypeList = APP + "getRestTypeList";
    public static final String noPasswordPay = APP + "noPasswordPay";
    public static final String orderRestNoPasswordPay = APP + "orderRestNoPasswordPay";
    public static final String payOrderFood = APP + "payOrderFood";
    public static final String payOrderRecharge = APP + "payOrderRecharge";
    public static final String payOrderRest = APP + "payOrderRest";
    public static final String replyOpinion = APP + "replyOpinion";
    public static final String saveCamerals = APP + "saveCamerals";
    public static final String saveCart = APP + "saveCart";
    public static final String saveChecks = APP + "saveChecks";
    public static final String saveDeviceRID = APP + "saveDeviceRID";
    public static final String saveDeviceUser = APP + "saveDeviceUser";
    public static final String saveOpinion = APP + "saveOpinion";
    public static final String saveOrderBox = APP + "saveOrderBox";
    public static final String saveOrderBuffet = APP + "saveOrderBuffet";
    public static final String saveOrderFood = APP + "saveOrderFood";
    public static final String saveOrderRest = APP + "saveOrderRest";
    public static final String updateCart = APP + "updateCart";
    public static final String uploadImage = APP + "uploadImage";

    /**
     * Stores one value into both token fields without checking it for null or length. The DESede
     * code in ThreeDESUtils rejects key bytes shorter than 24, so a short token only fails later,
     * at encryption time.
     */
    public static void setToken(String t) {
        Token = t;
        token = t;
    }

    /**
     * Only stores the already-encrypted token; no encryption happens here.
     */
    public static void setRsaToken(String t) {
        rsaToken = t;
    }

    /**
     * 系统属性zhdy.server（如http://127.0.0.1:8765）设置时，替换固定地址的协议、主机和端口
     */
    public static String server(String url) {
        // The only call shown is APP's initialiser, so the property is read once, at class load.
        String s = System.getProperty("zhdy.server");
        // An unset or empty property, or a null url, returns url unchanged.
        if (TextUtils.isEmpty(s) || url == null) {
            return url;
        }
        // i locates the scheme separator; p is the first slash after the host, searched from i + 3
        // so the slashes of "://" are skipped.
        int i = url.indexOf("://");
        int p = i < 0 ? -1 : url.indexOf('/', i + 3);
        return i < 0 ? url : s + (p < 0 ? "" : url.substring(p));
    }
}
