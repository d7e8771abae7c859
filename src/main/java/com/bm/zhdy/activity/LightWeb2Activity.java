/*
 * Hosts a WebView that opens a web page with a login token derived from the stored phone number,
 * registers a JavaScript bridge object and relays the page's calls back into this activity. When
 * the page hands over order JSON, the token is checked again, the orders are posted to the server,
 * and the response is pushed back into the page by calling a JavaScript function. File-upload
 * requests from the page launch the camera, and onActivityResult delivers the captured file URI
 * through whichever pending upload callback field is set. A separate path queries an account, then
 * encrypts and signs bank card details and posts them through NetRequest, whose DataCallback
 * methods on this activity navigate away or show toasts.
 */
package com.bm.zhdy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.bean.AccountInfoBean;
import com.bm.zhdy.bean.AccountInfoContentBean;
import com.bm.zhdy.bean.BankInfoBean;
import com.bm.zhdy.bean.CreateOrderBean;
import com.bm.zhdy.bean.OrderJsonBean;
import com.bm.zhdy.bean.OrderJsonOKBean;
import com.bm.zhdy.bean.TokenBean;
import com.bm.zhdy.modules.ykt.MyCardsActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.callback.DataCallback;
import com.bm.zhdy.network.request.NetRequest;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.network.response.base.ObjResponse;
import com.bm.zhdy.util.DateUtil;
import com.bm.zhdy.util.Encrypt.MD5Utils;
import com.bm.zhdy.util.Encrypt.ThreeDESUtils;
import com.bm.zhdy.util.KeyUtil;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.SignUtil;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.util.UUIDUtil;
import com.google.gson.Gson;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own JsBridge, click listener and DataCallback, so the bridge object, views and
 * NetRequest all report back into methods of this class.
 */
