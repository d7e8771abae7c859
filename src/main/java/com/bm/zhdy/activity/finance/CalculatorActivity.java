/*
 * Builds six Calculator rows in setData and hands them to CalculatorAdapter for the ListView. The
 * title-bar back layout closes the screen. init must run first, because setData uses the views
 * that init finds.
 */
package com.bm.zhdy.activity.finance;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.CalculatorAdapter;
import com.bm.zhdy.entity.Calculator;
import com.bm.zhdy.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a repayment table of six fixed rows. Nothing is entered by the user; each row's total is
 * its principal plus interest.
 */
public class CalculatorActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_calculator;
    private CalculatorAdapter adapter;
    private List<Calculator> list = new ArrayList<Calculator>();
    private LinearLayout search_leftLayout;
    private TextView search_titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_calculator);
        init();
        setData();
    }

    private void init() {
        lv_calculator = (ListView) findViewById(R.id.lv_calculator);
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
    }

    private void setData() {
        search_leftLayout.setOnClickListener(this);
        search_titleText.setText("信贷计算器");
        for (int i = 0; i < 6; i++) {
            Calculator c = new Calculator();
            // The month label comes from StringUtil.getNum applied to the 1-based row index as a
            // string, "1" to "6".
            c.setMonth(StringUtil.getNum(String.valueOf(i + 1)));
            // Principal and interest are constant strings; the total is their sum.
            c.setPrincipal("1000");
            c.setInterest("10");
            // Parses both strings and adds them, so every row gets 1000 + 10 = "1010".
            c.setTotal(String.valueOf(Integer.parseInt(c.getPrincipal()) + Integer.parseInt(c.getInterest())));
            list.add(c);
        }
        adapter = new CalculatorAdapter(this, list);
        lv_calculator.setAdapter(adapter);
    }

    /**
     * Only the title-bar back layout is registered, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
        }
    }
}
