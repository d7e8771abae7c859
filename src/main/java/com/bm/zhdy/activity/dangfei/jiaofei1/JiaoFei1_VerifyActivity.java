/*
 * Shows a read-only summary of a dues payment assembled on the month-selection screen, submits it,
 * then re-queries the member's dues status to decide where to go next. initView must run before
 * initData, which fills the views it looks up, and verify() reads the fields initData copied from
 * the intent. A successful submission chains into skip(), whose second request either opens the
 * success screen or closes this and earlier screens through their static ACTIVITY handles and
 * opens the finish screen. One progress dialog is shown before each request and dismissed in each
 * callback.
 */
package com.bm.zhdy.activity.dangfei.jiaofei1;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.dangfei.JiaoFeiSucceedActivity;
import com.bm.zhdy.activity.dangfei.jiaofei2.JiaoFei2Activity;
import com.bm.zhdy.adapter.dangfei.JiaoFei1Adapter;
import com.bm.zhdy.bean.BaseBean;
import com.bm.zhdy.bean.DangFeiBean;
import com.bm.zhdy.entity.DangFeiInfo;
import com.bm.zhdy.modules.utils.CommonProgressDialog;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.view.MyListView;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 确认缴费页面
 */
public class JiaoFei1_VerifyActivity extends BaseActivity {
    /**
     * Set in onCreate to the live instance so other screens in the payment flow can close it; it
     * keeps the last created instance until another replaces it.
     */
    public static Activity ACTIVITY;

    private LinearLayout search_leftLayout;
    private TextView search_titleText;

    private Button btn_jiaofei;
    private TextView tv_name, tv_idNo, tv_department, tv_totalMoney;
    private MyListView mlv_list;

