/*
 * Adapts a list of Consumption items to feedback_ac_list_item rows, filling each row's name text
 * with a colored label and a fixed message parsed through Html.fromHtml.
 */
package com.bm.zhdy.modules.feedback;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.Consumption;

import java.util.List;

public class FeedbackAdapter extends BMBaseAdapter<Consumption> {
	@SuppressWarnings("deprecation")
	public FeedbackAdapter(Context context, List<Consumption> list) {
		super(context, list, R.layout.feedback_ac_list_item);
	}

	@Override
	public void Convert(int position, View view) {
		TextView tv_name = Get(view, R.id.tv_name);
		TextView tv_time = Get(view, R.id.tv_time);

		// Html.fromHtml turns the font tag into a colored span, so the label shows in blue ahead
		// of the plain message text.
		tv_name.setText(Html.fromHtml("<a><font color='#207BDA'>"+"反馈内容："+"</font></a>"+ "fank意见意见意见意见意见意见意见意见意见意见"));
	}
}
