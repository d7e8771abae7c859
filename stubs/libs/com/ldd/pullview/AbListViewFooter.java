// Stand-in for the AbListViewFooter of the pull-to-refresh layout (not served by any registry): a spinner and a text under the list.
package com.ldd.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {
    /** 正在加载 */
    public static final int STATE_LOADING = 2;

    private final ProgressBar progressBar;
    private final TextView text;

    public AbListViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(pad * 3, pad * 3));
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        addView(text);
        setState(0);
    }

    public void setFooterProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }

    /** STATE_LOADING 显示进度与“正在加载...”，其他值显示“上拉加载更多” */
    public void setState(int state) {
        boolean busy = state == STATE_LOADING;
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        text.setText(busy ? "正在加载..." : "上拉加载更多");
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
