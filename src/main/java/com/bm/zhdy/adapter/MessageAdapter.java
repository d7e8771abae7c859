/*
 * Binds a list of message entries to rows of item_message, caching the content and date views in a
 * holder stored as the row's tag. Each row shows the entry's title and a shortened creation time,
 * with the text colour chosen by the entry's read state.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.MessageListInfo;

import java.util.List;

/**
 * <p>
 * 文件描述：消息列表适配器
 * <p>
 */

public class MessageAdapter extends BaseAdapter {
	
	private Context mContext;
	private MessageViewHolder vh;
	private List<MessageListInfo.DataBean.MsgListBean> list;
	
	public MessageAdapter(Context mContext,List<MessageListInfo.DataBean.MsgListBean> list) {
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
		if(convertView == null){
			vh = new MessageViewHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
			vh.tv_message = (TextView) convertView.findViewById(R.id.tv_message_content);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_message_date);
			
			convertView.setTag(vh);
		}else{
			vh = (MessageViewHolder) convertView.getTag();
		}
		
		MessageListInfo.DataBean.MsgListBean message = list.get(position);
		
		//根据状态state判断是否已读： 1表示已读  0表示未读
		if(message.getState() == 0){
			// Both branches set both views, with black for state 0 and grey #9E9E9E for any other
			// state, so a recycled row loses its previous colour.
			vh.tv_message.setTextColor(Color.BLACK);
			vh.tv_date.setTextColor(Color.BLACK);
		}else{
			vh.tv_message.setTextColor(Color.parseColor("#9E9E9E"));
			vh.tv_date.setTextColor(Color.parseColor("#9E9E9E"));
		}
		
		vh.tv_message.setText(message.getTitle());
		// Drops the last three characters of the creation time, so the string must be at least
		// three characters long; a 19-character value shows its first 16.
		vh.tv_date.setText(message.getCreateDate().substring(0, (message.getCreateDate().length()-3)));
		
		return convertView;
	}
	
	private class MessageViewHolder{
		private TextView tv_message;
		private TextView tv_date;
		
	}

}
