/*
 * Runs the password login screen. It restores a remembered phone number and password from
 * SettingUtils, checks the agreement box and the inputs, then posts a signed request whose
 * password is 3DES-encrypted. A successful reply starts a chain of network callbacks.
 * checkDeviceUser picks either a verification-code screen or MainActivity. getINFOURL saves card
 * and account data, then fires getEmpInfo, getDeviceID, push tagging and getUser, and getUser
 * records "usertype" and closes the screen. The Token made in login reaches getINFOURL through the
 * "token" setting, so getINFOURL has to run after login has stored it.
 */
package com.bm.zhdy.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.bm.zhdy.AppManager;
import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.StartApplication;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.ProtocolActivity;
import com.bm.zhdy.activity.ServiceActivity;
import com.bm.zhdy.bean.AccountInfoContentBean;
import com.bm.zhdy.bean.BankBean;
import com.bm.zhdy.bean.BankInfoBean;
import com.bm.zhdy.bean.EmpInfoBean;
import com.bm.zhdy.bean.PersonalBean;
import com.bm.zhdy.bean.UserBean;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.entity.PersonInfo;
import com.bm.zhdy.entity.User;
import com.bm.zhdy.entity.UserInfo;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.DateUtil;
import com.bm.zhdy.util.Encrypt.EncryptUtils;
import com.bm.zhdy.util.Encrypt.ThreeDESUtils;
import com.bm.zhdy.util.KeyUtil;
import com.bm.zhdy.util.MyUtil;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.SignUtil;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.util.UUIDUtil;
import com.bm.zhdy.util.ldd.sharedpreferences.ConfigShared;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by the debug lines in checkDeviceUser.
     */
    private String TAG = "LoginActivity_debug";


    private LinearLayout search_leftLayout;// 返回

    /**
     * Scratch target class and intent shared by the navigation branches in onClick, getUser and
     * onKeyDown; each click first resets mClass to null.
     */
    private Class<?> mClass = null;
    private Intent mIntent = null;

    private TextView search_titleText;// 标题

    private EditText et_login_phone;// 手机号
    private EditText et_login_password;// 密码
    private TextView tv_login_forget_passwords;// 密码忘记
    private TextView tv_login_yzm;// 验证码
    private Button btn_login_login;// 登陆
    private TextView tv_login_register;// 注册
    private CheckBox cb_name;// 记住用户名
    private CheckBox cb_pwd;// 记住密码


    private CheckBox readthat;// 用户协议

    private TextView tv_login_version;// 版本号
    /**
     * One Gson instance parses every network reply in this activity's callbacks.
     */
    private Gson gson = new Gson();


    private TextView userknow2;// 隐私政策
    private TextView userknow;// 用户协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);
        init();
        setData();

    }

    /**
     * Binds the view fields; it must run before setData, which dereferences every one of them.
     */
    private void init() {

        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);

        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        tv_login_forget_passwords = (TextView) findViewById(R.id.tv_login_forget_passwords);
        tv_login_yzm = (TextView) findViewById(R.id.tv_login_yzm);
        btn_login_login = (Button) findViewById(R.id.btn_login_login);
        tv_login_register = (TextView) findViewById(R.id.tv_login_register);

        search_titleText = (TextView) findViewById(R.id.search_titleText);

        cb_name = (CheckBox) findViewById(R.id.cb_name);
        cb_pwd = (CheckBox) findViewById(R.id.cb_pwd);


        readthat = (CheckBox) findViewById(R.id.readthat);

        tv_login_version = (TextView) findViewById(R.id.tv_login_version);
        userknow = (TextView) findViewById(R.id.userknow);

        userknow2 = (TextView) findViewById(R.id.userknow2);


    }

    /**
     * Wires click listeners and restores saved credentials; cb_name, cb_pwd and readthat get no
     * listener because their checked state is read only when login runs.
     */
    private void setData() {
        search_leftLayout.setOnClickListener(this);


        tv_login_forget_passwords.setOnClickListener(this);
        tv_login_yzm.setOnClickListener(this);
        btn_login_login.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
        tv_login_version.setOnClickListener(this);

        userknow.setOnClickListener(this);
        userknow2.setOnClickListener(this);

        search_titleText.setText("登录");

        // "isSavePhone" is written on each successful login from the cb_name state, so the phone
        // is refilled only if the box was ticked last time.
        if (SettingUtils.get(mContext, "isSavePhone", false)) {
            cb_name.setChecked(true);
            et_login_phone.setText(SettingUtils.get(mContext, "phone", ""));
        }

        // A non-empty saved "pwd" means remember-password was on at the last successful login;
        // this branch refills the phone as well, even when isSavePhone is false.
        if (!StrUtils.isEmpty(SettingUtils.get(mContext, "pwd", ""))) {
            cb_pwd.setChecked(true);
            et_login_phone.setText(SettingUtils.get(mContext, "phone", ""));
            et_login_password.setText(SettingUtils.get(mContext, "pwd", ""));
        } else {
            cb_pwd.setChecked(false);
            et_login_password.setText("");
        }
        // The version label is clickable too; tapping it runs getDataSource.
        tv_login_version.setText("版本号:" + MyUtil.getAppVersionName(mContext));
        tv_login_forget_passwords.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_login_forget_passwords.getPaint().setAntiAlias(true);//抗锯齿

        tv_login_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_login_register.getPaint().setAntiAlias(true);//抗锯齿


    }

    @Override
    public void onClick(View v) {
        mClass = null;
        switch (v.getId()) {
            // Version tap issues the SOAP card-type query; its reply is only logged.
            case R.id.tv_login_version:

                getDataSource();
                break;
            // logout finishes the other activities except MainActivity and then this screen;
            // finishAllActivity then clears the rest, and a fresh MainActivity is started.
            case R.id.search_leftLayout:

                logout();

                AppManager.getAppManager().finishAllActivity();

                mIntent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(mIntent);

                break;

            case R.id.tv_login_forget_passwords:// 忘记密码
                mClass = FogetActivity.class;
                mIntent = new Intent(LoginActivity.this, mClass);

                startActivity(mIntent);

                break;
            case R.id.tv_login_yzm:// 验证码登陆
                mClass = LoginYZMActivity.class;
                mIntent = new Intent(LoginActivity.this, mClass);
                startActivity(mIntent);

                break;
            case R.id.btn_login_login:// 登陆
                // The agreement checkbox is checked before the fields, so an unticked box shows
                // only the agreement toast; an empty phone or password stops with its own toast
                // before any request is made.
                if(readthat.isChecked()){
                    if ((et_login_phone.getText().toString() == null)
                            || (et_login_phone.getText().toString().equals(""))) {
                        Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ((et_login_password.getText().toString() == null)
                            || (et_login_password.getText().toString().equals(""))) {
                        Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    login();
                }else{
                    Toast.makeText(mContext,"请确认已阅读用户协议和隐私政策",Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.tv_login_register:// 注册
                mClass = RegisterPasswordActivity.class;
                mIntent = new Intent(LoginActivity.this, mClass);
                startActivity(mIntent);

                break;

            case R.id.userknow:
                mClass = ProtocolActivity.class;
                mIntent = new Intent(LoginActivity.this, mClass);
                startActivity(mIntent);
                break;
            case R.id.userknow2:
                mClass = ServiceActivity.class;
                mIntent = new Intent(LoginActivity.this, mClass);
                startActivity(mIntent);
                break;
            default:
                break;
        }

    }

    private int result;

    /**
     * Builds and posts the encrypted login. A fresh Token is made for each attempt. Its RSA/Base64
     * form goes on the wire, while the raw Token supplies the password encryption bytes and the
     * signing key. The timestamp is the first 10 digits of the millisecond clock, i.e. whole
     * seconds for 13-digit values: 1600000000123 gives "1600000000".
     */
    public void login() {

        String Token = EncryptUtils.getToken();
        String rsaToken = EncryptUtils.getRSA_Base64_Token(Token);
        String timeStamp = (System.currentTimeMillis() + "").substring(0, 10);

        String PhoneNO = et_login_phone.getText().toString();

        // If getBytes fails the arrays stay empty; UTF-8 is a standard charset on the platform, so
        // these catch blocks are not expected to run.
        byte[] by = new byte[0];
        try {
            by = Token.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] by2 = new byte[0];
        try {
            // Only the encrypted copy is trimmed; the values saved later as "pwd1" and "pwd" keep
            // the raw field text.
            by2 = et_login_password.getText().toString().trim().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Encrypts the password bytes with des3EncodeCBC, passing the per-login Token bytes and
        // Urls.keyiv.
        String EmpPWD = ThreeDESUtils.des3EncodeCBC(by, Urls.keyiv, by2);


        // The signing map includes MethodName, which is not in the JSON body and travels only in
        // the URL query; the body carries the other fields plus SignString.
        Map<String, String> map = new HashMap<String, String>();

        map.put("EmpPWD", EmpPWD);
        map.put("MethodName", "RegisterSystem");
        map.put("PhoneNO", PhoneNO);
        map.put("TimeStamp", timeStamp);
        map.put("Token", rsaToken);

        String signString = StringUtil.getSignString(map, Token);

        // LinkedHashMap fixes the iteration order of the body fields handed to JSONObject.
        Map<String, String> vaMap = new LinkedHashMap<String, String>();

        vaMap.put("PhoneNO", PhoneNO);
        vaMap.put("EmpPWD", EmpPWD);
        vaMap.put("Token", rsaToken);
        vaMap.put("TimeStamp", timeStamp);
        vaMap.put("SignString", signString);

        String json = new JSONObject(vaMap).toString();
        // The method name is appended to the query of the base address returned by Urls.server.
        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=") + "RegisterSystem");
        //以JSON内容提交
        params.setAsJsonContent(true);
        //设置发起请求的超时时间
        params.setConnectTimeout(60000);
        //设置发起请求的参数(json参数)
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.t("登录").json(result);
                // A null or empty body is treated as a connection failure.
                if (result != null && !result.equals("")) {

                    CommonResponse response = gson.fromJson(result, CommonResponse.class);

                    // A non-zero RtnCode shows the server's message and stops; no setting is
                    // written and no further request starts.
                    if (response.getRtnCode() != 0) {
                        Toast.makeText(mContext, response.getRtnInfo(), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // checkDeviceUser is fired before the settings writes and runs alongside
                        // getINFOURL; its reply can open a screen on its own, independently of the
                        // navigation in getUser.
                        checkDeviceUser(et_login_phone.getText().toString());
                        SettingUtils.set(mContext, "zhct_user_id", PhoneNO);
                        SettingUtils.set(mContext, "isLogin", true);
                        if (cb_name.isChecked()) {
                            SettingUtils.set(mContext, "isSavePhone", true);
                        } else {
                            SettingUtils.set(mContext, "isSavePhone", false);

                        }

                        // "pwd1" keeps the last password on every successful login, while "pwd"
                        // keeps it only when cb_pwd is ticked; the empty string is what setData
                        // reads as remember-off.
                        SettingUtils.set(mContext, "pwd1", et_login_password.getText().toString());
                        if (cb_pwd.isChecked()) {
                            SettingUtils.set(mContext, "pwd", et_login_password.getText().toString());
                        } else {
                            SettingUtils.set(mContext, "pwd", "");

                        }
                        SettingUtils.set(mContext, "phone", et_login_phone.getText().toString());

                        // The raw Token is saved so getINFOURL can sign with the same key; Urls is
                        // updated for requests elsewhere.
                        SettingUtils.set(mContext, "token", Token);
                        SettingUtils.set(mContext, "rsaToken", rsaToken);

                        Urls.setToken(Token);
                        Urls.setRsaToken(rsaToken);

                        // The login timestamp is reused for the follow-up request.
                        getINFOURL(PhoneNO, timeStamp);

                    }
                } else {
                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            // A transport failure only shows a toast; no login state is written.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                ex.printStackTrace();
                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * finish is called and then the superclass handler, which also finishes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * 获取用户的所有信息
     *
     * @param PhoneNO
     */
    private void getINFOURL(String PhoneNO, String timeStamp) {
        // Signs PhoneNO, TimeStamp and MethodName with the Token saved by login, so calling this
        // before a successful login signs with whatever "token" holds, or with "" if none is
        // stored.
        Map<String, String> map = new HashMap<String, String>();

        map.put("PhoneNO", PhoneNO);
        map.put("TimeStamp", timeStamp);
        map.put("MethodName", "GetEmpInformation");

        String signString = StringUtil.getSignString(map, SettingUtils.get(mContext, "token", ""));

        Map<String, String> vaMap = new LinkedHashMap<String, String>();

        vaMap.put("PhoneNO", PhoneNO);
        vaMap.put("TimeStamp", timeStamp);
        vaMap.put("SignString", signString);

        String json = new JSONObject(vaMap).toString();
        System.out.println("json-->" + json);

        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=") + "GetEmpInformation");
        //以JSON内容提交
        params.setAsJsonContent(true);
        //设置发起请求的超时时间
        params.setConnectTimeout(60000);
        //设置发起请求的参数(json参数)
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                Logger.t("获取人员的卡相关信息").json(result);

                // Empty replies and non-zero RtnCode return silently, leaving "isLogin" true from
                // the login step.
                if (result == null || result.equals("")) {

                    return;
                }

                CommonResponse response = gson.fromJson(result, CommonResponse.class);
                int rtnCode = response.getRtnCode();

                if (rtnCode != 0) {
                    return;
                }

                // The same reply is parsed twice, as EmpInfoBean for the name and as UserBean for
                // the full record; only the first element of data is used, so an empty list
                // throws.
                EmpInfoBean empInfoBean = gson.fromJson(result, EmpInfoBean.class);
                SettingUtils.set(mContext, "zhct_name", empInfoBean.data.get(0).EmpName);

                UserBean bean = gson.fromJson(result, UserBean.class);
                User user = bean.getData().get(0);

                SettingUtils.set(mContext, "EmpName", user.getEmpName());
                SettingUtils.set(mContext, "EmpSex", user.getEmpSex());
                SettingUtils.set(mContext, "CarNo", user.getCarNo());
                SettingUtils.set(mContext, "CityCardNO", user.getCityCardNO());

                SettingUtils.set(mContext, "CityCardStatus", user.getCityCardStatus());
                SettingUtils.set(mContext, "CityCardMoney", user.getCityCardMoney());
                SettingUtils.set(mContext, "MobileCardNO", user.getMobileCardNO());
                SettingUtils.set(mContext, "MobileCardStatus", user.getMobileCardStatus());

                SettingUtils.set(mContext, "MobileCardMoney", user.getMobileCardMoney());
                SettingUtils.set(mContext, "AccBankNO", user.getAccBankNO());
                SettingUtils.set(mContext, "PhoneNO_Bank", user.getPhoneNO_Bank());
                SettingUtils.set(mContext, "CarApproveRight", user.getCarApproveRight());
                SettingUtils.set(mContext, "EmpIDNo", user.getEmpIDNo());
                SettingUtils.set(mContext, "isGetEmpINFO", true);

                // getEmpInfo and getDeviceID are started without waiting; getEmpInfo later
                // rewrites "EmpName" and "isGetEmpINFO", so whichever reply arrives last decides
                // them.
                getEmpInfo(et_login_phone.getText().toString());

                //设备订阅
                getDeviceID(et_login_phone.getText().toString());
                // Push delivery is resumed or stopped according to the saved push switch.
                if (ConfigShared.isOpenPush())
                    JPushInterface.resumePush(getApplicationContext());
                else
                    JPushInterface.stopPush(getApplicationContext());
                // Tagging and getUser run only when both the bank number and the ID number are
                // non-empty; otherwise the screen just closes, and any next screen comes from
                // checkDeviceUser.
                if (!TextUtils.isEmpty(user.getAccBankNO()) && !TextUtils.isEmpty(user.getEmpIDNo())) {

                    // Takes the characters at indexes 10 to 13 of the ID number, e.g.
                    // "ABCDEFGHIJKLMNOPQR" gives "KLMN"; an ID shorter than 14 characters throws
                    // StringIndexOutOfBoundsException.
                    String registerid = user.getEmpIDNo().substring(10, 14);
                    Log.d("生日", registerid);
                    Set<String> tagSet = new HashSet<>();
                    tagSet.add("sysMessage");
                    tagSet.add(registerid);

                    // 调用JPush API设置Alias和Tags
                    JPushInterface.setAliasAndTags(mContext, "" + et_login_phone.getText().toString(), tagSet, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            // Result 0 is logged as success and 6002 as a timeout; any other code
                            // is logged as it comes.
                            if (i == 0) {
                                Log.i("JPush", "设置别名和标签成功！" + s);
                            } else if (i == 6002) {
                                Log.i("JPush", "由于超时未能设置别名和标签！");
                            } else {
                                Log.i("JPush", "别名错误码----->" + i);
                            }

                        }
                    });
                    getUser(user);


                } else {
                    finish();
                }


            }

            // On a transport error the login flag is cleared, although the token and phone
            // settings written by login remain.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SettingUtils.set(mContext, "isLogin", false);
                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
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
     * Posts the phone number as a form field. Status 0 shows the server message. Status 1 writes
     * profile settings from UserInfo, then parses the same reply as PersonalBean for a second
     * group that includes "jgswMark", which logout resets to "0". Any other status writes nothing.
     */
    private void getEmpInfo(String mobile) {
        RequestParams params = new RequestParams(Urls.server("https://203.0.113.20/zhdy//app/emp/getEmpInfo"));
        params.addBodyParameter("phoneNo", mobile);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                Logger.t("根据手机号获取人员信息").json(result);

                // The first parse reads only the status, to choose the branch.
                CommonResponse userResponse = gson.fromJson(result, CommonResponse.class);

                if (userResponse.getStatus() == 0) {

                    Toast.makeText(mContext, userResponse.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                    if (1 == userInfo.getStatus()) {
                        SettingUtils.set(mContext, "name", userInfo.getData().getEmpName());
                        SettingUtils.set(mContext, "tel", userInfo.getData().getPhoneNo());
                        SettingUtils.set(mContext, "office", userInfo.getData().getDptName());
                        SettingUtils.set(mContext, "office_door", userInfo.getData().getRoomNumber());
                        SettingUtils.set(mContext, "company", userInfo.getData().getCompanyName());
                        SettingUtils.set(mContext, "phone_oph", userInfo.getData().getOph());
                        SettingUtils.set(mContext, "sex", userInfo.getData().getEmpSex());
                        SettingUtils.set(mContext, "job", userInfo.getData().getDuties());
                        SettingUtils.set(mContext, "cid", userInfo.getData().getEmpidno());
                        PersonalBean personalBean = gson.fromJson(result, PersonalBean.class);
                        PersonInfo data = personalBean.getData();
                        SettingUtils.set(mContext, "EmpName", data.getEmpName());
                        SettingUtils.set(mContext, "DptName", data.getDptName());
                        SettingUtils.set(mContext, "EmpNO", data.getEmpNo());
                        SettingUtils.set(mContext, "PhoneNO", data.getPhoneNo());
                        SettingUtils.set(mContext, "isGetEmpINFO", true);
                        SettingUtils.set(mContext, "jgswMark", data.getJgswMark());

                    }

                }

            }

            // Errors are ignored, so the profile settings keep their previous values.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Sends the push registration id both as a path segment and as the "regid" form field, with
     * the mobile number; a failure shows the exception text in a toast.
     */
    private void getDeviceID(String mobile) {
        RequestParams params = new RequestParams(Urls.saveDeviceRID + "/" + StartApplication.getRegistrationId());
        params.addBodyParameter("regid", StartApplication.getRegistrationId());
        params.addBodyParameter("mobile", mobile);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                System.out.println(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Posts the registration id under "regId" with the mobile number to Urls.saveDeviceUser; a
     * failure shows the exception text in a toast.
     */
    private void saveDeviceUser(String mobile) {
        RequestParams params = new RequestParams(Urls.saveDeviceUser);
        params.addBodyParameter("regId", StartApplication.getRegistrationId());
        params.addBodyParameter("mobile", mobile);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                System.out.println(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Asks the server whether this device and number need extra verification. Status 0, or status
     * 1 with result true, opens LoginYZMActivity2 with the phone. Status 1 with result false opens
     * MainActivity. Any other status does nothing. This activity is not finished here; getUser or
     * getINFOURL closes it. The phone is read from the field when the reply arrives.
     */
    private void checkDeviceUser(String mobile) {
        Log.d(TAG, "checkDeviceUser");
        RequestParams params = new RequestParams(Urls.checkDeviceUser);
        Log.d(TAG, Urls.checkDeviceUser);
        params.addBodyParameter("regId", StartApplication.getRegistrationId());
        Log.d(TAG, StartApplication.getRegistrationId());
        params.addBodyParameter("mobile", mobile);
        Log.d(TAG, mobile);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                Logger.t("验证登录").json(result);
                CommonResponse response = gson.fromJson(result, CommonResponse.class);

                if (response.getStatus() == 0) {
                    Toast.makeText(mContext, "本次登录需要进行安全验证", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(LoginActivity.this, LoginYZMActivity2.class);
                    intent.putExtra("phone", et_login_phone.getText().toString());
                    startActivity(intent);

                }
                if (1 == response.getStatus()) {
                    if (response.getResult() == true) {
                        Toast.makeText(mContext, "本次登录需要进行安全验证", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(LoginActivity.this, LoginYZMActivity2.class);
                        intent.putExtra("phone", et_login_phone.getText().toString());
                        startActivity(intent);
                    }

                    if (response.getResult() == false) {
                        Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("phone", et_login_phone.getText().toString());
                        startActivity(intent);
                    }

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * serviceUrl and soapAction are used by getDataSource; appid and test are used by
     * getGetAccount.
     */
    final String serviceUrl = Urls.server("http://bank.example/wxbank/services/BankWebService/");
    final String soapAction = "getCardType";
    private final String appid = "YOUR_APP_ID";
    private final String RetMsg = "查询成功！";
    /**
     * JSON text parsed by getGetAccount; its Info field is itself JSON held inside a string, so it
     * has to be parsed a second time.
     */
    String test = "{\n    \"RetCode\": \"0000\",\n    \"RetMsg\": \"查询成功！\",\n    \"Info\": \"{\\r\\n  \\\"acc\\\": \\\"6200000000000000000\\\",\\r\\n  \\\"acq_trace\\\": \\\"1597902205793\\\",\\r\\n  \\\"accTime\\\": \\\"2020/8/20 13:45:14\\\"\\r\\n}\"\n}";

    /**
     * Builds a signed open-bank request map, then parses the test string: first the outer
     * AccountInfoContentBean, then its Info text as BankInfoBean, and logs the account number. It
     * needs the private key from KeyUtil, and any failure propagates as Exception.
     */
    private void getGetAccount() throws Exception {
        KeyUtil keyUtil = new KeyUtil();
        HashMap<String, String> bizDetail = new HashMap<>(16);
        bizDetail.put("Code", "YOUR_QUERY_CODE");
        Gson gson = new Gson();
        // WriteMapNullValue keeps keys with null values in the JSON instead of dropping them.
        String bizData = JSON.toJSONString(bizDetail, SerializerFeature.WriteMapNullValue);
        String timestamp;
        timestamp = DateUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        String nonceStr = UUIDUtil.getRandom();
        // The signature input joins the fields with "@": appid A, bizData {"Code":"X"}, nonce N
        // and timestamp T give A@{"Code":"X"}@N@HASHANDSHA256@T, which is then signed with
        // SHA-256/RSA.
        String signStr = SignUtil.hashSignSHA256RSA(appid + "@" + bizData + "@" + nonceStr + "@HASHANDSHA256@" + timestamp, keyUtil.GetPrivateKey(this));

        String request_url = Urls.server("https://openbank.abchina.com/GateWay/openabc/api/h5eaccount/queryresult/v1");

        RequestParams params = new RequestParams(request_url);
        HashMap<String, Object> mapR = new HashMap<String, Object>(16);
        mapR.put("appid", appid);
        mapR.put("sign", signStr);
        mapR.put("biz_data", bizData);
        mapR.put("sign_type", "HASHANDSHA256");
        mapR.put("timestamp", timestamp);
        mapR.put("nonce", nonceStr);
        // The whole request map is added as a single body parameter with an empty name.
        params.addBodyParameter("", JSON.toJSONString(mapR, SerializerFeature.WriteMapNullValue));

        AccountInfoContentBean accountInfoContentBean = gson.fromJson(test, AccountInfoContentBean.class);

        String rtnInfo = accountInfoContentBean.getInfo();
        // The regex "\\\\" matches one backslash, so every backslash left in Info is removed
        // before the second parse.
        rtnInfo = rtnInfo.replaceAll("\\\\", "");
        BankInfoBean bankInfoBean = gson.fromJson(rtnInfo, BankInfoBean.class);
        Log.e("result---------:", bankInfoBean.getAcc());


    }

    private int checkDeviceTag;

    /**
     * Sends the ID and bank numbers to decide "usertype". Status 0 or a reply containing "卡号非法"
     * gives false. Otherwise "0000" in the data gives true and also stores IDCard and bankNO, and
     * anything else gives false. It then hands off to MainActivity and closes this screen.
     */
    private void getUser(User data) {
        RequestParams params = new RequestParams(Urls.server("https://203.0.113.20/zhdy//app/emp/gz"));
        params.addBodyParameter("IDCard", data.getEmpIDNo());
        params.addBodyParameter("bankNO", data.getAccBankNO());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Logger.t("判断是否为统发用户").json(result);
                BankBean attendanceResult = gson.fromJson(result, BankBean.class);
                if (attendanceResult.getStatus() == 0 || attendanceResult.getData().contains("卡号非法")) {
                    SettingUtils.set(mContext, "usertype", false);

                } else {
                    if (!attendanceResult.getData().contains("0000")) {
                        SettingUtils.set(mContext, "usertype", false);
                    } else {
                        SettingUtils.set(mContext, "usertype", true);
                        SettingUtils.set(mContext, "IDCard", data.getEmpIDNo());
                        SettingUtils.set(mContext, "bankNO", data.getAccBankNO());
                    }
                }
                // If a MainActivity is already in the AppManager stack, result code 1 is returned
                // to the caller instead of starting a second copy.
                if (AppManager.getAppManager().isHanveActivity(MainActivity.class)) {
                    mClass = MainActivity.class;
                    mIntent = new Intent(LoginActivity.this.mContext, mClass);
                    setResult(1, mIntent);
                } else {
                    startActivity(new Intent(LoginActivity.this.mContext, MainActivity.class));
                }
                LoginActivity.this.finish();
            }

            // On error the user is marked as not that type and the screen closes without opening
            // MainActivity.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SettingUtils.set(mContext, "usertype", false);
                LoginActivity.this.finish();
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
     * Sends a SOAP 1.1 getCardType request with an empty namespace. The call runs on a new thread
     * because Android forbids network I/O on the main thread. The first property of the reply is
     * only printed.
     */
    private void getDataSource() {
        SoapObject request = new SoapObject("", "getCardType");
        //创建SoapSerializationEnvelope.使用Soap版本V11
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 将SoapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
        envelope.bodyOut = request;
        // 非.NET的WebService
        envelope.dotNet = false;
        // 设置可以被其他 Soap兼容的对象序列化
        envelope.setOutputSoapObject(request);

        final HttpTransportSE httpTransportSE = new HttpTransportSE(serviceUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //调用服务
                    httpTransportSE.call(soapAction, envelope);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                /** WebService 返回的数据类型 **/

                if (!(envelope.bodyIn instanceof SoapObject)) {
                    return;
                }
                SoapObject object = (SoapObject) envelope.bodyIn;

                System.out.println("object是返回的JSON串" + object);
                String string = object.getProperty(0).toString();
                System.out.println("JSON的数据是:" + string);
                Log.d("xxxxxx", string);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the AppManager stack so that later finishAll calls do not
        // touch it.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key does the same as the back layout: logout, finishAllActivity, then a fresh
        // MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logout();

            AppManager.getAppManager().finishAllActivity();

            mIntent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(mIntent);

        }
        // Returning false for every key lets default handling continue, so Back also reaches
        // onBackPressed after this.
        return false;
    }

    /**
     * 注销
     */
    private void logout() {
        // Clears the stack except MainActivity and switches its static pager to page 1 without
        // animation; this depends on MainActivity having already set mTabPager.
        AppManager.getAppManager().finishAllActivityExcludeMain();
        MainActivity.mTabPager.setCurrentItem(1, false);
        // Clears the login flag and resets "jgswMark" to "0"; the token, phone and password
        // settings are left as they are.
        SettingUtils.set(this, "isLogin", false);
        SettingUtils.set(mContext, "jgswMark", "0");
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        finish();
    }
}
