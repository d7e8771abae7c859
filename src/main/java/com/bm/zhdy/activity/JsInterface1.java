/*
 * Exposed to page JavaScript through WebView.addJavascriptInterface, where only methods marked
 * @JavascriptInterface can be called from the page. Messages and order data are forwarded to the
 * JsBridge given at construction, while getUserInfo answers directly from stored settings.
 */
package com.bm.zhdy.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.bm.zhdy.bean.EncryptedAccountNameBean;
import com.bm.zhdy.util.Encrypt.MD5Utils;
import com.bm.zhdy.util.SettingUtils;
import com.google.gson.Gson;

public class JsInterface1 {
    private JsBridge jsBridge;
    private Context context;
    private OrderListener orderListener;

    public JsInterface1(JsBridge jsBridge, Context context) {
        this.jsBridge = jsBridge;
        this.context = context;
    }

    @JavascriptInterface
    public void showMessage(String msg) {
        jsBridge.setTextViewValue(msg);

    }

    @JavascriptInterface
    public String getUserInfo() {
        // A fixed suffix is appended to the stored phone value before hashing; the returned JSON
        // carries only the MD5 digest, not the phone itself.
        String accphone = SettingUtils.get(context, "phone")+"dayuan";
        String code = MD5Utils.MD5(accphone);
        Gson gsonqr = new Gson();
        EncryptedAccountNameBean encryptedAccountName= new EncryptedAccountNameBean();
        encryptedAccountName.setEncryptedAccountName(code);
        return gsonqr.toJson(encryptedAccountName);
    }
    @JavascriptInterface
    public void createOrder(String info) {
        jsBridge.returnOrderValue(info);
    }

	@JavascriptInterface
    public String isAndroid() {
        return "true";
    }

    public void setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

    interface OrderListener {
        void onOrder();
    }
}
