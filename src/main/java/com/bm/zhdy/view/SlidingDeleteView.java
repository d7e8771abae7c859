/*
 * Makes a horizontal scroll row act as a swipe-to-reveal delete item. Its single LinearLayout
 * child must hold a content group and a delete group. On the first measure the content group is
 * sized to the screen width and the delete group to a quarter of it. When the finger lifts, the
 * row snaps open to the full delete width if it was scrolled past a fifth of the screen width,
 * otherwise it snaps shut. Example: on a 1080px screen the delete area is 270px wide, the
 * threshold is 216px, and a release at 230px opens the row to 270px.
 */
package com.bm.zhdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SlidingDeleteView extends HorizontalScrollView {

    private ViewGroup layout_content;
    private ViewGroup layout_delete;

    private int screenWidth;
    /**
     * Set after the first changed layout, which stops onMeasure from resizing the children again.
     */
    private boolean once;
    private boolean isShowDelete = false;

    public boolean isShowDelete() {
        return isShowDelete;
    }

    /**
     * Changes only the flag and does not scroll.
     */
    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public SlidingDeleteView(Context context) {
        this(context, null);
    }

    public SlidingDeleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!once) {
            // Expects child 0 to be a LinearLayout whose first two children are ViewGroups. Any
            // other structure throws a cast or null error here.
            LinearLayout wapper = (LinearLayout) getChildAt(0);
            layout_content = (ViewGroup) wapper.getChildAt(0);
            layout_delete = (ViewGroup) wapper.getChildAt(1);
            layout_content.getLayoutParams().width = screenWidth;
            layout_delete.getLayoutParams().width = screenWidth / 4;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The changed flag is true on the first layout and on size changes, so the row returns to
        // the closed position each time.
        if (changed) {
            // 设置初始位置
            this.scrollTo(0, 0);
            once = true;
        }
    }

    boolean isSliding = true;

    public void setSliding(boolean isSliding) {
        this.isSliding = isSliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isSliding) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    int scrollX = getScrollX();
                    if (scrollX > screenWidth / 5) {
                        openDelete();
                    } else {
                        closeDelete();
                    }
                    // Fires on every release, whether the row opened or closed.
                    if (onSlidingListener != null) {
                        onSlidingListener.onSliding();
                    }
                    // The release is consumed without reaching super, so HorizontalScrollView's
                    // own fling handling does not run and the snap scroll set above stays in
                    // effect.
                    return true;
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        } else {
            // Returning false leaves the touch unconsumed, so this view does not scroll by
            // dragging.
            return false;
        }

    }

    public void openDelete() {
        this.smoothScrollTo(screenWidth / 4, 0);
        // The flag changes at once, before the smooth scroll finishes.
        isShowDelete = true;
    }

    public void closeDelete() {
        this.smoothScrollTo(0, 0);
        isShowDelete = false;
    }

    private SlidingListener onSlidingListener;

    public interface SlidingListener {
        void onSliding();
    }

    public void setOnSlidingListener(SlidingListener onSlidingListener) {
        this.onSlidingListener = onSlidingListener;
    }
}
