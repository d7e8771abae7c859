/*
 * Shows the current user's orders as a paged list with pull-to-refresh, pull-up load-more and a
 * search by order code. initView wires up the search bar, then initPull finds the list, pull view
 * and empty hint. Each onResume checks admin rights, resets to page 1 and calls initData, which
 * builds the adapter over the shared list field and starts getList. Every reload path sets pageNO
 * and the optional orderCode before calling getList. Its callback replaces or appends list
 * entries, and steps pageNO back when a later page is empty or fails.
 */
package com.bm.zhdy.modules.zhct.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhct.FwctOrderAdapter;
import com.bm.zhdy.modules.base.BaseFragment;
import com.bm.zhdy.modules.bean.OrderBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.ldd.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FWCTFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Raw list of OrderBean.DataX.Data items, cast back in the item click handler; the adapter is
	 * built over this same instance, so it is cleared and filled in place, never reassigned.
	 */
	private List list = new ArrayList();
	private ListView lvList;
	private FwctOrderAdapter adapter;
	private TextView tvEmptyHint;
	/**
	 * Never set to true in this class, so a tap on rlSearch always opens the search field.
	 */
	private boolean isShowSearch = false;
	private AbPullToRefreshView pullToRefreshView = null;
	/**
	 * False while a pull gesture drives the load, so only the pull view's own indicator shows;
	 * onFinished sets it back to true.
	 */
	private boolean isShowLoading = true;
	/**
	 * Null or empty means no filter; only a non-empty value is sent to the server.
	 */
	private String orderCode;
	/**
	 * One-based page number; onFooterLoad raises it before requesting, and the callbacks lower it
	 * again when that page brings nothing.
	 */
	private int pageNO = 1;
	private int pageSize = 10;
	InputMethodManager mInputMethodManager;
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
		this.setLayoutView(R.layout.zhct_order_list);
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
					// The field is made focusable and given focus first, because the soft keyboard
					// is only shown for a focused view.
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
				// Clearing the filter and going back to page 1 makes getList fetch the unfiltered
				// first page, which replaces the list.
				orderCode = "";
				pageNO = 1;
				getList();
			}
		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; returning false for other actions
				// leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (mInputMethodManager.isActive()) {
						mInputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
					}
					String content = etSearch.getText().toString().trim();
					// Blank input keeps the previous orderCode and page and only shows a prompt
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

	@Override
	public void onResume() {
		super.onResume();
		initAdmin();
		// Each return to the fragment reloads from page 1, so orders changed elsewhere appear.
		pageNO = 1;
		initData();
	}

	@Override
	public void initData() {
		// A new adapter is made on each resume over the same list; old entries stay visible until
		// the page-1 reply clears them.
		adapter = new FwctOrderAdapter(mContext, list);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView adapterView, View view, int position, long l) {
				Bundle bundle = new Bundle();
				// The position indexes list directly, since no header views are added to lvList
				// here.
				bundle.putString("orderCode", ((OrderBean.DataX.Data) list.get(position)).orderCode);
				bundle.putString("orderId", ((OrderBean.DataX.Data) list.get(position)).orderId);
				startActivity(FWCTDetailActivity.class, bundle);
			}
		});

		getList();
	}

	//查询是否是app管理员
	private void initAdmin() {
		networkRequest.setURL(Urls.checkAppAdmin);
		// The same stored user id that getList sends as userId is sent here as the admin phone.
		networkRequest.putParams("adminPhone", SettingUtils.get(mContext, "zhct_user_id"));
		networkRequest.post("admin", null, true, new NetworkRequest.OnCallback() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String data = jsonObject.getString("data");
					// Only the string "1" shows the search bar; any other value hides it, and a
					// parse failure leaves its visibility as it was.
					if ("1".equals(data)) {
						rlSearch.setVisibility(View.VISIBLE);
					} else {
						rlSearch.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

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
		networkRequest.setURL(Urls.getOrderRestList);
		// The request asks for 15 orders per page.
		networkRequest.putParams("pageNo", pageNO + "");
		networkRequest.putParams("pageSize", "15");
		networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
		if (!StrUtils.isEmpty(orderCode)) {
			networkRequest.putParams("orderCode", orderCode);
		}
		networkRequest.post("我的订单-风味餐厅", null, isShowLoading,
				new NetworkRequest.OnCallback() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The raw JSON is checked before gson parsing. A missing "data" object
							// or array throws here and is handled like the end of the list on later pages.
							jsonObject = jsonObject.getJSONObject("data");
							// An empty array on page 1 shows the empty hint; on a later page it
							// shows the no-more-data toast and steps back. For example, at pageNO
							// 3 a pull-up makes it 4, the empty reply sets it back to 3, and the
							// next pull-up asks for page 4 again.
							if (jsonObject.getJSONArray("data").length() == 0) {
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
							// On page 1 the server's "msg" is shown, read with optString; the
							// inner try silently drops a reply that is not JSON at all.
							if (1 == pageNO) {
								try {
									showToast(new JSONObject(result).optString("msg"));
								} catch (JSONException ignored) {
								}
							} else {
								showToast("没有更多数据了！");
								pageNO = --pageNO;
							}
							return;
						}

						// The reply is parsed a second time into beans only after the raw array is
						// known to be non-empty, so the empty branch below repeats the earlier
						// check.
						OrderBean bean = gson.fromJson(result, OrderBean.class);
						if (1 == bean.status) {
							if (bean.data.data.size() > 0) {
								if (1 == pageNO) {
									// Only page 1 replaces the entries; later pages append to
									// them.
									list.clear();
								}
								list.addAll(bean.data.data);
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
							// A status other than 1 shows the server message and leaves both the
							// list and pageNO unchanged.
							showToast(bean.msg);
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
						// Both indicators are stopped because this callback does not know which
						// gesture started the load.
						pullToRefreshView.onHeaderRefreshFinish();
						pullToRefreshView.onFooterLoadFinish();
						isShowLoading = true;
					}
				});
	}
}
