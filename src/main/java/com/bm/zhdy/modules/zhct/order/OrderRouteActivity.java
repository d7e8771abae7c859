/*
 * Menu screen with five entries, each of which opens OrdersActivity with an int "from" extra that
 * picks which order list is shown. Each entry maps to one of the five constants, 0 to 4, inside a
 * single shared click handler.
 */
package com.bm.zhdy.modules.zhct.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;

/**
 * 进入订单列表选择页面
 */

public class OrderRouteActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvSpwm;
    private TextView tvZhct;
    private TextView tvBaox;
    private TextView tvFwct;
    private TextView tvOrderAll;

    /**
     * Values passed as the "from" extra; they do not follow the order of the views, because tvFwct
     * sends 0 and the all-orders entry sends 4. Changing a value changes what OrdersActivity
     * receives.
     */
    private static final int ORDER_CODE_ALL = 4;
    private static final int ORDER_CODE_BAOX = 2;
    private static final int ORDER_CODE_FWCT = 0;
    private static final int ORDER_CODE_SPWM = 1;
    private static final int ORDER_CODE_ZHCT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_route);
        initView();
    }

    private void initView() {
        tvSpwm = (TextView) findViewById(R.id.tv_spwm);
        tvZhct = (TextView) findViewById(R.id.tv_zhct);
        tvBaox = (TextView) findViewById(R.id.tv_baox);
        tvFwct = (TextView) findViewById(R.id.tv_fwct);
        tvOrderAll = (TextView) findViewById(R.id.tv_order_all);

        tvSpwm.setOnClickListener(this);
        tvZhct.setOnClickListener(this);
        tvBaox.setOnClickListener(this);
        tvFwct.setOnClickListener(this);
        tvOrderAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is built before the switch, so a view id that matches no case would still
        // start OrdersActivity, but with no "from" extra.
        Intent intent = new Intent(this, OrdersActivity.class);
        switch (v.getId()) {
            case R.id.tv_spwm:
                intent.putExtra("from", ORDER_CODE_SPWM);
                break;
            case R.id.tv_zhct:
                intent.putExtra("from", ORDER_CODE_ZHCT);
                break;
            case R.id.tv_baox:
                intent.putExtra("from", ORDER_CODE_BAOX);
                break;
            case R.id.tv_fwct:
                intent.putExtra("from", ORDER_CODE_FWCT);
                break;
            case R.id.tv_order_all:
                intent.putExtra("from", ORDER_CODE_ALL);
                break;
        }
        startActivity(intent);
    }
}
