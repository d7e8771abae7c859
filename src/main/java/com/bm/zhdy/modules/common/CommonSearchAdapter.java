/*
 * Fills one consumption record row: name, sign, amount, balance and time. BMBaseAdapter calls
 * Convert for each row with the position in mDataList and the row view.
 */
package com.bm.zhdy.modules.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.Consumption;
import com.bm.zhdy.modules.utils.StrUtils;

import java.util.List;

/**
 *
 * 公共查询列表适配器
 *
 */

public class CommonSearchAdapter extends BMBaseAdapter<Consumption> {
    public CommonSearchAdapter(Context context, List<Consumption> List) {
        super(context, List, R.layout.common_search_result_item);
    }

    @Override
    public void Convert(int position, View view) {
        TextView tvName = Get(view, R.id.tv_name);
        TextView tvTag = Get(view, R.id.tv_tag);
        TextView tvNum = Get(view, R.id.tv_num);
        TextView tvYe = Get(view, R.id.tv_ye);
        TextView tvTime = Get(view,R.id.tv_time);
        // A null entry leaves every view in the row as it was.
        Consumption bean = mDataList.get(position);
        if (null != bean) {
            tvYe.setText(bean.getCardMoney());
            tvTime.setText(bean.getAccTime());
            String type = bean.getAccType();
            // If the type is empty, the name, sign and amount are cleared.
            if (!StrUtils.isEmpty(type)) {
                tvName.setText(type);
                // A type containing "充值" gets "+", the exact type "退款支出" is renamed "退款" and gets
                // "+", and every other type gets "-". All three branches use the same colour.
                if (type.contains("充值")) {
                    tvTag.setText("+");
                    tvTag.setTextColor(Color.parseColor("#E45A58"));
                    tvNum.setTextColor(Color.parseColor("#E45A58"));
                } else if(type.equals("退款支出")) {
                    tvName.setText("退款");
                    tvTag.setText("+");
                    tvTag.setTextColor(Color.parseColor("#E45A58"));
                    tvNum.setTextColor(Color.parseColor("#E45A58"));
                }  else {
                    tvTag.setText("-");
                    tvTag.setTextColor(Color.parseColor("#E45A58"));
                    tvNum.setTextColor(Color.parseColor("#E45A58"));
                }
                // Removes every minus sign from the amount, so only tvTag shows the sign: "-12.50"
                // becomes "12.50" behind the tag.
                tvNum.setText(bean.getAccValue().replaceAll("-","") );
            } else {
                tvName.setText("");
                tvTag.setText("");
                tvNum.setText("");
            }
        }
    }
}
