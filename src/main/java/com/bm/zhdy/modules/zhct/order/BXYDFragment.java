/*
 * Shows the signed-in user's box reservation orders as a paged list with pull-to-refresh, pull-up
 * load-more and an order-code search. initView wires up the search bar and the pull view, and the
 * pull view setup also binds the list view. Each onResume first asks the server whether the user
 * is an app admin, which decides whether the search bar is visible, then rebuilds the adapter and
 * reloads page 1. Every load goes through getList, which reads the shared pageNO and orderCode
 * fields; the search, cancel, refresh and load-more handlers only change those fields and then
 * call it.
 */
package com.bm.zhdy.modules.zhct.order;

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
import com.bm.zhdy.adapter.zhct.BxydOrderAdapter;
import com.bm.zhdy.modules.base.BaseFragment;
import com.bm.zhdy.modules.bean.BxydOrderBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.ldd.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包厢预定 订单
 */
public class BXYDFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private ListView lvList;
    /**
     * Holds the rows shown in the list. getList clears it only when page 1 comes back and
     * otherwise appends to it, and the item click casts its entries to BxydOrderBean.DataX.Data.
     */
    private List list = new ArrayList();
    private BxydOrderAdapter adapter;
    private boolean isShowSearch = false;
    private RelativeLayout rlSearch;
    private LinearLayout llSearch;
    private EditText etSearch;
    InputMethodManager mInputMethodManager;
    private TextView tvCancel;

    private AbPullToRefreshView pullToRefreshView = null;
    /**
     * True for loads started by resume, search or cancel. The pull handlers set it false for their
     * own request, and onFinished sets it back to true.
     */
    private boolean isShowLoading = true;

    private TextView tvEmptyHint;
    /**
     * The 1-based page last requested. Load-more raises it before the request, and an empty or
     * unreadable later page lowers it again, so it ends on the last page actually shown.
     */
    private int pageNO = 1;
    private int pageSize = 10;
    /**
     * Optional filter sent as the orderCode parameter. A search sets it, and cancel blanks it.
     */
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public void setLayout() {
        setLayoutView(R.layout.zhct_order_list);
    }

    @Override
    public void initView() {
        rlSearch = (RelativeLayout) getView().findViewById(R.id.rl_search);
        llSearch = (LinearLayout) getView().findViewById(R.id.ll_search);
        etSearch = (EditText) getView().findViewById(R.id.et_search);
        tvCancel = (TextView) getView().findViewById(R.id.tv_cancel);
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        // Replaces the collapsed bar with the search field, moves focus into the field and forces
        // the soft keyboard up.
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowSearch) {
                    etSearch.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                    llSearch.setVisibility(View.GONE);
                    etSearch.setFocusable(true);
                    etSearch.setFocusableInTouchMode(true);
                    etSearch.requestFocus();
                    etSearch.findFocus();
                    mInputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        // Collapses the search field, hides the keyboard and blanks the filter, then reloads from
        // page 1 so the list shows the unfiltered orders again.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setVisibility(View.GONE);
                etSearch.setText("");
                tvCancel.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }
                orderCode = "";
                pageNO = 1;
                getList();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and returning false leaves every
                // other action to the default handling. Input that is blank after trimming keeps
                // the previous filter and only shows a prompt.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mInputMethodManager.isActive()) {
                        mInputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    }
                    String search = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        orderCode = search;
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


        // initPull also looks up lvList, so initData, which sets the list's adapter, depends on
        // initView having run first.
        initPull();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests go through the same networkRequest. The admin result only toggles the
        // search bar and does not hold back the list load.
        initAdmin();
        initData();
    }

    @Override
    public void initData() {
        // A new adapter is made over the same list on every resume. Tapping a row passes that
        // row's orderCode, orderId and boxId to BXYDDetailActivity.
        adapter = new BxydOrderAdapter(mContext, list);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("orderCode", ((BxydOrderBean.DataX.Data) list.get(position)).orderCode);
                bundle.putString("orderId", ((BxydOrderBean.DataX.Data) list.get(position)).orderId);
                bundle.putString("boxId", ((BxydOrderBean.DataX.Data) list.get(position)).boxId);
                startActivity(BXYDDetailActivity.class, bundle);
            }
        });
        pageNO = 1;
        getList();
    }

    /**
     * 检查当前用户是否为APP管理员：1:管理员 0：不是管理员
     */
    private void initAdmin() {
        // Sends the stored zhct_user_id as adminPhone. A data value of "1" shows the search bar,
        // any other value hides it, and an unparsable reply leaves it as it was.
        networkRequest.setURL(Urls.checkAppAdmin);
        networkRequest.putParams("adminPhone", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("admin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    if ("1".equals(new JSONObject(result).getString("data"))) {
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
        lvList = (ListView) getView().findViewById(R.id.lv_list);
        pullToRefreshView = (AbPullToRefreshView) getView().findViewById(R.id.pullToRefreshView);
        tvEmptyHint = (TextView) getView().findViewById(R.id.tv_empty_hint);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The footer shows its own progress bar, so this request skips the loading indicator. For
        // example, from page 2 pageNO becomes 3, and if page 3 comes back empty getList sets it
        // back to 2.
        this.isShowLoading = false;
        pageNO++;
        getList();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Reloads page 1 without the loading indicator; the list is replaced once the reply
        // arrives.
        this.isShowLoading = false;
        pageNO = 1;
        getList();
    }

    private void getList() {
        networkRequest.setURL(Urls.getOrderBoxList);
        networkRequest.putParams("pageNo", pageNO + "");
        networkRequest.putParams("pageSize", "15");
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        // The filter is added only when a search term is set; otherwise all of the user's orders
        // are requested.
        if (!StrUtils.isEmpty(orderCode)) {
            networkRequest.putParams("orderCode", orderCode);
        }
        networkRequest.post("我的订单-包厢预定 订单", null, isShowLoading, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // This check runs before the Gson parse: a data object whose data array is
                    // empty means there are no rows. On page 1 that shows the empty hint; on a
                    // later page it toasts "no more data" and undoes the page increment.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    if (jsonObject.has("data") && jsonObject.getJSONArray("data").length() == 0) {
                        if (1 == pageNO) {
                            lvList.setVisibility(View.GONE);
                            tvEmptyHint.setVisibility(View.VISIBLE);
                        } else {
                            showToast("没有更多数据了！");
                            pageNO--;
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (1 == pageNO) {
                        try {
                            showToast(new JSONObject(result).optString("msg"));
                        } catch (JSONException ignored) {
                        }
                    } else {
                        showToast("没有更多数据了！");
                        pageNO--;
                    }
                    return;
                }
                // Status 1 with rows: page 1 replaces the list, later pages append to it, and the
                // list is shown in place of the empty hint. Any other status shows the server msg
                // and leaves the list unchanged.
                BxydOrderBean bean = gson.fromJson(result, BxydOrderBean.class);
                if (1 == bean.status) {
                    if (bean.data.data.size() > 0) {
                        if (1 == pageNO) {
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
                            pageNO--;
                        }
                    }
                } else {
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
                // Both finishers are called because either pull may have started the request.
                // Resetting isShowLoading makes the next load that is not a pull show the
                // indicator again.
                pullToRefreshView.onHeaderRefreshFinish();
                pullToRefreshView.onFooterLoadFinish();
                isShowLoading = true;
            }
        });
    }

}
