/*
 * Lists the employees of one department and opens a detail screen for a tapped employee. onCreate
 * reads the department name and number from the launching intent, shows the name as the title, and
 * posts the number to the server. A reply with status 1 replaces the list and refreshes the
 * adapter through init; any other status toasts the server's message, and a transport failure
 * toasts a network error. init does double duty: its first call builds the adapter and click
 * listener, and later calls push the current list into the existing adapter.
 */
package com.bm.zhdy.activity.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.AddressInfoActivity;
import com.bm.zhdy.adapter.AddressEmpListAdapter;
import com.bm.zhdy.bean.TXLbean;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class AddressEmpListActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_addresssearch;
    private AddressEmpListAdapter adapter;
    /**
     * Replaced wholesale by each successful reply; the item click listener reads this field at tap
     * time, so a position maps into the most recently loaded list.
     */
    private List<TXLbean.ParentBean.DeptListBean2.EmpListBean3.DataBean> list = new ArrayList<>();
    private Gson gson = new Gson();
    private String dptname = null;
    private String dptno = null;
    private LinearLayout lv_back;
    private TextView tv_title;
    private FinalHttp fh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_addresssearch);
        lv_addresssearch = (ListView) findViewById(R.id.lv_addresssearch);
        tv_title = (TextView) findViewById(R.id.search_titleText);
        lv_back= (LinearLayout) findViewById(R.id.search_leftLayout);
        lv_back.setOnClickListener(this);
        fh = new FinalHttp();
        fh.configTimeout(15000);
        // Runs before the request so the list view has an adapter over the empty list from the
        // start; the reply later reaches init's else branch instead.
        init();
        dptname = getIntent().getStringExtra("dptname");
        dptno = getIntent().getStringExtra("dptno");
        tv_title.setText(dptname);
        setData(dptno);
    }

    private void init() {
        if (adapter == null) {
            adapter = new AddressEmpListAdapter(AddressEmpListActivity.this, list);
            lv_addresssearch.setAdapter(adapter);
                lv_addresssearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped employee bean is passed whole as the "bean" extra to the
                        // detail screen.
                        TXLbean.ParentBean.DeptListBean2.EmpListBean3.DataBean dataBean = list.get(position);
                        Intent intent = new Intent(AddressEmpListActivity.this, AddressInfoActivity.class);
                            intent.putExtra("bean", dataBean);
                        startActivity(intent);
                    }
                });
        } else {
            adapter.notifyDataSetChanged(list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                    finish();
                break;
        }
    }
    private void setData(String dptno) {
        fh.configCharset("UTF-8");
        // dptno is concatenated after the query key, so a missing intent extra becomes the literal
        // text null in the request.
        fh.post(Urls.server("http://203.0.113.10:9090/service/mobi/dept/getEmp?dptno=") + dptno, new AjaxCallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String content = (String) o;
                Log.i("通讯录前", content);
                TXLbean.ParentBean.DeptListBean2.EmpListBean3 bean = gson.fromJson(content, TXLbean.ParentBean.DeptListBean2.EmpListBean3.class);
                // Only status 1 counts as success; otherwise the message from the reply is shown
                // and the list stays as it was.
                if (bean.status != 1) {
                    Toast.makeText(AddressEmpListActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
                } else {
                    list = bean.data;
                    init();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(AddressEmpListActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
