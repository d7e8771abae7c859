/*
 * Shows one message in full. The list entry passed as the Intent extra "bean" supplies the title
 * and the message id. A GET request built from that id then fetches the content and creation date.
 * onCreate sets up a FinalHttp client, binds the views, sets the title and only then calls getURL,
 * which needs bean from setData. Gson parses the reply into MessageInfo: status 1 fills the two
 * text views, and any other status shows the server's message as a toast.
 */
package com.bm.zhdy.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.entity.MessageInfo;
import com.bm.zhdy.entity.MessageListInfo;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 消息详情界面
 */
public class MessageInfoActivity extends BaseActivity implements View.OnClickListener {

	private Gson gson = new Gson();
	private FinalHttp fh;

	private LinearLayout search_leftLayout;
	private TextView search_titleText;

	private MessageListInfo.DataBean.MsgListBean bean;

	private TextView tv_messageinfo, tv_messageinfo_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_messageinfo);

		fh = new FinalHttp();
		// The timeout is given in milliseconds: 15 * 1000 = 15 seconds.
		fh.configTimeout(15 * 1000);

		init();
		setData();
		getURL();
	}

	private void init() {

		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);

		search_titleText = (TextView) findViewById(R.id.search_titleText);

		tv_messageinfo = (TextView) findViewById(R.id.tv_messageinfo_content);
		tv_messageinfo_date = (TextView) findViewById(R.id.tv_messageinfo_date);

	}

	private void setData() {

		search_leftLayout.setOnClickListener(this);

		bean = (MessageListInfo.DataBean.MsgListBean) getIntent().getSerializableExtra("bean");

		// 设置标题
		if (bean.getTitle() != null && !bean.getTitle().equals("")) {
			search_titleText.setText(bean.getTitle());
		}
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search_leftLayout:
			finish();
			break;

		default:
			break;
		}
	}

	private void getURL() {

		// The message id is appended directly after the base path returned by Urls.server.
		String url = Urls.server("https://203.0.113.10/zhdy//mobi/msg/details/") + bean.getMmId();
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.json(t);
				final MessageInfo info = gson.fromJson(t, MessageInfo.class);
				if (info.getStatus() == 1) {
					String s = info.getMemberMsg().getContent();
					String c = info.getMemberMsg().getCreateDate();

					tv_messageinfo.setText(s);
					// Cuts the last five characters off the date text, e.g. a 19-character value
					// keeps its first 14.
					tv_messageinfo_date.setText(c.substring(0, c.length() - 5));
				} else {
					// Any status other than 1 shows the server-supplied text instead of content.
					Toast.makeText(MessageInfoActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

}
