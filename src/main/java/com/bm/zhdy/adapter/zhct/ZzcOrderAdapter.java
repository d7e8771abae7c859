/*
 * Binds order records to rows of the zhct_order_adapter_zzc layout for a list view. The
 * constructor hands the list and layout to BMBaseAdapter. Convert runs for each row: it looks up
 * eleven TextViews through Get, reads the record at that position from mDataList and fills the
 * views. The numeric orderStatus becomes a coloured status label, and reserveTime is split between
 * two views.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.ZzcOrderBean;

import java.util.List;

public class ZzcOrderAdapter extends BMBaseAdapter<ZzcOrderBean.DataX.Data> {
    private Context ctx;

    public ZzcOrderAdapter(Context context, List<ZzcOrderBean.DataX.Data> list) {
        super(context, list, R.layout.zhct_order_adapter_zzc);
        ctx = context;
    }

    @Override
    public void Convert(int positon, View convertView) {
        TextView mTvNo = (TextView) Get(convertView, R.id.tv_no);
        TextView mTvStatus = (TextView) Get(convertView, R.id.tv_status);
        TextView mTvName = (TextView) Get(convertView, R.id.tv_name);
        TextView mTvPhone = (TextView) Get(convertView, R.id.tv_phone);
        TextView mTvCanci = (TextView) Get(convertView, R.id.tv_canci);
        TextView mTvTime = (TextView) Get(convertView, R.id.tv_time);
        TextView mTvUnit = (TextView) Get(convertView, R.id.tv_unit);
        TextView mTvPersonNum = (TextView) Get(convertView, R.id.tv_person_num);
        TextView mTvNote = (TextView) Get(convertView, R.id.tv_note);
        TextView mTvTc = (TextView) Get(convertView, R.id.tv_tc);
        TextView mTvAddress = (TextView) Get(convertView, R.id.tv_address);
        // mDataList is inherited from BMBaseAdapter, and the position must be a valid index into
        // it.
        final ZzcOrderBean.DataX.Data bean = mDataList.get(positon);
        mTvNo.setText("订单编号:" + bean.orderCode);
        // The label is shown again before the switch because the default branch hides it. Without
        // this, a row view hidden for an unknown status would stay hidden when it is reused for a
        // known one.
        mTvStatus.setVisibility(View.VISIBLE);
        // orderStatus must hold an integer string, or parseInt throws. Status 0 shows as unpaid, 4
        // as paid, 5 as completed and 6 as reserved, and these four share the same text and
        // background colours.
        switch (Integer.parseInt(bean.orderStatus)) {
            case 0:
                mTvStatus.setText("未支付");
                mTvStatus.setTextColor(Color.parseColor("#D83D3D"));
                mTvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 1:
            // Codes 1, 2 and 3 all show the same cancelled label, with grey colours.
            case 2:
            case 3:
                mTvStatus.setText("已取消");
                mTvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                mTvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
                break;
            case 4:
                mTvStatus.setText("已支付");
                mTvStatus.setTextColor(Color.parseColor("#D83D3D"));
                mTvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 5:
                mTvStatus.setText("已完成");
                mTvStatus.setTextColor(Color.parseColor("#D83D3D"));
                mTvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 6:
                mTvStatus.setText("已预订");
                mTvStatus.setTextColor(Color.parseColor("#D83D3D"));
                mTvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            // Any other code hides the label rather than showing an empty one.
            default:
                mTvStatus.setVisibility(View.GONE);
                break;
        }
        mTvName.setText(bean.personName);
        mTvPhone.setText(bean.personPhone);
        // reserveTime needs at least two characters. For "AB12:00" this view shows "AB", and the
        // time view shows reserveDate followed by "12:00".
        mTvCanci.setText(bean.reserveTime.substring(0, 2));
        mTvTime.setText(bean.reserveDate + bean.reserveTime.substring(2));
        mTvUnit.setText(bean.deptName);
        mTvPersonNum.setText(bean.personNumber + "人");
        mTvTc.setText(bean.buffetName);
        mTvNote.setText(bean.remark);
        mTvAddress.setText(bean.restPlaceName);
    }
}
