/*
 * List adapter that shows one area name per row from a list of strings, reusing row views through
 * a ViewHolder stored in each view's tag.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zhdy.R;

import java.util.List;

/**
 * 地区选择列表：每行一个地区名称。
 */
public class AddressListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    public AddressListAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem and getView still index the list directly.
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        // New rows are inflated once and tagged with their holder; recycled rows get the holder
        // back from the tag, which skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address_text, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_address_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
    }
}