    private FinalHttp fh;
    private Gson gson;
    private CommonProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jiaofei1_verify);
        ACTIVITY = this;

        gson = new Gson();

        initView();
        initData();
    }

    private void initView() {
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("确认缴费");
        search_leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_name = (TextView) findViewById(R.id.tv_jiaofei1_verify_name);
        tv_idNo = (TextView) findViewById(R.id.tv_jiaofei1_verify_idNo);
        tv_department = (TextView) findViewById(R.id.tv_jiaofei1_verify_department);
        tv_totalMoney = (TextView) findViewById(R.id.tv_jiaofei1_verify_totalMoney);
        mlv_list = (MyListView) findViewById(R.id.mlv_jiaofei1_verify_list);
        mlv_list.setFocusable(false);
        btn_jiaofei = (Button) findViewById(R.id.btn_jiaofei1_verify_jiaofei);
        btn_jiaofei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });


        // 15 * 1000 is a 15-second timeout in milliseconds, shared by the submission and the
        // status query.
        fh = new FinalHttp();
        fh.configTimeout(15 * 1000);
        // The dialog comes from a shared getter and is re-initialised with this activity as
        // context, so it must be set up here before verify() or skip() calls show().
        dialog = CommonProgressDialog.getIntence();
        dialog.initWithText(JiaoFei1_VerifyActivity.this, "加载中...");
    }

    private List<DangFeiInfo> list;
    private JiaoFei1Adapter adapter;
    /**
     * The empty defaults are overwritten in initData; getStringExtra yields null for any key the
     * sender left out.
     */
    private String name = "", idNo = "", partyBranchNumber = "", organization = "", totalMoney = "";
    private String payCost;
    private String dataStr;

    private void initData() {
        list = getIntent().getParcelableArrayListExtra("list");
        adapter = new JiaoFei1Adapter(mContext, list);
        // Items arrive already chosen and priced, so the selection checkboxes are hidden.
        adapter.setVisibilityCheckbox(false);
        mlv_list.setAdapter(adapter);

        name = getIntent().getStringExtra("name");
        idNo = getIntent().getStringExtra("idNo");
        organization = getIntent().getStringExtra("organization");
        partyBranchNumber = getIntent().getStringExtra("partyBranchNumber");
        totalMoney = getIntent().getStringExtra("totalMoney");
        // payCost and dataStr are the comma-joined month and amount strings built on the
        // month-selection screen and are forwarded to the server unchanged.
        payCost = getIntent().getStringExtra("payCost");
        dataStr = getIntent().getStringExtra("dataStr");


        tv_name.setText("姓名：" + name);
        tv_idNo.setText("身份证：" + idNo);
        tv_department.setText("所属组织：" + organization);
        tv_totalMoney.setText("合计缴费金额：" + totalMoney + "元");
    }

    /**
     * 确认缴费
     */
    private void verify() {
        dialog.show();
        AjaxParams params = new AjaxParams();
        params.put("idNumber", idNo);
        params.put("partyBranchNumber", partyBranchNumber);
        params.put("theTotalAmount", totalMoney);
        // The card number comes from saved settings, not from the intent.
        params.put("cardNumber", SettingUtils.get(mContext, "AccBankNO"));
        // type falls back to 0 when the extra is absent and is sent as a string.
        params.put("type", getIntent().getIntExtra("type", 0) + "");
        params.put("payCost", payCost);//yyyyMM
        params.put("dataStr", dataStr);

        fh.post(Urls.server("https://203.0.113.1/zhdy//app/partyCost/payDues"), params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                showToast("缴费失败，请检查网络后重试");
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                dialog.dismiss();
                Log.i("ldd", "确认缴费====" + s);
                BaseBean baseBean = gson.fromJson(s.toString(), BaseBean.class);
                // A null parse result, as Gson gives for an empty body, ends the callback silently
                // with the dialog already dismissed.
                if (null == baseBean) {
                    return;
                }
                // Only status 1 counts as paid; any other status shows the server message, if
                // there is one, and leaves the user on this screen.
                if (1 == baseBean.getStatus()) {
                    //缴费成功 -> 跳转
                    skip();
                } else {
                    if (!TextUtils.isEmpty(baseBean.getMsg())) {
                        showToast(baseBean.getMsg());
                    }
                }
            }
        });
    }

    private void skip() {
        dialog.show();
        // The status query uses the employee ID number stored in settings, not the idNo extra
        // shown on screen.
        String url = Urls.server("https://203.0.113.1/zhdy//app/partyCost/getPartyCostByIdNumber?idNumber=") + SettingUtils.get(mContext, "EmpIDNo");
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                // The payment itself succeeded, so the message reports that and the screen closes
                // even though routing cannot be decided.
                showToast("缴费成功，缴费状态获取失败");
                finish();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                dialog.dismiss();
                Log.i("ldd", "缴纳党费-三种情况=======" + s);
                DangFeiBean bean = gson.fromJson(s, DangFeiBean.class);
                if (null == bean) {
                    return;
                }

                // Status 0 means failure; any other value goes on to choose the next screen.
                if (0 != bean.getStatus()) {
                    //判断缴费还是补缴
                    Class c;
                    // Either kind of outstanding month leads to the success screen; only when both
                    // lists are empty does the flow close.
                    if (bean.getData().getYyyyMMShouldpayList().size() > 0) {//未缴费
                        c = JiaoFeiSucceedActivity.class;
                    } else if (bean.getData().getYyyyMMUnpaidList().size() > 0) {//未补缴
                        c = JiaoFeiSucceedActivity.class;
                    } else {//已缴费，结束缴费界面
                        finish();
                        // type selects which earlier screens are closed through their static
                        // handles: 1 closes JiaoFei1Activity, 2 closes JiaoFei2Activity, 3 closes
                        // the finish screen and JiaoFei2Activity, and other values close none.
                        if (1 == getIntent().getIntExtra("type", 0)) {
                            JiaoFei1Activity.ACTIVITY.finish();
                        } else if (2 == getIntent().getIntExtra("type", 0)) {
                            JiaoFei2Activity.ACTIVITY.finish();
                        } else if (3 == getIntent().getIntExtra("type", 0)) {
                            JiaoFei1_FinishActivity.ACTIVITY.finish();
                            JiaoFei2Activity.ACTIVITY.finish();
                        }
                        c = JiaoFei1_FinishActivity.class;
                    }

                    DangFeiBean.Data data = bean.getData();
                    // Joins the non-empty organisation levels with hyphens; with branch A, total
                    // branch B and committee C present the result is "A-B-C".
                    String org = "";
                    if (!TextUtils.isEmpty(data.getPartyBranch())) {
                        org = org + data.getPartyBranch() + "-";
                    }
                    if (!TextUtils.isEmpty(data.getPartyTotalBranch())) {
                        org = org + data.getPartyTotalBranch() + "-";
                    }
                    if (!TextUtils.isEmpty(data.getPartyCommittee())) {
                        org = org + data.getPartyCommittee();
                    }

                    // Whichever class was chosen, the next screen gets type 3, the joined
                    // organisation and the freshly fetched data.
                    mIntent.setClass(mContext, c);
                    mIntent.putExtra("type", 3);
                    mIntent.putExtra("organization", org);
                    mIntent.putExtra("data", bean.getData());
                    startActivity(mIntent);

                } else {

                    if (!TextUtils.isEmpty(bean.getMsg())) {
                        showToast(bean.getMsg());
                    }

                }
            }
        });
    }
}
