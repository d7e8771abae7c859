/*
 * Shows a paged list of packages of one of two kinds, chosen by the "FROM" extra. onCreate reads
 * the kind, init wires the views and an adapter over the shared list, and dept posts a page
 * request whose callback fills or clears that list. Header refresh resets pageNO to 1 and footer
 * load raises it before calling dept again. A failed or empty later page steps pageNO back, so the
 * next load asks for the same page. Tapping a row opens a buffet or box booking screen with that
 * row's id and name.
 */
package com.bm.zhdy.modules.zhct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhct.TCAdapter;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.TCBean;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.ldd.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class TCActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private ListView lvList;
	private TextView tv_title;
	private List<TCBean.DataX.Data> list = new ArrayList<>();
	private TCAdapter adapter;

	/**
	 * Package kind: 1 for buffet packages, 2 for box packages, and 1 when the extra is absent.
	 */
	int from = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhct_tc_list);
		// Must be read before init() and dept(), since both branch on it.
		from = getIntent().getIntExtra("FROM", 1);
		init();
		dept();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Any value other than 1 gets the box title.
		if (from == 1) {
			tv_title.setText("自助餐套餐");
		} else {
			tv_title.setText("包厢套餐");
		}
		// initPull() must run before the adapter is set, because it is what assigns lvList.
		initPull();
		// The adapter holds the same list instance that dept() clears and refills, so
		// notifyDataSetChanged() is enough to show a new page.
		adapter = new TCAdapter(mContext, list, from);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Values other than 1 and 2 make a tap do nothing; the buffet branch sends the
				// same "bufferId"/"bufferName" keys that TCInfoActivity uses.
				switch (from) {
					case 1:
						startActivity(new Intent(mContext, ZZCYDActivity.class).putExtra("bufferId", list.get(i).buffetId).putExtra("bufferName", list.get(i).buffetName));
						break;
					case 2:
						startActivity(new Intent(mContext, BXYDActivity.class).putExtra("boxId", list.get(i).boxId).putExtra("boxName", list.get(i).boxName));
						break;
				}
			}
		});
	}

	private void dept() {
		// For any other value of from, no URL is set here.
		switch (from) {
			case 1:
				networkRequest.setURL(Urls.getBuffetBaseList);
				break;
			case 2:
				networkRequest.setURL(Urls.getBoxBaseList);
				break;
		}
		networkRequest.putParams("pageNO", pageNO + "");
		networkRequest.putParams("pageSize", pageSize + "");
		// An array so the anonymous callback can write to it; it records whether a status-1 reply
		// arrived, which onFinished uses to decide whether to undo the page step.
		final boolean[] loaded = {false};
		networkRequest.post("获取套餐列表" + from, null, true, new NetworkRequest.OnCallback() {
			@Override
			public void onSuccess(String jsonStr) {
				super.onSuccess(jsonStr);
				TCBean bean = gson.fromJson(jsonStr, TCBean.class);
				if (1 == bean.status) {
					loaded[0] = true;
					// A non-empty page replaces the list when it is page 1 (a refresh) and is
					// appended otherwise.
					if (bean.data.data.size() > 0) {
						if (1 == pageNO) {
							list.clear();
						}
						list.addAll(bean.data.data);
						adapter.notifyDataSetChanged();
						lvList.setVisibility(View.VISIBLE);
						tvEmptyHint.setVisibility(View.GONE);
					} else {
						// An empty first page shows the empty hint. An empty later page means the
						// list has run out, so pageNO steps back: on page 3 with no rows it
						// returns to 2, and the next footer load asks for 3 again.
						if (1 == pageNO) {
							lvList.setVisibility(View.GONE);
							tvEmptyHint.setVisibility(View.VISIBLE);
						} else {
							pageNO--;
						}
					}
				}
			}

			@Override
			public void onFinished() {
				// Both indicators are finished whichever gesture started the load, so neither
				// keeps spinning.
				pullToRefreshView.onHeaderRefreshFinish();
				pullToRefreshView.onFooterLoadFinish();
				// Covers a status other than 1 and any request that ends without onSuccess setting
				// loaded. The empty-later-page case already stepped back in onSuccess and set
				// loaded, so it is not decremented twice.
				if (!loaded[0] && pageNO > 1) {
					pageNO--;
				}
				// The gesture handlers set this to false before calling dept(); it is restored
				// after every request.
				isShowLoading = true;
			}
		});
	}


	/***
	 * 分页方法
	 */

	private AbPullToRefreshView pullToRefreshView = null;
	private boolean isShowLoading = true;
	/**
	 * 1-based page number sent as "pageNO"; the value 1 means the list is replaced rather than
	 * appended.
	 */
	private int pageNO = 1;
	private int pageSize = 10;
	private TextView tvEmptyHint;

	/**
	 * Looks up the list, the pull view and the empty hint, and registers this activity for both
	 * pull gestures.
	 */
	private void initPull() {
		lvList = (ListView) findViewById(R.id.lv_list);
		pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pullToRefreshView);
		tvEmptyHint = (TextView) findViewById(R.id.tv_empty_hint);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);

		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		isShowLoading = false;
		// Raised before the request; dept's callbacks undo it if the page comes back empty or the
		// request fails.
		pageNO++;
		dept();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		isShowLoading = false;
		// Reset to 1 so that dept() clears the list before adding the fresh first page.
		pageNO = 1;
		dept();
	}

	/**
	 * Finishes the activity when a broadcast carries the extra "finish" with the value "finish".
	 */
	private BroadcastReceiver FinishBR = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("finish".equals(intent.getStringExtra("finish"))) {
				finish();
			}
		}
	};

}
