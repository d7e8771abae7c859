/*
 * Lets the user pick unpaid or already-paid months, enter an amount for each, and forward the
 * selection to the confirmation screen. initData fills list_date with the selectable months chosen
 * by the type extra. The add dialog moves a month from list_date into list as a zero-amount item,
 * and the adapter's delete callback moves it back. The adapter's calculate callback is the only
 * place str_totalMoney changes. Submitting checks that no item is zero and packs months and
 * amounts into comma-joined strings for the next screen.
 */
package com.bm.zhdy.activity.dangfei.jiaofei2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.dangfei.jiaofei1.JiaoFei1_VerifyActivity;
import com.bm.zhdy.adapter.dangfei.JiaoFei2Adapter;
import com.bm.zhdy.bean.DangFeiBean;
import com.bm.zhdy.entity.DangFeiInfo;
import com.bm.zhdy.view.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择缴费月份
 */
public class JiaoFei2Activity extends BaseActivity {
    /**
     * Holds the current instance so the confirmation screen can close it once the payment status
     * is known.
     */
    public static Activity ACTIVITY;

    private LinearLayout search_leftLayout;
    private TextView search_titleText;

    private Button btn_jiaofei;
    private TextView tv_name, tv_idNo, tv_department, tv_totalMoney;
    private MyListView mlv_list;

    private LinearLayout ll_add;
    private TextView tv_add;
    private LinearLayout ll_list;

