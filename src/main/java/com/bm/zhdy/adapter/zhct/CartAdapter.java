/*
 * Shows each cart dish with its name, price and count, and turns taps on the minus and plus icons
 * into calls on the UpdateCartListener given to the constructor. The adapter itself never changes
 * the list or the counts; every change is left to the listener's implementer.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.CartDishBean;
import com.bm.zhdy.modules.base.BMBaseAdapter;

import java.util.List;

/**
 * 购物车适配器
 */
public class CartAdapter extends BMBaseAdapter<CartDishBean> {

    private UpdateCartListener updateCartListener;

    public CartAdapter(Context context, List<CartDishBean> dataList, UpdateCartListener updateCartListener) {
        super(context, dataList, R.layout.zhct_cart_list_item);
        this.updateCartListener = updateCartListener;
    }

    @Override
    public void Convert(final int position, View convertView) {
        final TextView tv_name = Get(convertView, R.id.tv_name);
        TextView tv_price = Get(convertView, R.id.tv_price);
        final TextView tv_counter = Get(convertView, R.id.tv_counter);
        ImageView iv_jian = Get(convertView, R.id.iv_jian);
        ImageView iv_jia = Get(convertView, R.id.iv_jia);

        tv_name.setText(mDataList.get(position).name);
        tv_price.setText("¥" + mDataList.get(position).price);
        tv_counter.setText(mDataList.get(position).num);
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decision uses the count currently shown in tv_counter, not the bean. A shown
                // count of 2 sends onUpdate with operator 0, while 1 or less sends onDelete with
                // this row's position. Non-numeric text makes parseInt throw.
                if (Integer.parseInt(tv_counter.getText().toString()) > 1) {
                    updateCartListener.onUpdate(mDataList.get(position), 0);
                } else {
                    updateCartListener.onDelete(position);
                }
            }
        });
        iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment always goes through onUpdate with operator 1; no upper limit is
                // checked here.
                updateCartListener.onUpdate(mDataList.get(position), 1);
            }
        });
    }

    /**
     * Implemented by the cart's owner; the position passed to onDelete is this row's index in the
     * adapter list at the time the row was bound.
     */
    public interface UpdateCartListener {

        /**
         * @param cartDish
         * @param operator 0减 1加
         */
        void onUpdate(CartDishBean cartDish, int operator);

        void onDelete(int position);

    }

}
