/*
 * Forgot-password screen that reuses the registration steps with state set to 0 and changes only
 * the header text.
 */
package com.bm.zhdy.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import com.bm.zhdy.R;

/**
 * 忘记密码：与注册同一步骤（手机号+验证码），"下一步"进入重置密码(ResettingPasswordActivity state 0)
 * @className FogetActivity
 */
public class FogetActivity extends RegisterPasswordActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already in place while the parent's
		// creation runs.
		state = 0;
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.search_titleText)).setText("忘记密码");
	}
}
