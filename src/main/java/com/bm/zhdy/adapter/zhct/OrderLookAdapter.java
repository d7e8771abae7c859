/*
 * Shows one day of order statistics per row: the date, box orders as tables, people and orders,
 * buffet orders as people and orders, and the single order counts from restOrderNumber and
 * foodOrderNumber.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.OrderLookBean;

import java.util.List;

public class OrderLookAdapter extends BMBaseAdapter<OrderLookBean.DataX.Data> {
    private Context ctx;

    public OrderLookAdapter(Context ctx, List<OrderLookBean.DataX.Data> mDataList) {
        super(ctx, mDataList, R.layout.zhct_order_adapter_look);
        this.ctx = ctx;
    }

    @Override
    public void Convert(int position, View view) {
        TextView tvDate = Get(view, R.id.tv_date), tvBx = Get(view, R.id.tv_bx),tvZzc = Get(view, R.id.tv_zzc)
                ,tvFwct = Get(view, R.id.tv_fwct),tvSpwm = Get(view, R.id.tv_spwm);
        OrderLookBean.DataX.Data data = mDataList.get(position);
        tvDate.setText(data.induceDay);
        // For boxDeskNumber 3, boxPersonNumber 12 and boxOrderNumber 3 the text reads "3桌/12人/3单".
        // The numbers are concatenated without formatting.
        tvBx.setText(data.boxDeskNumber + "桌/" + data.boxPersonNumber + "人/" + data.boxOrderNumber + "单");
        tvZzc.setText(data.buffetPersonNumber + "人/" +data.buffetOrderNumber + "单");
        tvFwct.setText(data.restOrderNumber + "单");
        tvSpwm.setText(data.foodOrderNumber + "单");
    }
}
