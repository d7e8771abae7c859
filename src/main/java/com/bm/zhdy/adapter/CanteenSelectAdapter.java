/*
 * Shows canteens as a single-choice list: the selected entry gets top and bottom divider lines and
 * black text, the others gray text without lines. Tapping a row clears the select flag on every
 * CanteenInfo, sets it on the tapped one and redraws, so selection lives in the shared CanteenInfo
 * objects rather than in the adapter.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.zhct.SPWMActivity.CanteenInfo;

import java.util.List;

public class CanteenSelectAdapter extends BaseAdapter {
    private Context context;
    private List<CanteenInfo> canteens;

    public CanteenSelectAdapter(Context context, List<CanteenInfo> canteens) {
        this.context = context;
        this.canteens = canteens;
    }

    @Override
    public int getCount() {
        // There is no null check here, so canteens must be non-null.
        return canteens.size();
    }

    @Override
    public Object getItem(int position) {
        return canteens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_canteen_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CanteenInfo canteenInfo = canteens.get(position);
        holder.tvCanteenName.setText(canteenInfo.getCanteenName());
        // Both branches set visibility and color because recycled rows may carry the previous
        // state.
        if (canteenInfo.isSelect()) {
            holder.lineTop.setVisibility(View.VISIBLE);
            holder.lineBottom.setVisibility(View.VISIBLE);
            holder.tvCanteenName.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.lineTop.setVisibility(View.GONE);
            holder.lineBottom.setVisibility(View.GONE);
            holder.tvCanteenName.setTextColor(context.getResources().getColor(R.color.gray));
        }
        // The lambda captures this row's canteenInfo, so a tap selects the entry bound most
        // recently to this view.
        holder.llItem.setOnClickListener((View v) -> {
            for (CanteenInfo canteen : canteens) {
                canteen.setSelect(false);
            }
            canteenInfo.setSelect(true);
            // Redraw so the previously selected row loses its lines and turns gray.
            notifyDataSetChanged();
        });
        return convertView;
    }

    class ViewHolder {
        View lineTop;
        TextView tvCanteenName;
        View lineBottom;
        LinearLayout llItem;

        /**
         * Looks up the four child views once per inflated row.
         */
        public ViewHolder(View view) {
            lineTop = view.findViewById(R.id.view_line_top);
            tvCanteenName = (TextView) view.findViewById(R.id.tv_canteen_name);
            lineBottom = view.findViewById(R.id.view_line_bottom);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }
}