    /**
     * str_totalMoney stays empty until the adapter first calls calculate.
     */
    private String name = "", idNo = "", partyBranchNumber = "", organization = "", str_totalMoney = "";//str_totalMoney:合计总金额String类型
    private String payCost = "";
    /**
     * For type 3 each entry also gets a "_追缴" suffix.
     */
    private String dataStr = "";//金额_年月,...

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jiaofei2);
        ACTIVITY = this;

        initView();
        initData();
    }

    private void initView() {
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_name = (TextView) findViewById(R.id.tv_jiaofei2_name);
        tv_idNo = (TextView) findViewById(R.id.tv_jiaofei2_idNo);
        tv_department = (TextView) findViewById(R.id.tv_jiaofei2_department);
        ll_add = (LinearLayout) findViewById(R.id.ll_jiaofei2_add);
        tv_add = (TextView) findViewById(R.id.tv_jiaofei2_add);
        ll_list = (LinearLayout) findViewById(R.id.ll_jiaofei2_list);
        mlv_list = (MyListView) findViewById(R.id.mlv_jiaofei2_list);
        mlv_list.setFocusable(false);
        tv_totalMoney = (TextView) findViewById(R.id.tv_jiaofei2_totalMoney);
        btn_jiaofei = (Button) findViewById(R.id.btn_jiaofei2_jiaofei);
        btn_jiaofei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Items still at their starting zero amount block submission, and the
                        // toast names the first such month.
                        if (list.get(i).getMoney().doubleValue() == 0) {
                            showToast("请输入 " + list.get(i).getDate() + "缴纳金额");
                            return;
                        }
                    }
                    mIntent.setClass(mContext, JiaoFei1_VerifyActivity.class);
                    mIntent.putExtra("list", (ArrayList<DangFeiInfo>) list);
                    mIntent.putExtra("totalMoney", str_totalMoney);
                    mIntent.putExtra("name", name);
                    mIntent.putExtra("idNo", idNo);
                    mIntent.putExtra("organization", organization);
                    mIntent.putExtra("partyBranchNumber", partyBranchNumber);

                    // Reset on each press so a second submission rebuilds the strings from the
                    // current list instead of appending.
                    payCost = "";
                    dataStr = "";
                    // For months M1 and M2 with amounts 100 and 50 under type 2, payCost becomes
                    // "M1,M2," and dataStr "100_M1,50_M2,"; the substrings below drop each
                    // trailing comma.
                    for (int i = 0; i < list.size(); i++) {
                        payCost = payCost + list.get(i).getDate() + ",";
                        if (2 == getIntent().getIntExtra("type", 0)) {
                            dataStr = dataStr + list.get(i).getMoney() + "_" + list.get(i).getDate() + ",";
                        } else if (3 == getIntent().getIntExtra("type", 0)) {
                            dataStr = dataStr + list.get(i).getMoney() + "_" + list.get(i).getDate() + "_追缴" + ",";
                        }
                    }
                    mIntent.putExtra("payCost", payCost.substring(0, payCost.length() - 1));
                    mIntent.putExtra("dataStr", dataStr.substring(0, dataStr.length() - 1));
                    // The confirmation screen sends this type to the server and uses it to decide
                    // which screens to close.
                    mIntent.putExtra("type", getIntent().getIntExtra("type", 0));
                    startActivity(mIntent);
                } else {
                    showToast("请添加缴费项");
                }

            }
        });

        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("选择缴纳年月");
                // The dialog takes an array; the array is captured so the click handler reads the
                // chosen month by index.
                String[] data = new String[list_date.size()];
                for (int i = 0; i < list_date.size(); i++) {
                    data[i] = list_date.get(i);
                }
                builder.setItems(data, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // New items start at zero and must get an amount in the list before
                        // submitting.
                        DangFeiInfo info = new DangFeiInfo(data[which], new BigDecimal(0));
                        list.add(info);
                        adapter.notifyDataSetChanged();

                        // Removing the month keeps it from being offered twice; when none are left
                        // the add button is hidden.
                        list_date.remove(data[which]);

                        ll_list.setVisibility(View.VISIBLE);
                        if (list_date.size() == 0) {
                            ll_add.setVisibility(View.GONE);
                        }
                    }
                });
                builder.show();

            }
        });
    }

    /**
     * Null until initData assigns it from the intent data; the add dialog and the delete callback
     * both change this same list in place.
     */
    List<String> list_date = null;
    private List<DangFeiInfo> list;
    private JiaoFei2Adapter adapter;

    private void initData() {
        list = new ArrayList<DangFeiInfo>();
        adapter = new JiaoFei2Adapter(mContext, list);
        mlv_list.setAdapter(adapter);
        // calculate receives the total as a string for display and submission, while onItemDelete
        // removes the row and returns its month to the pool.
        adapter.setOnCallback(new JiaoFei2Adapter.OnCallback() {
            @Override
            public void calculate(String totalMoney) {
                super.calculate(totalMoney);
                str_totalMoney = totalMoney;
                tv_totalMoney.setText("合计缴费：" + totalMoney + "元");
            }

            @Override
            public void onItemDelete(DangFeiInfo info) {
                super.onItemDelete(info);
                list.remove(info);
                adapter.notifyDataSetChanged();

                if (list.size() == 0) {
                    ll_list.setVisibility(View.GONE);
                    tv_totalMoney.setText("合计缴费：0.00元");
                }

                // The month goes back into list_date and is re-sorted so the dialog lists it in
                // its former place.
                list_date.add(info.getDate());
                Collections.sort(list_date);

                if (list_date.size() > 0) {
                    ll_add.setVisibility(View.VISIBLE);
                }
            }
        });

        // Member data and organisation come from the previous screen; name and ID number are
        // trimmed before display and submission.
        DangFeiBean.Data data = getIntent().getParcelableExtra("data");
        organization = getIntent().getStringExtra("organization");

        name = data.getName().trim();
        idNo = data.getIdNumber().trim();
        partyBranchNumber = data.getPartyBranchNumber();

        tv_name.setText("姓名：" + name);
        tv_idNo.setText("身份证：" + idNo);
        tv_department.setText("所属组织：" + organization);

        // Type 2 offers the unpaid months and type 3 the already-paid months for an extra payment;
        // the title and add label change to match.
        if (2 == getIntent().getIntExtra("type", 0)) {
            list_date = data.getYyyyMMUnpaidList();
            search_titleText.setText("缴费信息");
            tv_add.setText("添加缴费信息");
        } else if (3 == getIntent().getIntExtra("type", 0)) {
            list_date = data.getHasBeenPaid();
            search_titleText.setText("额外缴费信息");
            tv_add.setText("添加额外缴费信息");
        }
        // Sorts the month strings lexically so the dialog lists them in order.
        Collections.sort(list_date);
    }
}
