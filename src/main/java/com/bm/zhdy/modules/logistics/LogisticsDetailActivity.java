/*
 * Shows a repair detail screen whose title bar carries a back image and a 取消预约 text action.
 * Tapping the back image calls onBackPressed, and tapping the right text opens a confirmation
 * dialog built by setOneDialog.
 */
package com.bm.zhdy.modules.logistics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.view.CustomDialog;

public class LogisticsDetailActivity extends BaseActivity {

	@BindView(R.id.search_titleText)
	TextView searchTitleText;
	@BindView(R.id.search_leftImg)
	ImageView searchLeftImg;
	@BindView(R.id.search_right_txtView)
	TextView searchRightTxtView;
	@BindView(R.id.editText)
	TextView editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_ac_detail);
		ButterKnife.bind(this);

		searchTitleText.setText("维修详情");
		// The right-hand title text is set visible explicitly before it is labelled as the cancel
		// action.
		searchRightTxtView.setVisibility(View.VISIBLE);
		searchRightTxtView.setText("取消预约");
	}

	@Override
	@OnClick({ R.id.search_leftImg, R.id.search_right_txtView })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_leftImg:
			onBackPressed();
			break;
		case R.id.search_right_txtView:
			setOneDialog();
			break;
		}

	}

	private void setOneDialog() { 
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("确定取消预约?");

		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog customDialog = builder.create();
		// Touches outside and the back key are both blocked, so the dialog closes only through one
		// of its two buttons, each of which dismisses it.
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setCancelable(false);
		customDialog.show();
	}

}
