/*
 * Shows a list of banner items handed over by the launching screen in the "list" parcelable extra,
 * and opens the detail screen for a tapped item with its title and content. Nothing is fetched
 * here; the rows are exactly what the caller supplied.
 */
package com.bm.zhdy.activity.zhdy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhdy.AdListAdapter;
import com.bm.zhdy.entity.banner_notice.BannerNotice;

import java.util.ArrayList;

public class AdListActivity extends BaseActivity{
 private ListView lv_list;
    private TextView search_titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ad_list);

        search_titleText= (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("新闻列表");

        lv_list= (ListView) findViewById(R.id.lv_ad_list);
        // The key "list" must match the one the sender used with putParcelableArrayListExtra.
        ArrayList<BannerNotice.DataBean> list =
                getIntent().getParcelableArrayListExtra("list");
        AdListAdapter adapter=new AdListAdapter(mContext,list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds only while the adapter returns BannerNotice.DataBean objects from
                // getItem.
                BannerNotice.DataBean item= (BannerNotice.DataBean) parent.getItemAtPosition(position);
                Intent intent=new Intent(mContext,AdDetailActivity.class);
                intent.putExtra("content",item.getContent());
                intent.putExtra("title",item.getTitle());
                startActivity(intent);
            }
        });
    }
}
