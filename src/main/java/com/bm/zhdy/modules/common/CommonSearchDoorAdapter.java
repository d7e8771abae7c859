/*
 * Fills one access record row with the door name, building name and card time of the
 * DoorInformation at that position. BMBaseAdapter calls Convert per row, and a null entry leaves
 * the row as it was.
 */
package com.bm.zhdy.modules.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.DoorInformation;

import java.util.List;

/**
 * 门禁记录列表适配器
 */

public class CommonSearchDoorAdapter extends BMBaseAdapter<DoorInformation> {
    public CommonSearchDoorAdapter(Context context, List<DoorInformation> List) {
        super(context, List, R.layout.common_search_result_item_door);
    }

    @Override
    public void Convert(int position, View view) {
        TextView tvDoorName = Get(view, R.id.tv_door_name);
        TextView tvBuildName = Get(view, R.id.tv_build_name);
        TextView tvTime = Get(view, R.id.tv_time);
        DoorInformation bean = mDataList.get(position);
        if (null != bean) {
            tvDoorName.setText(bean.getDoorName());
            // The building line shows getRegName.
            tvBuildName.setText(bean.getRegName());
            tvTime.setText(bean.getCardTime());
        }
    }
}
