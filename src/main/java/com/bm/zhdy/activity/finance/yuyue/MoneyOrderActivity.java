/*
 * Hosts three booking-form fragments in a `ViewPager`, each told its type through a "num" argument
 * from "1" to "3". The title bar's right text opens the list of the user's bookings.
 */
package com.bm.zhdy.activity.finance.yuyue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.SheQuShengHuoPagerAdapter;
import com.bm.zhdy.fragment.moneyorder.BigMoneyOrderFragment1;
import com.bm.zhdy.fragment.moneyorder.CarOrderFragment1;
import com.bm.zhdy.fragment.moneyorder.PersonalOrderFragment1;

import java.util.ArrayList;
import java.util.List;

public class MoneyOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView search_titleText;
	private TextView search_right_txtView;
	private ViewPager vp_moneyorder;
	private SheQuShengHuoPagerAdapter adapter;
	/**
	 * Insertion order in `setData` fixes page order: large loan, personal loan, car loan.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	private BigMoneyOrderFragment1 fragment1;
	private PersonalOrderFragment1 fragment2;
	private CarOrderFragment1 fragment3;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_moneyorder);

		init();
		setData();

	}

	private void init() {

		vp_moneyorder = (ViewPager) findViewById(R.id.vp_moneyorder);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		search_right_txtView = (TextView) findViewById(R.id.search_right_txtView);
	}

	private void setData() {
		fragment1 = new BigMoneyOrderFragment1();
		Bundle bundle1 = new Bundle();
		// Each fragment receives its type as the string "num", which is "1", "2" or "3" in page
		// order.
		bundle1.putString("num", "1");
		fragment1.setArguments(bundle1);

		fragment2 = new PersonalOrderFragment1();
		Bundle bundle2 = new Bundle();
		bundle2.putString("num", "2");
		fragment2.setArguments(bundle2);

		fragment3 = new CarOrderFragment1();
		Bundle bundle3 = new Bundle();
		bundle3.putString("num", "3");
		fragment3.setArguments(bundle3);

		list.add(fragment1);
		list.add(fragment2);
		list.add(fragment3);

		adapter = new SheQuShengHuoPagerAdapter(getSupportFragmentManager(),
				(ArrayList<Fragment>) list);
		vp_moneyorder.setAdapter(adapter);
		// A limit of 3 covers the other two pages, so all three fragments stay alive while the
		// user swipes.
		vp_moneyorder.setOffscreenPageLimit(3);

		search_titleText.setText("预约服务");

		search_right_txtView.setVisibility(View.VISIBLE);
		search_right_txtView.setOnClickListener(this);
		search_right_txtView.setText("我的预约");
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search_right_txtView: {

			// Reuses the inherited `mIntent`, setting its target class before starting it.
			mIntent.setClass(mContext, MoneyOrderListActivity.class);
			startActivity(mIntent);
			break;
		}

		}
	}

}
