/*
 * Shows the message list in pages with pull-to-refresh. Pulling down, or returning to the screen,
 * reloads page 1 and replaces the list, while pulling up requests the next page and appends it.
 * PageNo, PageCount and list are shared between the refresh callbacks and the response handler in
 * getMessage, and each successful reply resets PageCount. Tapping a row opens MessageInfoActivity
 * with that row's entry as "bean". Requests use a FinalHttp client with a 15-second timeout, and
 * replies are parsed with Gson.
 */
package com.bm.zhdy.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.MessageAdapter;
import com.bm.zhdy.entity.MessageListInfo;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.view.MyListView;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.ldd.pullview.AbPullToRefreshView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 消息中心列表
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private FinalHttp fh;

	/**
	 * PageNo is the 1-based page to request, and PageSize is the number of rows per request.
	 * PageCount is the total from the last reply; it starts at 1 so it does not block paging
	 * before the first reply.
	 */
	private int PageNo = 1, PageSize = 10, PageCount = 1;

	private LinearLayout search_leftLayout;
	private TextView search_titleText;
	private MyListView lv_messagelist;
	private MessageAdapter adapter;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	
	/**
	 * The adapter holds this same instance, so the list is changed in place and then notified;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<MessageListInfo.DataBean.MsgListBean> list = new ArrayList<MessageListInfo.DataBean.MsgListBean>();
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_messagelist);

		fh = new FinalHttp();
		fh.configTimeout(15 * 1000);

		init();
		setData();
		
	}

	private void init() {

		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);

		search_titleText = (TextView) findViewById(R.id.search_titleText);

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		lv_messagelist = (MyListView) findViewById(R.id.lv_messagelist);
		
	}

	private void setData() {

		search_leftLayout.setOnClickListener(this);

		// 设置标题
		search_titleText.setText("消息中心");

		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources()
				.getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources()
				.getDrawable(R.drawable.progress_circular));

		adapter = new MessageAdapter(this, list);
		lv_messagelist.setAdapter(adapter);
		lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				final MessageListInfo.DataBean.MsgListBean bean = list.get(position);

				Intent i = new Intent(MessageListActivity.this, MessageInfoActivity.class);
				i.putExtra("bean", bean);
				startActivity(i);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on first display and on every return, e.g. back from a message detail, so the list
		// always restarts at page 1.
		PageNo = 1;
		getMessage(true);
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

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// 处理加载到第几页时的情况
		if (PageCount == 0 || PageCount < PageNo) {
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
		// With PageCount 3 and PageNo 1, the page becomes 2 and is appended. Once PageNo reaches
		// 3, the else branch only ends both spinners.
		if (PageNo < PageCount) {
			PageNo++;
			getMessage(false);
		} else {
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		PageNo = 1;
		getMessage(true);
	}

	private void getMessage(final boolean flag) {
		// The phone number saved under "phone" is sent as the mId parameter.
		String phone = SettingUtils.get(this, "phone");
		// The page number and page size go into the query string, so each call reflects the
		// current PageNo.
		String url = Urls.server("https://203.0.113.10/zhdy//mobi/msg?pageNO=") + PageNo + "&pageSize=" + PageSize + "&mId="
				+ phone;

		AjaxParams params = new AjaxParams();
		params.put("pageNO", "0");
		params.put("pageSize", "10");
		params.put("mId", phone);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Both spinners stop on every successful reply, before the status is checked.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				Logger.t("消息列表").json(t);
				final MessageListInfo info = gson.fromJson(t, MessageListInfo.class);
				if (info.getStatus() == 1) {//请求成功
					// The flag is true for a refresh, which clears the list so page 1 replaces the
					// old rows; false appends the new page.
					if (flag) {
						list.clear();
					}
					// The count from this reply decides whether the next footer pull requests
					// another page.
					PageCount = info.getData().getPageCount();
					list.addAll(info.getData().getMsgList());
					adapter.notifyDataSetChanged();
				}else {
					Toast.makeText(MessageListActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed next-page load undoes the increment from onFooterLoad, so the same page
				// is requested on the next pull. A failed refresh leaves PageNo at 1.
				if (!flag) {
					PageNo--;
				}
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});

	}

}
