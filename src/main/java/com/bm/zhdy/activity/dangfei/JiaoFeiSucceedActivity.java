/*
 * Confirmation screen shown after a payment; its title-bar back area, its confirm button and the
 * hardware back key each send the user to DangFeiActivity through the shared mIntent from
 * BaseActivity.
 */
package com.bm.zhdy.activity.dangfei;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;

/**
 * @Description 缴费成功界面
 * 
 */
public class JiaoFeiSucceedActivity extends BaseActivity {
	
	private LinearLayout search_leftLayout;
	private TextView search_titleText;
	private Button btn_confirm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_jiao_fei_succeed);
		
		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		search_titleText.setText("缴费成功");
		search_leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIntent.setClass(mContext, DangFeiActivity.class);
				startActivity(mIntent);
			}
		});
		
		btn_confirm = (Button) findViewById(R.id.btn_jiaofei_succeed_confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIntent.setClass(mContext, DangFeiActivity.class);
				startActivity(mIntent);
			}
		});
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the back key's key-up starts DangFeiActivity; the event still goes on to the
		// superclass for its default handling, and all other keys go straight there.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			mIntent.setClass(mContext, DangFeiActivity.class);
			startActivity(mIntent);
		}
		return super.onKeyUp(keyCode, event);
	}
}
