/*
 * Lets the user edit an existing personal-loan appointment and send it again. The record arrives
 * as a serialized MyOrderListBean extra, and init finds the matching branch in the branch list
 * read from local storage. getInfo fills the form from the record and that branch, and the user
 * may pick another branch through BankAddressActivity. submit checks the fields in turn, and only
 * then does getURL post the form with the record's id, closing the screen on a success code. The
 * calls in onCreate must keep their order, since getInfo reads the bean and branch that init sets.
 */
package com.bm.zhdy.activity.finance.yuyue;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.finance.BankAddressActivity;
import com.bm.zhdy.bean.BankBean;
import com.bm.zhdy.dao.BankTree;
import com.bm.zhdy.entity.BankAddress;
import com.bm.zhdy.entity.MyOrderListBean;
import com.bm.zhdy.util.BankUtil;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PersonalOrderActivity extends BaseActivity implements View.OnClickListener{

	private Button bt_personalorder;
	private EditText et_personorder_name;
	private EditText et_personorder_phone;
	private EditText et_personinfo_money;
	private EditText et_personinfo_message;
	private EditText et_personinfo_address;
	
	private LinearLayout ll_personorder;
	private TextView tv_personorder_earth;
	private TextView tv_personorder_shop;
	private Intent mIntent;
	
	/**
	 * Set from the matched branch in getInfo or from the picker result; submit refuses to send
	 * while it is null.
	 */
	private BankAddress bankAddressTwo = null;//办理网点
	private FinalHttp fh;
	private TextView search_titleText;
	private LinearLayout ll_dian;
	private MyOrderListBean bean;
	private Gson gson = new Gson();
	/**
	 * Stays null when no branch matches the record's bank number; getInfo then leaves the branch
	 * fields blank.
	 */
	private BankTree tree;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_personorder1);
		fh = new FinalHttp();
		fh.configTimeout(15000);
		init();
		setData();
		getInfo();
	}
	private void init() {
		et_personorder_name = (EditText) findViewById(R.id.et_personorder_name);
		et_personorder_phone = (EditText) findViewById(R.id.et_personorder_phone);
		et_personinfo_money = (EditText) findViewById(R.id.et_personinfo_money);
		et_personinfo_message = (EditText) findViewById(R.id.et_personinfo_message);
		et_personinfo_address = (EditText) findViewById(R.id.et_personinfo_address);
		ll_personorder = (LinearLayout) findViewById(R.id.ll_personorder);
		tv_personorder_earth = (TextView) findViewById(R.id.tv_personorder_earth);
		tv_personorder_shop = (TextView) findViewById(R.id.tv_personorder_shop);
		bt_personalorder = (Button) findViewById(R.id.bt_personalorder);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		ll_dian = (LinearLayout) findViewById(R.id.ll_dian);
		ll_dian.setVisibility(View.GONE);
		// The record must be passed under "bean"; init and getInfo use it without a null check.
		bean = (MyOrderListBean) getIntent().getSerializableExtra("bean");
		//获取本地存的网点信息
		List<BankTree> treelist = new ArrayList<BankTree>();
		// The branch list is loaded each time the screen is created and scanned in order.
		treelist = BankUtil.readExcelToDB(PersonalOrderActivity.this);
		for (int i = 0; i < treelist.size(); i++) {
			// Compares each branch's LargeBookId with the record's bank number; the first match
			// wins and the loop stops.
			if(treelist.get(i).getLargeBookId().equals(bean.getBankNo())){
				tree = treelist.get(i);
				break;
			}
		}
	}
	
	private void getInfo(){
		et_personorder_name.setText(bean.getName());
		et_personorder_phone.setText(bean.getPhone());
		if (tree != null) {
			tv_personorder_earth.setText(tree.getNetworkArea());
			tv_personorder_shop.setText(tree.getNetworkName());
			// Building the address from the matched branch lets the user resubmit without opening
			// the picker; Cywsh holds the id that getURL later sends as theNo.
			bankAddressTwo = new BankAddress();
			bankAddressTwo.setCdistrict(tree.getNetworkArea());
			bankAddressTwo.setCname(tree.getNetworkName());
			bankAddressTwo.setCaddress(tree.getAddress());
			bankAddressTwo.setCywsh(tree.getLargeBookId());
		}
		Log.i("ldd", "个人贷款======="+bean.getRemark());
		// The remark must split on '&' into at least six parts, mirroring the string built in
		// getURL: "(市府)money&user&address&5000&repair&home" gives amount 5000, purpose "repair"
		// and address "home".
		String[] str = bean.getRemark().split("&");
		et_personinfo_money.setText(str[3]);
		et_personinfo_message.setText(str[4]);
		et_personinfo_address.setText(str[5]);
	}
	
	private void setData() {
		bt_personalorder.setOnClickListener(this);
		ll_personorder.setOnClickListener(this);
		search_titleText.setText("个人贷款");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_personorder:
			mIntent = new Intent(PersonalOrderActivity.this,BankAddressActivity.class);
			// onActivityResult does not check this request code; only the result code and the data
			// decide whether a result is used.
			startActivityForResult(mIntent, 1);
			break;
		case R.id.bt_personalorder:
			//提交预约
			submit();
			break;
		case R.id.bt_personal:
			mIntent=new Intent(PersonalOrderActivity.this,MoneyOrderListActivity.class);
			startActivity(mIntent);
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is used only when its code is 0 and it carries data; the picked branch then
		// replaces the one from the record and the two labels are updated.
		if(resultCode == 0 && data != null){
			bankAddressTwo = (BankAddress) data.getSerializableExtra("data");
			tv_personorder_earth.setText(bankAddressTwo.getCdistrict());
			tv_personorder_shop.setText(bankAddressTwo.getCname());
		}
	}
	
	private void submit() {
		// Checks run in order and stop at the first failure with its own toast, so one tap shows
		// at most one message.
		if (et_personorder_name.getText().toString() == null ||et_personorder_name.getText().toString().equals("")){
			Toast.makeText(this, "请输入本人姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (et_personorder_phone.getText().toString() == null ||et_personorder_phone.getText().toString().equals("")){
			Toast.makeText(this, "请输入本人电话", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (et_personinfo_money.getText().toString() == null ||et_personinfo_money.getText().toString().equals("")){
			Toast.makeText(this, "请输入贷款金额", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (et_personinfo_message.getText().toString() == null ||et_personinfo_message.getText().toString().equals("")){
			Toast.makeText(this, "请输入贷款用途", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (et_personinfo_address.getText().toString() == null ||et_personinfo_address.getText().toString().equals("")){
			Toast.makeText(this, "请输入家庭住址", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Length is checked after emptiness, so an empty phone gets the "enter phone" message, and
		// any 11-character value passes.
		if (et_personorder_phone.getText().toString().length()!=11) {
			Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The last check; when init matched a branch, this already holds without using the picker.
		if (bankAddressTwo == null) {
			Toast.makeText(this, "请选择办理网点", Toast.LENGTH_SHORT).show();
			return;
		}
		getURL();
	}
	private void getURL() {
		/*
		 * 贷款预约提交
		 * servlet  /zhdy//app/emp/wxyy
		 */
		AjaxParams params = new AjaxParams();
		// opType "2" and logo "GRDK" are sent as fixed values; number carries the id of the record
		// being edited.
		params.put("opType", "2");
		params.put("number", bean.getId());
		params.put("idNumber", SettingUtils.get(PersonalOrderActivity.this, "EmpIDNo"));
		params.put("logo", "GRDK");
		params.put("theNo", bankAddressTwo.getCywsh());
		params.put("name", et_personorder_name.getText().toString());
		params.put("phone", et_personorder_phone.getText().toString());
		// The three user fields are trimmed and appended after the fixed prefix, so they land at
		// parts 3 to 5 where getInfo reads them back; a '&' typed into a field would shift those
		// positions.
		params.put("remark", "(市府)money&user&address&"+et_personinfo_money.getText().toString().trim()+"&"+et_personinfo_message.getText().toString().trim()+"&"+et_personinfo_address.getText().toString().trim());
		params.put("referees", "");
		params.put("refereesPhone", "");
		fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/wxyy"),params,new AjaxCallBack<String>(){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.json(t);
				// This local BankBean hides the MyOrderListBean field of the same name inside the
				// callback.
				BankBean bean = gson.fromJson(t, BankBean.class);
				if (bean.getStatus() == 1) {
					// Data starting with "0" means success: a toast, then the screen closes.
					// Otherwise the trimmed middle of data is shown, and the same happens when the
					// status is not 1.
					if (bean.getData().substring(0, 1).equals("0")) {
						Toast.makeText(PersonalOrderActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(PersonalOrderActivity.this, bean.getData().substring(2, bean.getData().length() - 1), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(PersonalOrderActivity.this, bean.getData().substring(2, bean.getData().length() - 1), Toast.LENGTH_SHORT).show();
				}
				
			}
			
		});
	}
}
