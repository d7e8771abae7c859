/*
 * Edits an existing car-loan booking passed in the intent as "bean". `init` finds the booking's
 * branch in the table loaded by `BankUtil.readExcelToDB`, and `getInfo` fills the form from the
 * bean and its packed remark string. The user may pick another profession or branch, which come
 * back through `onActivityResult`. `submit` then validates the fields and `getURL` posts the
 * update. The screen closes only when the server reports success.
 */
package com.bm.zhdy.activity.finance.yuyue;

import android.app.Activity;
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
import com.bm.zhdy.activity.finance.SelectProfessionList;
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

public class CarOrderActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_carorder_name;// 姓名
	private EditText et_carorder_phone;// 电话
	private TextView tv_personorder_personinfo;// 职业信息
	private EditText et_personorder_car;// 汽车
	private EditText et_personorder_carnum;// 价格
	private EditText et_personorder_referees;// 推荐人
	private EditText et_personorder_refereesPhone;// 推荐人电话
	private LinearLayout ll_carorder;// 选择网点
	private TextView tv_carorder_earth;// 网点所属地区
	private TextView tv_carorder_shop;// 网点名称
	private Button bt_carorder;
	private LinearLayout ll_dian;
	private FinalHttp fh;
	private Intent mIntent;
	/**
	 * 1-based index into `data`. It is parsed from the remark, replaced by the profession picker,
	 * and is -1 if the picker returns no id.
	 */
	private int zhiyeId = -1;
	private Gson gson = new Gson();
	/**
	 * The branch whose `cywsh` is sent as theNo. It stays null if the table has no match and no
	 * branch is picked.
	 */
	private BankAddress bankAddressTwo;
	private MyOrderListBean bean1;

	private TextView search_titleText;
	private BankTree tree;
	// 职业信息数据
	private String data[] = { "公务员、事业单位员工", "国有大中型企业员工", "个体/自由职业者",
			"农行按揭客户", "网约车主", "其他" };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_carorder1);

		fh = new FinalHttp();
		fh.configTimeout(15000);
		init();
		setData();
		getInfo();

	}

	/**
	 * Request codes for the two pickers. Only `requestCode_zhiye` is compared in
	 * `onActivityResult`.
	 */
	public final int requestCode_zhiye = 0x1000;
	public final int requestCode_wangdian = 0x2000;

	private void init() {

		et_carorder_name = (EditText) findViewById(R.id.et_carorder_name);
		et_carorder_phone = (EditText) findViewById(R.id.et_carorder_phone);
		tv_personorder_personinfo = (TextView) findViewById(R.id.tv_personorder_personinfo);

		tv_personorder_personinfo.setOnClickListener(this);
		et_personorder_carnum = (EditText) findViewById(R.id.et_personorder_carnum);
		et_personorder_car = (EditText) findViewById(R.id.et_personorder_car);
		et_personorder_referees = (EditText) findViewById(R.id.et_personorder_referees);
		et_personorder_refereesPhone = (EditText) findViewById(R.id.et_personorder_refereesPhone);
		ll_carorder = (LinearLayout) findViewById(R.id.ll_carorder);
		tv_carorder_earth = (TextView) findViewById(R.id.tv_carorder_earth);
		tv_carorder_shop = (TextView) findViewById(R.id.tv_carorder_shop);
		bt_carorder = (Button) findViewById(R.id.bt_carorder);

		search_titleText = (TextView) findViewById(R.id.search_titleText);
		ll_dian = (LinearLayout) findViewById(R.id.ll_dian);
		// The branch row stays hidden on this screen.
		ll_dian.setVisibility(View.GONE);

		// The bean must be present, because this loop and `getInfo` both dereference it.
		bean1 = (MyOrderListBean) getIntent().getSerializableExtra("bean");
		List<BankTree> list = new ArrayList<BankTree>();
		list = BankUtil.readExcelToDB(this);
		// The first table row whose `largeBookId` equals the booking's bank number wins. If none
		// matches, `tree` stays null and the branch fields stay blank.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getLargeBookId().equals(bean1.getBankNo())) {
				tree = list.get(i);
				break;
			}
		}

	}

	private void setData() {

		ll_carorder.setOnClickListener(this);
		bt_carorder.setOnClickListener(this);

		search_titleText.setText("车贷宝");

	}

	private void getInfo() {
		et_carorder_name.setText(bean1.getName());
		et_carorder_phone.setText(bean1.getPhone());
		if (tree != null) {
			tv_carorder_earth.setText(tree.getNetworkArea());
			tv_carorder_shop.setText(tree.getNetworkName());

			bankAddressTwo = new BankAddress();
			bankAddressTwo.setCdistrict(tree.getNetworkArea());
			bankAddressTwo.setCname(tree.getNetworkName());
			bankAddressTwo.setCaddress(tree.getAddress());
			bankAddressTwo.setCywsh(tree.getLargeBookId());
		}
		Log.i("ldd", "车贷宝=======" + bean1.getRemark());
		// Remark layout is "referee,refereePhone,packed". The packed part is what `getURL` builds:
		// "(市府)brand&money&jobs&car&price&id" splits on "&" into index 3 car, index 4 price and
		// index 5 the profession id.
		String[] str = bean1.getRemark().split(",");
		et_personorder_referees.setText(str[0]);
		et_personorder_refereesPhone.setText(str[1]);
		String[] str1 = str[2].split("&");
		zhiyeId = Integer.parseInt(str1[5]);
		// Id 1 selects the first entry and id 6 selects "其他". The id is shifted down by one to
		// index the array.
		tv_personorder_personinfo.setText(data[zhiyeId - 1]);

		et_personorder_car.setText(str1[3]);
		et_personorder_carnum.setText(str1[4]);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_personorder_personinfo: {
			// 职业信息
			mIntent = new Intent(this, SelectProfessionList.class);
			startActivityForResult(mIntent, requestCode_zhiye);
			break;
		}
		case R.id.ll_carorder: {
			// 选择网点
			mIntent = new Intent(this, BankAddressActivity.class);
			startActivityForResult(mIntent, requestCode_wangdian);
			break;
		}

		case R.id.bt_carorder: {
			// 保存

			submit();
			break;
		}
		case R.id.bt_car: {
			// 查看详情
			mIntent = new Intent(this, MoneyOrderListActivity.class);
			startActivity(mIntent);

			break;
		}

		}
	}

	// 保存
	private void submit() {
		// Checks run in this order, and the first one that fails shows its toast and stops the
		// submit. Phone emptiness is checked before the length test.
		if (et_carorder_name.getText().toString() == null
				|| et_carorder_name.getText().toString().equals("")) {
			Toast.makeText(this, "请输入本人姓名", Toast.LENGTH_SHORT).show();
			return;
		}

		if (et_carorder_phone.getText().toString() == null
				|| et_carorder_phone.getText().toString().equals("")) {
			Toast.makeText(this, "请输入本人电话", Toast.LENGTH_SHORT).show();
			return;
		}

		if (et_personorder_car.getText().toString() == null
				|| et_personorder_car.getText().toString().equals("")) {
			Toast.makeText(this, "请输入汽车品牌", Toast.LENGTH_SHORT).show();
			return;
		}

		if (et_personorder_carnum.getText().toString() == null
				|| et_personorder_carnum.getText().toString().equals("")) {
			Toast.makeText(this, "请输入汽车价格", Toast.LENGTH_SHORT).show();
			return;
		}

		if (tv_personorder_personinfo.getText().toString() == null
				|| tv_personorder_personinfo.getText().toString().equals("")) {
			Toast.makeText(this, "请选择职业信息", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only the length is checked: exactly 11 characters, with no digit check.
		if (et_carorder_phone.getText().toString().length() != 11) {
			Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}

		// getInfo fills this with the booking's own branch when it is found, and a branch pick replaces it.
		if (bankAddressTwo == null) {
			Toast.makeText(this, "请选择办理网点", Toast.LENGTH_SHORT).show();
			return;
		}
		getURL();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 网点
		if (resultCode == 0 && data != null) {
			bankAddressTwo = (BankAddress) data.getSerializableExtra("data");
			tv_carorder_earth.setText(bankAddressTwo.getCdistrict());
			tv_carorder_shop.setText(bankAddressTwo.getCname());

		}
		// 职业信息状态
		if (resultCode == Activity.RESULT_OK && requestCode == requestCode_zhiye) {
			if (data == null)
				return;

			// A missing id gives -1, and that is sent in the remark as it is.
			zhiyeId = data.getIntExtra("id", -1);
			tv_personorder_personinfo.setText(data.getStringExtra("zhiye"));

		}
	}

	private void getURL() {

		// Update request: opType "2", the booking's id as number, the ID number stored in
		// settings, product tag "QCDK", and the branch's `cywsh`.
		AjaxParams ap = new AjaxParams();
		ap.put("opType", "2");
		ap.put("number", bean1.getId());

		ap.put("idNumber", SettingUtils.get(this, "EmpIDNo"));// 用户身份证号码

		ap.put("logo", "QCDK");
		ap.put("theNo", bankAddressTwo.getCywsh());
		ap.put("name", et_carorder_name.getText().toString());

		ap.put("phone", et_carorder_phone.getText().toString());

		// 品牌、价格、职业
		ap.put("remark",
				"(市府)" + "brand" + "&" + "money" + "&" + "jobs" + "&"
						+ et_personorder_car.getText().toString().trim() + "&"
						+ et_personorder_carnum.getText().toString().trim()
						+ "&" + zhiyeId);

		ap.put("referees", et_personorder_referees.getText().toString());
		ap.put("refereesPhone", et_personorder_refereesPhone.getText()
				.toString());

		fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/wxyy"), ap, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String str) {
				super.onSuccess(str);
				Logger.json(str);
				BankBean bean = gson.fromJson(str, BankBean.class);

				// On a bad status, or a data code other than "0", the data text without its first
				// two characters and last character is shown as the message.
				if (bean.getStatus() != 1) {
					Toast.makeText(CarOrderActivity.this,
							bean.getData().substring(2,
									bean.getData().length() - 1),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (!bean.getData().substring(0, 1).equals("0")) {
					Toast.makeText(CarOrderActivity.this,
							bean.getData().substring(2,
									bean.getData().length() - 1),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The screen finishes only on this path.
				Toast.makeText(CarOrderActivity.this, "预约成功", Toast.LENGTH_SHORT)
						.show();
				finish();

			}
		});

	}

}
