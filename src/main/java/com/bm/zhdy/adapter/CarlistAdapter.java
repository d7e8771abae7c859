/*
 * Lists CarList entries with a start-time line and a colored status label chosen from the entry's
 * type. Rows reuse a holder stored in the view's tag, and a null list counts as zero rows.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.CarList;

import java.util.List;

public class CarlistAdapter extends BaseAdapter {
    private Context mContext;
    private CarlistViewHolder vh;
    private List<CarList> list;

    public CarlistAdapter(Context mContext, List<CarList> list) {
        this.list = list;
        this.mContext = mContext;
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
        if (convertView == null) {
            // Views are looked up only when a row is first inflated.
            vh = new CarlistViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_carlist, null);
            vh.tv_carlist_time = (TextView) convertView.findViewById(R.id.tv_carlist_time);
            vh.tv_carlist_type = (TextView) convertView.findViewById(R.id.tv_carlist_type);
            convertView.setTag(vh);
        } else vh = (CarlistViewHolder) convertView.getTag();
        CarList carList = list.get(position);

        // The label prefix is fixed text, and getTime is appended unchanged.
        vh.tv_carlist_time.setText("开始时间：" + carList.getTime());
        // Type 0 sets a gray label and type 1 a blue one; these are the only values handled.
        switch (carList.getType()) {
            case 0:
                // Color.parseColor reads the #RRGGBB string into an ARGB int with full alpha.
                vh.tv_carlist_type.setTextColor(Color.parseColor("#949494"));
                vh.tv_carlist_type.setText("未接单");
                break;
            case 1:
                vh.tv_carlist_type.setTextColor(Color.parseColor("#5F7BEC"));
                vh.tv_carlist_type.setText("已接单");
                break;
        }
        return convertView;
    }


    private class CarlistViewHolder {
        private TextView tv_carlist_time;
        private TextView tv_carlist_type;
    }
}
