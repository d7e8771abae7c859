/*
 * Binds each food order to one row: the order code, a status badge chosen from orderStatus and
 * refundType, contact details, the booking date and fetch time, the amount, a payment label, and a
 * nested ListView of dishes. Each call to Convert turns the detail lines into CartDishBean items
 * for a new GoodsAdapter. The open label shows or hides the nested list, and Convert never resets
 * that visibility on a reused row.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.CartDishBean;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.SpwmOrderBean;
import com.bm.zhdy.modules.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class SpwmOrderAdapter extends BMBaseAdapter<SpwmOrderBean.DataX.Data> {
    private Context ctx;

    public SpwmOrderAdapter(Context ctx, List<SpwmOrderBean.DataX.Data> mDataList) {
        super(ctx, mDataList, R.layout.zhct_order_adapter_spwm);
        this.ctx = ctx;
    }

    @Override
    public void Convert(int position, View view) {
        TextView tvNo = Get(view, R.id.tv_no), tvStatus = Get(view, R.id.tv_status),
                tvName = Get(view, R.id.tv_name), tvPhone = Get(view, R.id.tv_phone)
                ,tvBookTime = Get(view, R.id.tv_book_time),tvGetTime = Get(view, R.id.tv_get_time)
                ,tvMoney = Get(view, R.id.tv_money), tvPayType = Get(view, R.id.tv_pay_type),
                tvOpen = Get(view, R.id.tv_open),tvGetAddress = Get(view, R.id.tv_get_address)
                ,tvGetAddress1 = Get(view, R.id.tv_get_address1);
        // Both address views are hidden on every bind. tvGetAddress still gets receivePlace below,
        // so only its visibility keeps the text off screen.
        tvGetAddress.setVisibility(View.GONE);
        tvGetAddress1.setVisibility(View.GONE);
        final ListView lvGoods = Get(view, R.id.lv_goods);
        final SpwmOrderBean.DataX.Data bean = mDataList.get(position);
        tvNo.setText("订单编号:" + bean.orderCode);
        // Reset here because the default branch hides the badge and row views are reused.
        tvStatus.setVisibility(View.VISIBLE);
        // orderStatus must parse as an integer, or parseInt throws. Statuses 0, 4 and 5 get the
        // red-on-pink badge, 1 to 3 the gray one, and any other number hides it.
        switch (Integer.parseInt(bean.orderStatus)) {
            case 0:
                tvStatus.setText("未支付");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 1:
            case 2:
            case 3:
                // The refund labels depend on refundType alone, checked as "2" first and then "1",
                // whatever the payType is. refundType must be non-null whenever the status is 1 to
                // 3.
                if(bean.refundType.equals("2")){
                    tvStatus.setText("已退款");
                }else if(bean.refundType.equals("1")){
                    tvStatus.setText("退款中");
                }else{
                    tvStatus.setText("已取消");
                }
                tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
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
            default:
                tvStatus.setVisibility(View.GONE);
                break;
        }
        tvName.setText(bean.personName);
        tvPhone.setText(bean.personPhone);
        tvBookTime.setText(bean.reserveDate);
        // The fetch date and time are joined with one space: "X" and "Y" give "X Y".
        tvGetTime.setText(bean.fetchDate+" "+bean.fetchTime);
        tvGetAddress.setText(bean.receivePlace);
        tvMoney.setText(bean.payAmount);
        // payType values "0", "1" and "2" each have their own label, any other non-empty value
        // gets the last one, and an empty payType hides the view.
        if (!StrUtils.isEmpty(bean.payType)) {
            tvPayType.setVisibility(View.VISIBLE);
            if ("0".equals(bean.payType)) {
                tvPayType.setText("签约农行卡支付");
            } else if ("1".equals(bean.payType)) {
                tvPayType.setText("银联支付");
            } else if ("2".equals(bean.payType)) {
                tvPayType.setText("免密支付");
            } else {
                tvPayType.setText("一卡通支付");
            }
        } else {
            tvPayType.setVisibility(View.GONE);
        }
        List<CartDishBean> list = new ArrayList<>();
        if (bean.orderDetailList != null && bean.orderDetailList.size() > 0) {
            for (int i = 0; i < bean.orderDetailList.size(); i++) {
                // foodName becomes the CartDishBean name; the two leading arguments stay empty
                // because GoodsAdapter does not read them.
                list.add(new CartDishBean("", "", bean.orderDetailList.get(i).foodName, bean.orderDetailList.get(i).price, bean.orderDetailList.get(i).number));
            }
        }
        // The adapter is set even when the list is empty, so a reused row gets an empty nested
        // list instead of the previous order's dishes.
        GoodsAdapter adapter = new GoodsAdapter(mContext, list);
        lvGoods.setAdapter(adapter);
        // Each bind replaces the listener; each tap flips lvGoods between VISIBLE and GONE.
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lvGoods.getVisibility() == View.VISIBLE) {
                    lvGoods.setVisibility(View.GONE);
                } else {
                    lvGoods.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
