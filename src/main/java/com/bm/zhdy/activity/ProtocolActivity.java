/*
 * Shows the user agreement bundled in the app's assets in a web view, with a back image that
 * closes the screen.
 */
package com.bm.zhdy.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;

public class ProtocolActivity extends BaseActivity {

    private ImageView imageView;
    WebView webView;

    public void init() {
        imageView = (ImageView) findViewById(R.id.back_protocol);
    }

    private void setData() {
        imageView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/useragreement.html");
        // init must follow setContentView so the back image can be found, and setData must follow
        // init, or it would set a listener on a null field.
        init();
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_protocol:
                finish();
                break;
        }
    }
}
