/*
 * Collects a credit card application for the card type passed in the launching intent, checks that
 * every field is filled in, and posts the form to the server. onCreate creates the HTTP client,
 * then init finds the views and setData reads the BankCardType extra and registers the click
 * listener. onClick sends each tap to the district picker dialog, to the branch picker activity,
 * or to validation followed by setURL. The branch chosen in BankAddressActivity comes back through
 * onActivityResult and is kept in bankAddress, which setURL reads. One shared ProgressDialog is
 * shown when the request starts and dismissed on success or failure.
 */
package com.bm.zhdy.activity.finance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.AddressListAdapter;
import com.bm.zhdy.entity.BankAddress;
import com.bm.zhdy.entity.BankCardType;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CardSetActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout search_leftLayout;// 返回
	private RelativeLayout Rel_Layout;
	private TextView search_titleText;// 主标题
	private String title;// 标题
	/**
	 * Card type taken from the intent extra "data". Its title becomes the screen title, and its
	 * sort value is sent as cardType.
	 */
	private BankCardType type;
	private EditText tv_cardsetmessage_name;
	private EditText tv_cardsetmessage_id;
	private EditText tv_cardsetmessage_email;
	private EditText tv_cardsetmessage_companyname;
	private EditText tv_cardsetmessage_phone;
	private EditText tv_cardsetmessage_money;
	private EditText tv_cardsetmessage_date;
	private EditText tv_cardsetmessage_friendname;
	private EditText tv_cardsetmessage_friendphone;
	private EditText tv_cardsetmessage_companyaddress;
	private EditText tv_cardsetmessage_liveaddress;
	/**
	 * District text views filled by the picker dialog. setURL puts their text in front of the
	 * company and current street addresses.
	 */
	private TextView tv_cardsetmessage_address1;
	private TextView tv_cardsetmessage_address2;
	/**
	 * Shows the chosen branch name. isClick checks its text last, so a submission needs a branch
	 * choice.
	 */
	private TextView tv_cardsetmessage_saveaddress;
	private Button bt_cardsetmessage;
	private FinalHttp fh;
	/**
	 * Progress dialog shared by init, which sets its message, and by the request callbacks, which
	 * show and dismiss it.
	 */
	private ProgressDialog dialog;
	/**
	 * Stays null until onActivityResult stores the branch that BankAddressActivity returns.
	 */
	private BankAddress bankAddress;
	private Gson gson=new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_cardsetmessage);
		fh = new FinalHttp();
		// Each request made with fh times out after 15000 ms.
		fh.configTimeout(15000);
		// init must run before setData, because setData sets the title and listeners on the views
		// that init finds.
		init();
		setData();
	}

	private void init() {
		Rel_Layout = (RelativeLayout) findViewById(R.id.Rel_Layout);
		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		tv_cardsetmessage_address1 = (TextView) findViewById(R.id.tv_cardsetmessage_address1);
		tv_cardsetmessage_address2 = (TextView) findViewById(R.id.tv_cardsetmessage_address2);
		tv_cardsetmessage_name = (EditText) findViewById(R.id.tv_cardsetmessage_name);
		tv_cardsetmessage_id = (EditText) findViewById(R.id.tv_cardsetmessage_id);
		tv_cardsetmessage_date = (EditText) findViewById(R.id.tv_cardsetmessage_date);
		tv_cardsetmessage_companyname = (EditText) findViewById(R.id.tv_cardsetmessage_companyname);
		tv_cardsetmessage_phone = (EditText) findViewById(R.id.tv_cardsetmessage_phone);
		tv_cardsetmessage_money = (EditText) findViewById(R.id.tv_cardsetmessage_money);
		tv_cardsetmessage_friendname = (EditText) findViewById(R.id.tv_cardsetmessage_friendname);
		tv_cardsetmessage_friendphone = (EditText) findViewById(R.id.tv_cardsetmessage_friendphone);
		tv_cardsetmessage_companyaddress = (EditText) findViewById(R.id.tv_cardsetmessage_companyaddress);
		tv_cardsetmessage_liveaddress = (EditText) findViewById(R.id.tv_cardsetmessage_liveaddress);
		tv_cardsetmessage_saveaddress = (TextView) findViewById(R.id.tv_cardsetmessage_saveaddress);
		tv_cardsetmessage_email = (EditText) findViewById(R.id.tv_cardsetmessage_email);
		bt_cardsetmessage = (Button) findViewById(R.id.bt_cardsetmessage);
		dialog=new ProgressDialog(this);
		dialog.setMessage("正在提交请稍后...");
	}

	private void setData() {
		// The launching intent must carry a BankCardType under "data", as CardTypeListActivity
		// supplies. Without it, the next line has nothing to read the title from.
		type = (BankCardType) getIntent().getSerializableExtra("data");
		title = type.getCtitle();
		search_titleText.setText(title);
		search_leftLayout.setOnClickListener(this);
		tv_cardsetmessage_address1.setOnClickListener(this);
		tv_cardsetmessage_address2.setOnClickListener(this);
		bt_cardsetmessage.setOnClickListener(this);
		tv_cardsetmessage_saveaddress.setOnClickListener(this);	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cardsetmessage_address1:
			setDialog(tv_cardsetmessage_address1);
			break;
		case R.id.tv_cardsetmessage_address2:
			setDialog(tv_cardsetmessage_address2);
			break;
		case R.id.bt_cardsetmessage:
			// The request is posted only when isClick finds every field filled. Otherwise isClick
			// has already shown a toast.
			if(isClick()){
				setURL();
			}			
			break;
		case R.id.tv_cardsetmessage_saveaddress:
			// Request code 1 is the value that onActivityResult checks before it reads the
			// returned branch.
			startActivityForResult(new Intent(this, BankAddressActivity.class), 1);
			break;
		case R.id.search_leftLayout:
			finish();
			break;
		default:
			break;
		}
	}

	// 显示Dialog的方法
	private void setDialog(final TextView dialogView) {
		// A new Dialog is built on every tap. This local shadows the progress-dialog field of the
		// same name.
		final Dialog dialog = new Dialog(this);
		View dialogchild = LayoutInflater.from(this).inflate(
				R.layout.item_addresslist, null);
		dialog.setContentView(dialogchild);// 装载对话框布局
		final ListView listView = (ListView) dialogchild
				.findViewById(R.id.lv_addresslist);
		// The same eleven district names are rebuilt on each call and serve both district fields.
		final List<String> addressList = new ArrayList<String>();
		addressList.add("鹿城区");
		addressList.add("瓯海区");
		addressList.add("龙湾区");
		addressList.add("乐清市");
		addressList.add("瑞安市");
		addressList.add("苍南县");
		addressList.add("文成县");
		addressList.add("泰顺县");
		addressList.add("平阳县");
		addressList.add("永嘉县");
		addressList.add("洞头县");
		listView.setAdapter(new AddressListAdapter(this, addressList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The tapped position indexes the same list the adapter shows. Tapping the third
				// row writes the third name into whichever TextView was passed in.
				dialogView.setText(addressList.get(position));
				dialog.dismiss();
			}
		});
		dialog.show();// 显示对话框
	}

	/**
	 * Checks fields in a fixed order and stops at the first empty one, showing a toast that names
	 * it. The order is name, ID number, ID expiry date, company name, income, contact name,
	 * contact phone, company address, current address, company district, current district, phone,
	 * email and branch. For example, if name and ID number are filled but the expiry date is
	 * empty, the user sees the expiry-date toast and false is returned.
	 */
	private boolean isClick() {
		if(tv_cardsetmessage_name.getText().toString()!=null&&!tv_cardsetmessage_name.getText().toString().equals("")){
			if(tv_cardsetmessage_id.getText().toString()!=null&&!tv_cardsetmessage_id.getText().toString().equals("")){
				if(tv_cardsetmessage_date.getText().toString()!=null&&!tv_cardsetmessage_date.getText().toString().equals("")){
					if(tv_cardsetmessage_companyname.getText().toString()!=null&&!tv_cardsetmessage_companyname.getText().toString().equals("")){
						if(tv_cardsetmessage_money.getText().toString()!=null&&!tv_cardsetmessage_money.getText().toString().equals("")){
							if(tv_cardsetmessage_friendname.getText().toString()!=null&&!tv_cardsetmessage_friendname.getText().toString().equals("")){
								if(tv_cardsetmessage_friendphone.getText().toString()!=null&&!tv_cardsetmessage_friendphone.getText().toString().equals("")){
									if(tv_cardsetmessage_companyaddress.getText().toString()!=null&&!tv_cardsetmessage_companyaddress.getText().toString().equals("")){
										if(tv_cardsetmessage_liveaddress.getText().toString()!=null&&!tv_cardsetmessage_liveaddress.getText().toString().equals("")){
											if(tv_cardsetmessage_address1.getText().toString()!=null&&!tv_cardsetmessage_address1.getText().toString().equals("")){
												if(tv_cardsetmessage_address2.getText().toString()!=null&&!tv_cardsetmessage_address2.getText().toString().equals("")){
													if(tv_cardsetmessage_phone.getText().toString()!=null&&!tv_cardsetmessage_phone.getText().toString().equals("")){
														if(tv_cardsetmessage_email.getText().toString()!=null&&!tv_cardsetmessage_email.getText().toString().equals("")){
															if(tv_cardsetmessage_saveaddress.getText().toString()!=null&&!tv_cardsetmessage_saveaddress.getText().toString().equals("")){
																// Reached only when all fourteen fields are
																// non-empty.
																return true;
															}else{
																Toast.makeText(this, "请选择领取网点", Toast.LENGTH_SHORT).show();
																return false;
															}
														}else{
															Toast.makeText(this, "您还没有填写Email", Toast.LENGTH_SHORT).show();
															return false;
														}
													}else{
														Toast.makeText(this, "您还没有填写手机号", Toast.LENGTH_SHORT).show();
														return false;
													}
												}else{
													Toast.makeText(this, "您还没有选择现地址区域", Toast.LENGTH_SHORT).show();
													return false;
												}
											}else{
												Toast.makeText(this, "您还没有选择单位地址区域", Toast.LENGTH_SHORT).show();
												return false;
											}
										}else{
											Toast.makeText(this, "您还没有填写现地址", Toast.LENGTH_SHORT).show();
											return false;
										}										
									}else{
										Toast.makeText(this, "您还没有填写单位地址", Toast.LENGTH_SHORT).show();
										return false;
									}									
								}else{
									Toast.makeText(this, "您还没有填写联系人电话", Toast.LENGTH_SHORT).show();
									return false;
								}				
							}else{
								Toast.makeText(this, "您还没有填写联系人姓名", Toast.LENGTH_SHORT).show();
								return false;
							}			
						}else{
							Toast.makeText(this, "您还没有填写年收入", Toast.LENGTH_SHORT).show();
							return false;
						}	
					}else{
						Toast.makeText(this, "您还没有填写单位名称", Toast.LENGTH_SHORT).show();
						return false;
					}	
				}else{
					Toast.makeText(this, "您还没有填写身份证有效日期", Toast.LENGTH_SHORT).show();
					return false;
				}
			}else{
				Toast.makeText(this, "您还没有填写身份证号", Toast.LENGTH_SHORT).show();
				return false;
			}
		}else{
			Toast.makeText(this, "您还没有填写姓名", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	private void setURL() {
		AjaxParams params=new AjaxParams();
		// The int sort value becomes a string by concatenation, so a sort of 3 is sent as "3".
		params.put("cardType", type.getSort()+"");
		params.put("customerName", tv_cardsetmessage_name.getText().toString());
		params.put("IDcard", tv_cardsetmessage_id.getText().toString());
		params.put("phone", tv_cardsetmessage_phone.getText().toString());
		params.put("companyName", tv_cardsetmessage_companyname.getText().toString());
		// The district is joined to the street text with no separator. District "A" and street "B
		// Road" give "AB Road". The next line builds nowAddress the same way.
		params.put("address", tv_cardsetmessage_address1.getText().toString()+tv_cardsetmessage_companyaddress.getText().toString());
		params.put("nowAddress", tv_cardsetmessage_address2.getText().toString()+tv_cardsetmessage_liveaddress.getText().toString());
		params.put("income", tv_cardsetmessage_money.getText().toString());
		params.put("contactsPhone", tv_cardsetmessage_friendphone.getText().toString());
		params.put("contacts", tv_cardsetmessage_friendname.getText().toString());
		params.put("email", tv_cardsetmessage_email.getText().toString());
		// bankAddress is assigned in onActivityResult when a branch is picked. isClick's
		// branch-name check runs before this call.
		params.put("wd", bankAddress.getCywsh());
		// The two referrer fields are always sent as empty strings.
		params.put("tjrName", "");
		params.put("tjrIDcard", "");
		fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/djka"), params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The response is only logged before the dialog closes. The activity stays open,
				// and the form keeps its contents.
				Logger.json(t);
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				// On failure the form stays filled in, so the user can submit again after this
				// toast.
				Toast.makeText(CardSetActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				// onStart runs before the request is sent, so the progress dialog covers the whole
				// request.
				dialog.show();
			}					
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the address picker is left without a choice
		if(requestCode==1&&data!=null){
			// Replaces any earlier choice. Showing the name in the next line is what lets
			// isClick's branch check pass.
			bankAddress=(BankAddress) data.getSerializableExtra("data");
			tv_cardsetmessage_saveaddress.setText(bankAddress.getCname());
		}
	}
}
