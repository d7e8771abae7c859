/*
 * Browses the department hierarchy one level at a time, showing a department's employees followed
 * by its sub-departments in a single list. onCreate records the starting department from the
 * intent as the first entry of companyBeanList and loads it with getDept2, which posts the
 * department's dptprcno and dptno and, on status 1, swaps the reply into dataBean and refreshes
 * the adapter via init. Tapping an employee opens the detail screen; tapping a sub-department
 * pushes it onto companyBeanList, increments num and loads it. The title-bar back button and the
 * system back key share one logic: at num 0 the screen closes, otherwise the top entry is popped
 * and the one below is reloaded.
 */
package com.bm.zhdy.activity.addresslist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.bm.zhdy.adapter.AddressList33Adapter;
import com.bm.zhdy.adapter.AddressListRecyclerAdapter;
import com.bm.zhdy.bean.DeptBean;
import com.bm.zhdy.bean.EmpBean;
import com.bm.zhdy.bean.TXLFJBean;
import com.bm.zhdy.entity.CompanyBean;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AddressList33Activity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private AddressListRecyclerAdapter recyclerAdapter;
    private ListView lv_addresssearch;
    private AddressList33Adapter adapter;
    private TXLFJBean.DataBean dataBean;
    private Gson gson = new Gson();
    private String dptname = null;
    private String dptno = null;
    private String dptprcno = null;
    private LinearLayout lv_back;
    private TextView tv_title;
    private FinalHttp fh;
    /**
     * Index of the department within its parent's list, -1 when the intent carries none; it is
     * saved with each entry of companyBeanList.
     */
    private int groupId = -1;
    // departments opened so far; num is the index of the one shown
    private List<CompanyBean> companyBeanList = new ArrayList<>();
    private CompanyBean companyBean = null;
    private int num = 0;
    private ProgressDialog pd;
    /**
     * Taps within 1000 ms of the last accepted tap are ignored, so a double tap cannot push the
     * same department twice; a tap at 5000 is accepted, one at 5800 is dropped (800 is not over
     * 1000), one at 6001 is accepted.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_addresssearch);
        lv_addresssearch = (ListView) findViewById(R.id.lv_addresssearch);
        tv_title = (TextView) findViewById(R.id.search_titleText);
        lv_back = (LinearLayout) findViewById(R.id.search_leftLayout);
        lv_back.setOnClickListener(this);
        fh = new FinalHttp();
        fh.configTimeout(15000);
        pd = new ProgressDialog(this);
        pd.setMessage("加载中...");
        init();
        dptname = getIntent().getStringExtra("dptname");
        dptprcno = getIntent().getStringExtra("dptprcno");
        dptno = getIntent().getStringExtra("dptno");
        groupId = getIntent().getIntExtra("groupId", -1);
        companyBean = new CompanyBean();
        companyBean.setDptname(dptname);
        companyBean.setDptprcno(dptprcno);
        companyBean.setDptno(dptno);
        companyBean.setGroupId(groupId);
        companyBeanList.add(companyBean);
        // The initial entry at index 0 matches num = 0, which keeps companyBeanList at num + 1
        // entries through every push and pop.
        getDept2(dptname, dptprcno, dptno, groupId, true);
    }

    private void init() {
        if (adapter == null) {
            // An empty DataBean makes the list show nothing until the first reply; the listener
            // reads the dataBean field at tap time, so it follows later replacements.
            dataBean = new TXLFJBean.DataBean();
            adapter = new AddressList33Adapter(AddressList33Activity.this, dataBean);
            lv_addresssearch.setAdapter(adapter);
            lv_addresssearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                        // employees are listed first, sub-departments after them
                        if (dataBean.empList != null && dataBean.deptList != null) {
                            // With 3 employees and 2 sub-departments, positions 0 to 2 open
                            // employees and position 4 opens deptList[4 - 3], that is deptList[1].
                            if (dataBean.empList.size() > position){
                                EmpBean empBean = dataBean.empList.get(position);
                                startActivity(new Intent(AddressList33Activity.this, AddressInfoActivity.class).putExtra("empBean", empBean).putExtra("dptname", dptname));
                            }else {
                                DeptBean deptBean = dataBean.deptList.get(position - dataBean.empList.size());
                                companyBean = new CompanyBean();
                                companyBean.setDptname(deptBean.dptname);
                                companyBean.setDptprcno(deptBean.dptprcno);
                                companyBean.setDptno(deptBean.dptno);
                                // The row position is stored as the group id of the pushed entry.
                                companyBean.setGroupId(position);
                                companyBeanList.add(companyBean);
                                num += 1;
                                getDept2(deptBean.dptname, deptBean.dptprcno, deptBean.dptno, position, true);
                            }
                        }if (dataBean.empList != null && dataBean.deptList == null) {
                            EmpBean empBean = dataBean.empList.get(position);
                            startActivity(new Intent(AddressList33Activity.this, AddressInfoActivity.class).putExtra("empBean", empBean).putExtra("dptname", dptname));
                        }
                        if (dataBean.empList == null && dataBean.deptList != null) {
                            DeptBean deptBean = dataBean.deptList.get(position);
                            companyBean = new CompanyBean();
                            companyBean.setDptname(deptBean.dptname);
                            companyBean.setDptprcno(deptBean.dptprcno);
                            companyBean.setDptno(deptBean.dptno);
                            companyBean.setGroupId(position);
                            companyBeanList.add(companyBean);
                            num += 1;
                            getDept2(deptBean.dptname, deptBean.dptprcno, deptBean.dptno, position, true);
                        }
                    }
                }

            });

        } else {
            adapter.notifyDataSetChanged(dataBean);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                // Example: at num 2 with three entries, num becomes 1, entry 2 is removed, and
                // entry 1 is reloaded with its name as the title.
                if (num <= 0) {
                    finish();
                } else {
                    num -= 1;
                    companyBeanList.remove(num + 1);
                    companyBean = companyBeanList.get(num);
                    getDept2(companyBean.getDptname(), companyBean.getDptprcno(), companyBean.getDptno(), companyBean.getGroupId(), false);
                }
                break;
        }
    }

    private void getDept2(final String dptname, String dptprcno, String dptno, int groupId, boolean isListener) {
        // The title changes before the request, so on failure the new name sits over the previous
        // department's rows while the pushed stack entry stays.
        tv_title.setText(dptname);

        AjaxParams p = new AjaxParams();
        p.put("dptprcno", dptprcno);
        p.put("dptno", dptno);
        fh.post(Urls.server("https://203.0.113.20/zhdy//app/sync/getDept"), p, new AjaxCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                // Shown on start and dismissed in the success, bad-status and failure branches
                // alike.
                pd.show();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String content = (String) o;
                Log.i("三。。。级目录列表", content);
                Gson gson = new Gson();
                TXLFJBean lBean = gson.fromJson(content, TXLFJBean.class);
                if (lBean.status != 1) {
                    Toast.makeText(AddressList33Activity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    pd.dismiss();

                } else {
                    dataBean = null;
                    dataBean = lBean.data;
                    // onCreate already built the adapter, so init takes its else branch here and
                    // passes the new data to it.
                    init();
                    pd.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(AddressList33Activity.this, "暂无数据！", Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        companyBeanList.clear();
        setContentView(R.layout.xml_null);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key closes the screen only at the top level and
        // otherwise steps up one department.
        if (num <= 0) {
            finish();
        } else {
            num -= 1;
            companyBeanList.remove(num + 1);
            companyBean = companyBeanList.get(num);
            getDept2(companyBean.getDptname(), companyBean.getDptprcno(), companyBean.getDptno(), companyBean.getGroupId(), false);
        }
    }
}
