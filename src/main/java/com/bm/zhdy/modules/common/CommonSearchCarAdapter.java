/*
 * Fills one parking record row with the entry and exit position and time of the CarInformation at
 * that position. BMBaseAdapter calls Convert for each row, and a null entry leaves the row as it
 * was.
 */
package com.bm.zhdy.modules.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.CarInformation;

import java.util.List;

/**
 * 停车记录列表适配器
 */

public class CommonSearchCarAdapter extends BMBaseAdapter<CarInformation> {
    public CommonSearchCarAdapter(Context context, List<CarInformation> List) {
        super(context, List, R.layout.common_search_result_item_car);
    }

    @Override
    public void Convert(int position, View view) {
        TextView tvIn = Get(view, R.id.tv_in);
        TextView tvOut = Get(view, R.id.tv_out);
        TextView tvInTime = Get(view, R.id.tv_in_time);
        TextView tvOutTime = Get(view, R.id.tv_out_time);
        CarInformation bean = mDataList.get(position);
        if (null != bean) {
            // Values go in as received, with no formatting or empty check.
            tvIn.setText(bean.getInPosition());
            tvOut.setText(bean.getOutPosition());
            tvInTime.setText(bean.getInTime());
            tvOutTime.setText(bean.getOutTime());
        }
    }
}
