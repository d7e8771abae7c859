/*
 * Validates the three password fields, sends a signed UpdateUserPwd request, and logs the user out
 * when the server accepts it. update checks the inputs in order and stops at the first failure
 * with a toast. It then passes both passwords through ThreeDESUtils keyed with the token from
 * Urls, signs the parameters with StringUtil.getSignString and posts them through the inherited
 * netRequest. The reply is handled in success, which acts only on an RtnCode of "0".
 */
package com.bm.zhdy.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zhdy.AppManager;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.util.Encrypt.ThreeDESUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    private TextView search_titleText;
    private Button btn_submit; // 提交
    private EditText et_old, et_new, et_new_verify; // 旧密码 新密码 确认新密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_changepassword);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("修改密码");

        et_old = (EditText) findViewById(R.id.et_update_password_old);
        et_new = (EditText) findViewById(R.id.et_update_password_new);
        et_new_verify = (EditText) findViewById(R.id.et_update_password_new_verify);

        btn_submit = (Button) findViewById(R.id.btn_update_password_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
    }

    /**
     * 更改密码
     */
    private void update() {
        // Values are trimmed first, so "  abc123  " counts as the six characters "abc123" in the
        // checks below.
        final String oldPwd = et_old.getText().toString().trim();   //获取旧密码
        final String newPwd = et_new.getText().toString().trim();   //获取新密码
        final String confirmPwd = et_new_verify.getText().toString().trim();   //获取确认密码

        if (TextUtils.isEmpty(oldPwd)) {  //旧密码为空
            showToast("请输入原密码");
            return;
        }

        if (TextUtils.isEmpty(newPwd)) {  //新密码为空
            showToast("请输入新密码");
            return;
        }

        // The length rule applies to the trimmed new password: "abc12" (5) is rejected and
        // "abc123" (6) passes. The old password has no length check.
        if (newPwd.length() < 6) {  //新密码小于6
            showToast("新密码不能少于6位");
            return;
        }

        if (TextUtils.isEmpty(confirmPwd)) {   //确认密码为空
            showToast("请再次输入新密码");
            return;
        }

        // Compared after trimming, so entries that differ only in surrounding spaces count as
        // equal.
        if (!newPwd.equals(confirmPwd)) { //新密码与重复新密码不一致
            showToast("两次输入的新密码不一样");
            return;
        }

        String token = Urls.Token;
        String rsaToken = Urls.rsaToken;
        // UTF-8 is required on every Java platform, so the empty arrays set here are only
        // fallbacks that the catch blocks would leave in place.
        byte[] tokenByte = new byte[0];
        try {
            tokenByte = token.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] oldPwdByte = new byte[0];  //转换为utf-8编码
        try {
            oldPwdByte = oldPwd.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The UTF-8 bytes of the plain Urls.Token serve as key input, while the request itself
        // carries Urls.rsaToken.
        String oldPwds = ThreeDESUtils.des3EncodeCBC(tokenByte, Urls.keyiv, oldPwdByte);  //旧密码3DES加密
        byte[] newPwdByte = new byte[0];  //转换为utf-8编码
        try {
            newPwdByte = newPwd.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String newPwds = ThreeDESUtils.des3EncodeCBC(tokenByte, Urls.keyiv, newPwdByte);  //新密码3DES加密

        String timeStamp = System.currentTimeMillis() + "";
        // For a 13-digit millisecond value such as 1700000000123, the first 10 digits, 1700000000,
        // are the whole seconds.
        String timp = timeStamp.substring(0, 10);  //时间戳
        String phone = SettingUtils.get(mContext, "phone", "");
        // The signed set also includes MethodName, which is not sent in the body. The other five
        // values are the same ones placed in the body below.
        Map<String, String> signString = new HashMap();
        signString.put("MethodName", "UpdateUserPwd");
        signString.put("PhoneNO", phone);
        signString.put("OldPwd", oldPwds);
        signString.put("NewPwd", newPwds);
        signString.put("Token", rsaToken);
        signString.put("TimeStamp", timp);
        //获得签名
        String sign = StringUtil.getSignString(signString, token);

        // LinkedHashMap keeps the insertion order shown here while the map is turned into the JSON
        // body.
        Map<String, String> map = new LinkedHashMap();   //有序集合存储参数
        map.put("PhoneNO", phone);
        map.put("OldPwd", oldPwds);
        map.put("NewPwd", newPwds);
        map.put("Token", rsaToken);
        map.put("SignString", sign);
        map.put("TimeStamp", timp);

        netRequest.httpPost("UpdateUserPwd", new JSONObject(map).toString(), BaseResponse.class);
    }

    @Override
    public void success(BaseResponse response, int methodType) {
        super.success(response, methodType);
        // Any other code leaves the user on this screen. Writing "0".equals also copes with a null
        // RtnCode.
        if ("0".equals(response.RtnCode)) {
            logout();   //退出登录
        }
    }

    private void logout() {
        // Closes every other screen except the main one, then moves the static
        // MainActivity.mTabPager to page 1 without animation.
        AppManager.getAppManager().finishAllActivityExcludeMain();
        MainActivity.mTabPager.setCurrentItem(1, false);
        // Clears the saved login state: the user is marked not logged in, jgswMark goes back to
        // "0" and the stored password is emptied.
        SettingUtils.set(mContext, "isLogin", false);
        SettingUtils.set(mContext, "jgswMark", "0");
        SettingUtils.set(mContext, "pwd", "");
        // LoginActivity is started before this screen finishes.
        startActivityForResult(new Intent(this, LoginActivity.class), 1);  //注销成功后跳转到登陆界面
        finish();
    }
}
