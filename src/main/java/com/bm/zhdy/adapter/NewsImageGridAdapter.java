/*
 * Grid adapter that shows news image URLs as fixed-height, center-cropped ImageViews built in code
 * and loaded through Glide.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.zhdy.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 新闻列表中的三图网格
 */
public class NewsImageGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    public NewsImageGridAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; unlike the other adapters, null is not treated as empty here.
        return list.size();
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
        // Each cell is a bare ImageView, so a recycled view can be cast and reused directly.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The height is 80dp converted to pixels, for example 80 × 3.0 = 240 px at density
            // 3.0. The width fills the grid column.
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * mContext.getResources().getDisplayMetrics().density)));
        }
        // The same image serves as placeholder and error image, so a failed load looks like one
        // still loading.
        Glide.with(mContext).load(list.get(position)).placeholder(R.mipmap.pic_erro1).error(R.mipmap.pic_erro1).into(imageView);
        return imageView;
    }
}
