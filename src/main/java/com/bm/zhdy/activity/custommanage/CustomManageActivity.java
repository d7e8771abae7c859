/*
 * Hosts two fragments in a ViewPager that the user can change by swiping or by tapping one of two
 * tab labels. onPageSelected shows the underline view under the selected tab and hides the other
 * one. Fragments can also share state through the activity: a Customer object held by setCustomer
 * and getCustomer, and a FragmentToFragment callback that forSkip calls with the pager so that a
 * registered fragment can change the page.
 */
package com.bm.zhdy.activity.custommanage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.SheQuShengHuoPagerAdapter;
import com.bm.zhdy.entity.Customer;
import com.bm.zhdy.fragment.custommanage.CustomManageFragment2_ldd;
import com.bm.zhdy.fragment.custommanage.MyOrderFragment;

import java.util.ArrayList;

public class CustomManageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	public ViewPager mTabPager;
	private TextView tv_yuyue1, tv_yuyue2;
	private View view_yuyue1, view_yuyue2;
	private SheQuShengHuoPagerAdapter adapter;
	private ArrayList<Fragment> fragments;
	/**
	 * The activity only stores and returns this Customer; it never fills it itself.
	 */
	private Customer customer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_custommanage);
		init();
		setData();
	}
	
	private void init()
	{
		tv_yuyue1 = (TextView) findViewById(R.id.tv_yuyue1);
		tv_yuyue1.setOnClickListener(this);
		tv_yuyue2 = (TextView) findViewById(R.id.tv_yuyue2);
		tv_yuyue2.setOnClickListener(this);
		view_yuyue1 = findViewById(R.id.view_yuyue1);
		view_yuyue2 = findViewById(R.id.view_yuyue2);
		mTabPager = (ViewPager) findViewById(R.id.vp_custommanage);
	}
	
	private void setData()
	{
		fragments = new ArrayList<Fragment>();
		fragments.add(new CustomManageFragment2_ldd());
		fragments.add(new MyOrderFragment());
		
		adapter = new SheQuShengHuoPagerAdapter(getSupportFragmentManager(), fragments);
		mTabPager.setAdapter(adapter);
		// A limit of 3 is more than the two pages, so neither fragment is destroyed when it moves
		// off screen.
		mTabPager.setOffscreenPageLimit(3);
		mTabPager.setOnPageChangeListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_yuyue1:
				// Passing false switches the page without animation, and onPageSelected still
				// moves the underline.
				mTabPager.setCurrentItem(0, false);
				break;
			case R.id.tv_yuyue2:
				mTabPager.setCurrentItem(1, false);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}
	
	@Override
	public void onPageSelected(int position)
	{
		// Only positions 0 and 1 exist, matching the two fragments added in setData.
		switch (position)
		{
			case 0:
				view_yuyue1.setVisibility(View.VISIBLE);
				view_yuyue2.setVisibility(View.GONE);
				break;
			case 1:
				view_yuyue1.setVisibility(View.GONE);
				view_yuyue2.setVisibility(View.VISIBLE);
				break;
		}
		
	}
	
	/**
	 * 定义一个fragment接口，用于切换页面
	 */
	public interface FragmentToFragment
	{
		void switchFragment(ViewPager viewPager);
	}
	
	private FragmentToFragment fragmentToFragment;
	
	/**
	 * fragment使用setFragmentToFragment这个方法
	 * 
	 * @param fragmentToFragment
	 */
	public void setFragmentToFragment(FragmentToFragment fragmentToFragment)
	{
		this.fragmentToFragment = fragmentToFragment;
	}
	
	public void forSkip()
	{
		// forSkip does nothing until a fragment has registered; only the most recently registered
		// callback is kept.
		if (fragmentToFragment != null)
		{
			fragmentToFragment.switchFragment(mTabPager);
		}
	}
	
	public void setCustomer(Customer customer){
		this.customer=customer;
	}
	
	public Customer getCustomer(){
		return customer;
	}
}
