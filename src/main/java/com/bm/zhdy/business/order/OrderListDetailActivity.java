/*
 * Lists a business's orders, keyed by the mobile passed in the launch intent. onCreate binds the
 * views, reads the extra, attaches an adapter over an empty list, and only then starts the
 * request. This order matters, because the response callback refreshes mAdapter, and the request
 * needs the mobile read first. The screen shows empty until a successful response arrives; errors
 * only show a toast.
 */
package com.bm.zhdy.business.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.business.model.Result;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderListDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key written by newIntent and read by initArguments; both must use this same constant.
     */
    public static final String EXTRA_MOBILE = "mobile";

    private String mobile;

    private ListView listView;

    private ListDetailAdapter mAdapter;

    public static Intent newIntent(@NonNull Context context, @NonNull String mobile) {
        Intent intent = new Intent(context, OrderListDetailActivity.class);
        intent.putExtra(EXTRA_MOBILE, mobile);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_list_detail);
        initView();
        initArguments();
        // Starts with an empty list so mAdapter is never null when fetchList's callback calls
        // refresh.
        initData(new ArrayList<ListDetail>());
        fetchList(mobile);
    }

    private void initArguments() {
        mobile = getIntent().getStringExtra(EXTRA_MOBILE);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list_view);

        findViewById(R.id.search_leftLayout).setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.search_titleText);
        mTitle.setText(R.string.order_list);
    }

    private void initData(List<ListDetail> data) {
        mAdapter = new ListDetailAdapter(this, data);
        listView.setAdapter(mAdapter);
    }

    private void notifyData(List<ListDetail> data) {
        mAdapter.refresh(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
        }
    }

    private void fetchList(@NonNull String mobile) {
        RequestParams params = new RequestParams(Urls.server("https://203.0.113.10/zhdy/app/busiManager/getBusiOrderByMobile?mobile=") + mobile);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the element type so Gson builds ListDetail objects rather
                // than maps.
                Result<List<ListDetail>> detailList = new Gson().fromJson(result, new TypeToken<Result<List<ListDetail>>>(){}.getType());
                // An unsuccessful or empty result is silently ignored and the list stays as it
                // was. A successful result with null data clears the list through refresh.
                if (detailList != null && detailList.isSuccess()) {
                    notifyData(detailList.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(OrderListDetailActivity.this, R.string.request_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
