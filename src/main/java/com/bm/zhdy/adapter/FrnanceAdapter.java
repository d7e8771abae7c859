/*
 * Feeds a list view with one row per Finance item, inflating item_finance only when no recycled
 * row is given and caching its five text views and two buttons in a holder stored as the row's
 * tag. getView reads the item at the requested position and writes its title, message, percent,
 * time and money as text. It then picks the wording and background of the two buttons from the
 * item's two state fields.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.Finance;

import java.util.List;

/**
 * <p>
 * 文件描述：理财产品列表适配器
 * <p>
 */

public class FrnanceAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Finance> list;
	/**
	 * Holds whichever holder getView last bound, and it is read only inside that same call.
	 */
	private FrnanceViewHolder vh;
	
	public FrnanceAdapter(Context mContext, List<Finance> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows.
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
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views looked up once. Otherwise the holder saved by setTag is reused and findViewById is
		// skipped.
		if(convertView == null){
			vh = new FrnanceViewHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_finance, null);
			
			vh.tv_finance_title = (TextView) convertView.findViewById(R.id.tv_finance_title);
			vh.tv_finance_message = (TextView) convertView.findViewById(R.id.tv_finance_message);
			vh.tv_finance_percent = (TextView) convertView.findViewById(R.id.tv_finance_percent);
			vh.tv_finance_time = (TextView) convertView.findViewById(R.id.tv_finance_time);
			vh.tv_finance_moneys = (TextView) convertView.findViewById(R.id.tv_finance_moneys);
			vh.bt_item_finance_state = (Button) convertView.findViewById(R.id.bt_item_finance_state);
			vh.bt_item_finance_do = (Button) convertView.findViewById(R.id.bt_item_finance_do);
			
			convertView.setTag(vh);
		}else{
			vh = (FrnanceViewHolder) convertView.getTag();
		}
		
		Finance finance = list.get(position);
		
		vh.tv_finance_title.setText(finance.getTitle());
		vh.tv_finance_message.setText(finance.getMessage());
		// String.valueOf turns each of these values into its text form before it is shown.
		vh.tv_finance_percent.setText(String.valueOf(finance.getPercent()));
		vh.tv_finance_time.setText(String.valueOf(finance.getTime()));
		vh.tv_finance_moneys.setText(String.valueOf(finance.getMoney()));
		
		// Each branch sets both text and background, so a recycled row never keeps the look of the
		// item it showed before. State 0 gives the first label and any other value the second, and
		// doState below follows the same rule.
		if(finance.getState() == 0){
			vh.bt_item_finance_state.setText("推荐");
			vh.bt_item_finance_state.setBackgroundResource(R.mipmap.tips);
		}else{
			vh.bt_item_finance_state.setText("热销");
			vh.bt_item_finance_state.setBackgroundResource(R.mipmap.tips2);
		}
		
		if(finance.getDoState() == 0){
			vh.bt_item_finance_do.setText("投资");
			vh.bt_item_finance_do.setBackgroundResource(R.mipmap.btn);
		}else{
			vh.bt_item_finance_do.setText("投入");
			vh.bt_item_finance_do.setBackgroundResource(R.mipmap.btn2);
		}
		
		return convertView;
	}
	
	private class FrnanceViewHolder{
		TextView tv_finance_title;//设置标题
		TextView tv_finance_message;//标题内容
		TextView tv_finance_percent;//利率
		TextView tv_finance_time;//时间
		TextView tv_finance_moneys;//投资总金额
		
		Button bt_item_finance_state;
		Button bt_item_finance_do;
	}
}
