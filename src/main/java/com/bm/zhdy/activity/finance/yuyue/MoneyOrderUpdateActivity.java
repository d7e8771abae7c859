/*
 * Hosts the appointment service screen as a three-page ViewPager of booking fragments. setData
 * creates each fragment with a "num" argument of "1", "2" or "3" in page order. It hands the list
 * to a pager adapter, then sets the header's title, colour and back action. init must run first
 * because setData uses the views it finds.
 */
package com.bm.zhdy.activity.finance.yuyue;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.SheQuShengHuoPagerAdapter;
import com.bm.zhdy.fragment.moneyorder.BigMoneyOrderFragment;
import com.bm.zhdy.fragment.moneyorder.CarOrderFragment;
import com.bm.zhdy.fragment.moneyorder.PersonalOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class MoneyOrderUpdateActivity extends BaseActivity implements View.OnClickListener{

	private ViewPager vp_moneyorder;
	private SheQuShengHuoPagerAdapter adapter;
	private BigMoneyOrderFragment fragment1;
	private PersonalOrderFragment fragment2;
	private CarOrderFragment fragment3;
	private RelativeLayout Rel_Layout;
	private LinearLayout search_leftLayout;
	private TextView search_titleText;
	private List<Fragment> list = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_moneyorder);
		init();
		setData();
	}
	
	private void init(){
		vp_moneyorder=(ViewPager)findViewById(R.id.vp_moneyorder);
		Rel_Layout=(RelativeLayout)findViewById(R.id.Rel_Layout);
		search_leftLayout=(LinearLayout)findViewById(R.id.search_leftLayout);
		search_titleText=(TextView)findViewById(R.id.search_titleText);
	}

	private void setData(){
		
		fragment1=new BigMoneyOrderFragment();
		Bundle bundle1=new Bundle();
		bundle1.putString("num","1");
		fragment1.setArguments(bundle1);
		fragment2=new PersonalOrderFragment();
		Bundle bundle2=new Bundle();
		bundle2.putString("num","2");
		fragment2.setArguments(bundle2);
		fragment3=new CarOrderFragment();
		Bundle bundle3=new Bundle();
		bundle3.putString("num","3");
		fragment3.setArguments(bundle3);
		// The add order fixes the page order: BigMoneyOrderFragment is page 0,
		// PersonalOrderFragment page 1 and CarOrderFragment page 2, matching num values 1 to 3.
		list.add(fragment1);
		list.add(fragment2);
		list.add(fragment3);
		// The cast holds because the field is created as an ArrayList.
		adapter=new SheQuShengHuoPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>)list);
		vp_moneyorder.setAdapter(adapter);
		// With only three pages, a limit of 3 keeps every fragment alive while swiping, so none is
		// rebuilt and none loses its entered input.
		vp_moneyorder.setOffscreenPageLimit(3);
		
		search_leftLayout.setOnClickListener(this);
		Rel_Layout.setBackgroundColor(Color.parseColor("#08BC9F"));
		search_titleText.setText("预约服务");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_leftLayout:
			finish();
			break;
		}
	}
}
