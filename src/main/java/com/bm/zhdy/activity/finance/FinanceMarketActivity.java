/*
 * Shows three pages of the same FinanceMarketFragment type in a pager, each page given its own
 * "state" and "url" arguments, with a three-button radio group acting as the tab bar. Checking a
 * tab moves the pager, and selecting a page re-checks the matching button, so the two stay in step
 * whichever one the user touches. Back from the title bar or from the device key is first offered
 * to the fragment on screen, and the activity closes only when that fragment reports it cannot go
 * back.
 */
package com.bm.zhdy.activity.finance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.SheQuShengHuoPagerAdapter;
import com.bm.zhdy.fragment.financemarket.FinanceMarketFragment;
import com.bm.zhdy.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 金融行情速递
 */
public class FinanceMarketActivity extends BaseActivity implements View.OnClickListener,
	ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener {
	
	private LinearLayout search_leftLayout; //返回箭头
	private TextView search_titleText;//标题
	
	private RadioGroup mTabButtonGroup;//标题控件
	private RadioButton home_content_rb_0;
	private RadioButton home_content_rb_1;
	private RadioButton home_content_rb_2;
	
	private NoScrollViewPager vp_financemarket;//当前页面viewpager
	private SheQuShengHuoPagerAdapter adapter;//viewpager的页面适配器
	private ArrayList<Fragment> fragments;//fragment集合
	
	private FinanceMarketFragment fragment1;
	private FinanceMarketFragment fragment2;
	private FinanceMarketFragment fragment3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_financemarket);
		// init must run before setData, because setData attaches listeners and the adapter to the
		// views that init looks up.
		init();
		setData();
	}
	

	private void init() {
		mTabButtonGroup = findViewById(R.id.rg_financemarket);
		home_content_rb_0 = findViewById(R.id.rb_financemarket1);
		home_content_rb_1 = findViewById(R.id.rb_financemarket2);
		home_content_rb_2 = findViewById(R.id.rb_financemarket3);
		vp_financemarket = findViewById(R.id.vp_financemarket);
		search_leftLayout = findViewById(R.id.search_leftLayout);//左上返回键
		search_titleText = findViewById(R.id.search_titleText);//标题

	}

	private void setData() {
		// This list must hold only FinanceMarketFragment instances, since onClick and
		// onBackPressed cast the current page to that type.
		fragments= new ArrayList<>();
		search_leftLayout.setOnClickListener(this);
		search_titleText.setText("金融行情速递");
		fragment1= new FinanceMarketFragment();
		Bundle bundle = new Bundle();
		// The pages differ only by these arguments: state "0", "1" and "2" match their pager
		// indexes, and url hands each fragment its own key unchanged.
		bundle.putString("state", "0");
		bundle.putString("url", "d637b24d527243bda287def1e3499998");
		fragment1.setArguments(bundle);

		fragment2= new FinanceMarketFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("state", "1");
		bundle1.putString("url", "a2b71bb4fd574253ad3c5947345e4103");
		fragment2.setArguments(bundle1);

		fragment3= new FinanceMarketFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("state", "2");
		bundle2.putString("url", "a597c3d9e01f43ca8efcd12071148bf7");
		fragment3.setArguments(bundle2);
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		adapter = new SheQuShengHuoPagerAdapter(getSupportFragmentManager(),fragments);
		vp_financemarket.setAdapter(adapter);
		// With three pages, a limit of 3 keeps every page alive, so each fragment keeps its loaded
		// content and its back history while the user switches tabs.
		vp_financemarket.setOffscreenPageLimit(3);//设置这些fragment后就不会重新加载了
		//监听事件
		mTabButtonGroup.setOnCheckedChangeListener(this);
		vp_financemarket.setNoScroll(false);
		vp_financemarket.setOnPageChangeListener(this);
		//默认加载第一个
		
		home_content_rb_0.setChecked(true);
	}
	
	//控件的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_leftLayout://左上角返回键
			// Same as onBackPressed: unwinds the visible tab's history, else closes the activity.
			FinanceMarketFragment current = (FinanceMarketFragment) fragments.get(vp_financemarket.getCurrentItem());
			if(current.isGoBack()){
				current.goBack();
			}else {
				this.finish();
			}
			break;

		default:
			break;
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_financemarket1:
			// Passing false jumps straight to the page without a scroll animation; buttons 2 and 3
			// map to pages 1 and 2 in the same way.
			vp_financemarket.setCurrentItem(0,false);
			break;
		case R.id.rb_financemarket2:
			vp_financemarket.setCurrentItem(1,false);
			break;
		case R.id.rb_financemarket3:
			vp_financemarket.setCurrentItem(2,false);
			break;

		default:
			break;
		}
		// Runs after every checked change, including ids that fall through to the default case.
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onPageScrollStateChanged(int state) {
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}


	@Override
	public void onPageSelected(int position) {
		// Checking a button here fires onCheckedChanged, which asks the pager for the page it
		// already shows; ViewPager ignores a request for its current item, so the two listeners do
		// not keep calling each other.
		switch (position) {
		case 0:
			home_content_rb_0.setChecked(true);
			home_content_rb_1.setChecked(false);
			home_content_rb_2.setChecked(false);
			break;
		case 1:
			home_content_rb_0.setChecked(false);
			home_content_rb_1.setChecked(true);
			home_content_rb_2.setChecked(false);
			break;
		case 2:
			home_content_rb_0.setChecked(false);
			home_content_rb_1.setChecked(false);
			home_content_rb_2.setChecked(true);
			break;

		default:
			break;
		}
	}
	// 重写返回方法
	@Override
	public void onBackPressed() {
		// Unwinds the history of the visible tab only; the activity closes when it cannot go back.
		FinanceMarketFragment current = (FinanceMarketFragment) fragments.get(vp_financemarket.getCurrentItem());
		if(current.isGoBack()){
			current.goBack();
		}else {
			FinanceMarketActivity.this.finish();
			super.onBackPressed();
		}
		
	}
}
