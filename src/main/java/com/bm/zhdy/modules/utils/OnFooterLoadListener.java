/*
 * Callback that receives the ListView whose next page should be loaded.
 */
package com.bm.zhdy.modules.utils;

import android.widget.ListView;

/**
 * 描述：ListView上拉滚动加载数据的接口
 *
 */
public interface OnFooterLoadListener {
    public void onLoadMore(ListView listView);
}
