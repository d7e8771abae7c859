/*
 * Displays the same paged opinion list as the other feedback screens, but requests it with
 * userType 0 and an empty opinionStatus, uses adapter mode 2 and sets no title or item click
 * handling. Startup binds the views and loads page 1. A header pull reloads page 1 and a footer
 * pull requests the next page; both go through getList. The response callback appends or replaces
 * items, switches between the list and the empty hint, and keeps pageNO pointing at the last page
 * actually loaded.
 */
package com.bm.zhdy.modules.zhct.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhct.FeedbackHistoryAdapter;
import com.bm.zhdy.modules.base.BaseActivity;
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
 * 历史意见
 */
public class HistoryFeedbackActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private ListView lvList;
    private TextView tvEmptyHint;
    private FeedbackHistoryAdapter adapter;
    private List list = new ArrayList();
    private AbPullToRefreshView pullToRefreshView = null;
    /**
     * False for pull-gesture requests and restored to true in onFinished; its value is handed to
     * post for each request.
     */
    private boolean isShowLoading = true;

    /**
     * The page last requested, starting at 1; it is rolled back when a load-more returns nothing
     * or fails to load.
     */
    private int pageNO = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_feedback_list);
        // initView runs first because it assigns lvList, which initData needs in order to set the
        // adapter.
        initView();
        initData();
    }

    public void initView() {
        initPull();
    }

    public void initData() {
        adapter = new FeedbackHistoryAdapter(this.mContext, list, 2);
        lvList.setAdapter(adapter);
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
        // Back to page 1, so a successful response replaces the list instead of appending to it.
        pageNO = 1;
        getList();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isShowLoading = false;
        pageNO = pageNO + 1;
        getList();
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    /**
     * Every call resets the URL and parameters on the inherited networkRequest before posting;
     * pageNO is sent as a string and 15 items are asked for.
     */
    private void getList() {
        networkRequest.setURL(Urls.getOpinionList);
        networkRequest.putParams("userType", "0");
        networkRequest.putParams("opinionStatus", "");
        networkRequest.putParams("pageNo", pageNO + "");
        networkRequest.putParams("pageSize", "15");
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("历史意见", null, isShowLoading, new NetworkRequest.OnCallback() {
            private boolean pageLoaded = false;

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // An empty data array ends here: page 1 shows the empty hint, and later pages
                    // get a toast and a lowered pageNO. A data value that is not an array throws,
                    // is printed, and falls through to Gson.
                    if (jsonObject.getJSONArray("data").length() == 0) {
                        // Marked before returning so that onFinished leaves the already adjusted
                        // pageNO alone.
                        pageLoaded = true;
                        if (1 == pageNO) {
                            lvList.setVisibility(View.GONE);
                            tvEmptyHint.setVisibility(View.VISIBLE);
                        } else {
                            showToast("没有更多数据了!");
                            pageNO--;
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HistoryFeedbackBean bean = gson.fromJson(json, HistoryFeedbackBean.class);
                // A status other than 1 shows bean.msg and leaves pageLoaded false, which makes
                // onFinished take back a load-more increment.
                if (1 == bean.status) {
                    pageLoaded = true;
                    if (bean.getData().getData().size() > 0) {
                        // A refresh (page 1) discards the old rows; otherwise rows are appended,
                        // so page 2 with 15 rows grows a 15-row list to 30.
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
                    showToast(bean.msg);
                }
            }

            @Override
            public void onFinished() {
                pullToRefreshView.onHeaderRefreshFinish();
                pullToRefreshView.onFooterLoadFinish();
                // A failed load-more takes the page back so the next pull-up requests it again.
                if (!pageLoaded && pageNO > 1) pageNO--;
                // Reset last so that the next request not started by a pull passes true again.
                isShowLoading = true;
            }
        });
    }
}
