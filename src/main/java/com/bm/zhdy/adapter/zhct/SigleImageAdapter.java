/*
 * Shows one image per item: each data string is a path appended to the server base from
 * Urls.server, and Glide loads the result.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.view.photopicker.utils.ViewUtil;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SigleImageAdapter extends BMBaseAdapter<String> {
    private Context ctx;

    public SigleImageAdapter(Context ctx, ArrayList<String> mDataList) {
        super(ctx, mDataList, R.layout.zhct_feedback_img_adapter_history);
        this.ctx = ctx;
    }

    @Override
    public void Convert(int position, View view) {
        ImageView ivImg = Get(view, R.id.iv_img);
        Glide.with(mContext)
                .load(Urls.server("https://203.0.113.10/zhdy/") + mDataList.get(position))
                .override((int) ViewUtil.dip2px(mContext,90),(int)ViewUtil.dip2px(mContext,90))//设置图片宽高
                .into(ivImg);
    }
}
