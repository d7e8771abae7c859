/*
 * Read-only summary of the member's most recent payments. It shows the name, ID number,
 * organization and card number from the "data" extra, lists each entry of the last-paid list with
 * its amount, and totals them. The list reuses JiaoFei1Adapter with its checkboxes hidden. Its
 * button moves on to JiaoFei2Activity, passing along the same data, organization and type extras
 * this screen received.
 */
package com.bm.zhdy.activity.dangfei.jiaofei1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.dangfei.jiaofei2.JiaoFei2Activity;
import com.bm.zhdy.adapter.dangfei.JiaoFei1Adapter;
import com.bm.zhdy.bean.DangFeiBean;
import com.bm.zhdy.entity.DangFeiInfo;
import com.bm.zhdy.view.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 党费缴纳——缴费完成信息
 * 
 */
public class JiaoFei1_FinishActivity extends BaseActivity {
	
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static Activity ACTIVITY;
	
	private LinearLayout search_leftLayout;
	private TextView search_titleText;
	
	private TextView tv_name, tv_idNo, tv_department, tv_account;
	private MyListView mlv_list;
	private TextView tv_totalMoney;
	private Button btn_jiaofei;
	
	private List<DangFeiInfo> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_jiaofei1_finish);
		ACTIVITY = this;
		
		initView();
		initData();
	}
	
	private void initView() {
		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		search_titleText.setText("缴费信息");
		search_leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_name = (TextView) findViewById(R.id.tv_jiaofei1_finish_name);
		tv_idNo = (TextView) findViewById(R.id.tv_jiaofei1_finish_idNo);
		tv_department = (TextView) findViewById(R.id.tv_jiaofei1_finish_department);
		tv_account = (TextView) findViewById(R.id.tv_jiaofei1_finish_account);
		tv_totalMoney = (TextView) findViewById(R.id.tv_jiaofei1_finish_totalMoney);
		mlv_list = (MyListView) findViewById(R.id.mlv_jiaofei1_finish_list);
		
		btn_jiaofei = (Button) findViewById(R.id.btn_jiaofei1_finish_jiaofei);
		btn_jiaofei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIntent.setClass(mContext, JiaoFei2Activity.class);
				// Forwards the received parcelable unchanged; the cast selects the Parcelable
				// overload of putExtra.
				mIntent.putExtra("data", (Parcelable) getIntent().getParcelableExtra("data"));
				// Read when the button is clicked, after initData has filled organization from the
				// intent.
				mIntent.putExtra("organization", organization);
				mIntent.putExtra("type", getIntent().getIntExtra("type", 0));
				startActivity(mIntent);
			}
		});
	}
	/**
	 * Filled in initData and read later by the pay button's listener.
	 */
	String organization = "";
	private void initData() {
		list = new ArrayList<DangFeiInfo>();
		
		DangFeiBean.Data data = getIntent().getParcelableExtra("data");
		organization = getIntent().getStringExtra("organization");
		tv_name.setText("姓名：" + data.getName().trim());
		tv_idNo.setText("身份证：" + data.getIdNumber().trim());
		tv_department.setText("所属组织：" + organization);
		tv_account.setText("缴费账户：" + data.getCardNumber());
		
		// Starts from zero, so an empty last-paid list shows a total of 0.00.
		BigDecimal totalMoney = new BigDecimal(0);
		for (int i = 0; i < data.getPartyCostLastList().size(); i++) {
			DangFeiBean.Data.LastList last = data.getPartyCostLastList().get(i);
			// Each row uses the two-argument DangFeiInfo constructor, with the year-month and the
			// amount.
			DangFeiInfo info = new DangFeiInfo(last.getYearmonth(), new BigDecimal(last.getMonthValue()));
			list.add(info);
			
			totalMoney = totalMoney.add(new BigDecimal(last.getMonthValue()));
		}
		// Rounded to two places, half-up, for display only: 10 plus 5 shows "15.00", and a sum of
		// 12.345 shows "12.35".
		tv_totalMoney.setText("合计缴费金额：" + totalMoney.setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
		JiaoFei1Adapter adapter = new JiaoFei1Adapter(mContext, list);
		// The rows here are for display only, so the selection checkboxes are hidden.
		adapter.setVisibilityCheckbox(false);
		mlv_list.setAdapter(adapter);
	}
}
