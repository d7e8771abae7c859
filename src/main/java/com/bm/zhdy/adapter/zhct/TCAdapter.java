/*
 * Lists meal packages of one kind, chosen by the index given to the constructor: 2 means box
 * packages, and any other value means buffet packages. Each row shows a name, a remark, a spaced
 * list of dish names and an image. Tapping the detail view opens TCInfoActivity with the whole
 * item under the "info" extra.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.TCBean;
import com.bm.zhdy.modules.zhct.TCInfoActivity;
import com.bm.zhdy.view.glideUse.GlideRoundTransform;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.List;

public class TCAdapter extends BMBaseAdapter<TCBean.DataX.Data> {
    private Context ctx;
    /**
     * Chooses which fields of TCBean.DataX.Data every row reads. It is fixed for the adapter's
     * life, so one adapter never mixes the two kinds.
     */
    private int index;

    public TCAdapter(Context ctx, List<TCBean.DataX.Data> mDataList,int whichIndex) {
        super(ctx, mDataList, R.layout.zhct_item_tc);
        this.ctx = ctx;
        this.index = whichIndex;
    }

    @Override
    public void Convert(final int position, View view) {
        TextView tvName = Get(view, R.id.tv_name);
        TextView tvPrice = Get(view, R.id.tv_price);
        TextView tvDishes = Get(view, R.id.tv_dishes);
        View vLine = Get(view, R.id.v_line);
        TextView tvDetail = Get(view, R.id.tv_detail);
        ImageView ivIcon = Get(view, R.id.iv_icon);
        // Each dish name is followed by a run of spaces. For dishes "A" and "B" the text is "A",
        // spaces, "B", spaces, so the string always ends in padding; an empty detail list leaves
        // it empty.
        String dishes = "";
        if (index == 2) {
            tvName.setText(mDataList.get(position).boxName);
            // The remark, not a price, goes into tvPrice.
            tvPrice.setText(mDataList.get(position).boxRemark);
            for (int i = 0; i < mDataList.get(position).boxDetailList.size(); i++) {
                dishes += mDataList.get(position).boxDetailList.get(i).detailName + "             ";
            }
            tvDishes.setText(dishes);
            // An exception thrown while building the request is only logged.
            try {
                Glide.with(mContext)
                        .load(Urls.server("https://203.0.113.10/zhdy/") + mDataList.get(position).boxImage)
                        .placeholder(R.drawable.load_default_img)
                        .error(R.drawable.load_default_img)
                        .override(90, 75)
                        .crossFade()
                        .transform(new GlideRoundTransform(mContext, 3))
                        .into(ivIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tvName.setText(mDataList.get(position).buffetName);
            tvPrice.setText(mDataList.get(position).buffetRemark);
            for (int i = 0; i < mDataList.get(position).buffetDetailList.size(); i++) {
                dishes += mDataList.get(position).buffetDetailList.get(i).buffetName + "              ";
            }
            tvDishes.setText(dishes);
            // Clearing the view cancels any Glide request still attached to a reused view before
            // the new load starts.
            Glide.clear(ivIcon);
            ivIcon.setImageResource(R.drawable.load_default_img);
            try {
                // The buffet image comes from the first detail item. An empty buffetDetailList
                // throws inside the try, so the default image stays.
                Glide.with(mContext)
                        .load(Urls.server("https://203.0.113.10/zhdy/") + mDataList.get(position).buffetDetailList.get(0).buffetImage)
                        .placeholder(R.drawable.load_default_img)
                        .error(R.drawable.load_default_img)
                        .override(90, 75)
                        .crossFade()
                        .transform(new GlideRoundTransform(mContext, 3))
                        .into(ivIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TCInfoActivity.class);
                // The item is passed as a Serializable extra, so TCBean.DataX.Data must implement
                // Serializable, or the cast throws ClassCastException on tap. position is read
                // when the view is tapped.
                intent.putExtra("info", (Serializable) mDataList.get(position));
                mContext.startActivity(intent);
            }
        });
    }


}
