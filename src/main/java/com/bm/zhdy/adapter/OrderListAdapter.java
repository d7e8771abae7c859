/*
 * Binds BankOrder entries to item_orderlist rows that show name, descriptions, quantity, unit and
 * picture, and wires three clickable areas in each row to open ExplainActivity, MerchantActivity
 * or DetailActivity with extras taken from that order. A card number given to the three-argument
 * constructor is forwarded only to DetailActivity; the two-argument constructor leaves it as an
 * empty string. The merchant count decides both whether the phone icon shows and whether the
 * second area does anything when tapped.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.finance.addservice.DetailActivity;
import com.bm.zhdy.activity.finance.addservice.ExplainActivity;
import com.bm.zhdy.activity.finance.addservice.MerchantActivity;
import com.bm.zhdy.entity.BankOrder;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private Context mContext;
	private List<BankOrder> list;
	private OrderListViewHloder vh;
	/**
	 * Starts as an empty string, so DetailActivity receives a non-null extra when the two-argument
	 * constructor is used.
	 */
	private String cardNo="";

	public OrderListAdapter(Context mContext, List<BankOrder> list, String cardNo) {
		this.mContext = mContext;
		this.list = list;
		this.cardNo = cardNo;
	}
	
	public OrderListAdapter(Context mContext, List<BankOrder> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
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

		// Only a freshly inflated row is searched for its views; a recycled row returns its holder
		// through the tag.
		if (convertView == null) {
			vh = new OrderListViewHloder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_orderlist, null);
			
			vh.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_item_zengzhi1);
			vh.ll_2 = (LinearLayout) convertView.findViewById(R.id.ll_item_zengzhi2);
			vh.ll_3 = (LinearLayout) convertView.findViewById(R.id.ll_item_zengzhi3);
			
			vh.iv_orderlist = (ImageView) convertView
					.findViewById(R.id.iv_orderlist);
			vh.tv_orderlist1 = (TextView) convertView
					.findViewById(R.id.tv_orderlist1);
			vh.tv_orderlist_unit_desc = (TextView) convertView.findViewById(R.id.tv_orderlist_unit_desc);
			vh.iv_phone = (ImageView) convertView.findViewById(R.id.iv_item_orderlist_phone);
			vh.tv_orderlist_num = (TextView) convertView
					.findViewById(R.id.tv_orderlist_num);
			vh.tv_orderlist_unit = (TextView) convertView
					.findViewById(R.id.tv_orderlist_unit);
			vh.tv_orderlist_desc = (TextView) convertView
					.findViewById(R.id.tv_orderlist_desc);
			convertView.setTag(vh);
		} else {
			vh = (OrderListViewHloder) convertView.getTag();
		}

		// Declared final so the click listeners created below can capture this row's order.
		final BankOrder order = list.get(position);

		vh.tv_orderlist1.setText(order.getValue_name());
		vh.tv_orderlist_unit_desc.setText(order.getValue_desc());
		vh.tv_orderlist_num.setText(order.getMax_num());
		vh.tv_orderlist_unit.setText(order.getValue_unit());
		// INVISIBLE instead of GONE keeps the space the description takes in the row when it has
		// no text.
		if (order.getUnit_desc() == null || order.getUnit_desc().equals("")) {
			vh.tv_orderlist_desc.setVisibility(View.INVISIBLE);
		} else {
			vh.tv_orderlist_desc.setVisibility(View.VISIBLE);
			vh.tv_orderlist_desc.setText(order.getUnit_desc());
		}
		// The picture is loaded on every bind so a recycled row's ImageView shows the current
		// order's image.
		Glide.with(mContext).load(order.getValue_pic()).into(vh.iv_orderlist);
		
		// The merchant count arrives as a string: null or empty hides the phone icon, otherwise it
		// is parsed and the icon shows only above zero, so "3" shows it and "0" hides it; a
		// non-numeric value makes parseInt throw NumberFormatException.
		if (!TextUtils.isEmpty(order.getMerchantCount())) {
			if (Integer.parseInt(order.getMerchantCount())>0) {
				vh.iv_phone.setVisibility(View.VISIBLE);
			}else {
				vh.iv_phone.setVisibility(View.GONE);
			}
		}else {
			vh.iv_phone.setVisibility(View.GONE);
		}
		
		// Listeners are set again on every bind, replacing those of a recycled row, so each click
		// uses the order shown now.
		vh.ll_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, ExplainActivity.class);
				intent.putExtra("title", order.getValue_name());
				intent.putExtra("url", order.getValue_link());
				mContext.startActivity(intent);
			}
		});
		
		vh.ll_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeats the merchant-count test used for the phone icon, so tapping this area
				// does nothing while the icon is hidden.
				if (!TextUtils.isEmpty(order.getMerchantCount())) {
					if (Integer.parseInt(order.getMerchantCount())>0) {
						Intent intent=new Intent(mContext, MerchantActivity.class);
						intent.putExtra("virtualItem", order.getValue_no());
						intent.putExtra("kind", order.getValue_name());
						intent.putExtra("count", order.getMerchantCount());
						mContext.startActivity(intent);
					}	
				}
			}
		});
		
		vh.ll_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, DetailActivity.class);
				// Passes the constructor's card number, empty when none was given, together with
				// the order's number, name, picture and unit.
				intent.putExtra("cardNo", cardNo);
				intent.putExtra("virtualItem", order.getValue_no());
				intent.putExtra("kind", order.getValue_name());
				intent.putExtra("pic", order.getValue_pic());
				intent.putExtra("unit", order.getValue_unit());
				mContext.startActivity(intent);
				
			}
		});

		return convertView;
	}

	private class OrderListViewHloder {

		private ImageView iv_orderlist, iv_phone;

		private TextView tv_orderlist1, tv_orderlist_desc, tv_orderlist_num,
				tv_orderlist_unit, tv_orderlist_unit_desc;
		
		public LinearLayout ll_1;
		public LinearLayout ll_2;
		public LinearLayout ll_3;

	}

}
