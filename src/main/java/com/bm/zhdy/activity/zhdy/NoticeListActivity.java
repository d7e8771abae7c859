/*
 * Lists notices from server category 1 and marks each one as read before opening it. The list is
 * refetched in onResume, so it also reloads from the server after returning from the detail
 * screen. The adapter and activity share one list that the fetch callback clears and refills. A
 * tap first posts a mark-read request; only when that reply's status is 1 does the detail screen
 * open, otherwise the server's message is shown as a toast.
 */
package com.bm.zhdy.activity.zhdy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhdy.NoticeListAdapter;
import com.bm.zhdy.bean.BaseBean;
import com.bm.zhdy.entity.banner_notice.BannerNotice;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 信息快报
 */

public class NoticeListActivity extends BaseActivity {
    private TextView search_titleText;
    private ListView lv_list;
    private NoticeListAdapter adapter;
    /**
     * Same instance as the adapter's, so it is refilled in place rather than reassigned.
     */
    private List<BannerNotice.DataBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_notice_list);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("信息快报");
        lv_list = (ListView) findViewById(R.id.lv_notice_list);
        list = new ArrayList<>();
        adapter = new NoticeListAdapter(mContext, list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BannerNotice.DataBean item = (BannerNotice.DataBean) parent.getItemAtPosition(position);
                // The detail screen is not opened here; mark opens it only after the server
                // confirms.
                mark(item);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this single call covers the first load as
        // well.
        getNotice(1);
    }

    /**
     * type becomes the path segment before the query: type 1 gives ".../infomana/1?loginPhone="
     * followed by the stored phone.
     */
    private void getNotice(int type) {
        RequestParams params = new RequestParams(Urls.server("https://203.0.113.10/zhdy//app/infomana/") + type+"?"+
                "loginPhone="+ SettingUtils.get(mContext,"phone",""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.t("公告").json(result);
                try {
                    BannerNotice mBannerNotice = new Gson().fromJson(result, BannerNotice.class);
                    // Only status 1 replaces the rows; other statuses and parse errors keep the
                    // current list.
                    if (1 == mBannerNotice.getStatus()) {
                        list.clear();
                        list.addAll(mBannerNotice.getData());
                        adapter.notifyDataSetChanged();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("公告", ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 标识消息已读，成功后打开详情
     */
    private void mark(BannerNotice.DataBean dataBean){
        // networkRequest and gson are not declared in this class, so they come from BaseActivity;
        // the URL and both params are set on it just before the post.
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/infomana/mark"));
        networkRequest.putParams("infoId",dataBean.getId());
        networkRequest.putParams("loginPhone",SettingUtils.get(mContext,"phone",""));
        networkRequest.post("标识已读", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseBean baseBean=gson.fromJson(response,BaseBean.class);
                // Status 1 means the mark was accepted; only then is the captured dataBean's title
                // and content passed to the detail screen.
                if (1==baseBean.getStatus()){
                    Intent intent=new Intent(mContext,AdDetailActivity.class);
                    intent.putExtra("title",dataBean.getTitle());
                    intent.putExtra("content",dataBean.getContent());
                    startActivity(intent);
                }else{
                    showToast(baseBean.getMsg());
                }
            }
        });
    }
}
