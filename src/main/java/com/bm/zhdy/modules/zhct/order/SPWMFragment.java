/*
 * Lists the user's takeaway food orders page by page, with pull-down refresh, pull-up loading and,
 * for admins, a search by order code. Each onResume re-runs the admin check, which shows or hides
 * the search bar, then resets to page 1 and calls initData, which attaches a new adapter to the
 * shared list field and calls getList. getList posts the current pageNO and orderCode and either
 * replaces the rows on page 1 or appends them on later pages; refresh, load-more and search only
 * change pageNO or orderCode before calling getList. Tapping a row opens SPWMDetailActivity with
 * that order's code and id.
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
import com.bm.zhdy.adapter.zhct.SpwmOrderAdapter;
import com.bm.zhdy.modules.base.BaseFragment;
import com.bm.zhdy.modules.bean.SpwmOrderBean;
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
 * 食品外卖
 */
public class SPWMFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Raw list shared by the adapter and getList; it holds SpwmOrderBean.DataX.Data items, which
     * the row click handler casts back.
     */
    private List list = new ArrayList();
    private SpwmOrderAdapter adapter;
    private boolean isShowSearch = false;
    private AbPullToRefreshView pullToRefreshView = null;
    /**
     * Passed to post as its loading flag; pull gestures set it false for their request and
     * onFinished restores true.
     */
    private boolean isShowLoading = true;
    private ListView lvList;
    /**
     * Page number sent to the server, starting at 1; getList rolls it back by one when a later
     * page returns nothing or fails.
     */
    private int pageNO = 1;
    private int pageSize = 10;
    private RelativeLayout rlSearch;
    private LinearLayout llSearch;
    private EditText etSearch;
    private TextView tvCancel, tvEmptyHint;
    InputMethodManager mInputMethodManager;
    /**
     * Search filter sent with each list request when non-empty; an empty string means no filter.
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
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the search bar for the edit field and forces the soft keyboard up.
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

                // Clearing the search drops the filter and reloads page 1 of the full list.
                orderCode = "";
                pageNO = 1;
                getList();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is handled; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mInputMethodManager.isActive()) {
                        mInputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    }
                    String key = etSearch.getText().toString().trim();
                    // A non-blank trimmed key becomes the filter and reloads from page 1, e.g.
                    // typing " 123 " searches for "123"; a blank key only shows a toast.
                    if (!TextUtils.isEmpty(key)) {
                        orderCode = key;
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
        // The admin check and the list load start together; the check only toggles the search bar.
        initAdmin();
        pageNO = 1;
        initData();
    }

    @Override
    public void initData() {
        // A new adapter is built on every resume, but it wraps the same list, so earlier rows stay
        // until page 1 data replaces them.
        adapter = new SpwmOrderAdapter(mContext, list);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("orderCode", ((SpwmOrderBean.DataX.Data) list.get(position)).orderCode);
                bundle.putString("orderId", ((SpwmOrderBean.DataX.Data) list.get(position)).orderId);
                startActivity(SPWMDetailActivity.class, bundle);
            }
        });

        // pageNO was reset to 1 in onResume just before, so this reloads from the first page.
        getList();
    }

    /**
     * 判断是否是管理员账号
     */
    private void initAdmin() {
        networkRequest.setURL(Urls.checkAppAdmin);
        networkRequest.putParams("adminPhone", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("admin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    if ("1".equals(object.getString("data")))//是管理员
                        rlSearch.setVisibility(View.VISIBLE);
                    else
                        rlSearch.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initPull() {
        // Binds the list, pull view and empty hint that getList later shows, hides and stops.
        lvList = (ListView) getView().findViewById(R.id.lv_list);
        pullToRefreshView = (AbPullToRefreshView) getView().findViewById(R.id.pullToRefreshView);
        tvEmptyHint = (TextView) getView().findViewById(R.id.tv_empty_hint);

        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Pull gestures clear isShowLoading, so this request passes false to post.
        isShowLoading = false;
        pageNO = 1;
        getList();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isShowLoading = false;
        // Advances before the request; getList undoes the step when the page is empty or fails,
        // e.g. 2 becomes 3, an empty page 3 sets it back to 2, and the next pull-up asks for 3
        // again.
        pageNO++;
        getList();
    }

    private void getList() {
        networkRequest.setURL(Urls.getOrderFoodList);
        networkRequest.putParams("pageNo", pageNO + "");
        // The request page size is fixed at 15 here.
        networkRequest.putParams("pageSize", "15");
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        if (!StrUtils.isEmpty(orderCode))
            networkRequest.putParams("orderCode", orderCode);
        networkRequest.post("我的订单-食品外卖", null, isShowLoading, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {//判断有无数据返回
                    // Checks for an empty array before parsing into the bean. Page 1 shows the
                    // empty hint, and later pages undo the increment. A JSONException shows the
                    // server message for an error response, otherwise the end of data, and rolls
                    // a later page back.
                    JSONObject object = new JSONObject(result).getJSONObject("data");
                    if (object.has("data") && object.getJSONArray("data").length() == 0) {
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
                    String msg = "没有更多数据了！";
                    try {
                        JSONObject root = new JSONObject(result);
                        if (root.optInt("status") != 1)
                            msg = root.optString("msg", msg);
                    } catch (JSONException ignored) {
                    }
                    showToast(msg);
                    if (pageNO > 1)
                        pageNO--;
                    return;
                }
                // Reached only when the data array is non-empty or absent; status 1 with rows
                // fills the list.
                SpwmOrderBean orderBean = gson.fromJson(result, SpwmOrderBean.class);
                if (1 == orderBean.status) {

                    if (orderBean.data.data.size() > 0) {
                        // Page 1 replaces the old rows, and later pages append after them.
                        if (1 == pageNO)
                            list.clear();
                        list.addAll(orderBean.data.data);
                        adapter.notifyDataSetChanged();

                        lvList.setVisibility(View.VISIBLE);
                        tvEmptyHint.setVisibility(View.GONE);
                    } else {
                        // Repeats the empty-array handling above for an empty list in the parsed
                        // bean.
                        if (1 == pageNO) {
                            lvList.setVisibility(View.GONE);
                            tvEmptyHint.setVisibility(View.VISIBLE);
                        } else {
                            showToast("没有更多数据了！");
                            pageNO--;
                        }
                    }
                } else {
                    // A status other than 1 shows the server message and leaves pageNO as it is.
                    showToast(orderBean.msg);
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
                // Both indicators are stopped whichever gesture started the load, and the loading
                // flag returns to true for the next request that a pull did not start.
                pullToRefreshView.onHeaderRefreshFinish();
                pullToRefreshView.onFooterLoadFinish();
                isShowLoading = true;
            }
        });
    }
}
