/*
 * Shows the payment details from JiaoFei3Activity for confirmation, then posts them to the payDues
 * endpoint through FinalHttp. The bank card number stored under "AccBankNO" is added to the
 * request. initView must run before initData, and initData creates the HTTP client and progress
 * dialog that verify() uses. A progress dialog covers the request. On failure a network toast is
 * shown. On success the reply is parsed as a BaseBean: status 1 opens JiaoFeiSucceedActivity, and
 * any other status shows the server's message.
 */
package com.bm.zhdy.activity.dangfei.jiaofei3;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.dangfei.JiaoFeiSucceedActivity;
import com.bm.zhdy.bean.BaseBean;
import com.bm.zhdy.modules.utils.CommonProgressDialog;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 案例3：缴纳党费
 */
public class JiaoFei3_VerifyActivity extends BaseActivity {
    /**
     * Holds the most recently created instance; onCreate sets it.
     */
    private static Activity ACTIVITY;
    private String name, idNo; //姓名、身份证
    private String partyBranchNumber = "", organization = ""; //支部编号、支部名
    private String totalMoney = ""; //总缴费金额
    private String payCost; //缴费月份
    /**
     * Holds the underscore-joined amount_month_explanation string built by the previous screen; it
     * is sent unchanged.
     */
    private String dataStr; //缴费参数
    private LinearLayout search_leftLayout;
    private TextView search_titleText, tv_department, tv_name, tv_idNo;
    private EditText et_money, et_money_explain;
    private Button btn_jiaofei;
    private Gson gson = new Gson();
    private FinalHttp fh;
    private CommonProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jiaofei3_verify);
        ACTIVITY = this;

        initView();
        initData();
    }

    private void initView() {
        //返回
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("确认缴费");
        search_leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_department = (TextView) findViewById(R.id.tv_jiaofei3_verify_department);
        tv_name = (TextView) findViewById(R.id.tv_jiaofei3_verify_name);
        tv_idNo = (TextView) findViewById(R.id.tv_jiaofei3_verify_idNo);
        et_money = (EditText) findViewById(R.id.et_jiaofei3_verify_money);
        et_money_explain = (EditText) findViewById(R.id.et_jiaofei3_verify_money_explain);
        btn_jiaofei = (Button) findViewById(R.id.btn_jiaofei3_verify_jiaofei);
        btn_jiaofei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }

    private void initData() {
        fh = new FinalHttp();
        // Requests time out after 15000 ms (15 seconds), and then onFailure runs.
        fh.configTimeout(15000);
        // The dialog comes from a shared instance, so it is rebound to this activity with its
        // loading text before use.
        dialog = CommonProgressDialog.getIntence();
        dialog.initWithText(this, "加载中...");

        name = getIntent().getStringExtra("name");
        idNo = getIntent().getStringExtra("idNo");
        organization = getIntent().getStringExtra("organization");
        partyBranchNumber = getIntent().getStringExtra("partyBranchNumber");
        totalMoney = getIntent().getStringExtra("totalMoney");
        payCost = getIntent().getStringExtra("payCost");
        dataStr = getIntent().getStringExtra("dataStr");

        tv_name.setText(name);
        tv_idNo.setText(idNo);
        tv_department.setText(organization);
        // The fields show the amount and explanation only. verify() sends the values taken from
        // the intent, not the current text of these fields.
        et_money.setText(totalMoney);
        et_money_explain.setText(getIntent().getStringExtra("explain"));
    }

    private void verify() {
        dialog.show();
        AjaxParams ap = new AjaxParams();
        ap.put("idNumber", idNo);
        ap.put("partyBranchNumber", partyBranchNumber);
        ap.put("theTotalAmount", totalMoney);
        ap.put("cardNumber", SettingUtils.get(mContext, "AccBankNO"));
        // The type travels as a string and defaults to "0" when the extra is absent.
        // JiaoFei3Activity passes 3.
        ap.put("type", getIntent().getIntExtra("type", 0) + "");
        ap.put("payCost", payCost);
        ap.put("dataStr", dataStr);
        fh.post(Urls.server("https://203.0.113.10/zhdy//app/partyCost/payDues"), ap, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the dialog is closed and a message is shown.
                dialog.dismiss();
                showToast("缴费失败，请检查网络后重试");
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The dialog is dismissed before parsing, so it closes even when the reply is
                // empty or not a success.
                dialog.dismiss();
                Log.i("ldd", "追缴--确认缴费====" + s);
                BaseBean baseBean = gson.fromJson(s.toString(), BaseBean.class);
                // Gson returns null for an empty body, and in that case nothing further happens.
                if (null == baseBean) {
                    return;
                }
                // A status of 1 marks a successful payment.
                if (1 == baseBean.getStatus()) {
                    startActivity(mIntent.setClass(mContext, JiaoFeiSucceedActivity.class));
                } else {
                    // A non-success reply with an empty message shows nothing.
                    if (!TextUtils.isEmpty(baseBean.getMsg()))
                        showToast(baseBean.getMsg());
                }
            }
        });
    }
}
