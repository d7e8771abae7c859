package com.bm.zhdy.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.Encrypt.EncryptUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.view.CountdownButton;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 忘记密码：手机号+验证码，"下一步"进入重置密码(ResettingPasswordActivity state 0)
 * @className FogetActivity
 */
public class FogetActivity extends BaseActivity implements View.OnClickListener {

	private TextView search_titleText;//标题
	private LinearLayout search_leftLayout;
	private EditText et_loginyzm_phone, et_loginyzm_yzm;
	private CountdownButton cbn_forger_password_timer;//倒计时60秒
	private Button bt_loginyzm;
	private String result;//获取验证码的返回数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_loginyzm);
		init();
		setData();
	}

	private void init() {
		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		bt_loginyzm = (Button) findViewById(R.id.bt_loginyzm);
		et_loginyzm_phone = (EditText) findViewById(R.id.et_loginyzm_phone);
		et_loginyzm_yzm = (EditText) findViewById(R.id.et_loginyzm_yzm);
		cbn_forger_password_timer = (CountdownButton) findViewById(R.id.cbn_loginyzm_password_timer);
	}

	private void setData() {
		search_leftLayout.setOnClickListener(this);
		search_titleText.setText("忘记密码");
		bt_loginyzm.setText("下一步");
		bt_loginyzm.setOnClickListener(this);
		cbn_forger_password_timer.setOnClickListener(this);
		cbn_forger_password_timer.setLenght(60 * 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_leftLayout:
			finish();
			break;
		case R.id.bt_loginyzm://下一步：重置密码
			if (isSuccess()) {
				if (result != null && !result.equals("")) {
					Intent intent = new Intent(this, ResettingPasswordActivity.class);
					intent.putExtra("state", 0);
					intent.putExtra("yzm", et_loginyzm_yzm.getText().toString());
					intent.putExtra("phone", et_loginyzm_phone.getText().toString());
					startActivity(intent);
				} else {
					Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.cbn_loginyzm_password_timer://获取验证码
			String phone = et_loginyzm_phone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号");
				return;
			}
			if (LoginYZMActivity2.validatePhone1(phone)) {
				showToast("请输入正确的手机号");
				return;
			}
			getValidateNo(phone);
			break;
		default:
			break;
		}
	}

	//判断是否输入了手机号和验证码
	private boolean isSuccess() {
		if (et_loginyzm_phone.getText().toString().equals("")) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (et_loginyzm_yzm.getText().toString().equals("")) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	//获取验证码
	private void getValidateNo(String phone) {
		String key = EncryptUtils.getToken();
		String token = EncryptUtils.getRSA_Base64_Token(key);
		String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);

		Map<String, String> signMap = new HashMap<String, String>();//用于计算SignString
		signMap.put("PhoneNO", phone);
		signMap.put("Token", token);
		signMap.put("TimeStamp", timestamp);
		signMap.put("MethodName", "GetValidateNo");
		String signString = StringUtil.getSignString(signMap, key);

		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("PhoneNO", phone);
		map.put("Token", token);
		map.put("SignString", signString);
		map.put("TimeStamp", timestamp);
		String json = new JSONObject(map).toString();

		RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=GetValidateNo"));
		params.setAsJsonContent(true);
		params.setConnectTimeout(60 * 1000);
		params.setBodyContent(json);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.json(result);
				if (result != null && !result.equals("")) {
					CommonResponse rd = gson.fromJson(result, CommonResponse.class);
					if (rd.getRtnCode() == 0) {//成功
						FogetActivity.this.result = result;
						cbn_forger_password_timer.setStart(true);
					} else {
						Toast.makeText(FogetActivity.this, rd.getRtnInfo(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(FogetActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				Toast.makeText(FogetActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
