/*
 * Lists orderable food items. Each row shows the first image, the image count, the name, the
 * remaining stock and the price, plus an add button. Taps on the add button go to the
 * AddCartListener given to the constructor, which decides what adding means; the adapter keeps no
 * cart state of its own.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.SPWMBean;
import com.bm.zhdy.view.glideUse.GlideRoundTransform;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;

import java.util.List;

public class SPWMAdapter extends BMBaseAdapter<SPWMBean.DataX.Data> {
    private Context ctx;
    /**
     * Callback for the add button; it receives the data item of the tapped row.
     */
    public interface AddCartListener{
        void onAdd(SPWMBean.DataX.Data data);
    }
    private AddCartListener addCartListener;
    private int modeIndex = 0;

    public SPWMAdapter(Context ctx, List<SPWMBean.DataX.Data> mDataList,int modeIndex,AddCartListener listener) {
        super(ctx, mDataList, R.layout.item_category_list_item);
        this.ctx = ctx;
        this.addCartListener = listener;
        this.modeIndex = modeIndex;
        // Assigned after super, so mLayoutId holds the small-with-number row layout instead of the
        // layout passed to the base constructor.
        mLayoutId = R.layout.zhct_item_dc_small_with_num;
    }
    int width,height;
    @Override
    public void Convert(final int position, View view) {
        TextView tvName = Get(view, R.id.tv_name), tvIconNum = Get(view, R.id.tv_icon_num),
                tvPrice = Get(view, R.id.tv_price), tvSurplusNumber = Get(view, R.id.tv_surplus_number);
        ImageButton btnAdd = Get(view, R.id.btn_add);
        ImageView ivIcon = Get(view, R.id.iv_icon);
        // Loads the first food image. If foodImageList is empty, get(0) throws inside the try and
        // the row shows the default image instead. override(90, 75) is in pixels.
        try {
            Glide.with(mContext)
                    .load(Urls.server("https://203.0.113.10/zhdy/") + mDataList.get(position).foodImageList.get(0).mediaPath)
                    .placeholder(R.drawable.load_default_img)
                    .error(R.drawable.load_default_img)
                    .override(90, 75)
                    .crossFade()
                    .transform(new GlideRoundTransform(mContext, 3))
                    .into(ivIcon);
        } catch (Exception e) {
            e.printStackTrace();
            Glide.clear(ivIcon);
            ivIcon.setImageResource(R.drawable.load_default_img);
        }


        // This line sits outside the try, so foodImageList must not be null here. An empty list
        // shows "0张".
        tvIconNum.setText(mDataList.get(position).foodImageList.size() + "张");
        tvName.setText(mDataList.get(position).foodName);
        tvSurplusNumber.setText("剩余" + mDataList.get(position).surplusNumber);
        tvPrice.setText("¥" + mDataList.get(position).foodPrice);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is read when the button is tapped, so the listener gets whatever
                // mDataList holds at that index at tap time. addCartListener must be non-null.
                addCartListener.onAdd(mDataList.get(position));
            }
        });
    }
}
