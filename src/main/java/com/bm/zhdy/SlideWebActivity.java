/*
 * Shows the address from the "url" extra either as a scrollable image loaded with Glide, when the
 * address contains .jpg, .png or .jpeg, or in a WebView otherwise. A header with a title from the
 * "title" extra appears only when the "flag" extra is true. In web mode the WebViewClient keeps
 * http and https navigation inside the view, hands other schemes to the system, and closes the
 * activity on two fixed pages. The header's left button and the back key walk the WebView history
 * before leaving. A file input on the page opens an image picker, and the picked image returns
 * through onActivityResult to the callback stored in mUploadMessageForAndroid5.
 */
package com.bm.zhdy;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

public class SlideWebActivity extends BaseActivity {

	private WebView webView;
    private String URL;
    /**
     * Read from the "flag" extra with default false; only true shows the header bar, the title and
     * the close icon.
     */
    private boolean flag = false;
	private RelativeLayout Rel_Layout;// 头部布局
	private LinearLayout search_leftLayout;// 标题左边按钮
	private TextView search_titleText;// 标题
	private ImageView iv_close;

    private ScrollView sv_pic;
    private ImageView iv_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_food);
		init();
	}

	private void init() {
		webView = (WebView)findViewById(R.id.web_web);
		// The extra must be present, since the mode check below calls contains on it directly.
		URL = getIntent().getStringExtra("url");
        flag = getIntent().getBooleanExtra("flag", false);
		Rel_Layout = (RelativeLayout) findViewById(R.id.Rel_Layout);
		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		iv_close = (ImageView) findViewById(R.id.iv_close);

		if (flag) {
			Rel_Layout.setVisibility(View.VISIBLE);
			search_titleText.setText(getIntent().getStringExtra("title"));
			iv_close.setVisibility(View.VISIBLE);
		} else {
			Rel_Layout.setVisibility(View.GONE);
		}

        sv_pic = (ScrollView)findViewById(R.id.sv_pic);
        iv_pic = (ImageView)findViewById(R.id.iv_pic);

        //链接中包含jpg、png或jpeg都显示图片，否则显示网页
        if(URL.contains(".jpg") || URL.contains(".png") || URL.contains(".jpeg") ){
            // The check is a plain substring test, so an address such as .../a.png?x=1, or one
            // with .jpg inside a folder name, also goes to image mode.
            sv_pic.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(URL).into(iv_pic);
            // In image mode there is no history to walk, so both the left header button and the
            // close icon share one listener that only finishes the activity.
            View.OnClickListener closeListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            };
            search_leftLayout.setOnClickListener(closeListener);
            iv_close.setOnClickListener(closeListener);
        }else{
            webView.setVisibility(View.VISIBLE);
            //载入网页
            webView.loadUrl(URL);

            WebSettings webse = webView.getSettings();
            //设置支持javascript脚本
            webse.setJavaScriptEnabled(true);
            webse.setPluginState(WebSettings.PluginState.ON);

            //开启DOM存储
            webse.setDomStorageEnabled(true);

            //在5.0版本上，加载部分http图片，需要设置WebView的MixedContentMode
            if(android.os.Build.VERSION.SDK_INT >= 21 ){
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            //设置WebView的客户端、
            webView.setWebViewClient(new WebViewClient(){

                //证书错误时取消加载
                @Override
                public void onReceivedSslError(WebView webView,
                                               SslErrorHandler sslErrorHandler, SslError sslError) {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                    // Cancelling after the super call means any page or resource with a
                    // certificate error is not loaded, and nothing here tells the user.
                    sslErrorHandler.cancel();
                }

                //在点击请求的是链接是才会调用，重写此方法返回true表示此url自己处理，false返回加载打开，有些视频不用打开用系统浏览器
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // An empty extra or an unknown hit type is treated as a redirect rather than a
                    // tap; that branch only logs the current, original and target addresses and
                    // does not change the outcome.
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (TextUtils.isEmpty(hitTestResult.getExtra()) ||hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) { //重定向
                        Log.e("重定向", "重定向: " + hitTestResult.getType() + " && EXTRA（）" + hitTestResult.getExtra() + "------");
                        String getUrl = view.getUrl();
                        Log.e("重定向", "GetURL: " + getUrl + "\ngetOriginalUrl()" + view.getOriginalUrl());
                        Log.d("重定向", "URL: " + url);
                    }
                    //在webView中加载
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        // Loading it here and returning true keeps http and https pages inside
                        // this WebView instead of opening a browser.
                        view.loadUrl(url);
                        return true;
                    }else{
                        // Any other scheme, for example tel:, goes to whatever app handles
                        // ACTION_VIEW; if none does, the exception is printed and the navigation
                        // is still consumed by returning true.
                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return  true;
                    }}

                @Override
                public void onPageFinished(WebView view, String url) {
                    //如果图片没有加载，则加载图片
                    if (!view.getSettings().getLoadsImagesAutomatically()) {
                        view.getSettings().setLoadsImagesAutomatically(true);
                    }
                    //加载到指定页面时关闭
                    if(url.equals("http://logout.vendor.example/")||url.equals("http://nfdnserror1.wo.com.cn:8080/sj/index.html")){
                        // Matching uses equals, so only these two exact addresses close the
                        // screen; a different path or query does not match.
                        finish();
                    }
                }

            });

            //后退键
            search_leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Steps back through web history first and closes the activity only when there
                    // is no earlier page.
                    if (webView.canGoBack()){
                        webView.goBack();
                    }else{
                        finish();
                    }
                }
            });

            iv_close.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            webView.setWebChromeClient(new WebChromeClient()
            {
                @Override
                public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
                {
                    // Returning true tells the WebView the request is handled; the stored callback
                    // must later receive a value, which onActivityResult supplies.
                    openFileChooserImplForAndroid5(filePathCallback);
                    return true;
                }
            });
        }

	}

    //返回后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only a first back press (repeat count 0) with history available is consumed here; any
		// other key, repeat or empty history goes to the default handling.
		if (webView.canGoBack()&& event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			webView.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    private ValueCallback<Uri> mUploadMessage;
    /**
     * Holds the WebView's file chooser callback between openFileChooserImplForAndroid5 and the
     * matching result; it is cleared after one delivery.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Same value, 2, as FILECHOOSER_RESULTCODE_FOR_ANDROID_5, so a result with request code 2
     * matches both checks in onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 2;

    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // On API 21 and above, request code 2 does not match REQUEST_SELECT_FILE, so this branch
        // does nothing and control falls through to the block at the end that feeds
        // mUploadMessageForAndroid5.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing data intent yields null.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else
            Toast.makeText(getBaseContext(), "Failed to Upload Image",
                    Toast.LENGTH_LONG).show();
        // This block runs after the branches above for every result, and returns unless the
        // request code is the picker's and a callback is waiting.
        if (requestCode != FILECHOOSER_RESULTCODE_FOR_ANDROID_5 || mUploadMessageForAndroid5 == null)
            return;
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
        // A picked image is passed as a one-element array and a cancel sends an empty array, so
        // the page's file input is answered either way.
        if (result != null) {
            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
        } else {
            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
        }
        // Clearing the field lets the next chooser request store a fresh callback.
        mUploadMessageForAndroid5 = null;
    }

    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsgForAndroid5) {
        mUploadMessageForAndroid5 = uploadMsgForAndroid5;
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }
}
