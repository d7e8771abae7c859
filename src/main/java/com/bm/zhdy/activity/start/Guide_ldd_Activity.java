/*
 * Shows a swipeable intro made of full-screen images and then leads to MainActivity. onCreate
 * finds the ViewPager first, and only then does initData run. initData builds one ImageView per
 * entry of mGuideImage, has Glide load each drawable into it, and hands the finished list to
 * GuidePagerAdapter, which only attaches and detaches those prebuilt views. Only the last image
 * reacts to taps. Each time the activity stops, the current version code is saved through
 * ConfigShared.
 */
package com.bm.zhdy.activity.start;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.util.ldd.PhoneConfigUtil;
import com.bm.zhdy.util.ldd.sharedpreferences.ConfigShared;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class Guide_ldd_Activity extends BaseActivity {

	private ImageView mImageView = null;
	private ViewPager mViewPager = null;
	private List<View> mList = null;
	private GuidePagerAdapter adapter = null;

	/**
	 * Array order is page order. The last entry becomes the tappable page, so the array must not
	 * be empty or mList.get(length - 1) throws.
	 */
	private Integer[] mGuideImage = new Integer[] {
			R.mipmap.ic_guide1,
			R.mipmap.ic_guide2,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_guide);

		initViews();
		initData();

	}

	public void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
	}

	public void initData() {
		mList = new ArrayList<View>();

		for (int i = 0; i < mGuideImage.length; i++) {
			mImageView = new ImageView(this);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// i is always below the length, so i % mGuideImage.length is just i (0, then 1 for two
			// images).
			Glide.with(mContext).load(mGuideImage[i % mGuideImage.length]).into(mImageView);
			mList.add(mImageView);

		}
		mList.get(mGuideImage.length - 1).setOnClickListener(new View.OnClickListener() {  //最后一张图设置监听器，点击跳转至首页

			@Override
			public void onClick(View arg0) {
				// Reuses the inherited mIntent by setting its target class; finish() then removes
				// the guide from the back stack.
				startActivity(mIntent.setClass(mContext, MainActivity.class));
				finish();
			}
		});

		adapter = new GuidePagerAdapter(this, mList);
		mViewPager.setAdapter(adapter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ConfigShared.setLastVersion(PhoneConfigUtil.getVersionCode(Guide_ldd_Activity.this));  //将版本信息设置为当前版本
	}

	/**
	 * 适配器
	 *
	 */
	public class GuidePagerAdapter extends PagerAdapter {

		Context mContext = null;
		List<View> mList = null;

		public GuidePagerAdapter(Context mContext, List<View> mList) {
			super();
			this.mContext = mContext;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Adds the prebuilt view for this position and returns that same view as the page key,
		 * which is why isViewFromObject can compare by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mList.get(position));
			return mList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

}
