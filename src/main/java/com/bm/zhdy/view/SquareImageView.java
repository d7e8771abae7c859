/*
 * Measures the image view with the width constraint passed in for both dimensions. Its height is
 * then limited the same way as its width, which gives a square view when the width decides the
 * size.
 */
package com.bm.zhdy.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 为了保持宽高相等,我们只能传入一个参数去参与运算
        // 为了保持为正方形,我们一般只用宽度/或者高度参与计算
        // 我们选择宽度
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
