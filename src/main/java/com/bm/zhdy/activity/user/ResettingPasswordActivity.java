/*
 * Final step of registration or password reset. The phone number and SMS code arrive as extras
 * from the previous screen, the user types the new password twice, and a signed request is posted.
 * The "state" extra only changes the title and button labels; the request built in setURL is the
 * same for both. The code and the password are each 3DES-encrypted in CBC mode, using the key from
 * EncryptUtils.getToken() and Urls.keyiv, before being signed and sent. On RtnCode 0 the screens
 * tracked by AppManager are closed and LoginActivity is opened.
 */
package com.bm.zhdy.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.AppManager;
import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.Encrypt.EncryptUtils;
import com.bm.zhdy.util.Encrypt.ThreeDESUtils;
import com.bm.zhdy.util.Encrypt.jre.BASE64Encoder;
import com.bm.zhdy.util.StringUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 设置密码、忘记密码
 * @className ResettingPasswordActivity
 */
public class ResettingPasswordActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView search_titleText;//标题
	private EditText et_resettingpassword_newpwd,et_resettingpassword_pwd;
	private LinearLayout search_leftLayout;
	private Button bt_register;
	private FinalHttp fh;
	private Intent mIntent = null;
	private Class<?> aClass = null;
	/**
	 * Defaults to 0, the reset labels, when the caller passes no "state" extra.
	 */
	private int state = 0;
	private Gson gson = new Gson();// 解析返回数据类
	private String  yzm,PhoneNO;
	static BASE64Encoder encoder = new BASE64Encoder();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_resettingpassword);
		
		fh=new FinalHttp();
		fh.configTimeout(15000);
		
		init();
		setData();
	}
	
	private void init(){
				
		search_leftLayout=(LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText=(TextView) findViewById(R.id.search_titleText);
		bt_register=(Button) findViewById(R.id.bt_register);
		et_resettingpassword_newpwd=(EditText) findViewById(R.id.et_resettingpassword_newpwd);
		et_resettingpassword_pwd=(EditText) findViewById(R.id.et_resettingpassword_pwd);
		// Read in init so that setData can pick the labels; any value other than 0 or 1 leaves the
		// layout's own text.
		state = getIntent().getIntExtra("state", 0);
	}
	
	private void setData(){
		search_leftLayout.setOnClickListener(this);
		// Kept for setURL, which encrypts yzm and sends PhoneNO unchanged.
		PhoneNO = getIntent().getStringExtra("phone");
		yzm=getIntent().getStringExtra("yzm");
		bt_register.setOnClickListener(this);
		switch (state) {
		case 0://重置密码
			search_titleText.setText("重置密码");
			bt_register.setText("确定");
			break;

		case 1://注册

			search_titleText.setText("设置密码");
			bt_register.setText("完成注册");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_leftLayout://跳转页面		
			finish();
			break;
		case R.id.bt_register://跳转页面		
			if(isSuccess()){
				setURL();
			}
			
			break;
		default:
			break;
		}
	}
	
	private boolean isSuccess(){
		// Both fields must be non-empty and equal before onClick calls setURL; both empty cases
		// show the same message.
		if (et_resettingpassword_pwd.getText().toString() == null || et_resettingpassword_pwd.getText().toString().equals("")){
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if (et_resettingpassword_newpwd.getText().toString() == null || et_resettingpassword_newpwd.getText().toString().equals("")){
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// Exact string comparison, so a trailing space makes the two entries differ.
		if (!et_resettingpassword_newpwd.getText().toString().equals(et_resettingpassword_pwd.getText().toString())){
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	private void setURL(){			
		// key has three roles: it is RSA-encoded into token, used as the 3DES key bytes, and used
		// as the signing key. It is not itself sent.
		String key =EncryptUtils.getToken();
		String token =EncryptUtils.getRSA_Base64_Token(key);
		String TimeStamp =System.currentTimeMillis()+"";
		// Keeps the first ten digits of the millisecond clock, i.e. whole seconds; 1234567890123
		// becomes 1234567890.
		TimeStamp = TimeStamp.substring(0,10);
		String newPwd = et_resettingpassword_newpwd.getText().toString();
		byte[] ResultBytes = new byte[0];
		// UTF-8 is a charset every Java platform must support, so these catch blocks are not
		// expected to run; the empty arrays are only starting values.
		try {
			ResultBytes = key.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		byte[] jmyzm = new byte[0];
		byte[] jmAccountPWD = new byte[0];
		try {
			jmyzm = yzm.getBytes("utf-8");
			jmAccountPWD = newPwd.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The same key bytes and IV are used for both fields; the returned strings go into the
		// body as ValidateNo and EmpPWD.
		String validate_no = ThreeDESUtils.des3EncodeCBC (ResultBytes, Urls.keyiv, jmyzm);
		String jmNewPwd = ThreeDESUtils.des3EncodeCBC(ResultBytes, Urls.keyiv, jmAccountPWD);

		// The signed set is the five body fields other than SignString, plus MethodName, which the
		// body leaves out.
		Map<String, String> map= new HashMap<String, String>();
		map.put("ValidateNo", validate_no);
		map.put("EmpPWD", jmNewPwd);
		map.put("MethodName", "UserRegister");
		map.put("PhoneNO", PhoneNO);
		map.put("TimeStamp", TimeStamp);
		map.put("Token", token);
		String SignString = StringUtil.getSignString(map, key);
		
		// LinkedHashMap fixes the JSON key order: PhoneNO, ValidateNo, EmpPWD, Token, SignString,
		// TimeStamp.
		Map<String, String> map2= new LinkedHashMap<String, String>();
		map2.put("PhoneNO", PhoneNO);
		map2.put("ValidateNo", validate_no);
		map2.put("EmpPWD", jmNewPwd);
		map2.put("Token", token);
		map2.put("SignString", SignString);
		map2.put("TimeStamp", TimeStamp);

		String json = new JSONObject(map2).toString();//参数

		// MethodName UserRegister goes in the URL for both states; the body is sent as JSON with a
		// 60000 ms connect timeout.
		RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=UserRegister"));
		params.setAsJsonContent(true);
		params.setConnectTimeout(60*1000);
		params.setBodyContent(json);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {

				Logger.json(result);
				// An empty body is reported as a network failure; the check compares only with "".
				if (!result.equals("")) {//请求成功
					CommonResponse rd = gson.fromJson(result, CommonResponse.class);

					if (rd.getRtnCode() == 0) {//返回值
						// AppManager closes the screens it tracks first; LoginActivity is then
						// started and this screen is finished as well.
						AppManager.getAppManager().finishAllActivity();//结束掉所有页面
						aClass = LoginActivity.class;
						mIntent = new Intent(ResettingPasswordActivity.this, aClass);
						startActivity(mIntent);//跳转登录页面
						finish();
					} else {
						// On failure the user stays here with the typed passwords and sees
						// RtnInfo. Pressing the button again builds a fresh key, token and
						// timestamp.
						Toast.makeText(ResettingPasswordActivity.this, rd.getRtnInfo(), Toast.LENGTH_SHORT).show();
					}
				} else {//请求失败，网络连接失败
					Toast.makeText(ResettingPasswordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(ResettingPasswordActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();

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
