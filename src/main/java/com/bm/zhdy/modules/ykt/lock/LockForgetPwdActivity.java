/*
 * Resets a forgotten gesture pattern. The countdown button asks the server, via GetValidateNo, to
 * send a code to the stored PhoneNO, and each success restarts a 59-second countdown. Tapping next
 * with a non-empty code field clears the whole "lock" preferences file and opens LockSetupActivity
 * in place of this screen.
 */
package com.bm.zhdy.modules.ykt.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.utils.XToast;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.network.response.base.DataResponse;
import com.bm.zhdy.util.Encrypt.EncryptUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.view.CountdownButton;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class LockForgetPwdActivity extends BaseActivity {

    @BindView(R.id.search_titleText)
    TextView searchTitleText;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.countdownButton)
    CountdownButton countdownButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_forget_pwd);
        ButterKnife.bind(this);
        searchTitleText.setText("忘记手势密码");
        // doGetValidateNo sends this displayed text, so the number shown and the number used
        // always match.
        tvPhone.setText(SettingUtils.get(this, "PhoneNO"));
    }

    @OnClick({R.id.countdownButton, R.id.next})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.countdownButton:
                doGetValidateNo();
                break;
            case R.id.next:
                // TextUtils.isEmpty treats only a zero-length field as missing; a field holding
                // just spaces passes.
                if (!TextUtils.isEmpty(etCode.getText().toString())) {
                    XToast.makeText(LockForgetPwdActivity.this, "请重新设置手势密码！");
                    // clear() removes every key in the "lock" file, lock_key included, so
                    // LockActivity and LockManageActivity then find no saved pattern; commit
                    // writes synchronously before the next screen starts.
                    LockForgetPwdActivity.this.getSharedPreferences("lock", Context.MODE_PRIVATE)
                            .edit().clear().commit();
                    startActivity(new Intent(LockForgetPwdActivity.this, LockSetupActivity.class));
                    finish();
                } else {
                    XToast.makeText(LockForgetPwdActivity.this, "请输入验证码！");
                }
                break;
        }
    }

    private void doGetValidateNo() {
        // A fresh token for each request: its RSA-encrypted form goes into the body and the
        // signature, while the plain token is the signing key.
        String token = EncryptUtils.getToken();
        String tokenEncrypt = EncryptUtils.getRSA_Base64_Token(token); // rsa
        // First 10 digits of the millisecond clock, that is whole seconds.
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);

        Map<String, Object> params = new LinkedHashMap<>();
        Map<String, String> SignStringMap = new HashMap<>();
        SignStringMap.put("PhoneNO", tvPhone.getText().toString());
        SignStringMap.put("Token", tokenEncrypt);
        SignStringMap.put("TimeStamp", timestamp);
        SignStringMap.put("MethodName", "GetValidateNo");
        String SignString = StringUtil.getSignString(SignStringMap, token);

        params.put("PhoneNO", tvPhone.getText().toString());
        params.put("Token", tokenEncrypt);
        params.put("SignString", SignString);
        params.put("TimeStamp", timestamp);
        // The reply is parsed as DataResponse and arrives later through success.
        netRequest.httpPost("GetValidateNo", new JSONObject(params).toString(),
                DataResponse.class, "获取中...");
    }

    @Override
    public void success(BaseResponse response, int requestCode) {
        super.success(response, requestCode);
        XToast.makeText(this, "发送成功！");
        countdownButton.setLenght(59000);
        countdownButton.start();
    }
}
