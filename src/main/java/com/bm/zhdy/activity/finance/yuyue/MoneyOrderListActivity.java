/*
 * Shows the signed-in user's loan appointment list. onCreate binds the views and attaches an
 * adapter to the shared list. onResume then posts the stored ID number to the server each time the
 * screen becomes visible, so returning from another screen reloads the list. The JSON reply's data
 * string is cut into records and fields, each record becomes a MyOrderListBean row in that list,
 * and the adapter is told to redraw. Both the back area and the button only close the screen.
 */
package com.bm.zhdy.activity.finance.yuyue;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.MoneyOrderListAdapter;
import com.bm.zhdy.bean.BankBean;
import com.bm.zhdy.entity.MyOrderListBean;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.view.MyListView;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MoneyOrderListActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout search_leftLayout;
	private TextView search_titleText;
	private Button bt_moneyorderlist;
	private MyListView lv_moneylist;
	
	private ProgressDialog dialog;
	private FinalHttp fh;
	private Gson gson = new Gson();
	/**
	 * The same instance is handed to the adapter in setData, so rows are cleared and added in
	 * place; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<MyOrderListBean> list = new ArrayList<MyOrderListBean>();
	private MoneyOrderListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_moneyorderlist);
		fh = new FinalHttp();
		// Timeout is in milliseconds, so 15000 gives 15 seconds.
		fh.configTimeout(15000);
		init();
		setData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the list is fetched again after the user
		// comes back; the clear in onSuccess keeps rows from piling up.
		getURL();
	}
	
	private void init() {
		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		bt_moneyorderlist = (Button) findViewById(R.id.bt_moneyorderlist);
		lv_moneylist = (MyListView) findViewById(R.id.lv_moneylist);
		dialog = new ProgressDialog(MoneyOrderListActivity.this);
		dialog.setMessage("正在连接请稍后...");
	}
	
	private void setData() {
		search_leftLayout.setOnClickListener(this);
		bt_moneyorderlist.setOnClickListener(this);
		search_titleText.setText("我的预约");
		adapter = new MoneyOrderListAdapter(MoneyOrderListActivity.this, list);
		lv_moneylist.setAdapter(adapter);
	}
	
	private void getURL() {
		/*
		 * 获取用户的贷款预约列表
		 * servlet   /zhdy//app/emp/sqlb
		 * 参数    idNumber     身份证号
		 * 
		 */
		AjaxParams params = new AjaxParams();
		// The ID number is read from settings under the key "EmpIDNo".
		params.put("idNumber", SettingUtils.get(MoneyOrderListActivity.this, "EmpIDNo"));
		fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/sqlb"),params,new AjaxCallBack<String>(){

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is dismissed in both onFailure and onSuccess, so it is hidden again
				// whichever way the request ends.
				dialog.show();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dialog.dismiss();
				Logger.t("预约列表").json(t);
				BankBean bean = gson.fromJson(t, BankBean.class);
				if (bean.getStatus() == 1) {
					// data 的首字符为结果码，其后为以 '~' 分隔的记录，每条记录字段以 ',' 分隔
					if (Integer.valueOf(bean.getData().substring(0, 1)) == 0) {
						// Rows are cleared only when a reply with code 0 arrives; on failure or a
						// non-zero code, the rows already shown stay.
						if (list!=null&&list.size()>0) {
							list.clear();
						}
						// Drops the code, the character after it and the final character: for data
						// "0:A~B;" this keeps "A~B", which splits into the records "A" and "B".
						String[] data = bean.getData().substring(2, bean.getData().length() - 1).split("~");
						for (int i = 0; i < data.length; i++) {
							// Fields are read by position up to index 15, so each record needs at
							// least 16 comma-separated fields; indexes 5, 7, 9, 10 and 11 are not
							// read.
							String[] message = data[i].split(",");
							MyOrderListBean b = new MyOrderListBean();
							b.setId(message[0]);
							b.setIdCard(message[1]);
							b.setType(message[2]);
							b.setBankNo(message[3]);
							b.setName(message[4]);
							b.setPhone(message[6]);
							b.setDate(message[8]);
							b.setState(Integer.valueOf(message[14]));
							// The remark joins fields 12, 13 and 15 with commas, while field 14 is
							// parsed as the numeric state.
							b.setRemark(message[12]+","+message[13]+","+message[15]);
							// Type "QCDK" gets the car-loan text; any other type gets the
							// personal-loan text.
							String str = message[2].equals("QCDK")?"车贷宝预约":"个人贷款预约";
							str = str+"申请已提交银行处理,详情请联系银行网点号码：";
							b.setMessage(str);
							list.add(b);
						}//end for
						
						adapter.notifyDataSetChanged();
						
					}else {
						// For a non-zero code, the same trimmed middle of data is shown as the
						// message.
						Toast.makeText(MoneyOrderListActivity.this, bean.getData().substring(2, bean.getData().length() - 1),Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(MoneyOrderListActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
				}
				
			}
			
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_leftLayout:
			finish();
			break;
		case R.id.bt_moneyorderlist:
			finish();
			break;
		}
	}
}
