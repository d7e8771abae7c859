/*
 * Binds ListDetail orders to item_order_list rows through CommonAdapter. Each row's text comes
 * from the model's display helpers, and refresh replaces the whole list at once.
 */
package com.bm.zhdy.business.order;

import android.content.Context;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.common.CommonAdapter;
import com.bm.zhdy.adapter.common.ViewHolder;

import java.util.Collections;
import java.util.List;

public class ListDetailAdapter extends CommonAdapter<ListDetail> {

    public ListDetailAdapter(Context context, List<ListDetail> datas) {
        super(context, datas, R.layout.item_order_list);
    }

    @Override
    public void convert(ViewHolder holder, int position, ListDetail p) {
        holder.setText(R.id.order_number, p.getOrderNumberString(mContext))
                .setText(R.id.product_name, p.getProductNameString(mContext))
                .setText(R.id.business_name, p.getPersonName(mContext))
                .setText(R.id.date, p.getDateString())
                .setText(R.id.price, p.getPriceString())
                .setText(R.id.phone, p.getPersonPhone(mContext))
        ;
    }

    public void refresh(List<ListDetail> datas) {
        mDatas.clear();
        // A null list is treated as empty, so a response without data clears the rows instead of
        // throwing.
        mDatas.addAll(datas == null ? Collections.EMPTY_LIST : datas);
        notifyDataSetChanged();
    }
}
