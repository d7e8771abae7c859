/*
 * Shows a payment result built from intent extras, checked in a fixed order. A non-empty "error"
 * wins and hides both amount lines. Next comes "Push", then pay equal to "收款", then the default
 * collection layout. Each earlier branch returns, so the success title is only set in the default
 * case.
 */
package com.bm.zhdy.modules.zhct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.util.StringUtil;

public class PaySuccessActivity extends BaseActivity {

	private TextView titleText;
	private TextView collection_amount;
	private TextView remain_amount;
	private TextView tv_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView(R.layout.ac_pay_success);
		findViewById(R.id.back_home).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.search_titleText);
		collection_amount = (TextView) findViewById(R.id.collection_amount);
		remain_amount = (TextView) findViewById(R.id.remain_amount);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		if (getIntent() != null) {
			String errorMsg=getIntent().getStringExtra("error");
			if(StringUtil.isNotEmpty(errorMsg)){
				tv_pay.setText(errorMsg);
				titleText.setText(errorMsg);
				remain_amount.setVisibility(View.GONE);
				collection_amount.setVisibility(View.GONE);
				return;
			}
			String Push=getIntent().getStringExtra("Push");
			if(StringUtil.isNotEmpty(Push)){
				// Split on the full-width comma: the first segment becomes the title and message,
				// and the second becomes the amount shown.
				String[] push=Push.split("，");
				tv_pay.setText(push[0]);
				titleText.setText(push[0]);
				remain_amount.setVisibility(View.GONE);
				collection_amount.setVisibility(View.VISIBLE);
				collection_amount.setText(push[1]);
				return;
			}

			if("收款".equals(getIntent().getStringExtra("pay"))){
				String total = getIntent().getStringExtra("total");
				String cardMoney = getIntent().getStringExtra("cardMoney");
				// The payment branch labels the total with a fixed prefix, while the default
				// branch uses the collection_amount string resource.
				collection_amount.setText("付款金额: " + total);
				// The balance line is hidden when cardMoney is absent, which happens when
				// PayActivity received no card balance.
				if(StringUtil.isNotEmpty(cardMoney)){
					remain_amount.setText(getString(R.string.remain_amount) + ": ¥" + cardMoney);
				} else {
					remain_amount.setVisibility(View.GONE);
				}
				return;
			}

			String total = getIntent().getStringExtra("total");
			String cardMoney = getIntent().getStringExtra("cardMoney");
			collection_amount.setText( getString(R.string.collection_amount) + ": " + total);
			if(StringUtil.isNotEmpty(cardMoney)){
				remain_amount.setText(getString(R.string.remain_amount) + ": ¥" + cardMoney);
			} else {
				remain_amount.setVisibility(View.GONE);
			}
		}
		titleText.setText(getString(R.string.pay_successful));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_home) {
			startActivity(new Intent(this,MainActivity.class));
		}

	}

}
