/*
 * Hosts a two-page screen: page 0 is a MettingRoomFragment and page 1 is a MettingOrderFragment,
 * chosen through two radio buttons in the title. Checking a radio button moves the pager through
 * onCheckedChanged, and a page change checks the matching button through onPageSelected, so tab
 * and page stay in step. setData relies on init having looked up the views. The back area in the
 * title closes the screen.
 */
package com.bm.zhdy.activity.meeting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.SheQuShengHuoPagerAdapter;
import com.bm.zhdy.fragment.meeting.MettingOrderFragment;
import com.bm.zhdy.fragment.meeting.MettingRoomFragment;
import com.bm.zhdy.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 *会议室预约首页
 */
public class MeetingOrderActivity extends BaseActivity implements View.OnClickListener,
																   ViewPager.OnPageChangeListener,
																   RadioGroup.OnCheckedChangeListener {

	private RadioGroup mTabButtonGroup;
	private RadioButton title_rb1,title_rb2;
	private NoScrollViewPager mTabPager;
	
	private RelativeLayout common_title_back;
	/**
	 * The list order fixes the page indexes: index 0 pairs with title_rb1 and index 1 with
	 * title_rb2 in both switch statements.
	 */
	private ArrayList<Fragment> 	fragments;	
	private SheQuShengHuoPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_meetingorder);
		init();
		setData();
	}
	private void init() {

		mTabButtonGroup = (RadioGroup)findViewById(R.id.title_group);
		title_rb1 = (RadioButton)findViewById(R.id.title_rb1);
		title_rb2 = (RadioButton)findViewById(R.id.title_rb2);
		mTabPager = (NoScrollViewPager)findViewById(R.id.vp_meetingorder);
		
		common_title_back = (RelativeLayout)findViewById(R.id.common_title_back);
		
	}

	private void setData() {
		//RadioButton设置
		title_rb1.setText("会议室"); 
		title_rb2.setText("我的预约"); 
		
		//添加返回
		common_title_back.setOnClickListener(this);

		//数据加载
		fragments = new ArrayList<Fragment>();
		fragments.add(new MettingRoomFragment());
		fragments.add(new MettingOrderFragment());

		adapter = new SheQuShengHuoPagerAdapter(getSupportFragmentManager(), fragments);

		mTabPager.setAdapter(adapter);
		// A limit of 3 is more than the two pages, so neither fragment is torn down while the
		// other is shown.
		mTabPager.setOffscreenPageLimit(3);
		mTabPager.setNoScroll(true);

		mTabButtonGroup.setOnCheckedChangeListener(this);
		mTabPager.setOnPageChangeListener(this);
		mTabPager.setNoScroll(false);
		
		// This runs after the listeners are attached, so the check goes through onCheckedChanged
		// and opens page 0.
		title_rb1.setChecked(true);
		
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.common_title_back:
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.title_rb1:
			// Passing false switches pages without the scroll animation.
			mTabPager.setCurrentItem(0, false);
			break;

		case R.id.title_rb2:
			mTabPager.setCurrentItem(1, false);
			break;

		default:
			break;
		}
		
		// Runs after every check change, including ids that match no case.
		adapter.notifyDataSetChanged();

	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Checking a button here fires onCheckedChanged again, which asks for the page that is
		// already current, so the two listeners do not loop.
		switch (arg0) {
		case 0:
			title_rb1.setChecked(true);
			title_rb2.setChecked(false);
			break;

		case 1:
			title_rb1.setChecked(false);
			title_rb2.setChecked(true);
			break;
		default:
			break;
		}
		
	}

}
