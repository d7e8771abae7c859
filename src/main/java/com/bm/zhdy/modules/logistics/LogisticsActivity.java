/*
 * Lets a user submit a logistics service request: onCreate shows the stored employee name and
 * phone, and the button sends a ServiceOrder post built from stored settings plus the typed
 * message. The request is signed by passing the parameters and Urls.Token to
 * StringUtil.getSignString, then sent as JSON. A success callback closes the screen, and the left
 * image goes back.
 */
package com.bm.zhdy.modules.logistics;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogisticsActivity extends BaseActivity {

	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.tv_phone)
	TextView tvPhone;
	@BindView(R.id.editText)
	EditText editText;
	@BindView(R.id.button)
	Button button;
	@BindView(R.id.search_leftImg)
	ImageView searchLeftImg;
	@BindView(R.id.search_titleText)
	TextView searchTitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_ac);
		ButterKnife.bind(this);

		searchTitleText.setText("后勤预约");
		tvName.setText(SettingUtils.get(LogisticsActivity.this, "EmpName"));
		tvPhone.setText(SettingUtils.get(LogisticsActivity.this, "PhoneNO"));
		
	}

	private void doServiceOrder() {
		Map<String, String> params = new HashMap<String, String>();
		// Keeps the first ten digits of the millisecond clock, which for current times is the time
		// in whole seconds; for example 1700000000123 becomes 1700000000.
		String TimeStamp = (System.currentTimeMillis() + "").substring(0, 10);
		String EmpName = SettingUtils.get(LogisticsActivity.this, "EmpName");
		String PhoneNO = SettingUtils.get(LogisticsActivity.this, "PhoneNO");
		String EmpPhoneNO = SettingUtils.get(LogisticsActivity.this, "PhoneNO_Bank");
		String EmpMsg = editText.getText().toString();
		String Token = Urls.Token;

		// MethodName is part of the signed parameters but not of the JSON body, which instead
		// carries the resulting SignString.
		params.put("MethodName", "ServiceOrder");
		params.put("TimeStamp", TimeStamp);
		params.put("EmpName", EmpName);
		params.put("EmpPhoneNO", EmpPhoneNO);
		params.put("PhoneNO", PhoneNO);
		params.put("EmpMsg", EmpMsg);
		
		String SignString = StringUtil.getSignString(params, Token);
		
		// A LinkedHashMap keeps the keys in the order they are added here, unlike the HashMap used
		// for signing.
		Map<String, Object> jsonMap = new LinkedHashMap<String,Object>();
		jsonMap.put("PhoneNO", PhoneNO);
		jsonMap.put("EmpName", EmpName);
		jsonMap.put("EmpPhoneNO", EmpPhoneNO);
		jsonMap.put("EmpMsg", EmpMsg);
		jsonMap.put("TimeStamp", TimeStamp);
		jsonMap.put("SignString", SignString);
		JSONObject jsonObject = new JSONObject(jsonMap);
		
		netRequest.httpPost("ServiceOrder", jsonObject.toString(), BaseResponse.class);
	}

	@Override
	public void success(BaseResponse response, int date) {
		super.success(response, date);
		// Runs the base handling first, then finishes the activity, so any successful response
		// closes the form.
		finish();

	}
	
	@Override
	@OnClick({ R.id.button, R.id.search_leftImg })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_leftImg:
			onBackPressed();
			break;
		case R.id.button:
			doServiceOrder();
			break;
		}
	}

}
