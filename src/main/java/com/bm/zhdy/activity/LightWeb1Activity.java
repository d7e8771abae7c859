/*
 * Hosts a web page in a WebView and acts on what the page sends back through the JavaScript bridge
 * named Launcher. When the page calls showMessage, the text is used as a code to query an
 * electronic-account result from a signed remote API. A successful answer yields a bank account
 * number, which is encrypted and posted to the app server to bind the card. On success the card is
 * saved and the electronic-account screen opens. File inputs on the page are answered by launching
 * the camera, and the captured file's Uri is returned through the WebView upload callback that was
 * stored.
 */
package com.bm.zhdy.activity;

import android.Manifest;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.bean.AccountInfoBean;
import com.bm.zhdy.bean.AccountInfoContentBean;
import com.bm.zhdy.bean.BankInfoBean;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.callback.DataCallback;
import com.bm.zhdy.network.request.NetRequest;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.network.response.base.ObjResponse;
import com.bm.zhdy.util.DateUtil;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 轻量级浏览器界面，加载网页
 */
public class LightWeb1Activity extends BaseActivity implements JsBridge, View.OnClickListener, DataCallback {
    private WebView web_news;
    private LinearLayout ll_back, ll_close;
    private String URL;

    /**
     * Sent as the appid field and also used as the first segment of the text signed in
     * getGetAccount.
     */
    private final String appid = "YOUR_APP_ID";
    /**
     * Compared with the RetMsg of the decoded biz_content; only an exact match goes on to card
     * binding.
     */
    private final String RetMsg = "查询成功！";
    /**
     * Response code that stops the query: its message is shown and nothing else happens.
     */
    private final String errCode = "4004";

