/*
 * Hosts a WebView that shows the bank's transfer-in and transfer-out page for the account number
 * stored in settings. init builds the page URL, sets the title and close button and wires back
 * navigation. loadUrl then configures the WebView and starts loading. MyWebViewClient keeps http
 * and https links inside the WebView, hands other schemes to the system and turns on image loading
 * once a page finishes. Back presses step through the WebView history first and close the activity
 * only when no history is left.
 */
package com.bm.zhdy.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.util.SettingUtils;

public class IcTransferIntoAndOutWebActivity extends BaseActivity implements View.OnClickListener {

    private WebView web_news;
    private String URL;
    private LinearLayout ll_back;
    private LinearLayout ll_close;
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_web_light);
        init();
    }

    private void init() {
        web_news = (WebView) findViewById(R.id.web_web);
        // The url extra is overwritten a few lines below, so the loaded page never depends on it.
        URL = getIntent().getStringExtra("url");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_close= (LinearLayout) findViewById(R.id.ll_close);
        tv_title= (TextView) findViewById(R.id.tv_title);

        //2.转账用
     String BANK=   SettingUtils.get(IcTransferIntoAndOutWebActivity.this,"AccBankNO");
        // The stored account number goes in as accEBank, or an empty value when none is stored;
        // cardNo is always empty.
        URL="http://203.0.113.10:8888/wzabc_openbank_api/h5transfer.jsp?accEBank="+(TextUtils.isEmpty(BANK)?"":BANK)+"&cardNo="+("");

        loadUrl(web_news, URL);
        String title = getIntent().getStringExtra("title");
        // Only the title 转入转出 shows the close button and other titles hide it. With no title, that
        // default text is set and the close button keeps its layout visibility.
        if (title != null && !title.equals("")) {
            tv_title.setText(title);
            if ("转入转出".equals(title)){
                ll_close.setVisibility(View.VISIBLE);
            }else {
                ll_close.setVisibility(View.GONE);
            }
        } else {
            tv_title.setText("转入转出");
        }
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back row steps back in the page history first and finishes only when there
                // is nothing to go back to.
                if(web_news.canGoBack()){
                    web_news.goBack();
                }else {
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
        web_news.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Consumes the back key only when the page can go back; otherwise it returns
                    // false so the activity handles back and closes.
                    if ((i == KeyEvent.KEYCODE_BACK)&&web_news.canGoBack()) {
                        web_news.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        // Each JavaScript dialog callback only logs, then defers to the default handling.
        web_news.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                Log.i("ldd", "====onJsAlert====");
                return super.onJsAlert(view, url, message, result);
            }

            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                Log.i("ldd", "====onJsConfirm====");
                return super.onJsConfirm(view, url, message, result);

            }

            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {

                Log.i("ldd", "====onJsPrompt====");
                return super.onJsPrompt(view, url, message, defaultValue,result);
            }
        });
    }

    /**
     * 加载Url
     *
     * @param webView
     * @param url
     */
    protected void loadUrl(WebView webView, String url) {

        // On API 19 and above images load at once. Below that they start off and
        // MyWebViewClient.onPageFinished turns them on, so text appears before images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }else{
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            /**
             * 5.0以上按兼容模式加载http和https混合的页面(放行图片等，不放行http脚本)
             */
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Two layout algorithms are set here; the later SINGLE_COLUMN call is the one left in
        // effect.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // setScale fixes the initial zoom from the screen width, and zoom support is then turned
        // off so the user cannot change it.
        setScale(webView);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        //添加webView的客户端
        WebViewClient webViewClient = new MyWebViewClient(webView);
        webView.setWebViewClient(webViewClient);

        //启动WebView加载给定的URL网页
        webView.loadUrl(url);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only search_leftLayout is handled, and it finishes the activity; other ids are
            // ignored.
            case R.id.search_leftLayout:
                finish();
                break;
        }
    }

    private void setScale(WebView webView) {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = manager.getDefaultDisplay().getWidth();

        // The width in pixels picks the initial scale percent: 720 gives 190, 600 gives 160, 480
        // gives 140, 320 gives 120, and 300 or less gives 100.
        if (screenWidth > 650) {
            webView.setInitialScale(190);
        } else if (screenWidth > 520) {
            webView.setInitialScale(160);

        } else if (screenWidth > 450) {
            webView.setInitialScale(140);
        } else if (screenWidth > 300) {
            webView.setInitialScale(120);
        } else {
            webView.setInitialScale(100);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        private WebView wv;

        public MyWebViewClient(WebView wv) {
            this.wv = wv;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // http and https links load in this same WebView; any other scheme goes to the
                // system as an ACTION_VIEW intent.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    IcTransferIntoAndOutWebActivity.this.startActivity(intent);
                }

                // Returns true in every case, so the WebView never navigates on its own for the
                // link; a scheme that no app handles is only logged.
                return true;
            } catch (Exception e) {
                Log.w("ldd", "No activity for url: " + url, e);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Pairs with loadUrl: on older API levels image loading stays off until the first page
            // finishes.
            if (!wv.getSettings().getLoadsImagesAutomatically()) {
                wv.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }
}
