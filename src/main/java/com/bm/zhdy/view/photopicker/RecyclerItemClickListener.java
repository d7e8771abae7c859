package com.bm.zhdy.view.photopicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView的条目点击：单击抬起时找到手指下的条目，回调它的View和位置。
 * 不拦截事件，条目里自己处理触摸的控件（如删除图标）照常工作。
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    private View mDownView;
    private int mDownPosition = RecyclerView.NO_POSITION;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        int position = childView == null ? RecyclerView.NO_POSITION : view.getChildAdapterPosition(childView);
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownView = childView;
            mDownPosition = position;
        }
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            // Only a tap that starts and ends on the same item counts. A tap whose down event
            // removed the item (the delete icon) leaves another item under the finger, or one
            // with no position, and is not reported.
            if (position != RecyclerView.NO_POSITION && childView == mDownView && position == mDownPosition) {
                mListener.onItemClick(childView, position);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
