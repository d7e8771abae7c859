/*
 * Second login step: the phone number arrives as the "phone" extra, the user asks for an SMS code,
 * and pressing continue reports this device to the server and opens the main screen. setURL posts
 * a signed code request. When the server answers with RtnCode 0, the raw reply is kept in result
 * and the countdown button starts. The continue button accepts the login only when both fields are
 * filled and result holds such a reply. The back arrow and the back key both call logout, which
 * clears the saved login flag and returns to LoginActivity.
 */
package com.bm.zhdy.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.AppManager;
import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.StartApplication;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.Encrypt.EncryptUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.view.CountdownButton;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 验证码登录
 * @className LoginYZMActivity2
 * @package com.bm.zhdy.activity.user
 */
public class LoginYZMActivity2 extends BaseActivity implements View.OnClickListener {

    private TextView search_titleText;//标题
    private EditText et_loginyzm_phone;//输入手机号
    private EditText et_loginyzm_yzm;//输入验证码
    private CountdownButton cbn_forger_password_timer;//获取验证码
    private Button bt_loginyzm;
    private LinearLayout search_leftLayout;

    private String TAG = "LoginYZMActivity2_debug";

    private Intent mIntent = null;
    private Class<?> aClass = null;
    /**
     * Filled from the launching Intent. onClick reads the edit text into a local of the same name,
     * so what is validated and sent is whatever the field holds at click time.
     */
    private String phone;//手机号
    private Gson gson = new Gson();// 解析返回数据类
    /**
     * Null until a code request succeeds with RtnCode 0, and the continue button treats it as
     * proof that a code was requested. Nothing in this class clears it, so a later failed request
     * leaves an earlier successful reply in place.
     */
    private String result;//返回数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_loginyzm);
        init();
        setData();
    }

    private void init() {
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        cbn_forger_password_timer = (CountdownButton) findViewById(R.id.cbn_loginyzm_password_timer);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        bt_loginyzm = (Button) findViewById(R.id.bt_loginyzm);
        et_loginyzm_phone = (EditText) findViewById(R.id.et_loginyzm_phone);
        et_loginyzm_yzm = (EditText) findViewById(R.id.et_loginyzm_yzm);
    }

    private void setData() {
        // The extra may be missing; setText then gets null, which a TextView shows as an empty
        // field.
        phone = getIntent().getStringExtra("phone");

        et_loginyzm_phone.setText(phone);
        // 60*1000 = 60000 is handed to CountdownButton as its length. The timer does not start
        // here, only in setURL after a successful reply.
        cbn_forger_password_timer.setLenght(60*1000);
        cbn_forger_password_timer.setOnClickListener(this);
        search_leftLayout.setOnClickListener(this);
        bt_loginyzm.setOnClickListener(this);
        search_titleText.setText("安全验证");
        bt_loginyzm.setText("继续登录");
    }

    /**
     * 验证手机格式，格式不正确时返回true
     */
    public static boolean validatePhone(String phoneNO) {
        // A 1, then a digit from 3 to 9, then nine more digits: eleven digits with nothing before
        // or after. For example 13000000000 matches, so the method returns false; 12000000000 or
        // any ten-digit string does not match, so it returns true.
        String str =
                "^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$";

        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(phoneNO);
        // The result is inverted: true means the number is malformed, which is why onClick treats
        // true as the error case.
        return !m.matches();
    }

    @Override
    public void onClick(View v) {
        String phone = et_loginyzm_phone.getText().toString();
        switch (v.getId()) {
            case R.id.search_leftLayout://跳转页面
                logout();
                break;
            case R.id.cbn_loginyzm_password_timer://点击获取验证码

                // Both checks return before setURL, so no request is sent and no countdown starts
                // for an empty or malformed number.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (validatePhone(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                setURL();
                break;
            case R.id.bt_loginyzm://跳转页面

                // Success here depends on the two fields being non-empty and on result holding a
                // stored RtnCode 0 reply from setURL. The typed code is only checked for being
                // non-empty.
                if (isSuccess()) {//都输入了进行下一步
                    if (result != null && !result.equals("")) {
                        // MainActivity is started straight after this call, without waiting for
                        // the device registration reply.
                        saveDeviceUser(et_loginyzm_phone.getText().toString());//存入服务器登录的设备信息
                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                        aClass = MainActivity.class;
                        mIntent = new Intent(LoginYZMActivity2.this, aClass);
                        startActivity(mIntent);
                    } else {
                        Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 判断是否输入了手机号和验证码
     */
    private boolean isSuccess() {
        // Only an exact "" is rejected, so input made only of spaces counts as filled.
        if (et_loginyzm_phone.getText().toString() == null || et_loginyzm_phone.getText().toString().equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (et_loginyzm_yzm.getText().toString() == null || et_loginyzm_yzm.getText().toString().equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    //	获取验证码
    private void setURL() {
        // LinkedHashMap keeps the JSON body keys in insertion order: PhoneNO, Token, SignString,
        // TimeStamp.
        Map<String, String> map = new LinkedHashMap<String, String>();
        // key has two roles: it is RSA-encoded into token for the request, and it is passed raw to
        // getSignString as the signing key. The key itself is not put in the body.
        String key = EncryptUtils.getToken();
        String token = EncryptUtils.getRSA_Base64_Token(key);//Token
        // Takes the first ten digits of the millisecond clock, which gives whole seconds for
        // current clock values; 1234567890123 becomes 1234567890.
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);//时间戳

        // The signed set has MethodName, which the JSON body leaves out; here the method name
        // travels in the URL query instead.
        Map<String, String> signMap = new HashMap<>();//用于计算SignString的Map
        signMap.put("PhoneNO", et_loginyzm_phone.getText().toString());//电话号码
        signMap.put("Token", token);//密钥
        signMap.put("TimeStamp", timestamp);//时间戳
        signMap.put("MethodName", "GetValidateNo");//方法名

        //计算SignString
        String signString = StringUtil.getSignString(signMap, key);

        map.put("PhoneNO", et_loginyzm_phone.getText().toString());//电话号码
        map.put("Token", token);//密钥
        map.put("SignString", signString);//SignString
        map.put("TimeStamp", timestamp);//时间戳

        String json = new JSONObject(map).toString();//Json数据

        // The address goes through Urls.server, and the body is sent as JSON with a 60000 ms
        // connect timeout.
        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=GetValidateNo"));
        params.setAsJsonContent(true);
        params.setConnectTimeout(60*1000);
        params.setBodyContent(json);
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.json(result);
                // A null or empty body is reported with the same network failure message as
                // onError.
                if (result != null && !result.equals("")) {//请求成功
                    // 解析Json
                    CommonResponse rd = gson.fromJson(result, CommonResponse.class);
                    // Only RtnCode 0 stores the reply and starts the countdown. Any other code
                    // shows RtnInfo and leaves the timer stopped.
                    if (rd.getRtnCode() == 0) {//返回值等于0就是成功
                        // The field is qualified with the outer class because the callback
                        // parameter named result shadows it.
                        LoginYZMActivity2.this.result = result;//保存返回信息
                        cbn_forger_password_timer.setStart(true);
                    } else {//不等于0失败
                        Toast.makeText(LoginYZMActivity2.this, rd.getRtnInfo(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginYZMActivity2.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A transport error shows the network message and leaves result with whatever
                // value it already had.
                Toast.makeText(LoginYZMActivity2.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 保存登录设备信息到服务器
     * @param mobile  用户输入的手机号
     */
    private void saveDeviceUser(String mobile) {
        Log.d(TAG, Urls.saveDeviceUser);
        // Sends the id from StartApplication.getRegistrationId() and the typed phone number as
        // form body fields to Urls.saveDeviceUser.
        RequestParams params = new RequestParams(Urls.saveDeviceUser);
        params.addBodyParameter("regId", StartApplication.getRegistrationId());
        Log.d(TAG,StartApplication.getRegistrationId());
        params.addBodyParameter("mobile", mobile);
        Log.d(TAG,mobile);
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
            }



            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the error path reaches the user; a successful reply is just printed to
                // standard output.
                showToast("设备号:" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 返回键退出登录
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so the event is not consumed and the default handling still
        // runs after logout.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                logout();
                break;
        }
        return false;
    }

    private void logout(){
        // 关闭除主页外的所有Activity，退出当前账号
        AppManager.getAppManager().finishAllActivityExcludeMain();
        MainActivity.mTabPager.setCurrentItem(1, false);
        SettingUtils.set(LoginYZMActivity2.this, "isLogin", false);
        SettingUtils.set(mContext,"jgswMark","0");
        Intent bIntent = new Intent(LoginYZMActivity2.this, LoginActivity.class);
        startActivityForResult(bIntent, 0x01);
        // Sets the enter and exit animations for this switch; finish() then removes this screen.
        overridePendingTransition(R.anim.popshow_anim,
                R.anim.pophidden_anim);
        finish();
    }
}
