/*
 * Hosts a property-service web page from the "url" intent extra in a WebView, with the title taken
 * from the "title" extra or a default. init binds the views and calls loadUrl, which enables
 * JavaScript and DOM storage and installs two clients: MyWebViewClient for navigation and delayed
 * images, and MyWebChromeClient for file uploads. When the page asks for a file, a system chooser
 * opens, and onActivityResult hands the picked file back to the stored callback. It uses
 * REQUEST_SELECT_FILE on Lollipop and later and FILECHOOSER_RESULTCODE on older versions.
 */
package com.bm.zhdy.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;

public class PropertyWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the Lollipop-and-later chooser; on those versions onActivityResult ignores
     * all other codes.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private static final int FILECHOOSER_RESULTCODE = 2;
    private TextView search_titleText;
    /**
     * Pending multi-file callback from onShowFileChooser; null when no chooser is open.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Pending single-file callback from the openFileChooser variants.
     */
    private ValueCallback<Uri> mUploadMessage;
    private LinearLayout search_leftLayout;    //返回
    private RelativeLayout Rel_Layout;
    private WebView web_news;

    private String URL;// 网址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_web_light);
        init();

    }

    private void init() {
        web_news = (WebView) findViewById(R.id.web_web);
        URL = getIntent().getStringExtra("url");
        Rel_Layout = (RelativeLayout) findViewById(R.id.Rel_Layout);
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        String title = getIntent().getStringExtra("title");
        // A null or empty title falls back to "智慧物业".
        if (title != null && !title.equals("")) {
            search_titleText.setText(title);
        } else {
            search_titleText.setText("智慧物业");
        }
        search_leftLayout.setOnClickListener(this);
        loadUrl(URL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
        }
    }

    private void loadUrl(String url) {
        // On KitKat and later images load at once; on earlier versions they wait until
        // onPageFinished turns them on.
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
        // DOM storage is on so that pages which keep data in web storage work here.
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setSupportZoom(false); // 不支持缩放
        settings.setBuiltInZoomControls(false);// 隐藏缩放控件
        web_news.setWebViewClient(new MyWebViewClient());
        web_news.setWebChromeClient(new MyWebChromeClient());
        web_news.loadUrl(url);// 调用loadUrl方法为WebView加入链接
    }

    /**
     * Each chooser method first stores the page's callback in a field, because the answer only
     * arrives later in onActivityResult.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            PropertyWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }


        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            PropertyWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {

            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            PropertyWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A callback that is still waiting gets null first, so the earlier request ends before
            // the new one takes its place.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;

            // The intent is built from the accept types and options the page asked for.
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                // If no app can pick files, the callback is dropped and false is returned, telling
                // WebView that no chooser was shown.
                uploadMessage = null;
                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On Lollipop and later only the multi-file path is answered; parseResult turns a
        // cancelled or empty pick into null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != REQUEST_SELECT_FILE) {
                return;
            }
            if (uploadMessage == null) {
                return;
            }

            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            // Cleared after delivery so that a later result cannot reach the same callback twice.
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null) {
                return;
            }
            Uri result = null;

            // A cancelled pick or missing data sends null, which still ends the page's request.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            // Reached only before Lollipop, for a request code other than FILECHOOSER_RESULTCODE.
            Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }

    }


    /*不做拦截，WebView将会调用默认的跳转，
    * 可能会打开第三方的APP界面*/
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default returns false, so WebView loads the link itself.
            return super.shouldOverrideUrlLoading(view, url);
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
