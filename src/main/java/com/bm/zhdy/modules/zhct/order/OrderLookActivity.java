/*
 * Shows an order summary list whose first row is the current-period summary and whose following
 * rows are paged history summaries, with an optional order-code search filter.
 * getCurrentInduceOrder is the entry point. On success it clears the list when on page 1, appends
 * one row built from the summary, and then calls getList, which appends a page of history rows.
 * pageNO, orderCode, isShowLoading and the shared list are state that both requests and the search
 * and pull callbacks read or change.
 */
package com.bm.zhdy.modules.zhct.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhct.OrderLookAdapter;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.OrderLookBean;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.ldd.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订餐-订单查询
 */

public class OrderLookActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

    private RelativeLayout rlSearch;
    private LinearLayout llSearch;
    private EditText etSearch;
    private TextView tvCancel;
    private ListView lvList;
    InputMethodManager mInputMethodManager;
    /**
     * Raw list that holds the converted summary row and the history Data items together; the
     * adapter is built on this same instance, so each change here is shown after
     * notifyDataSetChanged.
     */
    private List list = new ArrayList();
    private OrderLookAdapter adapter;
    private boolean isShowSearch = false;
    // 完整的下拉Layout设置
    private AbPullToRefreshView pullToRefreshView = null;
    /**
     * Passed to each networkRequest.post call; the pull callbacks set it to false before a
     * request, and every onFinished sets it back to true.
     */
    private boolean isShowLoading = true;

    /**
     * One-based page sent as pageNo; page 1 also means "replace the list" in getCurrentInduceOrder
     * and "show the empty hint" in getList.
     */
    private int pageNO = 1;
    private int pageSize = 10;
    private TextView tvEmptyHint;
    /**
     * Search keyword; when it is empty, getList sends no orderCode parameter, so the history is
     * unfiltered.
     */
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_order_list_look);
        init();
    }

    private void init(){
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        //搜索点击
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowSearch == false){
                    // 显示搜索框
                    etSearch.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                    llSearch.setVisibility(View.GONE);

                    // The field is made focusable and given focus before showSoftInput is called,
                    // so the keyboard opens for this field.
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
                //隐藏搜索框
                etSearch.setVisibility(View.GONE);
                etSearch.setText("");
                tvCancel.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                if(mInputMethodManager.isActive()){
                    mInputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }
                // Clearing the keyword before reloading from the summary request brings the list
                // back to unfiltered results.
                orderCode = "";
                getCurrentInduceOrder();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { // 输入法中的“搜索”按钮单击事件
                // 3 is the value of EditorInfo.IME_ACTION_SEARCH; returning true consumes that
                // action, and any other action returns false for default handling.
                if(actionId == 3){
                    //隐藏软键盘
                    if(mInputMethodManager.isActive()){
                        mInputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    }
                    String keyword = etSearch.getText().toString().trim();
                    // A blank keyword leaves the previous orderCode in place and shows a toast
                    // without sending a request.
                    if(!TextUtils.isEmpty(keyword)){
                        orderCode = keyword;
                        getCurrentInduceOrder();
                    }else{
                        showToast("请输入搜索内容");
                    }
                    return true;
                }
                return false;
                }
        });

        initPull();
    }

    private void initPull(){
        lvList = (ListView) findViewById(R.id.lv_list);
        // 下拉控件
        pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pullToRefreshView);
        tvEmptyHint = (TextView) findViewById(R.id.tv_empty_hint);

        // 设置监听器
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        // 设置进度条的样式
        pullToRefreshView.setPullRefreshEnable(false);
        pullToRefreshView.setLoadMoreEnable(false);
        pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        adapter = new OrderLookAdapter(mContext, list);
        lvList.setAdapter(adapter);
        // First load: the summary request, which then chains into page pageNO of the history.
        getCurrentInduceOrder();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Restarts at page 1 and calls getList directly, with the loading indicator off for this
        // one request.
        isShowLoading = false;
        pageNO = 1;
        getList();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isShowLoading = false;
        // Moves to the next page; getList steps pageNO back if that page comes back empty.
        pageNO ++;
        getList();
    }

    /**
     * 获得当前时间的订单汇总
     */
    private void getCurrentInduceOrder(){
        networkRequest.setURL(Urls.getCurrentInduceOrder);

        networkRequest.post("获得当前时间的订单汇总", null, isShowLoading, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                OrderLookBean bean = gson.fromJson(response, OrderLookBean.class);
                // Status 1 marks success; for any other status only bean.msg is shown as a toast,
                // and the list is left as it is.
                if(1 == bean.status){
                    if(null != bean.data){
                        // The list is cleared only on page 1, so the summary row stays the first
                        // item; for example, after a page of 10 history rows the list holds 11
                        // items.
                        if(1 == pageNO){
                            list.clear();
                        }
                        // The flat summary fields of bean.data are copied into a Data instance so
                        // that the summary row has the same type as the history rows that follow
                        // it.
                        OrderLookBean.DataX.Data data = new OrderLookBean.DataX.Data();
                        data.boxDeskNumber = bean.data.boxDeskNumber;
                        data.boxOrderNumber = bean.data.boxOrderNumber;
                        data.boxPersonNumber = bean.data.boxPersonNumber;
                        data.buffetDeskNumber = bean.data.buffetDeskNumber;
                        data.buffetOrderNumber = bean.data.buffetOrderNumber;
                        data.buffetPersonNumber = bean.data.buffetPersonNumber;
                        data.foodDeskNumber = bean.data.foodDeskNumber;
                        data.foodOrderNumber = bean.data.foodOrderNumber;
                        data.foodPersonNumber = bean.data.foodPersonNumber;
                        data.restDeskNumber = bean.data.restDeskNumber;
                        data.restOrderNumber = bean.data.restOrderNumber;
                        data.restPersonNumber = bean.data.restPersonNumber;
                        data.induceDay = bean.data.induceDay;
                        list.add(data);
                        adapter.notifyDataSetChanged();
                        lvList.setVisibility(View.VISIBLE);
                        tvEmptyHint.setVisibility(View.GONE);
                        // History is requested only after a successful summary that has data; when
                        // data is null, the list is hidden and getList is not called.
                        getList();
                    }else{
                        lvList.setVisibility(View.GONE);
                        tvEmptyHint.setVisibility(View.VISIBLE);
                    }
                }else{
                    showToast(bean.msg);
                }
            }

            @Override
            public void onFinished() {
                // Both the header and footer indicators are closed whichever gesture started the
                // request, and the loading flag is restored.
                pullToRefreshView.onHeaderRefreshFinish();
                pullToRefreshView.onFooterLoadFinish();
                isShowLoading = true;
            }
        });
    }

    /**
     * 获得历史时间的订单汇总
     */
    private void getList(){
        networkRequest.setURL(Urls.getInduceOrderList);
        // Numbers are sent as strings; for example, pageNO 2 and pageSize 10 go out as "2" and
        // "10".
        networkRequest.putParams("pageNo", pageNO + "");
        networkRequest.putParams("pageSize", pageSize + "");
        if (!TextUtils.isEmpty(orderCode)) {
            networkRequest.putParams("orderCode", orderCode);
        }

        networkRequest.post("获得历史时间的订单汇总", null, isShowLoading, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                OrderLookBean bean = gson.fromJson(response, OrderLookBean.class);
                if(1 == bean.status){
                    // A non-empty page is appended after the existing rows; it does not replace
                    // them.
                    if(bean.data.data.size() > 0){
                        list.addAll(bean.data.data);
                        adapter.notifyDataSetChanged();
                        lvList.setVisibility(View.VISIBLE);
                        tvEmptyHint.setVisibility(View.GONE);
                    }else{
                        // An empty first page hides the whole list, including the summary row, and
                        // shows the empty hint.
                        if(1 == pageNO){
                            lvList.setVisibility(View.GONE);
                            tvEmptyHint.setVisibility(View.VISIBLE);
                        }else{
                            showToast("没有更多数据了！");
                            // Steps back the page counter after an empty later page, so the next
                            // load-more asks for the same page again; for example, an empty page 3
                            // sets pageNO back to 2.
                            pageNO --;
                        }
                    }
                }else{
                    showToast(bean.msg);
                }
            }

            @Override
            public void onFinished() {
                pullToRefreshView.onHeaderRefreshFinish();
                pullToRefreshView.onFooterLoadFinish();
                isShowLoading = true;
            }
        });
    }

}