    protected NetRequest netRequest;
    private Handler mHandler;
    /**
     * Upload callback from the older openFileChooser hooks; set when a chooser opens and cleared
     * once a result is delivered.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Upload callback from onShowFileChooser; when both callbacks are set, onActivityResult serves
     * the older one first.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Where the camera was told to write; it is sent as the result when the camera returns no data
     * Uri, and it is passed to the media scanner.
     */
    private Uri imageUri;
    /**
     * Request code for the capture started in takePhoto; onActivityResult ignores results that
     * carry any other code.
     */
    private int REQUEST_CODE = 1;
    private TextView mTextView;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_web_light);

        netRequest = new NetRequest(this, this);
        // Asks for camera and storage access up front; the result is ignored, so the page loads
        // whether or not access was granted.
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                    }
                });
        init();
    }

    private void init() {
        web_news = this.findViewById(R.id.web_web);
        // The page address comes from the launching Intent's url extra and is loaded unchanged.
        URL = getIntent().getStringExtra("url");
        ll_back = this.findViewById(R.id.ll_back);
        ll_close = this.findViewById(R.id.ll_close);
        tv_title = this.findViewById(R.id.tv_title);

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
            public void onClick(View v) {
                // Steps back through the WebView history first and closes the screen only when
                // there is no page left to return to.
                if (web_news.canGoBack()) {
                    web_news.goBack();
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
        web_news.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles only the key-down of the hardware back key while history exists;
                // returning false otherwise lets the activity's normal back handling close the
                // screen.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK && web_news.canGoBack()) {
                    web_news.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    // 设置WEBVIEW参数和加载布局
    protected void loadUrl(WebView web, String url) {
        // Below API 19, images are held back while the page loads and switched on in
        // onPageFinished, so the text appears first.
        if (Build.VERSION.SDK_INT >= 19) {
            web.getSettings().setLoadsImagesAutomatically(true);
        } else {
            web.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            WebSettings webSettings = web.getSettings();
            // Lets an https page load http resources instead of having them blocked outright.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        web.getSettings().setUseWideViewPort(true);
        web.setVerticalScrollBarEnabled(false);
        web.setVerticalScrollbarOverlay(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setHorizontalScrollbarOverlay(false);

        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);

        // The activity acts both as JsBridge and as Context, so a page call to
        // Launcher.showMessage ends up in setTextViewValue here.
        web.addJavascriptInterface(new JsInterface1(this, this), "Launcher");
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        // This later call replaces the NARROW_COLUMNS layout set earlier.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The initial scale is chosen from the screen width, and zoom is then turned off, so the
        // user cannot change it.
        setScale(web);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // Both clients are attached before loadUrl, so the first load already goes through them.
        web.setWebViewClient(new MyWebViewClient(web));
        web.setWebChromeClient(new MyWebChromeClient());
        web.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
        }
    }

    @Override
    public void setTextViewValue(String text) {
        // The page text is used as the query code; any exception while building or signing the
        // request is shown as a toast rather than propagated.
        try {
            getGetAccount(text);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    @Override
    public void returnOrderValue(String text) {
    }

    // 设置网页加载的适配
    private void setScale(WebView wv) {
        // Chooses a zoom percentage from the display width in pixels. For example, 720 is above
        // 650 and gives 190, 480 falls between 451 and 520 and gives 140, and any width up to 300
        // gives 100.
        int screenWidth = ((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth();
        if (screenWidth > 650) {
            wv.setInitialScale(190);
        } else if (screenWidth > 520) {
            wv.setInitialScale(160);
        } else if (screenWidth > 450) {
            wv.setInitialScale(140);
        } else if (screenWidth > 300) {
            wv.setInitialScale(120);
        } else {
            wv.setInitialScale(100);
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
                // Web links stay in this WebView; any other scheme, such as tel:, is handed to the
                // system as an ACTION_VIEW intent.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                // Returns true in every case, including when starting the intent throws, so the
                // WebView itself never tries to load a non-web link.
                return true;
            } catch (Exception e) {
                return true;
            }

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Calls the page's dust function with the argument 1 each time a page finishes
            // loading.
            wv.loadUrl("javascript:dust(1)");

            // Switches images back on where loadUrl held them back on older platforms.
            if (!wv.getSettings().getLoadsImagesAutomatically()) {
                wv.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        // 旧版WebView的文件选择回调
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            // Not an override: older WebView versions find these methods by name, so their
            // signatures have to stay as they are.
            mUploadCallbackBelow = valueCallback;
            takePhoto(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);

        }

        /**
         * The three-argument form ignores capture and delegates to the two-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String[] acceptTypes = new String[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                acceptTypes = fileChooserParams.getAcceptTypes();
            }
            // With no accept types, no callback is kept and false is returned. Otherwise the first
            // type chooses photo or video, and returning true tells the WebView that a result will
            // come through the stored callback.
            if (acceptTypes.length > 0) {
                mUploadCallbackAboveL = filePathCallback;
                takePhoto(TextUtils.isEmpty(acceptTypes[0]) ? "image/*" : acceptTypes[0]);
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * Always opens a camera and never a gallery: an accept type containing video starts video
     * capture, and anything else starts image capture.
     */
    private void takePhoto(String acceptType) {
        if (TextUtils.isEmpty(acceptType)) {
            return;
        }
        // Uses the app's own external Pictures folder, falling back to the external storage root
        // when that folder is unavailable.
        File pictureFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictureFile == null) {
            pictureFile = Environment.getExternalStorageDirectory();
        }
        String path = pictureFile + File.separator;

        Intent intent = null;
        String fileName = "";
        if (acceptType.contains("video")) {//处理的是视频
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The file name is built from the current time, such as VIDEO_ plus the
            // yyyyMMdd_hhmmss stamp plus .mp4.
            fileName = "VIDEO_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".mp4";
        } else {//否则默认处理为图片，避免无法处理问题
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        }

        if (Build.VERSION.SDK_INT >= 24) {//Build.VERSION_CODES.N
            // 通过FileProvider创建一个content类型的Uri
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path + fileName));
        } else {
            imageUri = Uri.fromFile(new File(path + fileName));
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Lets the camera app write to the Uri; setFlags replaces any flags already on the intent.
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Routes the result to whichever upload callback is pending, trying the older one first;
        // if neither is pending, an error toast is shown.
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void chooseBelow(int resultCode, Intent data) {
        // On success, the file is sent to the media scanner, and the result's data Uri is used
        // when present, otherwise the camera output Uri. A cancel sends null, which the WebView
        // needs before it will open another chooser.
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            } else {
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Clearing the field stops a later result from reaching a callback the WebView has already
        // used.
        mUploadCallbackBelow = null;
    }

    private void chooseAbove(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    // The newer callback takes an array, so the single Uri is wrapped in a
                    // one-element array.
                    Uri[] datas = new Uri[]{result};
                    mUploadCallbackAboveL.onReceiveValue(datas);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
                }
            } else {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;

    }

    private void updatePhotos() {
        // Tells the media scanner about the captured file so it shows up in galleries.
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        this.sendBroadcast(intent);
    }

    //电子账户认证 （查询结果）
    private void getGetAccount(String code) throws Exception {
        // Supplies the private key that signs the request below.
        KeyUtil ku = new KeyUtil();


        Map<String, Object> map_content1 = new HashMap<String, Object>(16);

        map_content1.put("Code", code);
        Gson gsonqr = new Gson();
        //组装请求参数
        String announceTypeList = JSON.toJSONString(map_content1, SerializerFeature.WriteMapNullValue);
        String time = DateUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        String nonce = UUIDUtil.getRandom();
        // Joins appid, biz_data, nonce, sign type and timestamp with @ in that order; the same
        // nonce, time and biz_data strings go into the body unchanged.
        String sign1 = appid + "@" + announceTypeList + "@" + nonce + "@" + "HASHANDSHA256" + "@" + time;
        String sign = SignUtil.hashSignSHA256RSA(sign1, ku.GetPrivateKey(this));

        // The endpoint is passed through Urls.server before the request is built.
        RequestParams params = new RequestParams(Urls.server("https://openbank.abchina.com/GateWay/openabc/api/h5eaccount/queryresult/v1"));
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("appid", appid);
        map.put("sign", sign);
        map.put("biz_data", announceTypeList);
        map.put("sign_type", "HASHANDSHA256");
        map.put("timestamp", time);
        map.put("nonce", nonce);

        String qr = JSON.toJSONString(map,
                SerializerFeature.WriteMapNullValue);
        // The whole JSON envelope goes out as a single body parameter with an empty name.
        params.addBodyParameter("", qr);


        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AccountInfoBean accountInfoBean = gsonqr.fromJson(result, AccountInfoBean.class);

                // A 4004 code shows the server message and stops there; otherwise biz_content is
                // decoded, and only the exact success message leads on to binding.
                if (errCode.equals(accountInfoBean.getCode())) {
                    showToast(accountInfoBean.getMsg());
                } else {
                    AccountInfoContentBean accountInfoContentBean = gsonqr.fromJson(accountInfoBean.getBiz_content(), AccountInfoContentBean.class);
                    if (RetMsg.equals(accountInfoContentBean.getRetMsg())) {
                        // The info field arrives as JSON text with backslash escapes; every
                        // backslash is removed before it is parsed as BankInfoBean.
                        BankInfoBean bankInfoBean = gsonqr.fromJson(accountInfoContentBean.getInfo().replaceAll("\\\\", ""), BankInfoBean.class);
                        Log.e("result---------:", bankInfoBean.getAcc());
                        // The phone bound with the card is the stored tel setting, not a value
                        // taken from the response.
                        String accphone = SettingUtils.get(mContext, "tel");
                        doBindCard(bankInfoBean.getAcc(), accphone);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                showToast("账户查询失败，请重试");
            }

            //取消的回调
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            //请求完成的回调[无论成功还是失败]
            @Override
            public void onFinished() {
            }
        };
        // The post is asynchronous: this method returns at once, and the callback above runs
        // later.
        x.http().post(params, callback);
    }

    /**
     * 绑定支付银行卡
     */
    private void doBindCard(String accBankNO, String bankPhoneNO) {
        // Cuts epoch milliseconds to their first 10 digits to get whole seconds, for example
        // 1234567890123 becomes 1234567890.
        String TimeStamp = System.currentTimeMillis() + "";
        TimeStamp = TimeStamp.substring(0, 10);
        String phoneNo = SettingUtils.get(this, "PhoneNO");//用户手机号
        String signString = "";//校验字符串
        String empName = SettingUtils.get(this, "EmpName");  //持卡人姓名
        String accBankNo = accBankNO.trim();

        String bankPhoneNo = bankPhoneNO.trim();
        // Checks run in this order and stop at the first failure: holder name, card number, phone,
        // then phone format.
        if (TextUtils.isEmpty(empName)) {

            showToast(this, "持卡人姓名不能为空！");
            return;
        }
        if (TextUtils.isEmpty(accBankNo)) {
            showToast(this, "银行卡号不能为空！");
            return;
        }
        if (TextUtils.isEmpty(bankPhoneNo)) {
            showToast(this, "手机号码不能为空！");
            return;
        }
        // validatePhone returns true for a malformed number, so this branch is the rejection.
        if (LightWeb1Activity.validatePhone(bankPhoneNo)) {
            showToast(this, "请输入正确的手机号码");
            return;
        }
        String token = Urls.Token;
        //加密数据
        try {
            // The card phone and card number are 3DES-CBC encrypted, with the token bytes as key
            // and Urls.keyiv as IV; the encrypted forms are what get signed and sent.
            bankPhoneNo = ThreeDESUtils.des3EncodeCBC(token.getBytes("utf-8"), Urls.keyiv, bankPhoneNo.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            accBankNo = ThreeDESUtils.des3EncodeCBC(token.getBytes("utf-8"), Urls.keyiv, accBankNo.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        //组装验签数据
        Map<String, String> checkMap = new HashMap<>();
        // MethodName is part of the signed fields but is not among the body fields sent.
        checkMap.put("MethodName", "AddAccBankNO");
        checkMap.put("EmpName", empName);
        checkMap.put("PhoneNO", phoneNo);
        checkMap.put("BankPhoneNO", bankPhoneNo);
        checkMap.put("TimeStamp", TimeStamp);
        checkMap.put("AccBankNO", accBankNo);
        signString = StringUtil.getSignString(checkMap, token);

        //组装服务端接口参数
        Map<String, String> params = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so the JSON fields go out in exactly this order.
        params.put("EmpName", empName);
        params.put("PhoneNO", phoneNo);
        params.put("BankPhoneNO", bankPhoneNo);
        params.put("AccBankNO", accBankNo);
        params.put("TimeStamp", TimeStamp);
        params.put("SignString", signString);

        JSONObject jsonObject = new JSONObject(params);
        // The plain trimmed values are kept for success, because the local copies now hold
        // ciphertext.
        boundCard = accBankNO.trim();
        boundPhone = bankPhoneNO.trim();
        // The outcome arrives in success, faild or netExc, since this activity was given to
        // netRequest as its DataCallback.
        netRequest.httpPost("AddAccBankNO", jsonObject.toString(), ObjResponse.class);
    }

    private String boundCard, boundPhone;

    @Override
    public void success(BaseResponse data, int flag) {
        // 与BindCardActivity一样记下绑定的卡，我的银行卡页读它
        SettingUtils.set(mContext, "AccBankNO", boundCard);
        SettingUtils.set(mContext, "PhoneNO_Bank", boundPhone);
        // Opens the electronic-account screen and closes this page, so back does not return to the
        // web view.
        Intent intent = new Intent(this, ElectronicAccountActivity.class).putExtra("", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void faild(int code, BaseResponse data) {
        // Every server rejection shows this same message, whatever code came back.
        showToast("请绑定持卡人本人的银行卡");
    }

    @Override
    public void netExc(int flag) {
        // Only the numeric flag is shown as the toast text.
        showToast(flag + "");
    }

    @Override
    public void noData(int flag) {
    }

    @Override
    public void noNet(int flag) {

    }

    /**
     * 校验手机号码
     *
     * @return 号码格式不正确返回true，否则返回false
     */
    public static boolean validatePhone(String phone) {
        // Matches exactly 11 digits starting with 13 through 19. For example, 13812345678 matches,
        // so the method returns false, while 12812345678 or a 10-digit number returns true. A null
        // argument throws NullPointerException.
        String REGEX_MOBILE = "^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$";
        // 验证手机号
        return !phone.matches(REGEX_MOBILE);
    }
}
