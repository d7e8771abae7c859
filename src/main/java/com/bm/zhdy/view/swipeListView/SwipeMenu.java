/*
 * Holds the menu items for one swipe row. SwipeMenuListView creates it once per row layout, sets
 * the adapter view type, hands it to the creator to fill, then builds button views from the items.
 */
package com.bm.zhdy.view.swipeListView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个条目的滑动菜单，由SwipeMenuCreator往里添加菜单项。
 * viewType是该条目在适配器里的类型，创建者可按类型给出不同的菜单。
 */
public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems;
    private int mViewType;

    public SwipeMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list. SwipeMenuListView reads it once when building a row's buttons, so
        // items added afterwards do not appear.
        return mItems;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }
}
