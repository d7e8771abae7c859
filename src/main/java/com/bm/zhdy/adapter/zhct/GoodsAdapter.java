/*
 * Shows one CartDishBean per row as its name, a quantity prefixed with "x" and a price prefixed
 * with "¥". The order adapters use it for the dishes nested inside each order row.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.CartDishBean;
import com.bm.zhdy.modules.base.BMBaseAdapter;

import java.util.List;

public class GoodsAdapter extends BMBaseAdapter<CartDishBean> {
    private Context ctx;

    public GoodsAdapter(Context ctx, List<CartDishBean> mDataList) {
        super(ctx, mDataList, R.layout.zhct_goods_list_item);
        this.ctx = ctx;
    }

    @Override
    public void Convert(int position, View view) {
        TextView tvName = Get(view, R.id.tv_name), tvNum = Get(view, R.id.tv_num), tvPrice = Get(view, R.id.tv_price);
        tvName.setText(mDataList.get(position).name);
        // For num 2 and price 15 the row reads "x2" and "¥15". The values are concatenated as they
        // are, with no number formatting.
        tvNum.setText("x" + mDataList.get(position).num);
        tvPrice.setText("¥" + mDataList.get(position).price);
    }
}
