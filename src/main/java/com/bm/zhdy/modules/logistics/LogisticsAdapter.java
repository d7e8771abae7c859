/*
 * Adapts a list of Consumption items to logistics_ac_list_item rows; Convert looks up each row's
 * name, status, time and image views through the base adapter's Get helper.
 */
package com.bm.zhdy.modules.logistics;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.Consumption;

import java.util.List;

public class LogisticsAdapter extends BMBaseAdapter<Consumption> {
	@SuppressWarnings("deprecation")
	public LogisticsAdapter(Context context, List<Consumption> list) {
		super(context, list, R.layout.logistics_ac_list_item);
	}

	@Override
	public void Convert(int position, View view) {
		TextView tv_name = Get(view, R.id.tv_name);
		TextView tv_status = Get(view, R.id.tv_status);
		TextView tv_time = Get(view, R.id.tv_time);
		ImageView imageView = Get(view, R.id.imageView);

	}
}
