/*
 * Activity screen that shows the restaurant layout when created, with a helper that looks up the
 * grid view inside that layout.
 */
package com.bm.zhdy.activity.restaurant;

import android.os.Bundle;
import android.widget.ListView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.WisdomListAdapter;
import com.bm.zhdy.view.MyGridView;

public class RestaurantActivity extends BaseActivity {
	private ListView lv_restaurant;
	private MyGridView gv_restaurant;
	private WisdomListAdapter gridAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_restaurant);
	}
	/**
	 * The grid lookup by id finds the view only after setContentView in onCreate has set the
	 * layout.
	 */
	private void init(){
		gv_restaurant = (MyGridView)findViewById(R.id.gv_restaurant);
	}

}
