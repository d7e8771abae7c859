package com.bm.zhdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 不滚动的ExpandableListView：放在ScrollView里时按展开后的全部条目测量高度。
 */
public class MyExpandaleListView extends ExpandableListView {

    public MyExpandaleListView(Context context) {
        super(context);
    }

    public MyExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandaleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Expanding or collapsing a group requests a new layout, so the height follows the rows
        // shown at the time.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
