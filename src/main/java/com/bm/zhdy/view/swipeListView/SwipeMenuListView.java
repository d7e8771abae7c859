/*
 * A ListView whose rows slide left to reveal a strip of menu buttons. setAdapter wraps the
 * caller's adapter in MenuAdapter, which places each content view in a MenuLayout and builds that
 * layout's menu once through SwipeMenuCreator. Touch handling is a small state machine: onDown,
 * called from onInterceptTouchEvent, records the start and may turn the gesture into a close-only
 * one; checkSwipeStart picks between a horizontal swipe and a vertical scroll; onTouchEvent drags
 * the row's offset and, on release, snaps it open or shut. mOpenView tracks the one open row, and
 * getView, menu clicks and closing gestures clear it.
 */
package com.bm.zhdy.view.swipeListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 可左滑显示菜单的ListView。
 * setAdapter时把每个条目包进一层：内容在左，SwipeMenuCreator创建的菜单藏在右边，
 * 向左滑动超过菜单一半宽度松手后菜单展开，否则收回；点击菜单项回调OnMenuItemClickListener后收回。
 * 同一时间只展开一条，按下别的条目或本条内容区域时先收回已展开的条目。
 */
public class SwipeMenuListView extends ListView {

    /**
     * No direction chosen yet since the down event.
     */
    private static final int TOUCH_STATE_NONE = 0;
    /**
     * A horizontal swipe is in progress, and the row follows the finger.
     */
    private static final int TOUCH_STATE_X = 1;
    /**
     * Vertical movement passed the slop first. The gesture is left to the list for scrolling and
     * can no longer become a swipe.
     */
    private static final int TOUCH_STATE_Y = 2;
    /**
     * 本次手势只用来收回已展开的条目
     */
    private static final int TOUCH_STATE_CLOSING = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * System touch slop in pixels: the distance a finger must move before a move counts.
     */
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchState = TOUCH_STATE_NONE;
    /**
     * The row's offset at the down event, so dragging an open row continues from where it already
     * is.
     */
    private int mStartOffset;
    /**
     * The row under the finger at the down event, or null. resetTouch clears it.
     */
    private MenuLayout mTouchView;
    /**
     * The row that is open or opening. There is at most one.
     */
    private MenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old rows go away with the old adapter, so no row is open any more.
        mOpenView = null;
        // Null is passed through without wrapping.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the whole gesture, so the row under the finger never sees
                // it and onTouchEvent handles it in the closing state.
                if (onDown(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkSwipeStart(ev)) {
                    // From here on the events come to onTouchEvent; the row's own views get a
                    // cancel.
                    return true;
                }
                break;
            default:
                break;
        }
        // Otherwise ListView decides as usual, for example to start a scroll.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The down bookkeeping ran in onInterceptTouchEvent, which always sees the down event.
        // With no child taking the down, the later events come straight here.
        if (mTouchState == TOUCH_STATE_CLOSING) {
            // Every event of a closing gesture is consumed, and the state resets only when the
            // gesture ends, so the tap never reaches the list as a click.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                resetTouch();
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A move can arrive here without passing through the intercept when no child took
                // the down, so the swipe may also start here.
                if (mTouchState == TOUCH_STATE_NONE && checkSwipeStart(ev)) {
                    // The list may have started a tap or long press on this row: cancel them.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mTouchState == TOUCH_STATE_X) {
                    // For example, with a start offset of 0 and the finger 40 px to the left, the
                    // offset becomes 40. setOffset clamps it to the range 0 to menuWidth, and
                    // dragging right on an open row lowers it.
                    mTouchView.setOffset(mStartOffset - (int) (ev.getX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    // The threshold is half the menu: with a 200 px menu, an offset of 101 opens
                    // the row and 100 closes it.
                    if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.smoothOpen();
                        // At the down event mOpenView was either null or this same row, since
                        // onDown closes any other row, so at most one row is ever open.
                        mOpenView = mTouchView;
                    } else {
                        mTouchView.smoothClose();
                        if (mOpenView == mTouchView) {
                            mOpenView = null;
                        }
                    }
                    resetTouch();
                    // Consuming the release keeps the list from treating the swipe as a click.
                    return true;
                }
                // A tap or a vertical gesture ends without changing any row.
                resetTouch();
                break;
            default:
                break;
        }
        // Unhandled events go to ListView for scrolling, clicks and long presses.
        return super.onTouchEvent(ev);
    }

