/*
 * Shows all of the current user's orders in a paged list with pull-to-refresh, pull-up load-more
 * and a search by order code. initView wires up the search bar and calls initPull for the list
 * views. initData then clears the list, builds the adapter over it and calls getList. Refresh,
 * search and cancel reset pageNO to 1, while load-more raises it. getList's callback replaces or
 * appends entries, and steps pageNO back when a later page is empty, fails or is refused.
 */
package com.bm.zhdy.modules.zhct.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhct.OrderAllAdapter;
import com.bm.zhdy.modules.base.BaseFragment;
import com.bm.zhdy.modules.bean.OrderAllBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.network.Urls;
import com.ldd.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAllFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private ListView lvList;
	private TextView tvEmptyHint;
	private boolean isShowLoading = true;
	private OrderAllAdapter adapter;
	/**
	 * Typed order entries shared with the adapter; it is filled and cleared in place so the
	 * adapter keeps seeing the same instance.
	 */
	private List<OrderAllBean.DataBeanX.DataBean> list = new ArrayList<>();
	private AbPullToRefreshView pullToRefreshView;

	/**
	 * Never set to true here, so tapping rlSearch always opens the search field.
	 */
	private boolean isShowSearch = false;
	/**
	 * Null or empty sends no orderCode filter with the request.
	 */
	private String orderCode;
	/**
	 * One-based page number; onFooterLoad raises it before the request, and the callbacks lower it
	 * when that page is not shown.
	 */
	private int pageNO = 1;
	private int pageSize = 10;
	private InputMethodManager mInputMethodManager;
	private RelativeLayout rlSearch;
	private LinearLayout llSearch;
	private EditText etSearch;
	private TextView tvCancel;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	@Override
	public void setLayout() {
		this.setLayoutView(R.layout.zhct_order_all_list);
	}

	@Override
	public void initView() {
		rlSearch = (RelativeLayout) this.getView().findViewById(R.id.rl_search);
		llSearch = (LinearLayout) this.getView().findViewById(R.id.ll_search);
		etSearch = (EditText) this.getView().findViewById(R.id.et_search);
		tvCancel = (TextView) this.getView().findViewById(R.id.tv_cancel);

		mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		rlSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isShowSearch) {
					etSearch.setVisibility(View.VISIBLE);
					tvCancel.setVisibility(View.VISIBLE);
					llSearch.setVisibility(View.GONE);
					// Focus is requested before showSoftInput, because the keyboard only opens for
					// a focused view.
					etSearch.setFocusable(true);
					etSearch.setFocusableInTouchMode(true);
					etSearch.requestFocus();
					etSearch.findFocus();
					//显示输入法
					mInputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
				}
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				etSearch.setVisibility(View.GONE);
				etSearch.setText("");
				tvCancel.setVisibility(View.GONE);
				llSearch.setVisibility(View.VISIBLE);
				//影藏输入法
				if (mInputMethodManager.isActive()) {
					mInputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
				}
				// Clearing the filter and resetting to page 1 reloads the unfiltered first page,
				// which replaces the list.
				orderCode = "";
				pageNO = 1;
				getList();
			}
		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (mInputMethodManager.isActive()) {
						mInputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
					}
					String content = etSearch.getText().toString().trim();
					// Blank input leaves the filter and page untouched and only shows a prompt
					// toast.
					if (!TextUtils.isEmpty(content)) {
						orderCode = content;
						pageNO = 1;
						getList();
					} else {
						showToast("请输入搜索内容");
					}
					return true;
				}
				return false;
			}
		});
		initPull();
	}

	private void initPull() {
		lvList = (ListView) this.getView().findViewById(R.id.lv_list);
		pullToRefreshView = (AbPullToRefreshView) this.getView().findViewById(R.id.pullToRefreshView);
		tvEmptyHint = (TextView) this.getView().findViewById(R.id.tv_empty_hint);

		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);

		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pull gestures show their own indicator, so the request's loading dialog is turned off
		// until onFinished.
		isShowLoading = false;
		pageNO = 1;
		getList();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		isShowLoading = false;
		pageNO++;
		getList();
	}

	private void getList() {
		networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/orderAll/getOrderAllList"));
		networkRequest.putParams("pageNo", pageNO + "");
		// The request asks for 15 orders per page.
		networkRequest.putParams("pageSize", "15");
		networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
		if (!StrUtils.isEmpty(orderCode)) {
			networkRequest.putParams("orderCode", orderCode);
		}
		networkRequest.post("我的订单-全部订单", null, isShowLoading,
				new NetworkRequest.OnCallback() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// optJSONObject yields null when "data" is missing or not an object,
							// so the check below falls through to bean parsing instead of
							// throwing.
							jsonObject = jsonObject.optJSONObject("data");
							// Only an existing, empty array stops here; a "data" value that is not
							// an array makes getJSONArray throw into the catch below.
							if (jsonObject != null && jsonObject.has("data") && jsonObject.getJSONArray("data").length() == 0) {
								if (1 == pageNO) {
									lvList.setVisibility(View.GONE);
									tvEmptyHint.setVisibility(View.VISIBLE);
								} else {
									showToast("没有更多数据了！");
									pageNO = --pageNO;
								}
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Any parse failure of the raw reply shows the no-more-data toast and
							// lowers pageNO, whatever page was requested.
							showToast("没有更多数据了！");
							pageNO = --pageNO;
							return;
						}

						// Reached only when the inner array is non-empty, missing or the outer
						// "data" is absent; the bean is read through its getters.
						OrderAllBean bean = gson.fromJson(result, OrderAllBean.class);
						if (1 == bean.getStatus()) {
							if (bean.getData().getData().size() > 0) {
								if (1 == pageNO) {
									// Page 1 replaces the entries, and later pages append to them.
									// For example, pages 1 and 2 give 30 entries.
									list.clear();
								}
								list.addAll(bean.getData().getData());
								adapter.notifyDataSetChanged();
								lvList.setVisibility(View.VISIBLE);
								tvEmptyHint.setVisibility(View.GONE);
							} else {
								if (1 == pageNO) {
									lvList.setVisibility(View.GONE);
									tvEmptyHint.setVisibility(View.VISIBLE);
								} else {
									showToast("没有更多数据了！");
									pageNO = --pageNO;
								}
							}
						} else {
							// A status other than 1 shows the server message and leaves the list
							// unchanged; a later page is taken back, as before for an error reply.
							showToast(bean.msg);
							if (pageNO > 1) pageNO--;
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						// A failed load-more takes the page back so the next pull-up requests it again.
						if (pageNO > 1) pageNO--;
					}

					@Override
					public void onFinished() {
						// Both indicators are stopped, since the callback cannot tell whether a
						// refresh or a load-more started it.
						pullToRefreshView.onHeaderRefreshFinish();
						pullToRefreshView.onFooterLoadFinish();
						isShowLoading = true;
					}
				});
	}

	@Override
	public void initData() {
		// Clearing first means a re-run of initData starts from an empty list until the first page
		// arrives.
		list.clear();
		adapter = new OrderAllAdapter(mContext, list);
		lvList.setAdapter(adapter);
		getList();
	}
}
