/*
 * A SurfaceView whose measured size and surface buffer size can be forced at runtime through
 * resize. Until resize is called, both stored sizes stay -1 and normal measurement applies.
 */
package com.fenletro.app.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * description:可以运行时改变大小的SurfaceView
 */
public class ResizeAbleSurfaceView extends SurfaceView {
    private int mWidth = -1;
    private int mHeight = -1;

    public ResizeAbleSurfaceView(Context context) {
        super(context);
    }

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be set before the forced size replaces the parent's measure specs.
        if (-1 != mWidth && -1 != mHeight) {
            setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void resize(int width, int height) {
        mWidth = width;
        mHeight = height;
        // Fixes the surface buffer size. requestLayout then runs onMeasure again so the view picks
        // up the new dimensions.
        getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate();
    }
}
