/*
 * Binds one reservation order to each list row. Convert takes the order at the given position from
 * mDataList, joins its dish names into one line, maps the numeric orderStatus to a colored status
 * label and copies the booking fields into text views. The reserveTime string is split in two: its
 * first two characters go to the sitting label, and the rest follows reserveDate in the time
 * label. The nested RecyclerView in the row is always hidden.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.BxydOrderBean;

import java.util.List;

/**
 * 预订订单适配器
 */
public class BxydOrderAdapter extends BMBaseAdapter<BxydOrderBean.DataX.Data> {

    private Context ctx;

    public BxydOrderAdapter(Context context, List<BxydOrderBean.DataX.Data> dataList) {
        super(context, dataList, R.layout.zhct_order_adapter_bxyd);
        ctx = context;
    }

    @Override
    public void Convert(final int position, View convertView) {
        final TextView tv_no = Get(convertView, R.id.tv_no);
        TextView tv_status = Get(convertView, R.id.tv_status);
        TextView tv_name = Get(convertView, R.id.tv_name);
        TextView tv_phone = Get(convertView, R.id.tv_phone);
        TextView tv_canci = Get(convertView, R.id.tv_canci);
        TextView tv_time = Get(convertView, R.id.tv_time);
        TextView tv_unit = Get(convertView, R.id.tv_unit);
        TextView tv_person_num = Get(convertView, R.id.tv_person_num);
        TextView tv_table_num = Get(convertView, R.id.tv_table_num);
        TextView tv_tc = Get(convertView, R.id.tv_tc);
        TextView tv_note = Get(convertView, R.id.tv_note);
        TextView tv_yp = Get(convertView, R.id.tv_yp);
        TextView tv_address = Get(convertView, R.id.tv_address);
        RecyclerView rlv_zhct_info = Get(convertView, R.id.rlv_zhct_info);
        // Nested scrolling is turned off and the inner list is hidden, so this RecyclerView takes
        // no space and no scroll events in the row.
        rlv_zhct_info.setNestedScrollingEnabled(false);
        rlv_zhct_info.setVisibility(View.GONE);
        final TextView tv_open = Get(convertView, R.id.tv_open);
        final TextView tv_dishes = Get(convertView, R.id.tv_dishes);
        final BxydOrderBean.DataX.Data data = mDataList.get(position);
        // Each dish name is followed by a fixed run of spaces, so dishes A and B give "A" + spaces
        // + "B" + spaces; an empty orderDetailList leaves the text empty.
        String dishes_order = "";
        for (int i = 0; i < data.orderDetailList.size(); i++) {
            dishes_order = dishes_order + data.orderDetailList.get(i).name + "              ";
        }
        tv_dishes.setText(dishes_order);

        tv_no.setText("订单编号:" + data.orderCode);
        // The label is made visible first because the default branch hides it; a view bound
        // earlier with an unknown status would otherwise stay hidden.
        tv_status.setVisibility(View.VISIBLE);
        // orderStatus must be a numeric string, since parseInt throws NumberFormatException on
        // anything else. Statuses 1, 2 and 3 all show the cancelled label in gray. Statuses 0, 4,
        // 5 and 6 each have their own label in the red style. Any other number hides the label.
        switch (Integer.parseInt(data.orderStatus)) {
            case 0:
                tv_status.setText("未支付");
                tv_status.setTextColor(Color.parseColor("#D83D3D"));
                tv_status.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 1:
            case 2:
            case 3:
                tv_status.setText("已取消");
                tv_status.setTextColor(Color.parseColor("#4D4D4D"));
                tv_status.setBackgroundColor(Color.parseColor("#E9E9E9"));
                break;
            case 4:
                tv_status.setText("已支付");
                tv_status.setTextColor(Color.parseColor("#D83D3D"));
                tv_status.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 5:
                tv_status.setText("已完成");
                tv_status.setTextColor(Color.parseColor("#D83D3D"));
                tv_status.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 6:
                tv_status.setText("已预订");
                tv_status.setTextColor(Color.parseColor("#D83D3D"));
                tv_status.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            default:
                tv_status.setVisibility(View.GONE);
                break;
        }
        tv_name.setText(data.personName);
        tv_phone.setText(data.personPhone);
        // reserveTime needs at least two characters or substring throws. For a 7-character
        // reserveTime, the first 2 go to tv_canci and the remaining 5 are appended to reserveDate
        // in tv_time with no separator.
        tv_canci.setText(data.reserveTime.substring(0, 2));
        tv_time.setText(data.reserveDate + data.reserveTime.substring(2));
        tv_unit.setText(data.deptName);
        tv_person_num.setText(data.personNumber + "人");
        tv_table_num.setText(data.deskNumber + "桌");
        tv_tc.setText(data.boxName);
        tv_note.setText(data.remark);
        tv_yp.setText(data.boxDrinksName);
        tv_address.setText(data.restPlaceName);
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

}
