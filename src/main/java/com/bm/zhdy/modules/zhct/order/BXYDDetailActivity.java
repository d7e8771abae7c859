package com.bm.zhdy.modules.zhct.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.BxydOrderBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;

/**
 * 包厢预定 订单详情（extras orderCode、orderId，我的订单列表另传boxId）
 */
public class BXYDDetailActivity extends BaseActivity {
    private TextView tvNo, tvStatus, tvName, tvPhone, tvCanci, tvTime, tvAddress, tvTc, tvDishes,
            tvTableNum, tvPersonNum, tvUnit, tvYp, tvNote, tvCancelReason;
    private String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_bxyd_order_detail);
        orderCode = getIntent().getStringExtra("orderCode");
        initViews();
        loadDetails();
    }

    private void initViews() {
        findViewById(R.id.search_leftLayout).setOnClickListener(this);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCanci = (TextView) findViewById(R.id.tv_canci);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTc = (TextView) findViewById(R.id.tv_tc);
        tvDishes = (TextView) findViewById(R.id.tv_dishes);
        tvTableNum = (TextView) findViewById(R.id.tv_table_num);
        tvPersonNum = (TextView) findViewById(R.id.tv_person_num);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvYp = (TextView) findViewById(R.id.tv_yp);
        tvNote = (TextView) findViewById(R.id.tv_note);
        tvCancelReason = (TextView) findViewById(R.id.tv_cancel_reason);
    }

    /**
     * 按订单编号取一条包厢订单
     */
    private void loadDetails() {
        networkRequest.setURL(Urls.getOrderBoxList);
        networkRequest.putParams("pageNo", "0");
        networkRequest.putParams("pageSize", "1");
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        if (!StrUtils.isEmpty(orderCode))
            networkRequest.putParams("orderCode", orderCode);
        networkRequest.post("我的订单-包厢预定订单", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                BxydOrderBean orderBean = gson.fromJson(json, BxydOrderBean.class);
                if (1 == orderBean.status) {
                    if (orderBean.data != null && orderBean.data.data != null && orderBean.data.data.size() > 0) {
                        initDatas(orderBean.data.data.get(0));
                    } else
                        showToast(orderBean.msg);
                }
            }
        });
    }

    private void initDatas(BxydOrderBean.DataX.Data bean) {
        tvNo.setText("订单编号:" + bean.orderCode);
        int status = -1;
        try {
            status = Integer.parseInt(bean.orderStatus);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tvStatus.setVisibility(View.VISIBLE);
        tvCancelReason.setVisibility(View.GONE);
        switch (status) {
            case 0:
                tvStatus.setText("未支付");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 1:
            case 2:
            case 3:
                tvStatus.setText("已取消");
                tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
                tvCancelReason.setVisibility(View.VISIBLE);
                tvCancelReason.setText(bean.cancelReason);
                break;
            case 4:
                tvStatus.setText("已支付");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 5:
                tvStatus.setText("已完成");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 6:
                tvStatus.setText("已预订");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            default:
                tvStatus.setVisibility(View.GONE);
                break;
        }
        tvName.setText(bean.personName);
        tvPhone.setText(bean.personPhone);
        // reserveTime如"中餐 11:30"：前两字为场次，其余接在日期后
        String reserveTime = bean.reserveTime == null ? "" : bean.reserveTime;
        if (reserveTime.length() >= 2) {
            tvCanci.setText(reserveTime.substring(0, 2));
            tvTime.setText(bean.reserveDate + reserveTime.substring(2));
        } else {
            tvCanci.setText(reserveTime);
            tvTime.setText(bean.reserveDate);
        }
        tvAddress.setText(bean.restPlaceName);
        tvTc.setText(bean.boxName);
        String dishes = "";
        if (bean.orderDetailList != null) {
            for (int i = 0; i < bean.orderDetailList.size(); i++) {
                dishes = dishes + (i > 0 ? "  " : "") + bean.orderDetailList.get(i).name;
            }
        }
        tvDishes.setText(dishes);
        tvTableNum.setText(bean.deskNumber + "桌");
        tvPersonNum.setText(bean.personNumber + "人");
        tvUnit.setText(bean.deptName);
        tvYp.setText(bean.boxDrinksName);
        tvNote.setText(bean.remark);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.search_leftLayout) {
            finish();
        }
    }
}
