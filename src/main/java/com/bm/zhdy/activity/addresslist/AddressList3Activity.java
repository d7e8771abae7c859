/*
 * Loads a two-level department directory from the server and shows it in an ExpandableListView.
 * onCreate sets up the HTTP client and progress dialog, attaches an empty adapter, then posts for
 * the top-level departments; a successful reply replaces the list and the adapter. Opening a group
 * posts again with that department's dptprcno and dptno, passes the reply to the adapter through
 * setDept2, then collapses and re-expands the group so its rows redraw. Only one group stays open,
 * since expanding one collapses all the rest. Child rows come from the adapter's single getDept2
 * list, and a tap opens AddressList33Activity for that sub-department.
 */
package com.bm.zhdy.activity.addresslist;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.bm.zhdy.adapter.Parent3Adapter;
import com.bm.zhdy.bean.DeptBean;
import com.bm.zhdy.bean.TXLFJBean;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 功能：两级目录-通讯录页面
 */
public class AddressList3Activity extends Activity implements
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, View.OnClickListener {
    private static final String TAG = "AddressList3Activity ";
    //获取界面对象
    private Context mContext;
    //通讯录加载公共部分
    private RelativeLayout Rel_Layout;//标题栏
    private LinearLayout search_leftLayout, search_rightLayout;
    //布局标题
    private TextView search_titleText;
    //搜索隐藏
    private ImageView search_right_img;
    //父级GroupView
    private ExpandableListView eList;
    //自身源数据
    private List<DeptBean> deptBeens;
    //父级适配器
    private Parent3Adapter adapter;
    //网络框架
    private FinalHttp fh;
    /**
     * One dialog is shared by both requests: each onStart shows it, and every success and failure
     * branch dismisses it.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.ac_addresslist);
        fh = new FinalHttp();
        // Requests give up after 15000 ms, which is 15 seconds.
        fh.configTimeout(15000);
        pd = new ProgressDialog(this);
        pd.setMessage("加载中...");
        // initEList runs before setData so that eList, deptBeens and adapter already exist when
        // the request callbacks use them.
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
        search_titleText.setText("通讯录");
        search_right_img.setVisibility(View.GONE);

        eList = (ExpandableListView) findViewById(R.id.ev_addresslsit);
        // Passing null removes the default expand arrow from group rows.
        eList.setGroupIndicator(null);
        eList.setOnGroupExpandListener(this);//监听展开时若自展开其他暂合起来
        eList.setOnGroupClickListener(this);//监听伸缩暂合
        eList.setOnChildClickListener(this);//监听子VIEW的跳转
        //创建源数据 、适配器
        deptBeens = new ArrayList<>();
        // The list starts empty, so nothing is drawn until the first reply; onSuccess then
        // installs a new adapter rather than filling this one.
        adapter = new Parent3Adapter(mContext, deptBeens);

        eList.setAdapter(adapter);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses every index except the one just opened, bounded by the current group list. For
        // example, with five groups and group 2 opening, groups 0, 1, 3 and 4 are collapsed.
        for (int i = 0; i < deptBeens.size(); i++) {
            if (i != groupPosition) eList.collapseGroup(i);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout://返回键
                finish();
                break;
            case R.id.search_rightLayout://搜索键
                startActivity(new Intent(this, AddressSearchActivity.class));
                break;
        }
    }

    //获取一级目录网络
    private void setData() {
        // With no parameters this endpoint returns the top level; getDept2 posts to the same
        // endpoint with parameters to get sub-departments.
        fh.post(Urls.server("https://203.0.113.1/zhdy//app/sync/getDept"), new AjaxCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                pd.show();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String result = (String) o;
                Log.i("一级目录列表",result);
                TXLFJBean txlfjBean = new Gson().fromJson(result,TXLFJBean.class);
                // A status of 1 means success; any other status shows a connection-failure toast.
                // A transport failure (onFailure) only dismisses the dialog and shows nothing.
                if(txlfjBean.status==1){
                    deptBeens = new ArrayList<>();
                    deptBeens = txlfjBean.data.deptList;
                    // A fresh adapter built on the response list replaces the one from initEList.
                    adapter = new Parent3Adapter(mContext,deptBeens);
                    eList.setAdapter(adapter);
                    pd.dismiss();
                }else{
                    Toast.makeText(AddressList3Activity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                pd.dismiss();
            }
        });
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        //onGroupClick监听的时候目录才会展开关闭
        Log.d(TAG, "onGroupClick: " + groupPosition);
        // Collapsing sends no request; only the expand branch fetches. Each expand fetches again,
        // even for a group loaded before.
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
            getDept2(deptBeens.get(groupPosition).dptprcno,
                    deptBeens.get(groupPosition).dptno,
                    groupPosition);
        }
        // Returning false leaves the click unconsumed, so the list's own group-click handling also
        // runs after this method.
        return false;
    }

    private void getDept2(String dptprcno, String dptno, final int groupId) {
        // The two codes of the tapped group identify which department's children to fetch.
        final AjaxParams params = new AjaxParams();
        params.put("dptprcno", dptprcno);
        params.put("dptno", dptno);
        fh.post(Urls.server("https://203.0.113.1/zhdy//app/sync/getDept"), params, new AjaxCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                pd.show();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String result = (String) o;
                Logger.json(result);
                TXLFJBean txlfjBean = new Gson().fromJson(result, TXLFJBean.class);
                if (txlfjBean.status == 1) {
                    List<DeptBean> dept2bean = txlfjBean.data.deptList;
                    // A null or empty list shows a no-data toast, and the adapter keeps whatever
                    // sub-department list it held before.
                    if(dept2bean!=null&&dept2bean.size()>0){
                        adapter.setDept2(dept2bean);
                        // Collapsing and re-expanding the same group makes the list rebuild its
                        // child rows from the new data; without it the open group would keep its
                        // old rows.
                        eList.collapseGroup(groupId);
                        eList.expandGroup(groupId);//这里一定不要忘记
                    }else{
                        Toast.makeText(AddressList3Activity.this, "暂无数据！", Toast.LENGTH_LONG).show();
                    }
                    pd.dismiss();
                } else {
                    Toast.makeText(AddressList3Activity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Unlike the top-level request, a failure here also shows a no-data toast.
                Toast.makeText(AddressList3Activity.this, "暂无数据！", Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child is picked by childPosition alone from the adapter's one sub-department list,
        // not by group. This matches the list on screen only because onGroupExpand keeps a single
        // group open.
        String dept3dptno = adapter.getDept2().get(childPosition).dptno;
        String dept3dptprcno = adapter.getDept2().get(childPosition).dptprcno;
        String dept3dptname = adapter.getDept2().get(childPosition).dptname;
        Intent intent = new Intent(this, AddressList33Activity.class);
        intent.putExtra("dptname",dept3dptname);
        intent.putExtra("dptprcno",dept3dptprcno);
        intent.putExtra("dptno",dept3dptno);
        // The tapped group's index is passed along as groupId.
        intent.putExtra("groupId",groupPosition);
        startActivity(intent);
        return false;
    }
}
