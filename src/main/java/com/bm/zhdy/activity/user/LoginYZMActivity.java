/*
 * SMS-code login screen. The countdown button starts a one-minute timer and prepares a signed
 * GetValidateNo request from a fresh token, an RSA-wrapped token and a timestamp in seconds. The
 * login button clears the activity stack through AppManager and opens MainActivity, while the back
 * area just finishes. Views are bound in init and configured in setData, which must come after it.
 */
package com.bm.zhdy.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.AppManager;
import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.util.Encrypt.EncryptUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.view.CountdownButton;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

/**
 * 短信验证码登陆界面
 */
public class LoginYZMActivity extends BaseActivity implements View.OnClickListener
{

	private CountdownButton cbn_forger_password_timer;// 验证码
	private TextView search_titleText;
	private LinearLayout search_leftLayout;
	private Button bt_loginyzm;
	/**
	 * Declared private here, this field hides the mIntent inherited from BaseActivity within this
	 * class.
	 */
	private Intent mIntent = null;
	private Class<?> aClass = null;
	private Gson gson = new Gson();
	private FinalHttp fh;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_loginyzm);
		// Request timeout is 15 * 1000 = 15000 ms.
		fh = new FinalHttp();
		fh.configTimeout(15 * 1000);
		init();
		setData();
	}

	private void init()
	{
		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		cbn_forger_password_timer = (CountdownButton) findViewById(R.id.cbn_loginyzm_password_timer);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		bt_loginyzm = (Button) findViewById(R.id.bt_loginyzm);
	}

	private void setData()
	{
		cbn_forger_password_timer.setLenght(1 * 60 * 1000);
		cbn_forger_password_timer.setOnClickListener(this);
		search_leftLayout.setOnClickListener(this);
		bt_loginyzm.setOnClickListener(this);
		bt_loginyzm.setText("登录");
		search_titleText.setText("验证码登录");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.cbn_loginyzm_password_timer:// 验证码
				cbn_forger_password_timer.setStart(true);
				Map<String, String> SignString = new LinkedHashMap<>();
				// The plain token is kept for signing; only its RSA Base64 form goes into the
				// parameters.
				String token = EncryptUtils.getToken();
				String rsa_token = EncryptUtils.getRSA_Base64_Token(token);
				// The first 10 digits of the millisecond clock are seconds: 1700000000123 gives
				// 1700000000.
				String TimeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
				// The signed map carries MethodName in addition to the three values that are sent.
				// SignString itself is left out of the signed set.
				Map<String, String> mapSET = new HashMap<>();
				mapSET.put("PhoneNO", "13000000000");
				mapSET.put("Token", rsa_token);
				mapSET.put("TimeStamp", TimeStamp);
				mapSET.put("MethodName", "GetValidateNo");
				String str = StringUtil.getSignString(mapSET,token);
				// LinkedHashMap keeps this insertion order, with SignString placed between Token
				// and TimeStamp.
				SignString.put("PhoneNO", "13000000000");
				SignString.put("Token", rsa_token);
				SignString.put("SignString", str);
				SignString.put("TimeStamp", TimeStamp);
				String logins = "";
				Log.i("结果",logins);
				if (!"".equals(logins)){
					// Only a non-zero RtnCode shows the server's RtnInfo; a zero code shows
					// nothing.
					CommonResponse logins1 = gson.fromJson(logins, CommonResponse.class);
					if (logins1.getRtnCode() != 0){
						Toast.makeText(this, logins1.getRtnInfo(), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.search_leftLayout:
				finish();
				break;
			case R.id.bt_loginyzm:
				aClass = MainActivity.class;
				mIntent = new Intent(LoginYZMActivity.this, aClass);
				// Every activity that AppManager tracks is finished first, and MainActivity is
				// started afterwards.
				AppManager.getAppManager().finishAllActivity();
				startActivity(mIntent);

				break;
		}
	}
}
