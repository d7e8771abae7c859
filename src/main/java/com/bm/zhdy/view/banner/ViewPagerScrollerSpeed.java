/*
 * A Scroller with a fixed duration: setScrollSpeed stores the duration and puts this object into
 * the ViewPager's private mScroller field by reflection, after which both startScroll overloads
 * replace whatever duration they are given with mDuration.
 */
package com.bm.zhdy.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 控制ViewPager翻页的滑动时长
 */
public class ViewPagerScrollerSpeed extends Scroller {
    /**
     * 1000 ms until setScrollSpeed sets another value.
     */
    private int mDuration = 1000;

    public ViewPagerScrollerSpeed(Context context) {
        super(context);
    }

    /** 用本Scroller替换viewPager的，翻页用时duration毫秒 */
    public void setScrollSpeed(ViewPager viewPager, int duration) {
        mDuration = duration;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            // If the field cannot be found or set, the pager keeps its own scroller; the duration
            // is still stored here.
            e.printStackTrace();
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
