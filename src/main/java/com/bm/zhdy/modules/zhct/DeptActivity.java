/*
 * Lets the user choose a unit in two steps. An instance opened without a deptId lists top-level
 * units; tapping one opens a new instance for that unit's children. Tapping a child there opens
 * the form chosen by the FROM extra, passing the unit's name and id, then broadcasts a finish
 * signal that closes every open instance. The list is paged: pull-down reloads page 1, pull-up
 * appends the next page, and a failed or empty later page rolls the page number back.
 */
package com.bm.zhdy.modules.zhct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhct.CategoryAdapter;
import com.bm.zhdy.bean.CategoryBean;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.DeptInfo;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.ldd.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class DeptActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    private ListView lvList;
    private CategoryAdapter adapter;
    private List<CategoryBean> list = new ArrayList<>();
    /**
     * Index of the highlighted row; reset to 0 whenever page 1 is reloaded so it stays within the
     * list.
     */
    int lastLeftFocuse = 0;
    private TextView tv_title;
    /**
     * 选中单位后进入的页面：0 CWYDActivity，1 SPWMOrderConfirmActivity，2 BXYDActivity，3 ZZCYDActivity
     */
    int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_listview);
        // Registered here and unregistered in onDestroy, so each live instance, at either level,
        // hears the finish broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                FinishBR, new IntentFilter("DEPT.FINISH"));
        // Defaults to 0 when the caller passes no FROM extra.
        from = getIntent().getIntExtra("FROM", 0);
        init();
        dept();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(FinishBR);
    }

    /**
     * Each instance owns one of these, so a single broadcast closes both the top-level and child
     * lists.
     */
    private BroadcastReceiver FinishBR = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish".equals(intent.getStringExtra("finish"))) {
                finish();
                return;
            }
        }
    };

    private AbPullToRefreshView pullToRefreshView = null;
    private boolean isShowLoading = true;
    private TextView tvEmptyHint;

    // 页数
    private int pageNO = 1;
    /**
     * Number of units asked for per request.
     */
    private int pageSize = 10;

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        initPull();

        adapter = new CategoryAdapter(mContext, list, 2);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Moves the highlight: the old row is cleared before the new one is set and
                // remembered.
                list.get(lastLeftFocuse).isFocuse = false;
                list.get(position).isFocuse = true;
                lastLeftFocuse = position;
                adapter.setDataList(list);
                adapter.notifyDataSetChanged();
                lvList.smoothScrollToPosition(lastLeftFocuse);

                // The level is decided by whether this instance received a deptId extra: none
                // means top level.
                if (StrUtils.isEmpty(getIntent().getStringExtra("deptId"))) { // 第一层
                    // FROM is passed along so the final choice at the child level still opens the
                    // right form.
                    startActivity(new Intent(mContext, DeptActivity.class)
                            .putExtra("deptName",
                                    list.get(position).deptName)
                            .putExtra("deptId",
                                    list.get(position).deptId)
                            .putExtra("FROM", from));
                } else { // 第二层
                    // An unmatched from value starts no form, but the finish broadcast below is
                    // still sent and every chooser closes.
                    switch (from) {
                        case 0:
                            startActivity(new Intent(mContext, CWYDActivity.class)
                                    .putExtra("deptName", list.get(position).deptName)
                                    .putExtra("deptId",
                                            list.get(position).deptId));
                            break;
                        case 1:
                            startActivity(new Intent(mContext, SPWMOrderConfirmActivity.class)
                                    .putExtra("deptName", list.get(position).deptName)
                                    .putExtra("deptId",
                                            list.get(position).deptId));
                            break;
                        case 2:
                            startActivity(new Intent(mContext, BXYDActivity.class)
                                    .putExtra("deptName", list.get(position).deptName)
                                    .putExtra("deptId",
                                            list.get(position).deptId));
                            break;
                        case 3:
                            startActivity(new Intent(mContext, ZZCYDActivity.class)
                                    .putExtra("deptName", list.get(position).deptName)
                                    .putExtra("deptId",
                                            list.get(position).deptId));
                            break;
                    }

                    // 关闭所有单位选择页面
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                            new Intent("DEPT.FINISH").putExtra("finish", "finish"));
                }
            }
        });
    }

    /**
     * 获取列表
     */
    private void dept() {
        // Paging parameters come from the current pageNO and pageSize; jgswMark is always sent as
        // "1".
        networkRequest.setURL(Urls.dept);
        networkRequest.putParams("pageNO", pageNO + "");
        networkRequest.putParams("pageSize", pageSize + "");
        networkRequest.putParams("jgswMark", "1");
        // Top level asks for units with pId "0"; the child level uses the parent's id as pId and
        // shows its name as the title.
        if (StrUtils.isEmpty(getIntent().getStringExtra("deptId"))) {// 第一层
            networkRequest.putParams("pId", "0");
        } else {// 第二层
            networkRequest.putParams("pId", getIntent().getStringExtra("deptId"));
            tv_title.setText(getIntent().getStringExtra("deptName"));
        }
        // A one-element array lets the callbacks share the success flag; it becomes true only when
        // status is 1.
        final boolean[] loaded = {false};
        networkRequest.post("获取单位列表", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                DeptInfo info = gson.fromJson(response, DeptInfo.class);
                // Status 1 means success; any other status shows the server's message and leaves
                // the list unchanged.
                if (1 == info.status) {
                    loaded[0] = true;
                    if (info.data.deptList.size() > 0) {
                        // Page 1 replaces the list and resets the highlight; later pages append,
                        // e.g. a pull-up from page 1 makes pageNO 2 and ten more units follow the
                        // first ten.
                        if (1 == pageNO) {
                            list.clear();
                            lastLeftFocuse = 0;
                        }
                        list.addAll(info.data.deptList);
                        adapter.notifyDataSetChanged();
                        lvList.setVisibility(View.VISIBLE);
                        tvEmptyHint.setVisibility(View.GONE);
                    } else {
                        // An empty page 1 shows the empty hint; an empty later page means the end
                        // was passed, so pageNO steps back, e.g. from 3 to 2, and the next pull-up
                        // asks for page 3 again.
                        if (1 == pageNO) {
                            lvList.setVisibility(View.GONE);
                            tvEmptyHint.setVisibility(View.VISIBLE);
                        } else {
                            showToast("没有更多数据了！");
                            pageNO--;
                        }
                    }
                } else {
                    showToast(info.msg);
                }
            }

            @Override
            public void onFinished() {
                // Both finish calls are made because either gesture may have started the request.
                pullToRefreshView.onHeaderRefreshFinish();
                pullToRefreshView.onFooterLoadFinish();
                // Undoes the increment for a later page whose request failed or returned a non-1
                // status; an empty successful page was already rolled back above, so it is not
                // decremented twice.
                if (!loaded[0] && pageNO > 1) {
                    pageNO--;
                }
                isShowLoading = true;
            }
        });
    }

    // 初始化下拉刷新组件
    private void initPull() {
        // Must run before the adapter is set in init, since it is where lvList is assigned.
        lvList = (ListView) findViewById(R.id.lv_list);
        pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pullToRefreshView);
        tvEmptyHint = (TextView) findViewById(R.id.tv_empty_hint);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    }
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        isShowLoading = false;
        // Restarts from page 1, which clears the list when the response arrives.
        pageNO = 1;
        dept();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isShowLoading = false;
        // The increment is undone in the callbacks if the page turns out empty or fails.
        pageNO++;
        dept();
    }
}
