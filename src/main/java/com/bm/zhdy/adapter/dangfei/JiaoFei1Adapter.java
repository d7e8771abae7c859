/*
 * Shows entries with a date, an amount and an optional checkbox, where tapping a row toggles the
 * entry's checked flag. After each toggle, or after setCheckedAll, it redraws the rows and then
 * sums the amounts of the checked entries. It reports that total to an OnCallback, together with
 * whether every entry is checked and which entries are checked. The checked state is stored on the
 * DangFeiInfo objects themselves, so the caller's list shares it with the adapter.
 */
package com.bm.zhdy.adapter.dangfei;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.DangFeiInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 在线缴纳adapter
 */
public class JiaoFei1Adapter extends BaseAdapter {
    private Context mContext;
    private List<DangFeiInfo> list;
    /**
     * Holds the holder of the row most recently bound; it is reassigned on every getView call.
     */
    ViewHolder vh = null;

    /**
     * Read on each bind only; the setter does not refresh rows, so visible rows change on their
     * next getView.
     */
    private boolean isVisibilityCheckbox = true;    //控制多选框是否显示
    private OnCallback onCallback;
    /**
     * One reused list, cleared and refilled by checked(); the callback receives this same
     * instance, so its contents change on the next recompute.
     */
    private List<DangFeiInfo> checked_list = new ArrayList<DangFeiInfo>();

    /**
     * The method has an empty body, so a subclass overrides it only when it needs the totals.
     */
    public static abstract class OnCallback {
        /**
         * isCheckedAll compares the checked count with the list size, so an empty list reports
         * true; total is a two-decimal string.
         */
        public void calculate(boolean isCheckedAll, String total, List<DangFeiInfo> checked_list) {
        }
    }

    public void setVisibilityCheckbox(boolean isVisibilityCheckbox) {
        this.isVisibilityCheckbox = isVisibilityCheckbox;
    }

    public JiaoFei1Adapter(Context mContext, List<DangFeiInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) return list.size(); else return 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jiaofei1, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else vh = (ViewHolder) convertView.getTag();

        // Visibility is set on every bind because a recycled view keeps whatever state it had
        // last.
        if (isVisibilityCheckbox)
            vh.ll_check.setVisibility(View.VISIBLE);
        else
            vh.ll_check.setVisibility(View.GONE);

        if (position % 2 == 0)
            vh.ll_main.setBackgroundColor(Color.parseColor("#dae1ec"));
        else
            vh.ll_main.setBackgroundColor(Color.parseColor("#eef1f6"));

        final DangFeiInfo df = list.get(position);
        vh.tv_date.setText(df.getDate());
        // The amount is rounded half-up to two places for display only; the stored value is not
        // changed.
        vh.tv_money.setText("￥" + df.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP));

        vh.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the shared object; list.set puts the same instance back at its
                // position.
                df.setChecked(!df.getChecked());
                list.set(position, df);
                // Redraw first so the checkbox picks up the new flag below, then report the new
                // totals.
                notifyDataSetChanged();
                checked();
            }
        });
        // The checkbox always mirrors the model flag, set from the entry on every bind.
        vh.cb_check.setChecked(df.getChecked());
        return convertView;
    }

    /**
     * 选中的计算
     */
    private void checked() {
        // Starts from zero, so with nothing checked the reported total is "0.00".
        BigDecimal decimal = new BigDecimal(0);
        checked_list.clear();
        int i = 0;
        // Example: with three entries where 10.5 and 20 are checked, i becomes 2, the total
        // "30.50" and isCheckedAll false.
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getChecked()) {
                i++;
                decimal = decimal.add(list.get(j).getMoney());
                checked_list.add(list.get(j));
            }
        }
        // Without a callback, selection changes only affect the row checkboxes.
        if (onCallback != null)
            onCallback.calculate(i == list.size(), decimal.setScale(2, BigDecimal.ROUND_HALF_UP) + "", checked_list);
    }

    /**
     * 全选
     */
    public void setCheckedAll(boolean b) {
        // Passing false clears every flag, and the report that follows carries "0.00".
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(b);
        }
        notifyDataSetChanged();
        checked();
    }

    /**
     * A callback set after rows are shown gets its first report at the next toggle or select-all.
     */
    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    private class ViewHolder {
        private LinearLayout ll_main;
        private LinearLayout ll_check;
        private CheckBox cb_check;
        private TextView tv_date;
        private TextView tv_money;

        public ViewHolder(View view) {
            ll_main = (LinearLayout) view.findViewById(R.id.ll_item_jiaofei1_main);
            ll_check = (LinearLayout) view.findViewById(R.id.ll_item_jiaofei1_check);
            cb_check = (CheckBox) view.findViewById(R.id.cb_item_jiaofei1_check);
            tv_date = (TextView) view.findViewById(R.id.tv_item_jiaofei1_date);
            tv_money = (TextView) view.findViewById(R.id.tv_item_jiaofei1_money);
        }
    }
}
