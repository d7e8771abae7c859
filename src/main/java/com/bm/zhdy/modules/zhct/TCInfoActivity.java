/*
 * Lists the items of the one package passed in the "info" extra, titled with the package name. A
 * buffet package's item list is first copied into box-item form, with the buffet name as title, so
 * one adapter and row layout serve both kinds. Tapping a row opens box booking for that row, or
 * buffet booking for the whole package when the package has a buffet id.
 */
package com.bm.zhdy.modules.zhct;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.modules.bean.TCBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class TCInfoActivity extends BaseActivity {

    TextView tvTitle;
    RecyclerView rlvInfo;
    TCInfoAdapter adapter;
    /**
     * Copy of datas.boxDetailList handed to the adapter; tap positions index into it.
     */
    List<TCBean.DataX.Data.BoxDetailList> data;

    TCBean.DataX.Data datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tcinfo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The extra is read without a null check, so callers must always supply "info" with
        // boxDetailList (or, for a buffet package, buffetDetailList) set.
        datas = (TCBean.DataX.Data) getIntent().getSerializableExtra("info");
        // 自助餐套餐（TCAdapter 的自助餐行）没有包厢明细：它的菜品按同样的行显示
        if (datas.boxDetailList == null && datas.buffetDetailList != null) {
            // The conversion copies only the name and image, so the boxId and boxName of each
            // converted row are not set here.
            datas.boxName = datas.buffetName;
            datas.boxDetailList = new ArrayList<>();
            for (TCBean.DataX.Data.BuffetDetailList b : datas.buffetDetailList) {
                TCBean.DataX.Data.BoxDetailList d = new TCBean.DataX.Data.BoxDetailList();
                d.detailName = b.buffetName;
                d.detailImage = b.buffetImage;
                datas.boxDetailList.add(d);
            }
        }
        tvTitle.setText(datas.boxName);
        data = new ArrayList<>();
        data.addAll(datas.boxDetailList);
        adapter = new TCInfoAdapter(R.layout.zhct_item_tc_info, data);
        rlvInfo = (RecyclerView) findViewById(R.id.rlv_info);
        // Vertical list, one row per detail item.
        rlvInfo.setLayoutManager(new LinearLayoutManager(this));
        rlvInfo.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens box booking with the id and name of the tapped detail item; a buffet package
                // goes back to buffet booking with the package itself.
                if (datas.buffetId != null) {
                    startActivity(new Intent(mContext, ZZCYDActivity.class).putExtra("bufferId", datas.buffetId).putExtra("bufferName", datas.buffetName));
                    return;
                }
                // Uses the tapped detail row's own boxId and boxName, not the package's.
                startActivity(new Intent(mContext, BXYDActivity.class).putExtra("boxId", data.get(position).boxId).putExtra("boxName", data.get(position).boxName));
            }
        });

    }
}
