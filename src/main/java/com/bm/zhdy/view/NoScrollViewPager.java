/*
 * A ViewPager whose swipe handling can be switched off. While noScroll is true both touch methods
 * return false, so the pager neither takes touches from its pages nor scrolls on them, and pages
 * change only through setCurrentItem.
 */
package com.bm.zhdy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的ViewPager。默认不能滑动，只能通过setCurrentItem切换页面；
 * setNoScroll(false)后恢复普通ViewPager的滑动。
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Starts true, so swiping stays off until setNoScroll(false).
     */
    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param noScroll true 禁止滑动，false 允许滑动
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the touches to the page's own views.
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Returning false declines the event, which then goes back up to the parent views.
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
