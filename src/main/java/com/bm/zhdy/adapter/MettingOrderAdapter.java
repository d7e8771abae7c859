/*
 * Binds a list of RoomData bookings to rows of item_mymettingorder, reusing a holder stored as
 * each row's tag. Each row shows the booking's date and start time in one view and the room name
 * in another.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.RoomData;

import java.util.List;

/**
 * <p>
 * 文件描述：预约会议室列表适配器
 * <p>
 */

public class MettingOrderAdapter extends BaseAdapter {
	
	private Context mContext;
	private MettingOrderViewHolder vh;
	private List<RoomData> list;
	
	public MettingOrderAdapter(Context mContext,List<RoomData> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		if(list!=null){
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookups happen only for a fresh row; recycled rows get their holder
		// back from getTag.
		if(convertView == null){
			vh = new MettingOrderViewHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mymettingorder, null);
			vh.tv_mymettingorder_time = (TextView) convertView.findViewById(R.id.tv_mymettingorder_time);
			vh.tv_mymettingorder_address = (TextView) convertView.findViewById(R.id.tv_mymettingorder_address);
			vh.tv_mymettingorder_state = (TextView) convertView.findViewById(R.id.tv_mymettingorder_state);
			
			convertView.setTag(vh);
		}else{
			vh = (MettingOrderViewHolder) convertView.getTag();
		}
		
		RoomData mettingRoom = list.get(position);
		
		// The date and start time are joined by two spaces, so a date "D" with start "T" shows "D
		// T".
		vh.tv_mymettingorder_time.setText(mettingRoom.getRoomDate()+"  "+mettingRoom.getRoomStartTime());
		vh.tv_mymettingorder_address.setText(mettingRoom.getRoomName());
		
		return convertView;
	}
	
	private class MettingOrderViewHolder{
		TextView tv_mymettingorder_time;
		TextView tv_mymettingorder_address;
		TextView tv_mymettingorder_state;
	}
}
