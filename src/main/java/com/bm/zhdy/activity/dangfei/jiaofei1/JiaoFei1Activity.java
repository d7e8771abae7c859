/*
 * First step of paying party fees: it reads the member record passed in the "data" extra and turns
 * each entry of its amounts-due list into a selectable row. The user can pick months one by one or
 * all at once. The adapter reports every selection change through its calculate callback, which
 * keeps the total text, the select-all box and list_checked in step. The pay button then forwards
 * the selection, the total, the member fields and the joined period strings to
 * JiaoFei1_VerifyActivity.
 */
package com.bm.zhdy.activity.dangfei.jiaofei1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.dangfei.JiaoFei1Adapter;
import com.bm.zhdy.bean.DangFeiBean;
import com.bm.zhdy.entity.DangFeiInfo;
import com.bm.zhdy.view.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 缴纳党费1
 * 
 */
public class JiaoFei1Activity extends BaseActivity {
	
	/**
	 * Static handle to the most recently created instance, set in onCreate so that other screens
	 * can reach it.
	 */
	public static Activity ACTIVITY;
	
	private LinearLayout search_leftLayout;
	private TextView search_titleText;
	
	private TextView tv_name, tv_idNo, tv_department;
	private LinearLayout ll_checkAll;
	private CheckBox cb_checkAll;
	private MyListView mlv_list;
	
	private TextView tv_totalMoney;
	private Button btn_jiaofei;
	
	private JiaoFei1Adapter adapter;
	private List<DangFeiInfo> list;
	private List<DangFeiInfo> list_checked;
	
	private String name = "";
	private String idNo = "";
	private String partyBranchNumber = "";
	private String organization = "";
	/**
	 * Last total reported by the adapter callback; it stays empty until the adapter first calls
	 * calculate.
	 */
	private String str_totalMoney = "";
	
	private String payCost = "";
	private String dataStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_jiaofei1);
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
		
		tv_name = (TextView) findViewById(R.id.tv_jiaofei1_name);
		tv_idNo = (TextView) findViewById(R.id.tv_jiaofei1_idNo);
		tv_department = (TextView) findViewById(R.id.tv_jiaofei1_department);
		ll_checkAll = (LinearLayout) findViewById(R.id.ll_jiaofei1_checkAll);
		cb_checkAll = (CheckBox) findViewById(R.id.cb_jiaofei1_checkAll);
		ll_checkAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the box first, then passes its new state to the adapter, which reports the
				// result back through calculate.
				cb_checkAll.setChecked(!cb_checkAll.isChecked());
				adapter.setCheckedAll(cb_checkAll.isChecked());
			}
		});
		mlv_list = (MyListView) findViewById(R.id.mlv_jiaofei1_list);
		mlv_list.setFocusable(false);
		tv_totalMoney = (TextView) findViewById(R.id.tv_jiaofei1_totalMoney);
		btn_jiaofei = (Button) findViewById(R.id.btn_jiaofei1_jiaofei);
		btn_jiaofei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty selection is required here; it also keeps the substring calls below
				// from running on an empty string.
				if (list_checked.size() > 0) {
					mIntent.setClass(mContext, JiaoFei1_VerifyActivity.class);
					
					// The cast works because list_checked is created as an ArrayList in initData.
					mIntent.putExtra("list", (ArrayList<DangFeiInfo>) list_checked);
					mIntent.putExtra("totalMoney", str_totalMoney);
					mIntent.putExtra("name", name);
					mIntent.putExtra("idNo", idNo);
					mIntent.putExtra("organization", organization);
					mIntent.putExtra("partyBranchNumber", partyBranchNumber);
					// Rebuild from the current selection only
					payCost = "";
					dataStr = "";
					// Each pass appends a value followed by a comma, so two rows give "A,B,"; the
					// substring calls below drop the final comma to give "A,B".
					for (int i = 0; i < list_checked.size(); i++) {
						payCost += list_checked.get(i).getDate() + ",";
						dataStr += list_checked.get(i).getDate_id() + ",";
					}
					mIntent.putExtra("payCost", payCost.substring(0, payCost.length() - 1));
					mIntent.putExtra("dataStr", dataStr.substring(0, dataStr.length() - 1));
					// Passes on the type extra from the previous screen unchanged, defaulting to 0
					// when it is absent.
					mIntent.putExtra("type", getIntent().getIntExtra("type", 0));
					
					startActivity(mIntent);
				} else {
					showToast("请选择缴费项");
				}
			}
		});
	}
	
	private void initData() {
		list = new ArrayList<DangFeiInfo>();
		list_checked = new ArrayList<DangFeiInfo>();
		
		DangFeiBean.Data data = getIntent().getParcelableExtra("data");
		organization = getIntent().getStringExtra("organization");
		name = data.getName();
		idNo = data.getIdNumber();
		partyBranchNumber = data.getPartyBranchNumber();
		tv_name.setText("姓名：" + name);
		tv_idNo.setText("身份证：" + idNo);
		tv_department.setText("所属组织：" + organization);
		
		// Each entry is split on underscores and needs at least four parts: part 0 is parsed as
		// the BigDecimal amount, parts 2 and 3 go to DangFeiInfo, and part 1 is unused. A shorter
		// entry or a non-numeric part 0 throws here.
		for (int i = 0; i < data.getYyyyMMShouldpayList().size(); i++) {
			String[] ss = data.getYyyyMMShouldpayList().get(i).split("_");
			
			DangFeiInfo info = new DangFeiInfo(ss[2], ss[3], new BigDecimal(ss[0]));
			list.add(info);
		}
		
		adapter = new JiaoFei1Adapter(mContext, list);
		mlv_list.setAdapter(adapter);
		
		adapter.setOnCallback(new JiaoFei1Adapter.OnCallback() {
			@Override
			public void calculate(boolean isAllChecked, String totalMoney, List<DangFeiInfo> list) {
				super.calculate(isAllChecked, totalMoney, list);
				cb_checkAll.setChecked(isAllChecked);
				str_totalMoney = totalMoney;
				tv_totalMoney.setText("合计缴费：" + totalMoney + "元");
				// Copies the adapter's reported selection rather than keeping a reference to its
				// list, so list_checked holds exactly the latest checked rows.
				list_checked.clear();
				list_checked.addAll(list);
			}
		});
	}
}
