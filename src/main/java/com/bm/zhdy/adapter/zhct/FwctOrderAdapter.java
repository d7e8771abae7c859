/*
 * Binds each canteen order to one row: the order code, a colored status badge chosen from
 * orderStatus and the refund fields, the contact and reservation details, a payment label, and a
 * nested ListView of dishes. Each call to Convert turns the order's detail lines into CartDishBean
 * items and gives them to a new GoodsAdapter, so the nested list is rebuilt on every bind. The
 * open label shows or hides that nested list. Convert never resets lvGoods visibility, so a reused
 * row view keeps whatever state its last toggle left.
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
import com.bm.zhdy.modules.bean.OrderBean;
import com.bm.zhdy.modules.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class FwctOrderAdapter extends BMBaseAdapter<OrderBean.DataX.Data> {
    private Context ctx;

    public FwctOrderAdapter(Context ctx, List<OrderBean.DataX.Data> mDataList) {
        super(ctx, mDataList, R.layout.zhct_order_adapter_fwct);
        this.ctx = ctx;
    }

    @Override
    public void Convert(int position, View view) {
        TextView tvNo = Get(view, R.id.tv_no), tvStatus = Get(view, R.id.tv_status),
                tvName = Get(view, R.id.tv_name), tvPhone = Get(view, R.id.tv_phone),
                tvCanci = Get(view, R.id.tv_canci), tvTime = Get(view, R.id.tv_time),
                tvUnit = Get(view, R.id.tv_unit), tvPersonNum = Get(view, R.id.tv_person_num),
                tvMoney = Get(view, R.id.tv_money), tvPayType = Get(view, R.id.tv_pay_type), tvNote = Get(view, R.id.tv_note),
                tvOpen = Get(view, R.id.tv_open);
        final ListView lvGoods = Get(view, R.id.lv_goods);
        final OrderBean.DataX.Data bean = mDataList.get(position);
        tvNo.setText("订单编号:" + bean.orderCode);
        // The badge is made visible first because the default branch hides it, and a reused row
        // view would otherwise stay hidden.
        tvStatus.setVisibility(View.VISIBLE);
        // orderStatus must be a decimal integer string, or parseInt throws NumberFormatException.
        // Statuses 0, 4 and 5 get the red-on-pink badge, 1 to 3 get the gray one, and any other
        // number hides the badge.
        switch (Integer.parseInt(bean.orderStatus)) {
            case 0:
                tvStatus.setText("未支付");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 1:
            case 2:
            case 3:
                // The refund labels apply only when payType is "3". With payType "3" and
                // refundType "1" the badge shows the refund-in-progress label, but payType "0"
                // with refundType "1" falls through to the cancelled label. Because &&
                // short-circuits, refundType is read only when payType is "3".
                if ("3".equals(bean.payType) && bean.refundType.equals("1")) {
                    tvStatus.setText("退款中");
                } else if ("3".equals(bean.payType) && bean.refundType.equals("2")) {
                    tvStatus.setText("已退款");
                } else {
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
        // reserveTime is split at index 2: for "ABxyz", tvCanci shows "AB" and tvTime shows
        // reserveDate followed by "xyz". reserveTime needs at least two characters, or substring
        // throws.
        tvCanci.setText(bean.reserveTime.substring(0,2));
        tvTime.setText(bean.reserveDate + bean.reserveTime.substring(2));
        tvUnit.setText(bean.deptName);
        tvPersonNum.setText(bean.personNumber + "人");
        tvMoney.setText(bean.payAmount);
        tvNote.setText(bean.flavor);
        // payType values "0", "1" and "2" each have their own label, and any other non-empty
        // value, "3" included, gets the last label. An empty payType hides the view.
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
                // Only restName, price and number are copied; the two leading arguments are left
                // empty because GoodsAdapter reads only name, num and price.
                list.add(new CartDishBean("", "", bean.orderDetailList.get(i).restName, bean.orderDetailList.get(i).price, bean.orderDetailList.get(i).number));
            }
            GoodsAdapter adapter = new GoodsAdapter(mContext, list);
            lvGoods.setAdapter(adapter);
        } else {
            // Clearing the adapter stops a reused row from showing the dishes of the order it was
            // last bound to.
            lvGoods.setAdapter(null);
        }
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
