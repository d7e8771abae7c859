/*
 * Shows the user's payment QR code as an image fetched from the server for a mobile number passed
 * in the intent. onCreate runs initView, initArguments and initData in that order, because the
 * image view and the mobile value must exist before initData builds the image URL and hands it to
 * Glide. login signs and posts a "RegisterSystem" request; on a zero return code it stores the new
 * tokens and reloads the image through initData.
 */
package com.bm.zhdy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.Encrypt.EncryptUtils;
import com.bm.zhdy.util.Encrypt.ThreeDESUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PaymentCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which newIntent stores the mobile number that initArguments reads
     * back.
     */
    public static final String EXTRA_MOBILE = "mobile";
    private ImageView payment_code;
    private String mobile;

    public static Intent newIntent(Context context, String mobile){
        Intent intent = new Intent(context,PaymentCodeActivity.class);
        intent.putExtra(EXTRA_MOBILE,mobile);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_payment_code);
        initView();
        initArguments();
        initData();
    }

    private void initArguments() {
        Intent intent = getIntent();
        mobile = intent.getStringExtra(EXTRA_MOBILE);
    }

    private void initData(){
        String token= Urls.Token;
        // The request carries the mobile number and the current Urls.Token as query parameters.
        String url = Urls.server("https://203.0.113.10/zhdy/app/busiManager/getQRImage?mobile=") + mobile + "&&token=" + token;

        // Caching is off both in memory and on disk, so each opening fetches a new code image; a
        // gray placeholder shows until it arrives.
        Glide.with(this)
                .load(url)
                .placeholder(new ColorDrawable(Color.parseColor("#cccccc")))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE) // not cache any
                .into(payment_code);
    }
    private void initView() {
        findViewById(R.id.search_leftLayout).setOnClickListener(this);
        payment_code = (ImageView) findViewById(R.id.payment_code);
        TextView title = (TextView) findViewById(R.id.search_titleText);
        title.setText(R.string.payment_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
        }
    }
    /**
     * Builds a signed request from a new token, the stored phone number and the stored password,
     * posts it as JSON, and installs the tokens if the server accepts them.
     */
    private void login() {
        final String Token = EncryptUtils.getToken();
        final String rsa_Token = EncryptUtils.getRSA_Base64_Token(Token);

        String dateNow = System.currentTimeMillis() + "";
        // Keeps the first 10 digits of the millisecond clock, which for a 13-digit value is the
        // time in whole seconds.
        String TimeStamp = dateNow.substring(0, 10);

        String PhoneNO = SettingUtils.get(mContext, "phone", "");

        // The empty arrays stay in place if UTF-8 encoding fails, so the encryption still gets
        // non-null input.
        byte[] info = new byte[0];
        try {
            info = Token.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] pwds = new byte[0];
        try {
            // The stored password is trimmed, so surrounding spaces do not change the encrypted
            // value.
            String pwd = SettingUtils.get(mContext, "pwd", "").trim();
            pwds = pwd.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String empPwd = ThreeDESUtils.des3EncodeCBC(info, Urls.keyiv, pwds);

        // This map is used only to compute the signature over these five fields with the plain
        // token; it is not sent itself.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("EmpPWD", empPwd);
        headers.put("MethodName", "RegisterSystem");
        headers.put("PhoneNO", PhoneNO);
        headers.put("TimeStamp", TimeStamp);
        headers.put("Token", rsa_Token);
        String SignString = StringUtil.getSignString(headers, Token);

        // LinkedHashMap keeps insertion order, so the JSON body lists its fields in this order.
        Map<String, String> mParams = new LinkedHashMap<String, String>();
        mParams.put("PhoneNO", PhoneNO);
        mParams.put("EmpPWD", empPwd);
        mParams.put("Token", rsa_Token);
        mParams.put("TimeStamp", TimeStamp);
        mParams.put("SignString", SignString);

        final String mJsonObject = new JSONObject(mParams).toString();
        RequestParams params;
        params = new RequestParams(Urls.server("http://203.0.113.11:9060/SvrCardInfo.ashx?MethodName=") + "RegisterSystem");

        params.setAsJsonContent(true);
        // The connect timeout is 60000 ms, which is 60 seconds.
        params.setConnectTimeout(60000);
        params.setBodyContent(mJsonObject);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.t("登录").json(result);
                if (result != null && !result.equals("")) {
                    CommonResponse res = gson.fromJson(result, CommonResponse.class);
                    // Any non-zero return code counts as failure, and the server's message is
                    // shown to the user.
                    if (res.getRtnCode() != 0) {
                        Toast.makeText(mContext, res.getRtnInfo(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The tokens are stored only after the server accepts them; initData then
                        // builds the image URL again from Urls.Token.
                        Urls.setToken(Token);
                        Urls.setRsaToken(rsa_Token);
                        initData();
                    }
                } else {
                    // A null or empty response body is reported the same way as a connection
                    // failure.
                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }



}
