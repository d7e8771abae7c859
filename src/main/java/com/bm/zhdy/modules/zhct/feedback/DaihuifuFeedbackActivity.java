/*
 * Displays a paged list of opinions fetched from the opinion-list endpoint with userType 1 and
 * opinionStatus 0, under the title 待回复意见. onCreate binds the views, then initData attaches the
 * adapter and loads page 1. Pulling the header resets pageNO to 1 and pulling the footer advances
 * it; both call getList. Each response either fills the list in place (cleared on page 1, appended
 * after that) or, on an empty page, shows the empty hint for page 1 or rolls pageNO back for later
 * pages.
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
 * 待回复意见
 */
public class DaihuifuFeedbackActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private ListView lvList;
    private TextView tvEmptyHint;
    private FeedbackHistoryAdapter adapter;
    private List list = new ArrayList();
    private AbPullToRefreshView pullToRefreshView = null;
    /**
     * Passed to post in getList: it is false only for requests started by a pull gesture, and it
     * is set back to true when each request finishes.
     */
    private boolean isShowLoading = true;

    private int pageNO = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_feedback_list);
        // Order matters here: initPull, reached through initView, assigns lvList, and initData
        // uses lvList at once.
        initView();
        initData();
    }

    public void initView() {
        initPull();
    }

    public void initData() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("待回复意见");
        // The callback clears and refills this same list in place and then calls
        // notifyDataSetChanged; the last argument is the adapter mode, 0 here.
        adapter = new FeedbackHistoryAdapter(this.mContext, list, 0);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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
        getList();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isShowLoading = false;
        // Raised before the request is sent; the callback lowers it again if the page comes back
        // empty or is not recorded as loaded.
        pageNO = pageNO + 1;
        getList();
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    /**
     * Puts the URL and parameters on the inherited networkRequest, asking for pageNO with 15 items
     * per page, and posts it; the callback below updates the list, the empty hint and pageNO.
     */
    private void getList() {
        networkRequest.setURL(Urls.getOpinionList);
        networkRequest.putParams("userType", "1");
        networkRequest.putParams("opinionStatus", "0");
        networkRequest.putParams("pageNo", pageNO + "");
        networkRequest.putParams("pageSize", "15");
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("历史意见", null, isShowLoading, new NetworkRequest.OnCallback() {
            // Per request: set once onSuccess has dealt with the page, so onFinished does not roll
            // pageNO back a second time.
            private boolean pageLoaded = false;

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Catches a data field that is an empty array before Gson parsing; if data is
                    // an object or absent, getJSONArray throws, the exception is only printed and
                    // the Gson path below runs.
                    if (jsonObject.getJSONArray("data").length() == 0) {
                        if (1 == pageNO) {
                            lvList.setVisibility(View.GONE);
                            tvEmptyHint.setVisibility(View.VISIBLE);
                        } else {
                            showToast("没有更多数据了！");
                            // Undoes the footer increment: an empty page 3 leaves pageNO at 2, so
                            // the next pull-up asks for page 3 again.
                            pageNO--;
                        }
                        pageLoaded = true;
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HistoryFeedbackBean bean = gson.fromJson(json, HistoryFeedbackBean.class);
                if (1 == bean.status) {
                    pageLoaded = true;
                    if (bean.getData().getData().size() > 0) {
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
                isShowLoading = true;
                // If this request was not recorded as loaded, for example on a status other than
                // 1, a load-more step is taken back (pageNO 4 becomes 3); page 1 is never lowered,
                // so pageNO stays at least 1.
                if (!pageLoaded && pageNO > 1) {
                    pageNO--;
                }
            }
        });
    }
}
