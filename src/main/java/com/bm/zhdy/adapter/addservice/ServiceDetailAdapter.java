/*
 * Binds a list of ServiceDetail entries to item_service_detail rows in a list widget. getView
 * inflates a row only when no recycled view is passed in, and caches its child views in a
 * ViewHloder stored as the row's tag. It then loads the picture through Glide and fills the five
 * text fields from the entry at that position. getCount treats a null list as empty, while getItem
 * and getView index the list directly.
 */
package com.bm.zhdy.adapter.addservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.addserviece.ServiceDetail;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 添加业务 服务明细适配器
 */
public class ServiceDetailAdapter extends BaseAdapter {
	private Context mContext;
    private List<ServiceDetail> list;

	public ServiceDetailAdapter(Context mContext,List<ServiceDetail> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the widget requests no views and getView never reaches
		// list.get.
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids follow positions rather than entries when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHloder hloder;
		// A recycled row already carries its ViewHloder as its tag, so the findViewById lookups
		// run once per inflated row, not once per bind.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_detail, null);
			hloder = new ViewHloder(convertView);
			convertView.setTag(hloder);
		}else{
			hloder = (ViewHloder) convertView.getTag();
		}
		ServiceDetail detail = list.get(position);

		Glide.with(mContext).load(detail.getPic()).into(hloder.iv_pic);
		hloder.tv_kind.setText(detail.getKind());
		hloder.tv_date.setText(detail.getTime());
		hloder.tv_num.setText(detail.getNum());
		hloder.tv_unit.setText(detail.getUnit());
		hloder.tv_remark.setText(detail.getRemark());

		return convertView;
	}

	/**
	 * Holds the six child views found in one inflated row, so rebinding a recycled row needs no
	 * further lookups.
	 */
	public class ViewHloder {
		public ImageView iv_pic;
		public TextView tv_kind;
		public TextView tv_date;
		public TextView tv_num;
		public TextView tv_unit;
		public TextView tv_remark;
		public ViewHloder(View v) {
			iv_pic = (ImageView) v.findViewById(R.id.iv_item_service_detail_pic);
			tv_kind = (TextView) v.findViewById(R.id.tv_item_service_detail_kind);
			tv_date = (TextView) v.findViewById(R.id.tv_item_service_detail_date);
			tv_num = (TextView) v.findViewById(R.id.tv_item_service_detail_num);
			tv_unit = (TextView) v.findViewById(R.id.tv_item_service_detail_unit);
			tv_remark = (TextView) v.findViewById(R.id.tv_item_service_detail_remark);
		}
	}
}
