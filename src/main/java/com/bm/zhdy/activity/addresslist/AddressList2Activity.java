/*
 * Shows a three-level department tree in an expandable list and hands a tapped leaf department to
 * the employee list screen. initEList wires the title bar and attaches an adapter over an empty
 * list, then setData posts to the server. On a reply with status 1 the parsed groups replace the
 * field, and a fresh adapter is built and attached with this activity registered again as child
 * click listener. Only one group stays expanded at a time, because expanding a group collapses
 * every other. The right-hand title button opens the search screen.
 */
package com.bm.zhdy.activity.addresslist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.ParentAdapter;
import com.bm.zhdy.bean.TXLbean;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 通讯录列表
 */

public class AddressList2Activity extends Activity implements ExpandableListView.OnGroupExpandListener,
        ParentAdapter.OnChildTreeViewClickListener, View.OnClickListener {

    private ExpandableListView eList;
    private Context mContext;
    private ParentAdapter adapter;
    /**
     * Top-level groups; onClickPosition and onGroupExpand index into this field, so it must be
     * replaced together with the adapter that shows it.
     */
    private ArrayList<TXLbean.ParentBean> parents;

    private FinalHttp fh;

    private LinearLayout search_leftLayout;
    private TextView search_titleText;
    private LinearLayout search_rightLayout;
    private ImageView search_right_img;
    private RelativeLayout Rel_Layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = AddressList2Activity.this;
        setContentView(R.layout.ac_addresslist);
        fh = new FinalHttp();
        fh.configTimeout(15000);
        initEList();
        setData();

    }

    private void initEList() {
        Rel_Layout = (RelativeLayout) findViewById(R.id.Rel_Layout);
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_rightLayout = (LinearLayout) findViewById(R.id.search_rightLayout);
        search_right_img = (ImageView) findViewById(R.id.search_right_img);
        search_leftLayout.setOnClickListener(this);
        search_rightLayout.setOnClickListener(this);
        search_titleText.setText("温州市行政中心");
        // Only the image is hidden; its layout still takes clicks that open the search screen.
        search_right_img.setVisibility(View.GONE);
        eList = (ExpandableListView) this.findViewById(R.id.ev_addresslsit);// 找到控件
        eList.setGroupIndicator(null);// 去掉默认带的箭头
        eList.setOnGroupExpandListener(this);
        parents = new ArrayList<TXLbean.ParentBean>();
        // 为列表设置适配器
        adapter = new ParentAdapter(mContext, parents);
        eList.setAdapter(adapter);
        // 接口回调
        adapter.setOnChildTreeViewClickListener(this);
    }

    @Override
    public void onClickPosition(int parentGroupPosition, int groupPosition,
                                int childPosition) {
        // The three indices walk the tree: parent group, then its deptList entry, then that
        // entry's deptList; for example (0, 2, 1) picks parents[0].deptList[2].deptList[1], whose
        // number and name go to the employee list.
        String dptno = parents.get(parentGroupPosition).deptList.get(groupPosition).deptList.get(childPosition).dptno;
        String dptname = parents.get(parentGroupPosition).deptList.get(groupPosition).deptList.get(childPosition).dptname;
        Intent intent = new Intent(AddressList2Activity.this, AddressEmpListActivity.class);
        intent.putExtra("dptname", dptname);
        intent.putExtra("dptno", dptno);
        startActivity(intent);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Expanding group 3 of five collapses groups 0, 1, 2 and 4.
        for (int i = 0; i < parents.size(); i++) {
            if (i != groupPosition) {
                eList.collapseGroup(i);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
            case R.id.search_rightLayout:
                Intent intent = new Intent(this, AddressSearchActivity.class);
                startActivity(intent);
                break;
        }

    }

    private void setData() {
        fh.post(Urls.server("http://203.0.113.10:9090/service/mobi/dept/get"), new AjaxCallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String content = (String) o;
                Log.i("通讯录前", content);
                System.out.println("onSuccess content:" + content);
                Gson gson = new Gson();
                TXLbean lBean = gson.fromJson(content, TXLbean.class);
                // Any status other than 1 is treated as a failed connection and the groups already
                // shown remain.
                if (lBean.status != 1) {
                    Toast.makeText(AddressList2Activity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                } else {
                    parents = (ArrayList<TXLbean.ParentBean>) lBean.data;
                    // A new adapter is made rather than updating the old one, so the child click
                    // callback has to be registered again on it.
                    adapter = new ParentAdapter(mContext, parents);
                    eList.setAdapter(adapter);
                    adapter.setOnChildTreeViewClickListener(AddressList2Activity.this);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(AddressList2Activity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
