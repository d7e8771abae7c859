/*
 * Handles an extra party-fee payment. It shows the member's name, ID number and organization from
 * the launching intent, takes an amount and an explanation, and passes everything to
 * JiaoFei3_VerifyActivity. onCreate calls initView before initData because initData writes into
 * the TextViews that initView looks up. While the user types, the amount field is cut back so that
 * no more than two digits follow the decimal point.
 */
package com.bm.zhdy.activity.dangfei.jiaofei3;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.bean.DangFeiBean;

import java.util.Date;

public class JiaoFei3Activity extends BaseActivity {

    /**
     * Holds the most recently created instance; onCreate sets it.
     */
    public static Activity ACTIVITY;
    private EditText et_money, et_money_explain;
    private LinearLayout search_leftLayout;
    private TextView search_titleText, tv_department, tv_name, tv_idNo;
    private String name = "", idNo = ""; //姓名、身份证
    private Button btn_jiaofei;
    private String partyBranchNumber = "", organization = "";
    private String totalMoney = ""; //总缴费金额
    /**
     * Set once when the activity is constructed: a four-digit year followed by a two-digit month,
     * six characters in all.
     */
    private String payCost = DateFormat.format("yyyyMM", new Date()) + "";
    private String dataStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jiaofei3);
        ACTIVITY = this;

        initView();
        initData();
    }

    private void initView() {
        //返回
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("额外缴费信息");
        search_leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_department = (TextView) findViewById(R.id.tv_jiaofei3_department);
        tv_name = (TextView) findViewById(R.id.tv_jiaofei3_name);
        tv_idNo = (TextView) findViewById(R.id.tv_jiaofei3_idNo);
        et_money = (EditText) findViewById(R.id.et_jiaofei3_money);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // 只输入了小数点时清空
                if (temp.length() == 1 && temp.equals(".")) {
                    et_money.setText("");
                }
                // 小数点后最多保留两位
                if (temp.contains(".")) {
                    // pointNumber starts at the dot, so a length over 3 means three or more
                    // decimals. For example "12.345" gives ".345" (length 4), and the last
                    // character is dropped to give "12.34".
                    String pointNumber = temp.substring(temp.indexOf("."), temp.length());
                    if (pointNumber.length() > 3) {
                        et_money.setText(temp.substring(0, temp.length() - 1));
                        // setText puts the cursor back at the start, so it is moved to the end of
                        // the shortened text. The setText call also runs the watcher again, which
                        // re-checks the new value.
                        et_money.setSelection(et_money.getText().toString().length());
                    }
                }
            }
        });
        et_money_explain = (EditText) findViewById(R.id.et_jiaofei3_money_explain);
        btn_jiaofei = (Button) findViewById(R.id.btn_jiaofei3_jiaofei);
        btn_jiaofei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalMoney = et_money.getText().toString().trim();
                dataStr = et_money_explain.getText().toString().trim();
                // Both values are trimmed, and the amount is checked before the explanation, so
                // the first missing value is the one reported.
                if (TextUtils.isEmpty(totalMoney)) {
                    showToast("请输入缴费金额");
                    return;
                }
                if (TextUtils.isEmpty(dataStr)) {
                    showToast("请输入缴费金额说明");
                    return;
                }
                mIntent.setClass(mContext, JiaoFei3_VerifyActivity.class);
                mIntent.putExtra("totalMoney", totalMoney);
                mIntent.putExtra("name", name);
                mIntent.putExtra("idNo", idNo);
                mIntent.putExtra("organization", organization);
                mIntent.putExtra("partyBranchNumber", partyBranchNumber);
                mIntent.putExtra("payCost", payCost);
                // Joins amount, month and explanation with underscores. For example, amount "50"
                // and explanation "note" give "50_" + payCost + "_note".
                mIntent.putExtra("dataStr", totalMoney + "_" + payCost + "_" + dataStr);
                mIntent.putExtra("explain",dataStr);
                // The verify screen sends this back as the request's "type" parameter.
                mIntent.putExtra("type",3);
                startActivity(mIntent);
            }
        });
    }

    private void initData() {
        DangFeiBean.Data data = getIntent().getParcelableExtra("data");
        organization = getIntent().getStringExtra("organization");
        // The name and ID number are trimmed before they are displayed and forwarded.
        name = data.getName().trim();
        idNo = data.getIdNumber().trim();
        partyBranchNumber = data.getPartyBranchNumber();

        tv_name.setText(name);
        tv_idNo.setText(idNo);
        tv_department.setText(organization);
    }

}
