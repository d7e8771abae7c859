/*
 * First step of registration: it collects a phone number and an SMS code, then hands both to
 * ResettingPasswordActivity with state 1 so the password can be set there. Pressing the countdown
 * button starts the timer at once and posts the same kind of signed code request as the login code
 * screen; a reply with RtnCode 0 is kept in result. The next button moves on only when both fields
 * are filled and result holds such a reply. The ac_loginyzm layout is reused here, with the
 * agreement row made visible and linked to ProtocolActivity.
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

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.ProtocolActivity;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.util.Encrypt.EncryptUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.view.CountdownButton;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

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
 * 注册页面的"下一步"
 * @className RegisterPasswordActivity
 */
public class RegisterPasswordActivity extends BaseActivity implements View.OnClickListener  {
	
	private TextView search_titleText;//标题
	private FinalHttp fh;
	private LinearLayout search_leftLayout,ll_loginyzm_check;
	private EditText et_loginyzm_phone,et_loginyzm_yzm;
	private CountdownButton cbn_forger_password_timer;//倒计时60秒
	private TextView tv_loginyzm_RegistrationAgreement;
	private Button bt_loginyzm;
	private Gson gson = new Gson();// 解析返回数据类
	/**
	 * Set only from a RtnCode 0 reply and never reset here, so one successful request unlocks the
	 * next button for the rest of this screen's life.
	 */
	private String result;//返回数据
	/**
	 * Stays 1 within this class. It is sent as the "state" extra, which chooses the title and
	 * button labels in ResettingPasswordActivity.
	 */
	protected int state = 1;//下一步：1 设置密码（注册），0 重置密码（忘记密码）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_loginyzm);
		fh=new FinalHttp();
		fh.configTimeout(15000);
		init();
		setData();
	}

	private void init(){
		search_leftLayout=(LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText=(TextView) findViewById(R.id.search_titleText);
		bt_loginyzm=(Button) findViewById(R.id.bt_loginyzm);
		ll_loginyzm_check=(LinearLayout) findViewById(R.id.ll_loginyzm_check);
		tv_loginyzm_RegistrationAgreement=(TextView) findViewById(R.id.tv_loginyzm_RegistrationAgreement);
		
		et_loginyzm_phone=(EditText) findViewById(R.id.et_loginyzm_phone);
		et_loginyzm_yzm =(EditText) findViewById(R.id.et_loginyzm_yzm);
		cbn_forger_password_timer = (CountdownButton) findViewById(R.id.cbn_loginyzm_password_timer);
	}
	
	private void setData (){
		search_leftLayout.setOnClickListener(this);
		search_titleText.setText("注册");
		bt_loginyzm.setText("下一步");
		bt_loginyzm.setOnClickListener(this);
		// The agreement row is made visible here; the login code screen leaves it as the layout
		// defines it.
		ll_loginyzm_check.setVisibility(View.VISIBLE);
		cbn_forger_password_timer.setOnClickListener(this);
		cbn_forger_password_timer.setLenght(60*1000);
		tv_loginyzm_RegistrationAgreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_leftLayout://跳转页面
			finish();
			break;
		case R.id.bt_loginyzm://跳转页面
			if(isSuccess()){
				// Moves on only after a successful code request. The code is not checked against
				// the server here; it is carried forward as the "yzm" extra together with the
				// phone number.
				if (result != null && !result.equals("")){
					Intent intent = new Intent(this, ResettingPasswordActivity.class);
					intent.putExtra("state", state);
					intent.putExtra("yzm", et_loginyzm_yzm.getText().toString());
					intent.putExtra("phone", et_loginyzm_phone.getText().toString());
					startActivity(intent);
				}else{
					Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.tv_loginyzm_RegistrationAgreement://账号注册协议
			showProtocol();
			break;
			
		case R.id.cbn_loginyzm_password_timer://点击获取验证码
			
			// The timer starts before any check or reply. Unlike the login code screen, an empty
			// or malformed number is still sent, and a failed reply does not stop the timer.
			cbn_forger_password_timer.setStart(true);
			Map<String, String> map= new LinkedHashMap<String, String>();
			String key= EncryptUtils.getToken() ;
			String token= EncryptUtils.getRSA_Base64_Token(key);
			// The first ten digits of the millisecond clock give whole seconds; 1234567890123
			// becomes 1234567890.
			String timestamp = String.valueOf(System.currentTimeMillis()).substring(0,10);

			// The signed fields include MethodName, which the JSON body omits and the URL query
			// carries.
			Map<String, String> params=new HashMap<String, String>();
			params.put("PhoneNO",et_loginyzm_phone.getText().toString()); 
			params.put("Token",token); 
			params.put("TimeStamp", timestamp);
			params.put("MethodName", "GetValidateNo");
			//计算SignString
			String signString= StringUtil.getSignString(params, key); 
						
			map.put("PhoneNO", et_loginyzm_phone.getText().toString());//电话号码
			map.put("Token",token);//密钥
			map.put("SignString", signString);//SignString
			map.put("TimeStamp", timestamp);//时间戳

			String json = new JSONObject(map).toString();//Json数据

			// The body is sent as JSON in the LinkedHashMap order PhoneNO, Token, SignString,
			// TimeStamp, with a 60000 ms connect timeout.
			RequestParams params2 = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=GetValidateNo"));
			params2.setAsJsonContent(true);

			params2.setConnectTimeout(60*1000);
			params2.setBodyContent(json);
			x.http().post(params2, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {

					Logger.json(result);
					if (result != null && !result.equals("")) {//请求成功
						// 解析Json
						CommonResponse rd = gson.fromJson(result, CommonResponse.class);
                        if (rd.getRtnCode() == 0) {//成功
                        	// The field is qualified because the callback parameter named result
                        	// shadows it.
                        	RegisterPasswordActivity.this.result = result;//保存返回信息
                        } else {//不成功
                            Toast.makeText(RegisterPasswordActivity.this, rd.getRtnInfo(), Toast.LENGTH_SHORT).show();
                        }
					} else {
						Toast.makeText(RegisterPasswordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ex.printStackTrace();
					Toast.makeText(RegisterPasswordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});

			break; 

		default:
			break;
		}
	}
	//注册协议页面
		private void showProtocol() {
			Intent intent=new Intent();
			intent.setClass(this, ProtocolActivity.class);
			startActivity(intent);		
		}
		
		//判断是否输入了手机号和验证码
		private boolean isSuccess(){
			// Only an exact "" is rejected, so input made only of spaces counts as filled.
			if (et_loginyzm_phone.getText().toString() == null || et_loginyzm_phone.getText().toString().equals("")){
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				return false;
			}
			
			if (et_loginyzm_yzm.getText().toString() == null || et_loginyzm_yzm.getText().toString().equals("")){
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}

}