    /**
     * 记录按下位置。返回true表示这次按下用来收回已展开的条目，整个手势被消费。
     */
    private boolean onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_STATE_NONE;
        mTouchView = findRow((int) ev.getX(), (int) ev.getY());
        if (mOpenView != null) {
            // An open menu covers the rightmost offset pixels of its row. For example, with right
            // at 1080 and an offset of 200, any x of 880 or more is on the menu.
            boolean onOpenMenu = mTouchView == mOpenView
                    && ev.getX() >= mOpenView.getRight() - mOpenView.getOffset();
            if (!onOpenMenu) {
                // A touch anywhere but on the open menu only closes it.
                mOpenView.smoothClose();
                mOpenView = null;
                // The closing state makes onTouchEvent swallow the rest of this gesture.
                mTouchState = TOUCH_STATE_CLOSING;
                return true;
            }
        }
        // A touch on the open menu keeps that row's offset, so a swipe starting there drags from
        // the open position.
        mStartOffset = mTouchView == null ? 0 : mTouchView.getOffset();
        return false;
    }

    /**
     * 横向移动超过阈值且大于纵向移动时开始滑动菜单。
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        // Once a direction is chosen, it holds for the rest of the gesture, and only the
        // horizontal one reports a swipe.
        if (mTouchState != TOUCH_STATE_NONE) {
            return mTouchState == TOUCH_STATE_X;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Rows with no menu width never swipe. For example, with a slop of 16, dx 20 and dy 10
        // start a swipe, while dx 20 and dy 25 do not and mark the gesture as vertical.
        if (mTouchView != null && mTouchView.getMenuWidth() > 0 && dx > mTouchSlop && dx > dy) {
            mTouchState = TOUCH_STATE_X;
            if (getParent() != null) {
                // Stops parents, such as a horizontal pager, from taking over the swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        if (dy > mTouchSlop) {
            mTouchState = TOUCH_STATE_Y;
        }
        return false;
    }

    private void resetTouch() {
        mTouchState = TOUCH_STATE_NONE;
        mTouchView = null;
    }

    private MenuLayout findRow(int x, int y) {
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index.
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // Returns null for rows that are not a MenuLayout.
        return child instanceof MenuLayout ? (MenuLayout) child : null;
    }

    private void onMenuItemClick(MenuLayout layout, int index) {
        if (mOnMenuItemClickListener != null) {
            // Passes the position recorded in getView, the row's menu and the button index.
            mOnMenuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        }
        // The row closes after any button click, whether or not a listener is set.
        layout.smoothClose();
        if (mOpenView == layout) {
            mOpenView = null;
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * @param position 条目在适配器中的位置
         * @param menu     该条目的菜单
         * @param index    被点击的菜单项序号
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 包装调用者的适配器：每个条目是一个MenuLayout，内容由原适配器生成。
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout layout;
            View content;
            if (convertView instanceof MenuLayout) {
                layout = (MenuLayout) convertView;
                // Passes the recycled row's content to the wrapped adapter as its convertView, so
                // the caller's own view reuse keeps working.
                content = mAdapter.getView(position, layout.getContentView(), layout);
            } else {
                layout = new MenuLayout(getContext());
                content = mAdapter.getView(position, null, layout);
            }
            // Swaps the content in when the adapter returned a different view.
            layout.setContentView(content);
            // The menu is built once per MenuLayout, from the view type of the first position it
            // shows. ListView only hands back convertViews of the same view type, which this
            // adapter passes through, so the kept menu stays valid.
            if (layout.menu == null && mMenuCreator != null) {
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(mAdapter.getItemViewType(position));
                mMenuCreator.create(menu);
                layout.setMenu(menu);
            }
            // Stored for the menu click callback.
            layout.position = position;
            // A rebound row shows other data, so it starts closed.
            layout.closeNow();
            // If the open row was rebound, no row is open any more.
            if (mOpenView == layout) {
                mOpenView = null;
            }
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the wrapped adapter, so its notifyDataSetChanged reaches the
            // list directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so ListView recycling and menu building both use
            // the caller's types.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * 条目外层：内容占满宽度，菜单紧贴在内容右边，offset是内容向左移出的距离。
     */
    private class MenuLayout extends ViewGroup {
        /**
         * Sits at child index 0 when present, with menuView after it.
         */
        private View contentView;
        private LinearLayout menuView;
        private SwipeMenu menu;
        private int position;
        /**
         * Sum of the item widths, which is also the largest allowed offset.
         */
        private int menuWidth;
        /**
         * How far the content is shifted left, from 0 when closed to menuWidth when open.
         */
        private int offset;
        /**
         * Drives the open and close animations, and computeScroll reads it.
         */
        private final Scroller scroller;

        MenuLayout(Context context) {
            super(context);
            scroller = new Scroller(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            // The menu strip is added first. Content is later inserted before it at index 0.
            addView(menuView);
        }

        View getContentView() {
            return contentView;
        }

        void setContentView(View view) {
            // When the adapter returns the same view, as in normal reuse, nothing needs to change.
            if (contentView == view) {
                return;
            }
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            if (view != null) {
                // Detaches a view that still has another parent, because addView throws for a
                // child that already has one.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view, 0);
            }
        }

        void setMenu(SwipeMenu menu) {
            this.menu = menu;
            // Rebuilds every button and recomputes menuWidth from zero.
            menuView.removeAllViews();
            menuWidth = 0;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                final int index = i;
                ImageView itemView = new ImageView(getContext());
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setBackgroundDrawable(item.getBackground());
                itemView.setImageDrawable(item.getIcon());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(MenuLayout.this, index);
                    }
                });
                // Each button is its item's width wide and the full row height.
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
        }

        int getMenuWidth() {
            return menuWidth;
        }

        int getOffset() {
            return offset;
        }

        /**
         * 直接重排两个子View，不请求ListView重新布局。
         */
        void setOffset(int newOffset) {
            // Clamped to the range 0 to menuWidth. For example, with menuWidth 200, 250 becomes
            // 200 and -30 becomes 0.
            offset = Math.max(0, Math.min(menuWidth, newOffset));
            // Moves only the two children, so the list itself is not laid out again.
            layoutChildren();
            invalidate();
        }

        void smoothOpen() {
            // Animates from the current offset to menuWidth over 200 ms, and computeScroll applies
            // each step.
            scroller.startScroll(offset, 0, menuWidth - offset, 0, 200);
            invalidate();
        }

        void smoothClose() {
            // Animates back to offset 0 over 200 ms.
            scroller.startScroll(offset, 0, -offset, 0, 200);
            invalidate();
        }

        void closeNow() {
            // Stops any running animation, so a rebound row can't keep sliding after it has been
            // reset.
            scroller.abortAnimation();
            offset = 0;
            layoutChildren();
        }

        @Override
        public void computeScroll() {
            // On each frame, applies the scroller's x as the offset and asks for another frame
            // until the animation ends.
            if (scroller.computeScrollOffset()) {
                setOffset(scroller.getCurrX());
                postInvalidate();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Content is measured at exactly the parent's width, unless that width is unspecified,
            // in which case the row takes the content's own width.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (contentView != null) {
                ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                // Content without layout params is measured as wrap_content in height.
                int lpHeight = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
                int widthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                contentView.measure(widthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
                // The row is as tall as its content, and the menu is forced to the same height.
                height = contentView.getMeasuredHeight();
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    width = contentView.getMeasuredWidth();
                }
            }
            // The menu strip is exactly menuWidth wide.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            layoutChildren();
        }

        private void layoutChildren() {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            if (contentView != null) {
                // For example, with a width of 1080 and an offset of 200, the content spans -200
                // to 880 and the menu spans 880 to 1080.
                contentView.layout(-offset, 0, w - offset, h);
            }
            menuView.layout(w - offset, 0, w - offset + menuWidth, h);
        }
    }
}
