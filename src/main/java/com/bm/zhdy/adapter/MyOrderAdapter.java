/*
 * Binds a list of Customer visitor bookings to rows of item_myorder2, caching seven text views in
 * a holder stored as the row's tag. Each row shows the visitor's name after a label prefix, and
 * the arrival time both in full and as a month-and-day date. It also shows the visit reason, ID
 * number, phone and plate number.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.Customer;

import java.util.List;

/**
 * <p>
 * 文件描述：我的预约列表适配器
 * <p>
 */

public class MyOrderAdapter extends BaseAdapter {

    private Context mContext;
    private MyOrderViewHolder vh;
    private List<Customer> list;

    public MyOrderAdapter(Context mContext, List<Customer> list) {
        super();
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Lookups run only for a fresh row. Recycled rows take the holder back from getTag, so
        // binding them needs only the setText calls.
        if (convertView == null) {
            vh = new MyOrderViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myorder2, null);

            vh.tv_myorder_name = (TextView) convertView.findViewById(R.id.tv_myorder_name);
            vh.tv_myorder_date = (TextView) convertView.findViewById(R.id.tv_myorder_date);
            vh.tv_myorder_gotime = (TextView) convertView.findViewById(R.id.tv_myorder_gotime);
            vh.tv_myorder_accessthing = (TextView) convertView.findViewById(R.id.tv_myorder_accessthing);
            vh.tv_myorder_idcard = (TextView) convertView.findViewById(R.id.tv_myorder_idcard);
            vh.tv_myorder_phone = (TextView) convertView.findViewById(R.id.tv_myorder_phone);
            vh.tv_myorder_carcard = (TextView) convertView.findViewById(R.id.tv_myorder_carcard);

            convertView.setTag(vh);
        } else {
            vh = (MyOrderViewHolder) convertView.getTag();
        }

        Customer myOrder = list.get(position);

        vh.tv_myorder_name.setText("访客姓名："+myOrder.getCallerName());
        // The full arrival time is shown as it is, apart from the short date built below.
        vh.tv_myorder_gotime.setText(myOrder.getInTime());
        String date = myOrder.getInTime();
        // Takes the part of the arrival time before the first space and splits it on dashes, and
        // parts 1 and 2 become the month and day. For example, "YYYY-MM-DD hh:mm" gives "MM月DD日".
        // The value needs at least three dash-separated parts there, or the array access throws.
        String[] mDate = date.split(" ")[0].split("-");
        vh.tv_myorder_date.setText(mDate[1]+"月"+mDate[2]+"日");
        vh.tv_myorder_accessthing.setText(myOrder.getCallReason());
        vh.tv_myorder_idcard.setText(myOrder.getCallerIDNo());
        vh.tv_myorder_phone.setText(myOrder.getCallerTel());
        vh.tv_myorder_carcard.setText(myOrder.getCarNo());

        return convertView;
    }

    /**
     * Caches the row's views; only the seven views found in getView are ever assigned.
     */
    private class MyOrderViewHolder {
        //预约名字
        TextView tv_myorder_name;
        //预约日期
        TextView tv_myorder_date;
        //来访事由
        TextView tv_myorder_accessthing;
        //身份证号
        TextView tv_myorder_idcard;
        //手机号
        TextView tv_myorder_phone;
        //预约时间
        TextView tv_myorder_gotime;
        //预约离场时间
        TextView tv_myorder_leavetime;
        //车牌号
        TextView tv_myorder_carcard;
        //性别
        TextView tv_myorder_sex;
        //预约地址
        TextView tv_myorder_address;

    }
}
