/*
 * Generic in-app browser screen: it reads the "url" and optional "title" extras, configures a
 * WebView and loads the page. The back arrow and the hardware back key first step back through the
 * page history and only close the screen when there is none. Links whose schemes are not http or
 * https are handed to the system. Page file-upload requests open a system chooser; the page's
 * callback is held in uploadMessage until onActivityResult returns the chosen files.
 */
package com.bm.zhdy.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;

/**
 * 轻量级浏览器界面，加载网页：extra "url" 为网址，"title" 为标题（可无）
 */
public class LightWebActivity extends BaseActivity {
    public static final int REQUEST_SELECT_FILE = 100;
    private WebView web_web;
    private LinearLayout ll_back, ll_close;
    private TextView tv_title;
    /**
     * Read from the "url" extra; no check is made before it is passed to loadUrl.
     */
    private String URL;// 网址
    /**
     * Callback of the page's pending file-choose request; non-null only between onShowFileChooser
     * and the matching onActivityResult.
     */
    private ValueCallback<Uri[]> uploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_web_light);
        init();
    }

    private void init() {
        web_web = (WebView) findViewById(R.id.web_web);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        URL = getIntent().getStringExtra("url");

        String title = getIntent().getStringExtra("title");
        // A missing or empty title leaves the header blank instead of showing stale layout text.
        if (title != null && !title.equals("")) {
            tv_title.setText(title);
        } else {
            tv_title.setText("");
        }
        //返回：网页能后退则后退，否则关闭
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (web_web.canGoBack()) {
                    web_web.goBack();
                } else {
                    finish();
                }
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadUrl(web_web, URL);
    }

    // 设置WEBVIEW参数并加载网页
    private void loadUrl(WebView web, String url) {
        WebSettings settings = web.getSettings();
        settings.setLoadsImagesAutomatically(true);
        // Mixed-content mode exists only from API 21; compatibility mode lets an https page load
        // some http resources such as images.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false); // 不支持缩放
        settings.setBuiltInZoomControls(false);// 隐藏缩放控件
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setWebViewClient(new MyWebViewClient());
        web.setWebChromeClient(new MyWebChromeClient());
        web.loadUrl(url);
    }

    //返回键：网页能后退则后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while there is page history; otherwise the normal back
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_web.canGoBack()) {
            web_web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*网页链接在本页打开，其他协议(tel:、mailto:等)交给系统*/
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links load in this same WebView. Returning true below tells the
            // WebView this method has handled the URL, so it does not load it a second time.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else {
                // Other schemes go to the system via ACTION_VIEW. If no app can handle the link,
                // the exception is caught and only printed, so the page stays open.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    //网页中选择文件（上传图片）
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An earlier unanswered request is completed with null (treated as cancelled) before
            // it is replaced, so the page is never left waiting on it.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
            uploadMessage = filePathCallback;
            try {
                startActivityForResult(fileChooserParams.createIntent(), REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                // Launch failed, so the callback is dropped. Returning false tells the WebView
                // that this method will not invoke the callback.
                uploadMessage = null;
                showToast("无法打开文件选择");
                return false;
            }
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers only our own request code. parseResult turns the result into a Uri array, or
        // null when the user cancelled. The field is then cleared so the next request starts
        // fresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        }
    }
}
