/*
 * Displays a web page whose address arrives as the "url" intent extra, inside a WebView under a
 * title bar. onCreate calls init, which binds the views and reads the extra, then loadUrl(String)
 * configures the WebView and starts loading. init must run first because it assigns web_news and
 * URL. MyWebViewClient keeps link taps inside the same WebView and turns image loading on once a
 * page finishes if it was held back.
 */
package com.bm.zhdy.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;

public class NewsInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView search_titleText;
    private LinearLayout search_leftLayout;    //返回
    private RelativeLayout Rel_Layout;
    private WebView web_news;

    /**
     * Set from the "url" extra in init; null if the extra is missing.
     */
    private String URL;// 网址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_newsinfo);
        init();
        loadUrl(URL);
    }

    private void init() {
        Rel_Layout = (RelativeLayout) findViewById(R.id.Rel_Layout);
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        web_news = (WebView) findViewById(R.id.web_news);
        URL = getIntent().getStringExtra("url");
        search_leftLayout.setOnClickListener(this);
        // The header color is set in code here, whatever the layout declares.
        Rel_Layout.setBackgroundColor(Color.parseColor("#5F7BEC"));
    }

    /**
     * Sets up the WebView much like the one-argument version, but loads the URL field and installs
     * no WebViewClient. setLayoutAlgorithm is called several times and each call replaces the
     * last, so SINGLE_COLUMN is the value that stays.
     */
    private void loadUrl() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web_news.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            web_news.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        web_news.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        web_news.getSettings().setUseWideViewPort(true); // 设置webview推荐使用的窗口
        web_news.setVerticalScrollBarEnabled(false); // 垂直
        web_news.setVerticalScrollbarOverlay(false);
        web_news.setHorizontalScrollBarEnabled(false); // 水平
        web_news.setHorizontalScrollbarOverlay(false);
        WebSettings settings = web_news.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false); // 不允许访问文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(false); // 不支持缩放
        settings.setBuiltInZoomControls(false);// 隐藏缩放控件
        web_news.loadUrl(URL);// 调用loadUrl方法为WebView加入链接
    }

    private void loadUrl(String url) {
        // On KitKat and later, images load with the page and text autosizes; on older versions
        // images are held back until onPageFinished turns them on, and narrow columns are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web_news.getSettings().setLoadsImagesAutomatically(true);
            web_news.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            web_news.getSettings().setLoadsImagesAutomatically(false);
            web_news.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        web_news.getSettings().setUseWideViewPort(true); // 设置webview推荐使用的窗口
        web_news.setVerticalScrollBarEnabled(false); // 垂直
        web_news.setVerticalScrollbarOverlay(false);
        web_news.setHorizontalScrollBarEnabled(false); // 水平
        web_news.setHorizontalScrollbarOverlay(false);
        WebSettings settings = web_news.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        settings.setAllowFileAccess(false); // 不允许访问文件
        settings.setSupportZoom(false); // 不支持缩放
        settings.setBuiltInZoomControls(false);// 隐藏缩放控件
        // Set before loadUrl so that link taps and the finish event of the first page already go
        // through this client.
        web_news.setWebViewClient(new MyWebViewClient());
        web_news.loadUrl(url);// 调用loadUrl方法为WebView加入链接
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
        }
    }

    /*如果不做拦截，WebView将会调用默认的跳转，
    * 可能会打开第三方的APP界面*/
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 如果需要继续用WebView打开，这里返回true
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面加载完成后再加载图片
            if (!web_news.getSettings().getLoadsImagesAutomatically()) {
                web_news.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }

}
