/*
 * Binds a list of detail records into rows that show a period, an amount formatted with a ￥ sign,
 * and a time text. Tapping a row opens DetailActivity with that row's record under the intent
 * extra "detail". Rows alternate between two background shades by position. Row views are reused,
 * and a ViewHolder kept as each view's tag avoids repeated view lookups.
 */
package com.bm.zhdy.adapter.dangfei;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.dangfei.DetailActivity;
import com.bm.zhdy.bean.DangFeiDetailBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * @description 党费详细adapter
 */
public class DangFeiDetailAdapter extends BaseAdapter {
    /**
     * Used both to inflate row layouts and to start the detail screen from a click.
     */
    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to this list show up after
     * notifyDataSetChanged.
     */
    private List<DangFeiDetailBean.Data.DangFei> list;
    /**
     * Holds the holder of the row most recently bound; it is reassigned on every getView call.
     */
    ViewHolder vh = null;

    public DangFeiDetailAdapter(Context mContext, List<DangFeiDetailBean.Data.DangFei> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the widget stays empty instead of failing.
        if (list != null) return list.size(); else return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated only when no recycled view is offered; the tag then carries
        // the holder so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dangfei_detail, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else vh = (ViewHolder) convertView.getTag();

        // Final so the click listener below can capture the record for this position.
        final DangFeiDetailBean.Data.DangFei df = list.get(position);

        // Even positions get the darker shade and odd ones the lighter: row 0 is #dae1ec and row 1
        // is #eef1f6.
        if (position % 2 == 0)
            vh.ll_main.setBackgroundColor(Color.parseColor("#dae1ec"));
        else
            vh.ll_main.setBackgroundColor(Color.parseColor("#eef1f6"));

        // The listener is replaced on each bind, so a recycled row opens the record now at its
        // position, not the one it showed before.
        vh.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailActivity.class);
                // The putExtra overload taking an object needs the bean to be Serializable or
                // Parcelable.
                intent.putExtra("detail", df);
                mContext.startActivity(intent);
            }
        });

        vh.tv_date.setText(df.getYearmonth());
        // Rounds half-up to two places: 12.345 shows as ￥12.35 and 5 shows as ￥5.00.
        vh.tv_money.setText("￥" + new BigDecimal(df.getMonthValue()).setScale(2, BigDecimal.ROUND_HALF_UP));
        vh.tv_buy_date.setText(df.getPayMentTime());

        return convertView;
    }

    private class ViewHolder {
        private LinearLayout ll_main;
        private TextView tv_date;
        private TextView tv_money;
        private TextView tv_buy_date;

        public ViewHolder(View view) {
            ll_main = (LinearLayout) view.findViewById(R.id.ll_item_dangfei_detail_main);
            tv_date = (TextView) view.findViewById(R.id.tv_item_dangfei_detail_date);
            tv_money = (TextView) view.findViewById(R.id.tv_item_dangfei_detail_money);
            tv_buy_date = (TextView) view.findViewById(R.id.tv_item_dangfei_detail_buy_date);
        }
    }
}