public class LightWeb2Activity extends BaseActivity implements JsBridge, View.OnClickListener, DataCallback {
    private LinearLayout ll_back, ll_close;
    private WebView web_news;
    private TextView tv_title, mTextView;
    private String URL = "";
    /**
     * Pending upload callbacks. The single-Uri one is set by openFileChooser and the array one by
     * onShowFileChooser. Each is set before takePhoto and set back to null once a value has been
     * delivered.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Matched in onActivityResult to pick out the camera result.
     */
    private int REQUEST_CODE = 1;
    /**
     * Output location handed to the camera. It is also the fallback result when the returned
     * intent carries no data URI.
     */
    private Uri imageUri;
    private ProgressBar progressBar;
    private Gson gson;
    private Date date = new Date();
    /**
     * Reused for each order response and cleared before it is refilled.
     */
    private List<OrderJsonOKBean> orderJsonOKBeanList = new ArrayList<OrderJsonOKBean>();
    protected NetRequest netRequest;
    private Handler mHandler;
    /**
     * Used both as the first part of the signed string and as a field of the request envelope in
     * getGetAccount.
     */
    private final String appid = "YOUR_APP_ID";
    /**
     * Compared for exact equality with the content's RetMsg before any bank info is parsed.
     */
    private final String RetMsg = "查询成功！";
    /**
     * A response whose code equals this value only shows its message.
     */
    private final String errCode = "4004";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_web_light);
        netRequest = new NetRequest(this, this);
        // The permission result is ignored, and init runs straight away whether or not anything
        // was granted.
        PermissionX.init(this)
                .permissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                    }
                });
        init();
    }

    private void init() {
        // Token = MD5 of the stored phone concatenated with a fixed salt. returnOrderValue
        // recomputes the same value to check the page's user.
        String ClintCode = MD5Utils.MD5(SettingUtils.get(LightWeb2Activity.this, "phone") + "YOUR_LOGIN_SALT");
        URL = "https://mall.example/thirdEntry.php?login_token_type=zhdy_app&login_token="+ClintCode;
        gson = new Gson();
        web_news = (WebView) findViewById(R.id.web_web);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadUrl(web_news, URL);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra leaves the header blank.
        if (title != null && !title.equals("")) {
            tv_title.setText(title);
        } else {
            tv_title.setText("");
        }
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back walks the page history first and finishes the activity only when there is
                // nothing left to go back to.
                if (web_news.canGoBack()) {
                    web_news.goBack();
                } else
                    finish();
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The hardware back key is consumed only on ACTION_DOWN when there is history. Otherwise
        // returning false lets the activity handle back as usual.
        web_news.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        if (web_news.canGoBack()) {
                            web_news.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Settings, the bridge and both clients are all set before the final loadUrl, so the first
     * page load already goes through them.
     */
    protected void loadUrl(WebView view, String url) {
        view.getSettings().setUserAgentString("ZHDY_APP_BROWSER");
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // On KitKat and above images load at once. Below that they start off, and
        // MyWebViewClient.onPageFinished turns them on after the page has loaded.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            // 图片延迟加载,防止被web阻塞
            view.getSettings().setLoadsImagesAutomatically(true);
        } else {
            view.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content mode is applied only from API 21, the level where this setter exists.
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        view.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        view.getSettings().setUseWideViewPort(true);

        // The cache is cleared on every call, so each load fetches the page again.
        view.clearCache(true);
        view.setVerticalScrollBarEnabled(false);
        view.setVerticalScrollbarOverlay(false);
        view.setHorizontalScrollBarEnabled(false);// 水平不显示
        view.setHorizontalScrollbarOverlay(false);
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);  // 支持 JS
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);// 缓存文件最大值为8M
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath()); // 设置缓存路径
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);// 开启H5(APPCache)缓存功能
        webSettings.setPluginState(WebSettings.PluginState.ON);// 支持插件
        webSettings.setLoadWithOverviewMode(true); // 自适应屏幕

        JsInterface1 jsAlert = new JsInterface1(this, getApplicationContext());
        // Page scripts reach the bridge object's methods through this global name.
        view.addJavascriptInterface(jsAlert, "wztp_zhdy_app_android");// js交互
        // SINGLE_COLUMN replaces the NARROW_COLUMNS algorithm set earlier in this method.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The initial zoom comes from the screen width, and user zoom is switched off right after.
        setScale(view);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        view.setWebViewClient(new MyWebViewClient(view));
        view.setWebChromeClient(new MyWebChromeClient());
        view.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        // Only search_leftLayout is handled. Clicks on any other id do nothing.
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
        }
    }

    /**
     * Keeps the WebView it was built with, so onPageFinished can re-enable image loading on that
     * view.
     */
    private class MyWebViewClient extends WebViewClient {
        private WebView wv;

        public MyWebViewClient(WebView iv) {
            wv = iv;
        }

        /**
         * A URL whose scheme is not http or https, such as a tel: link, is opened with an
         * ACTION_VIEW intent. Other URLs load in the same view. The method always returns true, so
         * if startActivity throws, the navigation is simply dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // 处理非http或者https请求
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            } catch (Exception e) {
                return true;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!wv.getSettings().getLoadsImagesAutomatically()) {
                wv.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the bar is hidden. Any other value shows the bar at that progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失

            } else {
                progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                progressBar.setProgress(newProgress);//设置进度值

            }
            super.onProgressChanged(view, newProgress);

        }

        /**
         * Public overloads that are not annotated as overrides. They store the single-Uri callback
         * and start capture for the given accept type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            mUploadCallbackBelow = uploadMsg;
            takePhoto(acceptType);
        }

        /**
         * The capture argument is ignored, and the call goes to the two-argument overload.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams
                                                 fileChooserParams) {
            // Below API 21 acceptTypes stays empty, so the method returns false and the WebView
            // keeps the chooser. If the page declares no accept attribute and the array is {""},
            // the callback is stored and takePhoto("") at once delivers null, which cancels the
            // upload.
            String[] acceptTypes = {};
            if (Build.VERSION.SDK_INT >= 21) {
                acceptTypes = fileChooserParams.getAcceptTypes();
            }
            if (acceptTypes.length > 0) {
                mUploadCallbackAboveL = filePathCallback;
                takePhoto(acceptTypes[0]);
                return true;

            } else {
                return false;
            }
        }
    }

    /**
     * Text sent through the bridge is shown as a toast.
     */
    @Override
    public void setTextViewValue(final String str) {
        showToast(str);
    }

    /**
     * Order JSON from the page is acted on only when its encrypted account name equals MD5(phone +
     * salt), the same token placed in the start URL. On a mismatch nothing happens.
     */
    @Override
    public void returnOrderValue(String str) {
        String telephone = SettingUtils.get(LightWeb2Activity.this, "phone");
        String clintCode = MD5Utils.MD5(telephone + "YOUR_LOGIN_SALT");
        CreateOrderBean createOrderBean = gson.fromJson(str, CreateOrderBean.class);
        if (clintCode.equals(createOrderBean.getUserInfo().getEncryptedAccountName())) {
            saveChecks(createOrderBean, telephone);
        }
    }

    /**
     * Builds an "orderNo/amount," string. For example, orders (A1, 10.00) and (A2, 5.50) give
     * "A1/10.00,A2/5.50,", with the trailing comma kept. With no orders the string is "".
     */
    private void saveChecks(CreateOrderBean createOrderBean, String telephone) {
        String orderIds = "";
        if (createOrderBean.getOrders().size() > 0) {
            for (int i = 0; i < createOrderBean.getOrders().size(); i++) {
                String orderNo = createOrderBean.getOrders().get(i).getOrderNo();
                String amount = createOrderBean.getOrders().get(i).getAmount();
                orderIds += orderNo + "/" + amount + ",";
            }
        }

        // The password is read from the stored "pwd1" setting and sent with the order list.
        String pay = SettingUtils.get(mContext, "pwd1");
        OrderJsonBean orderJsonBean = new OrderJsonBean();
        orderJsonBean.setOrderId(orderIds);
        orderJsonBean.setPassword(pay);
        orderJsonBean.setTelephone(telephone);
        String json = gson.toJson(orderJsonBean);

        RequestParams params = new RequestParams(Urls.saveChecks);
        // The whole JSON document is sent as a single body parameter with an empty name.
        params.addBodyParameter("", json);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Each data entry becomes one OrderJsonOKBean with a fixed success message and
                // status, its checks value as the pre-order token, and the current time in
                // milliseconds.
                TokenBean tokenBean = gson.fromJson(result, TokenBean.class);
                orderJsonOKBeanList.clear();
                for (int i = 0; i < tokenBean.getData().size(); i++) {
                    OrderJsonOKBean orderJsonOkBean = new OrderJsonOKBean();
                    orderJsonOkBean.setOrderNo(tokenBean.getData().get(i).getOrderId());
                    orderJsonOkBean.setMsg("下单成功");
                    orderJsonOkBean.setPreOrderToken(tokenBean.getData().get(i).getChecksValue());
                    orderJsonOkBean.setStatus("success");
                    orderJsonOkBean.setAmount(tokenBean.getData().get(i).getPayAmount());
                    orderJsonOkBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                    orderJsonOKBeanList.add(orderJsonOkBean);
                }
                String checksValue = gson.toJson(orderJsonOKBeanList);
                // The list is serialized as a JSON array and inserted as a literal argument of the
                // page function inside a javascript: URL.
                web_news.loadUrl("javascript:WZTP_ZHDY_APP_payResult(" + checksValue + ")");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("发生错误");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Maps screen width in pixels to an initial scale using strict greater-than bands. 720 gives
     * 190, exactly 650 gives 160, 480 gives 140, 320 gives 120, and 300 or less gives 100.
     */
    private void setScale(WebView webview) {
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // getDefaultDisplay()被弃用
        int screenWidth = wm.getDefaultDisplay().getWidth();
        if (screenWidth > 650) {
            webview.setInitialScale(190);
        } else if (screenWidth > 520) {
            webview.setInitialScale(160);
        } else if (screenWidth > 450) {
            webview.setInitialScale(140);
        } else if (screenWidth > 300) {
            webview.setInitialScale(120);
        } else {
            webview.setInitialScale(100);
        }
    }

    /**
     * An empty accept type sends null to whichever callbacks are pending and clears them, so the
     * WebView can open a chooser again. Otherwise the code records video if the type contains
     * "video" and takes a still image for everything else.
     */
    private void takePhoto(String acceptType) {
        if (TextUtils.isEmpty(acceptType)) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (mUploadCallbackBelow != null) {
                mUploadCallbackBelow.onReceiveValue(null);
                mUploadCallbackBelow = null;
            }
            return;
        }
        Intent intent;
        File cameraDataDir;
        // Prefers the app's own pictures directory and falls back to the external storage root
        // when that directory is null.
        File outFilePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (outFilePath == null) {
            outFilePath = Environment.getExternalStorageDirectory();
        }
        cameraDataDir = outFilePath;
        String fileName;
        if (acceptType.contains("video")) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The pattern uses hh, a 12-hour clock, so a capture at 14:05:09 gets 020509 as its
            // time part.
            fileName = "VIDEO_"
                    + DateFormat.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance(Locale.CHINA))
                    + ".mp4";
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileName = "IMG_"
                    + DateFormat.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance(Locale.CHINA))
                    + ".jpg";
        }
        String cameraDataDirStr = cameraDataDir.getPath() + File.separator;
        // From API 24 the output goes through a FileProvider content URI with authority
        // packageName + ".fileprovider". Below that a plain file URI is used.
        if (android.os.Build.VERSION.SDK_INT>=24) {
            imageUri =FileProvider.getUriForFile(LightWeb2Activity.this,getPackageName()+".fileprovider",new File(cameraDataDirStr + fileName));
        } else {
            imageUri = Uri.fromFile(new File(cameraDataDirStr + fileName));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.setFlags(2);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The single-Uri callback is checked first. If neither callback is pending, the result is
     * dropped with an error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(LightWeb2Activity.this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On RESULT_OK the data URI is used when present, and imageUri when the intent or its data is
     * null. Any other result code delivers null. The callback is cleared in every case so the next
     * chooser request can work.
     */
    private void chooseAbove(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            Uri[] results;
            if (data != null) {
                // 解决有些情况下获取到的uri为null的问题
                Uri uri = data.getData();
                if (uri != null) {
                    results = new Uri[]{uri};
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});

                }
            } else {
                results = new Uri[]{imageUri};
                mUploadCallbackAboveL.onReceiveValue(results);
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Follows the same rules as chooseAbove for the single-Uri callback.
     */
    private void chooseBelow(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                // 解决有些情况下获取到的uri为null的问题
                Uri uri = data.getData();
                if (uri != null) {
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            } else {
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    /**
     * Broadcasts imageUri to the media scanner so the new file can be indexed.
     */
    private void updatePhotos() {
        // 通知媒体库扫描新拍摄的文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }


    /**
     * Wraps {"Code": code} as biz_data and signs appid@bizdata@nonce@HASHANDSHA256@timestamp with
     * the key from KeyUtil via SignUtil. It then posts an envelope carrying the same appid,
     * biz_data, nonce, sign type and timestamp that were signed.
     */
    private void getGetAccount(String code)throws Exception {
        KeyUtil keyutil = new KeyUtil();
        Map<String, Object> biz_content=new HashMap<>(16);
        biz_content.put("Code", code);
        Gson gson=new Gson();

        // WriteMapNullValue keeps a null code as "Code":null instead of dropping the key.
        String bizdata = JSON.toJSONString(biz_content,SerializerFeature.WriteMapNullValue);
        String timestamp= DateUtil.dateToStr(new Date(),"yyyy-MM-dd HH:mm:ss");
        String nonce= UUIDUtil.getRandom();
        String waithash = appid + "@" + bizdata + "@" + nonce + "@" + "HASHANDSHA256" + "@" + timestamp;
        String signstr = SignUtil.hashSignSHA256RSA(waithash,keyutil.GetPrivateKey(LightWeb2Activity.this));
        RequestParams params = new RequestParams(Urls.server("https://openbank.abchina.com/GateWay/openabc/api/h5eaccount/queryresult/v1"));

        Map<String, Object> biz_content1=new HashMap<>(16);
        biz_content1.put("appid", appid);
        biz_content1.put("sign", signstr);
        biz_content1.put("biz_data", bizdata);
        biz_content1.put("sign_type", "HASHANDSHA256");
        biz_content1.put("timestamp", timestamp);
        biz_content1.put("nonce", nonce);
        String json=JSON.toJSONString(biz_content1,SerializerFeature.WriteMapNullValue);

        params.addBodyParameter("", json);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AccountInfoBean accountInfoBean = gson.fromJson(result, AccountInfoBean.class);
                // A matching error code only shows the message. Otherwise biz_content is parsed,
                // and bank info is read only when RetMsg matches exactly. The card is then bound
                // with the stored "tel" phone.
                if (errCode.equals(accountInfoBean.getCode())) {
                    showToast(accountInfoBean.getMsg());
                } else {
                    AccountInfoContentBean accountInfoContentBean = gson.fromJson(accountInfoBean.getBiz_content(), AccountInfoContentBean.class);
                    if (RetMsg.equals(accountInfoContentBean.getRetMsg())) {
                        // The regex matches a single backslash, so every backslash is removed. For
                        // example, {\"Acc\":\"1\"} becomes {"Acc":"1"} before it is parsed.
                        String infos = accountInfoContentBean.getInfo().replaceAll("\\\\", "");
                        BankInfoBean bankInfoBean = gson.fromJson(infos, BankInfoBean.class);
                        Log.e("result---------:", bankInfoBean.getAcc());
                        String bankPhone = SettingUtils.get(mContext, "tel");
                        doBindCard(bankInfoBean.getAcc(), bankPhone);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("账户查询失败，请重试");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Keeps the first 10 digits of the 13-digit millisecond clock, which gives whole seconds.
     */
    private void doBindCard(String accNo, String bankPhone) {
        String secretKey = Urls.Token;
        String timestamps = "" + System.currentTimeMillis();
        String timestamp = timestamps.substring(0, 10);
        String phone = SettingUtils.get(LightWeb2Activity.this, "PhoneNO");
        //持卡人姓名
        String empName = SettingUtils.get(LightWeb2Activity.this, "EmpName");

        // Values are trimmed before they are checked. The checks run in the order name, card
        // number, phone presence, phone format, and the first failure shows a toast and returns.
        String accNo1 = accNo.trim();
        String bankphone1 = bankPhone.trim();

        if (TextUtils.isEmpty(empName)) {
            showToast(this, "持卡人姓名不能为空！");
            return;
        }
        if (TextUtils.isEmpty(accNo1)) {
            showToast(this, "银行卡号不能为空！");
            return;
        }
        if (TextUtils.isEmpty(bankphone1)) {
            showToast(this, "手机号码不能为空！");
            return;
        }


        // validatePhone returns true when the number does not match the pattern.
        boolean invalidPhone = validatePhone(bankphone1);
        if (invalidPhone) {
            showToast(this, "请输入正确的手机号码");
            return;
        }
        // The bank phone and card number are each 3DES-CBC encoded with Urls.Token as the key and
        // Urls.keyiv as the IV.
        try {
            bankphone1 = ThreeDESUtils.des3EncodeCBC(secretKey.getBytes("utf-8"), Urls.keyiv, bankphone1.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            accNo1 = ThreeDESUtils.des3EncodeCBC(secretKey.getBytes("utf-8"), Urls.keyiv, accNo1.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //拼接参数
        Map<String, String> paraMap = new HashMap<>();

        // MethodName is part of the signed parameters only and is not placed in the posted body.
        paraMap.put("MethodName", "AddAccBankNO");
        paraMap.put("EmpName", empName);
        paraMap.put("PhoneNO", phone);
        paraMap.put("BankPhoneNO", bankphone1);
        paraMap.put("TimeStamp", timestamp);
        paraMap.put("AccBankNO", accNo1);


        // The signature is computed over paraMap with the same key used for encryption.
        String signString = StringUtil.getSignString(paraMap, secretKey);//生成签名

        // LinkedHashMap keeps this field order in the serialized JSON body.
        final Map<String, String> map = new LinkedHashMap<>();
        map.put("EmpName", empName);
        map.put("PhoneNO", phone);
        map.put("BankPhoneNO", bankphone1);
        map.put("AccBankNO", accNo1);
        map.put("TimeStamp", timestamp);
        map.put("SignString", signString);

        String s = new JSONObject(map).toString();

        // The "AddAccBankNO" request reports back through the DataCallback methods below.
        netRequest.httpPost("AddAccBankNO", s, ObjResponse.class);
    }

    /**
     * On success, MyCardsActivity is opened with an int extra of 1 under an empty key, and this
     * activity finishes.
     */
    @Override
    public void success(BaseResponse resp, int requestCode) {
        Intent intent = new Intent(LightWeb2Activity.this, MyCardsActivity.class).putExtra("", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void noData(int requestCode) {

    }

    /**
     * Any failure response is reported as a request to bind the cardholder's own card.
     */
    @Override
    public void faild(int requestCode, BaseResponse resp) {
        showToast("请绑定持卡人本人的银行卡");
    }

    /**
     * Shows the numeric request code as the toast text.
     */
    @Override
    public void netExc(int requestCode) {
        showToast(requestCode + "");
    }

    @Override
    public void noNet(int requestCode) {

    }

    /**
     * The pattern accepts 11 digits starting with 13 to 19, and the result is negated.
     * "13812345678" matches and gives false, while "12812345678" gives true.
     */
    public static boolean validatePhone(String phone) {
        String regex = "^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$";
        return !phone.matches(regex);
    }
}
