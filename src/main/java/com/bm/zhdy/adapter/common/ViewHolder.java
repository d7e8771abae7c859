/*
 * Wraps one inflated list row and caches its child views by id. get either inflates a new row,
 * tagging it with the new holder, or returns the holder already stored in a recycled row's tag.
 * getView looks a child up once and serves it from the cache afterwards. setText builds on getView
 * and returns the holder so calls can be chained.
 */
package com.bm.zhdy.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用ViewHolder：缓存行视图中的控件
 */
public class ViewHolder {
    /**
     * Maps view id to child view for this row only. It lives as long as the holder, which lives in
     * the row's tag.
     */
    private final SparseArray<View> mViews;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mViews = new SparseArray<>();
        // Passing the parent with attachToRoot false gives the row its layout params without
        // adding it to the parent. The ListView adds it itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what lets get find this holder again when the row is recycled.
        mConvertView.setTag(this);
    }

    /**
     * 取得ViewHolder：convertView为空时加载布局，否则复用其tag
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes the recycled view was created by this class. Any other tag fails the cast.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件id取控件，没有则查找后缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing id stores null, which looks the same as an empty slot, so the lookup is
            // simply repeated next time.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked. Asking for the wrong view type throws ClassCastException where
        // the result is assigned.
        return (T) view;
    }

    /**
     * 设置TextView的文字
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        // The target must be a TextView or a subclass of it, or the assignment fails.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
