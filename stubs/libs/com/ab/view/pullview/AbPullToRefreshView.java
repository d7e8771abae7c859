// Stand-in for andbase's AbPullToRefreshView (not served by any registry): the same layout as com.ldd.pullview.AbPullToRefreshView, with listeners of this package.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;

public class AbPullToRefreshView extends com.ldd.pullview.AbPullToRefreshView {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    public AbPullToRefreshView(Context context) {
        super(context);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        super.setOnHeaderRefreshListener(listener == null ? null : new com.ldd.pullview.AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(com.ldd.pullview.AbPullToRefreshView view) {
                listener.onHeaderRefresh(AbPullToRefreshView.this);
            }
        });
    }

    public void setOnFooterLoadListener(final OnFooterLoadListener listener) {
        super.setOnFooterLoadListener(listener == null ? null : new com.ldd.pullview.AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(com.ldd.pullview.AbPullToRefreshView view) {
                listener.onFooterLoad(AbPullToRefreshView.this);
            }
        });
    }
}
