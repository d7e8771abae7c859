// Stand-in for the AbPullToRefreshView pull-to-refresh layout (not served by any registry): a vertical LinearLayout around one list; pull down refreshes, pull up loads more.
package com.ldd.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private final AbListViewHeader headerView;
    private final AbListViewFooter footerView;
    private final int touchSlop;
    private final int pullDistance;
    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;
    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
        headerView = new AbListViewHeader(context);
        footerView = new AbListViewFooter(context);
        headerView.setVisibility(GONE);
        footerView.hide();
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 列表占满头尾之间的空间
        View content = getContent();
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
        }
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    public AbListViewHeader getHeaderView() {
        return headerView;
    }

    public AbListViewFooter getFooterView() {
        return footerView;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /** 开始下拉刷新（下拉手势松开时调用） */
    public void headerRefreshing() {
        if (!pullRefreshEnable || refreshing || loading) {
            return;
        }
        refreshing = true;
        headerView.setVisibility(VISIBLE);
        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        }
    }

    /** 开始加载更多（上拉手势松开时调用） */
    public void footerLoading() {
        if (!loadMoreEnable || refreshing || loading) {
            return;
        }
        loading = true;
        footerView.setState(AbListViewFooter.STATE_LOADING);
        footerView.show();
        if (footerListener != null) {
            footerListener.onFooterLoad(this);
        }
    }

    public void onHeaderRefreshFinish() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void onFooterLoadFinish() {
        loading = false;
        footerView.hide();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getRawY();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - downY;
            View content = getContent();
            return (dy > touchSlop && pullRefreshEnable && (content == null || !content.canScrollVertically(-1)))
                    || (dy < -touchSlop && loadMoreEnable && (content == null || !content.canScrollVertically(1)));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // This stub does not move the header or the list while the finger drags. It acts only when
        // the finger is released, once the drag passes 50dp. The library instead pulls the header
        // into view as the finger moves.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            float dy = e.getRawY() - downY;
            if (dy > pullDistance) {
                headerRefreshing();
            } else if (dy < -pullDistance) {
                footerLoading();
            }
        }
        return true;
    }
}
