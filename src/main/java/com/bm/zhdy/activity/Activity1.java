/*
 * Shows no screen: it calls setImageVisible on a live, non-finishing MainActivity.instance, then
 * finishes at once.
 */
package com.bm.zhdy.activity;

import android.os.Bundle;

import com.bm.zhdy.BaseActivity;

public class Activity1 extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MainActivity.instance!=null && !MainActivity.instance.isFinishing()){
			MainActivity.instance.setImageVisible();
		}
		finish();
	}
}
