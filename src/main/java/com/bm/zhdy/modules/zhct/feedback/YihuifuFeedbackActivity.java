/*
 * Displays a paged list of replied opinions, requested with userType 1 and opinionStatus 1, under
 * the title 已回复意见. onCreate sets the title and binds the views, then creates the adapter in mode 1
 * and loads page 1. Header and footer pulls change pageNO and call getList. Its callback fills the
 * list in place, toggles the empty hint, and rolls pageNO back when a requested page brings
 * nothing.
 */
package com.bm.zhdy.modules.zhct.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhct.FeedbackHistoryAdapter;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.BxydOrderBean;
import com.bm.zhdy.modules.bean.HistoryFeedbackBean;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.ldd.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已回复的意见
 */
public class YihuifuFeedbackActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private ListView lvList;
    private TextView tvEmptyHint;

    private FeedbackHistoryAdapter adapter;
    private List list = new ArrayList();

    private AbPullToRefreshView pullToRefreshView = null;
    /**
     * Handed to post in getList; the pull handlers clear it so their requests pass false, and
     * onFinished sets it back to true.
     */
    private boolean isShowLoading = true;

    /**
     * The current page, counted from 1; load-more bumps it first, and the callback undoes the bump
     * if that page is empty or not loaded.
     */
    private int pageNO = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_feedback_list);
        initView();
        // initView must come before initData: initPull assigns lvList, which initData uses
        // straight away.
        initData();
    }

    public void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("已回复意见");
        initPull();
    }

    public void initData() {
        adapter = new FeedbackHistoryAdapter(this.mContext, list, 1);//1为已回复状态（用来修改布局）
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("orderCode", ((BxydOrderBean.DataX.Data) list.get(position)).orderCode);
                bundle.putString("orderId", ((BxydOrderBean.DataX.Data) list.get(position)).orderId);
            }
        });
        getList();
    }

    private void initPull() {
        lvList = (ListView) findViewById(R.id.lv_list);
        pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pullToRefreshView);
        tvEmptyHint = (TextView) findViewById(R.id.tv_empty_hint);

        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        //底部加载更多栏进度条样式
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        isShowLoading = false;
        pageNO = 1;
        // Page 1 again; on success the callback clears the list before adding the fresh rows.
        getList();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isShowLoading = false;
        // An optimistic step: pageNO 2 becomes 3 here and returns to 2 if page 3 yields no rows.
        pageNO = pageNO + 1;
        getList();
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    /**
     * Fills the inherited networkRequest with the URL, the filters, pageNO and a page size of 15,
     * then posts; the anonymous callback holds its own pageLoaded flag.
     */
    private void getList() {
        networkRequest.setURL(Urls.getOpinionList);
        networkRequest.putParams("userType", "1");
        networkRequest.putParams("opinionStatus", "1");
        networkRequest.putParams("pageNo", pageNO + "");
        networkRequest.putParams("pageSize", "15");
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("历史意见", null, isShowLoading, new NetworkRequest.OnCallback() {
            // Set by onSuccess when it has handled the page (an empty array, or status 1), so
            // onFinished knows whether to lower pageNO.
            private boolean pageLoaded = false;

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Checks for an empty data array before Gson runs; when data is not an array,
                    // getJSONArray throws a JSONException, which is printed, and parsing goes on
                    // below.
                    if (jsonObject.getJSONArray("data").length() == 0) {
                        pageLoaded = true;
                        if (1 == pageNO) {
                            lvList.setVisibility(View.GONE);
                            tvEmptyHint.setVisibility(View.VISIBLE);
                        } else {
                            showToast("没有更多数据了！");
                            // Rolls back the footer step so that the next pull-up asks for this
                            // page again.
                            pageNO--;
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HistoryFeedbackBean bean = gson.fromJson(json, HistoryFeedbackBean.class);
                // Gson path: status 1 counts as loaded even when its nested data list is empty.
                if (1 == bean.status) {
                    pageLoaded = true;
                    if (bean.getData().getData().size() > 0) {
                        // Page 1 replaces the old rows and later pages append, so 15 rows plus a
                        // second page of 15 give 30.
                        if (1 == pageNO) list.clear();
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
                            pageNO--;
                        }
                    }
                } else {
                    // Shows the server message for a status other than 1; the list is left
                    // unchanged and pageLoaded stays false.
                    showToast(bean.msg);
                }
            }

            @Override
            public void onFinished() {
                pullToRefreshView.onHeaderRefreshFinish();
                pullToRefreshView.onFooterLoadFinish();
                // A failed load-more takes the page back so the next pull-up requests it again.
                if (!pageLoaded && pageNO > 1) pageNO--;
                // Restored after each request so that loads not started by a pull pass true to
                // post.
                isShowLoading = true;
            }
        });
    }
}
