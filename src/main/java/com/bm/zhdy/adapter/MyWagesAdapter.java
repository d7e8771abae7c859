/*
 * Binds Wages entries to item_mywages rows that show the period and the amount, reusing recycled
 * rows through a holder stored as the view tag. A row whose money value equals a fixed marker
 * string shows that text unchanged and hides the arrow; any other value is shown with a yuan sign
 * in front and the arrow visible.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.Wages;

import java.util.List;

public class MyWagesAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Wages> list;
	/**
	 * Holder of the row most recently bound; it is reassigned on every getView call.
	 */
	private MyWagesViewHolder vh;
	
	public MyWagesAdapter(Context mContext, List<Wages> list) {
		this.list = list;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		if (list != null) {
			return list.size();
		}
		return 0;
	}
	
	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh = new MyWagesViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mywages, null);
			vh.tv_mywages_time = (TextView) convertView
					.findViewById(R.id.tv_mywages_time);
			vh.tv_mywages_money = (TextView) convertView
					.findViewById(R.id.tv_mywages_money);
			vh.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_mywages_arrow);
			convertView.setTag(vh);
		} else {
			vh = (MyWagesViewHolder) convertView.getTag();
		}
		
		Wages wages = list.get(position);
		
		vh.tv_mywages_time.setText(wages.getTime());
		// Both branches set the arrow's visibility because a recycled row keeps whatever state the
		// previous entry left; comparing from the literal side means a null money value takes the
		// else branch without throwing.
		if ("该月无发放记录".equals(wages.getMoney())) {
			vh.tv_mywages_money.setText(wages.getMoney());
			vh.iv_arrow.setVisibility(View.GONE);
		}else {
			// For a money value of 1200.00 the text becomes ¥1200.00.
			vh.tv_mywages_money.setText("¥"+wages.getMoney());
			vh.iv_arrow.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private class MyWagesViewHolder {
		
		TextView tv_mywages_time;
		
		TextView tv_mywages_money;
		
		ImageView iv_arrow;
	}
	
}
