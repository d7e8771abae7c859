/*
 * Lists the user's buffet reservation orders page by page, with pull-to-refresh, load-more and,
 * for admins, a search by order code. initView binds the search controls and, through initPull,
 * the list and pull view. onResume then runs initAdmin to show or hide search, and initData to
 * rebuild the adapter and load page 1. getList is the one loader: the search, refresh and
 * load-more handlers set the shared pageNO, orderCode and isShowLoading before calling it, and its
 * callback rolls pageNO back when a later page brings nothing. Tapping a row opens
 * ZZCDetailActivity with that row's orderCode and orderId.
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
import com.bm.zhdy.adapter.zhct.ZzcOrderAdapter;
import com.bm.zhdy.modules.base.BaseFragment;
import com.bm.zhdy.modules.bean.ZzcOrderBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.ldd.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZZCFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private ListView lvList;
    private RelativeLayout rlSearch;
    private LinearLayout llSearch;
    private TextView tvCancel, tvEmptyHint;
    private EditText etSearch;
    private String orderCode;


    /**
     * A raw list of ZzcOrderBean.DataX.Data rows shared with the adapter; getList changes it in
     * place and then notifies the adapter.
     */
    private List list = new ArrayList();
    private ZzcOrderAdapter adapter;

    //是否显示搜索框
    private boolean isShowSearch = false;
    private AbPullToRefreshView pullToRefreshView = null;
    /**
     * Passed to post as the loading-indicator flag; the pull handlers clear it so only the pull
     * view's own progress shows, and onFinished sets it back.
     */
    private boolean isShowLoading = true;
    /**
     * The 1-based page number sent with every list request; load-more raises it, and empty or
     * failed later pages take it back.
     */
    private int pageNO = 1;
    private int pageSize = 10;


    /**
     * The search filter sent with each list request when non-empty; setting it has no effect until
     * getList runs again.
     */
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

    InputMethodManager mInputMethodManager;

    @Override
    public void initView() {
        rlSearch = getView().findViewById(R.id.rl_search);
        llSearch = getView().findViewById(R.id.ll_search);
        etSearch = getView().findViewById(R.id.et_search);
        tvCancel = getView().findViewById(R.id.tv_cancel);
        // Used to show the keyboard when search opens and to hide it on cancel or submit.
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowSearch)
                    return;

                // Swaps the search placeholder for the edit box and the cancel link, then forces
                // focus and the keyboard so typing can start at once.
                etSearch.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);

                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                etSearch.findFocus();
                mInputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text, dropping orderCode and resetting to page 1 makes the reload
                // return the unfiltered list.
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
                // 当按了搜索之后关闭软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mInputMethodManager.isActive()) {
                        mInputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    }
                    // The key is trimmed, so input of only spaces counts as empty and the current
                    // list stays.
                    String key = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        orderCode = key;
                        pageNO = 1;
                        getList();
                    } else {
                        showToast("请输入搜索内容");
                    }
                    // Returning true consumes the search action; other editor actions return false
                    // and get default handling.
                    return true;
                }
                return false;
            }
        });
        // initPull binds lvList, which initData needs, so initView must run before initData.
        initPull();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, so coming back from the detail screen reloads from page 1 and
        // shows any status change.
        initAdmin();
        initData();
    }

    @Override
    public void initData() {
        // A new adapter over the cleared list is set each time, and the row click listener is
        // attached again with it.
        list.clear();
        pageNO = 1;
        adapter = new ZzcOrderAdapter(mContext, list);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // Rows are cast from the raw list; the detail screen fetches by orderCode and acts
                // on orderId, so both are passed.
                b.putString("orderCode", ((ZzcOrderBean.DataX.Data) list.get(position)).orderCode);
                b.putString("orderId", ((ZzcOrderBean.DataX.Data) list.get(position)).orderId);
                startActivity(ZZCDetailActivity.class, b);
            }
        });
        getList();
    }

    private void initAdmin() {
        networkRequest.setURL(Urls.checkAppAdmin);
        networkRequest.putParams("adminPhone", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("admin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject obj = new JSONObject(json);
                    String data = obj.getString("data");
                    // Search is offered only when the reply's data is "1"; a malformed reply
                    // leaves the bar as it was.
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
        // lvList is bound here rather than in initView, and initData uses it.
        lvList = (ListView) getView().findViewById(R.id.lv_list);
        pullToRefreshView =
                (AbPullToRefreshView) getView().findViewById(R.id.pullToRefreshView);
        tvEmptyHint = (TextView) getView().findViewById(R.id.tv_empty_hint);
        // 设置监听器
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        // 设置进度条的样式
        pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources()
                .getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources()
                .getDrawable(R.drawable.progress_circular));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Pull-to-refresh reloads page 1 without the loading dialog, and page 1 replaces the list
        // in getList.
        isShowLoading = false;
        pageNO = 1;
        getList();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isShowLoading = false;
        // Example: from page 2 a pull-up asks for page 3; if that comes back empty, the callback
        // sets pageNO back to 2.
        pageNO++;
        getList();
    }

    private void getList() {
        networkRequest.setURL(Urls.getOrderBuffetList);
        networkRequest.putParams("pageNo", pageNO + "");
        // The page size sent is fixed at 15.
        networkRequest.putParams("pageSize", "15");
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        if (!StrUtils.isEmpty(orderCode))
            networkRequest.putParams("orderCode", orderCode);
        networkRequest.post("我的订单-自助餐预定订单", null, isShowLoading, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject obj = new JSONObject(json);
                    // A first check on the raw JSON: a missing status counts as 1, and an empty
                    // data array is handled here before Gson parsing; a reply without data.data
                    // throws and is treated as no more data.
                    if (1 == obj.optInt("status", 1) && obj.getJSONObject("data").getJSONArray("data").length() == 0) {
                        // On page 1 an empty result hides the list and shows the empty hint; on a
                        // later page it toasts and rolls pageNO back so the next pull-up asks for
                        // that page again.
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
                    showToast("没有更多数据了！");
                    pageNO--;
                    return;
                }
                ZzcOrderBean bean = gson.fromJson(json, ZzcOrderBean.class);
                if (1 == bean.status) {
                    if (bean.data.data.size() > 0) {
                        // Page 1 replaces the current rows, as after a refresh or a new search;
                        // later pages are appended.
                        if (1 == pageNO)
                            list.clear();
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
                    // On a failing status the current list stays as it was and a later page
                    // is taken back.
                    showToast(bean.msg);
                    if (pageNO > 1)
                        pageNO--;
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
                // Both pull animations are stopped whichever one started the load, and
                // isShowLoading is restored so the next search or resume load shows the dialog
                // again.
                pullToRefreshView.onHeaderRefreshFinish();
                pullToRefreshView.onFooterLoadFinish();
                isShowLoading = true;
            }
        });
    }

}
