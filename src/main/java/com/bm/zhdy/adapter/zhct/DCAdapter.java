/*
 * Shows each orderable dish with a rounded thumbnail, its name, its price and the portions left,
 * and passes taps on its add button to the AddCartListener given to the constructor. Which
 * remaining-count field is shown depends on the dish's dinnerType. Dishes whose type code contains
 * the snack marker hide the ordered-count badge.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.DishesBean;
import com.bm.zhdy.view.glideUse.GlideRoundTransform;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 定餐适配器
 */
public class DCAdapter extends BMBaseAdapter<DishesBean.DataX.Data> {

    int width;

    int height;


    private AddCartListener addCartListener;
    private Context ctx;
    private int modeIndex = 0;

    public DCAdapter(Context context, List<DishesBean.DataX.Data> dataList, AddCartListener addCartListener, int modeIndex) {
        super(context, dataList, R.layout.item_category_list_item);
        ctx = context;
        this.addCartListener = addCartListener;
        this.modeIndex = modeIndex;
        // Replaces the layout id passed to super just above, so the base class holds the small
        // dish layout instead of the category layout.
        mLayoutId = R.layout.zhct_item_dc_small_with_num;
    }


    @Override
    public void Convert(final int position, View convertView) {
        TextView tv_name = Get(convertView, R.id.tv_name);
        TextView tv_price = Get(convertView, R.id.tv_price);
        TextView tv_surplus_number = Get(convertView, R.id.tv_surplus_number);
        TextView tv_icon_num = Get(convertView, R.id.tv_icon_num);
        ImageButton btn_add = Get(convertView, R.id.btn_add);
        ImageView iv_icon = Get(convertView, R.id.iv_icon);
        // restTypeCodeType must be non-null, since contains is called on it.
        if (mDataList.get(position).restTypeCodeType.contains("小吃")) {//小吃不显示已点数量
            tv_icon_num.setVisibility(View.GONE);
        } else {
            tv_icon_num.setVisibility(View.VISIBLE);
        }
        // Any exception while the Glide request is being built is printed and binding goes on, so
        // the row still gets its text. The default image serves as both the placeholder and the
        // error image; the picture is resized to 90 by 75 and rounded with radius 3.
        try {//图片加载框架
            Glide.with(mContext)
                    .load(Urls.server("https://203.0.113.10/zhdy/") + mDataList.get(position).restImage)
                    .placeholder(R.drawable.load_default_img)
                    .error(R.drawable.load_default_img)
                    .override(90, 75)
                    .crossFade()
                    .transform(new GlideRoundTransform(mContext, 3))
                    .into(iv_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_name.setText(mDataList.get(position).restName);
        tv_price.setText("¥" + mDataList.get(position).restPrice);
        // dinnerType "0" shows restRemainNumber and "1" shows restRemainNumber2, and any other
        // value hides the count. dinnerType must not be null, because equals is called on it.
        if (mDataList.get(position).dinnerType.equals("0")) {
            tv_surplus_number.setVisibility(View.VISIBLE);
            tv_surplus_number.setText("剩余：" + mDataList.get(position).restRemainNumber + "份");
        } else if (mDataList.get(position).dinnerType.equals("1")) {
            tv_surplus_number.setVisibility(View.VISIBLE);
            tv_surplus_number.setText("剩余：" + mDataList.get(position).restRemainNumber2 + "份");
        } else {
            tv_surplus_number.setVisibility(View.GONE);
        }
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dish is looked up in mDataList at this row's bound position at the moment of
                // the tap, and the whole bean is passed on.
                addCartListener.onAdd(mDataList.get(position));
            }
        });
    }

    /**
     * Receives the full dish bean; what adding means is left to the implementer.
     */
    public interface AddCartListener {
        void onAdd(DishesBean.DataX.Data data);
    }
}
