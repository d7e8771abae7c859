/*
 * Adapts a list of Suggestion entries for an AdapterView, inflating one item_mysuggestion row per
 * entry that shows the entry's time and its message behind a fixed label. getView reuses recycled
 * rows through a holder stored as the view tag, and the holder last bound is also kept in a field.
 * The list is held by reference, so the rows reflect whatever that list contains when the view
 * next asks for them.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.Suggestion;

import java.util.List;

public class MySuggestionAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Suggestion> list;
	/**
	 * Holder of the row most recently bound; it is reassigned on every getView call and carries no
	 * state from one row to the next.
	 */
	private MySuggestionViewHolder vh;
	
	public MySuggestionAdapter(Context mContext, List<Suggestion> list) {
		this.mContext = mContext;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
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
		// The position doubles as the id, so ids change whenever entries are inserted or removed.
		return arg0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a freshly inflated row is searched for its views; a recycled row brings its holder
		// back through the tag set below.
		if (convertView == null) {
			vh = new MySuggestionViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mysuggestion, null);
			vh.tv_mysuggestion = (TextView) convertView.findViewById(R.id.tv_mysuggestion);
			vh.tv_mysuggestion_time = (TextView) convertView.findViewById(R.id.tv_mysuggestion_time);
			convertView.setTag(vh);
		} else {
			vh = (MySuggestionViewHolder) convertView.getTag();
		}
		
		Suggestion suggestion = list.get(position);
		
		vh.tv_mysuggestion_time.setText(suggestion.getTime());
		
		String content="反馈内容："+suggestion.getMessage();
		
		SpannableStringBuilder builder = new SpannableStringBuilder(
				content);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#00a1f4"));
		ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
		
		// The label prefix is five characters long, so span 0..5 colors exactly the label and span
		// 5..length colors only the message; for a message "abc" the text has 8 characters and the
		// second span covers 5..8.
		builder.setSpan(blueSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(blackSpan, 5,content.length() , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		vh.tv_mysuggestion.setText(builder);
		
		return convertView;
	}
	
	private class MySuggestionViewHolder {
		
		TextView tv_mysuggestion;
		
		TextView tv_mysuggestion_time;
	}
	
}
