/*
 * Shows the news list fetched from server category 3 for the phone stored in settings. onCreate
 * binds an empty list to the adapter first, then getList fills that same list object in the async
 * callback and notifies the adapter. Tapping a row opens the detail screen with the item's content
 * and title plus a "news" marker extra.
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
import com.bm.zhdy.adapter.zhdy.NewsListAdapter;
import com.bm.zhdy.entity.banner_notice.BannerNotice;
import com.bm.zhdy.util.SettingUtils;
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
 * 新闻列表
 */

public class NewsListActivity extends BaseActivity{
    /**
     * The adapter holds this same instance, so it must be changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<BannerNotice.DataBean> list_news;
    private ListView lv_list;
    private TextView search_titleText;
    private NewsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_news_list);
        search_titleText= (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("关键小事系列活动");

        lv_list= (ListView) findViewById(R.id.lv_news_list);
        list_news=new ArrayList<>();
        adapter=new NewsListAdapter(mContext,list_news);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BannerNotice.DataBean item= (BannerNotice.DataBean) parent.getItemAtPosition(position);
                Intent intent=new Intent(mContext,AdDetailActivity.class);
                intent.putExtra("content",item.getContent());
                intent.putExtra("title",item.getTitle());
                // Unlike the other screens that open AdDetailActivity, this launch adds the "news"
                // extra.
                intent.putExtra("news","news");
                startActivity(intent);
            }
        });
        // Runs after the adapter is attached, so the callback's notifyDataSetChanged reaches a
        // bound list.
        getList();
    }

    private void getList() {
        // The stored phone is appended as the loginPhone query value; when none is stored the
        // default "" leaves the query ending in "loginPhone=".
        RequestParams params=new RequestParams(Urls.server("https://203.0.113.10/zhdy//app/infomana/3?")+
                "loginPhone="+ SettingUtils.get(mContext,"phone",""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.t("新闻列表").json(result);
                try {
                    BannerNotice mBannerNotice=new Gson().fromJson(result,BannerNotice.class);
                    // Only status 1 replaces the rows; any other status leaves the previous items
                    // on screen.
                    if (1==mBannerNotice.getStatus()){
                        list_news.clear();
                        list_news.addAll(mBannerNotice.getData());
                        adapter.notifyDataSetChanged();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged under the same tag; the list is not cleared.
                Log.i("新闻列表",ex.getMessage());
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
