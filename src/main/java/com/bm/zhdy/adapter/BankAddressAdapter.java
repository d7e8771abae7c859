/*
 * Lists BankAddress entries in one of two modes chosen by the caller: district names only, or each
 * entry's name with its address below. notifyDataSetChanged(List, boolean) sets the list and the
 * mode together, then redraws.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.BankAddress;

import java.util.List;

public class BankAddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<BankAddress> list;
    private BankAddressViewHolder vh;
    /**
     * false shows districts, true shows names and addresses; it stays false until the two-argument
     * notifyDataSetChanged sets it.
     */
    private boolean isClick = false;

    public BankAddressAdapter(Context mContext, List<BankAddress> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
            vh = new BankAddressViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_backaddress, null);
            vh.tv_bankaddress = (TextView) convertView.findViewById(R.id.tv_bankaddress);
            vh.tv_bankaddress_info = (TextView) convertView.findViewById(R.id.tv_bankaddress_info);
            convertView.setTag(vh);
        } else vh = (BankAddressViewHolder) convertView.getTag();

        // The mode applies to every row alike; tv_bankaddress shows the name in one mode and the
        // district in the other.
        if (isClick) {
            vh.tv_bankaddress_info.setVisibility(View.VISIBLE);
            vh.tv_bankaddress.setText(list.get(position).getCname());
            vh.tv_bankaddress_info.setText(list.get(position).getCaddress());
        } else {
            // Hidden explicitly because a recycled row may still show an address from the other
            // mode.
            vh.tv_bankaddress_info.setVisibility(View.GONE);
            vh.tv_bankaddress.setText(list.get(position).getCdistrict());
        }


        return convertView;
    }

    //更新数据
    public void notifyDataSetChanged(List<BankAddress> list, boolean b) {
        this.list = list;
        this.isClick = b;
        super.notifyDataSetChanged();
    }

    private class BankAddressViewHolder {
        private TextView tv_bankaddress;
        private TextView tv_bankaddress_info;
    }

}
