/*
 * Privacy-policy screen that reuses the protocol page and loads a bundled HTML asset into the
 * inherited webView.
 */
package com.bm.zhdy.activity;

import android.os.Bundle;

/**
 * 隐私政策，与用户协议(ProtocolActivity)同一页面，加载assets中的privacy.html
 */
public class ServiceActivity extends ProtocolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/privacy.html");
    }
}
