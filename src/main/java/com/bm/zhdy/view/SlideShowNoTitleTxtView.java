/*
 * A variant of SlideShowTxtView that hides the caption, makes the bottom bar transparent with the
 * dots centred, and on an image click opens LightWebActivity with the link at that index and, when
 * present, the title at that index.
 */
package com.bm.zhdy.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.bm.zhdy.activity.LightWebActivity;

import java.util.List;

/**
 * 无标题栏的轮播图：图片铺满，底部居中是指示点，每4秒自动切换，手指拖动时暂停。
 * 文字不显示在图片上，点击图片时作为网页的标题；链接为空的图片点击无反应。
 */
public class SlideShowNoTitleTxtView extends SlideShowTxtView {
    private List<String> links;

    public SlideShowNoTitleTxtView(Context context) {
        this(context, null);
    }

    public SlideShowNoTitleTxtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowNoTitleTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // tvTitle and bottom already exist here, because the parent constructor builds them before
        // this line runs.
        tvTitle.setVisibility(GONE);
        bottom.setBackgroundColor(Color.TRANSPARENT);
        bottom.setGravity(Gravity.CENTER);
    }

    /**
     * 设置点击图片时打开的网页地址，下标与seturls的图片一致。
     */
    public void setOnItemClickListener(Context context, List<String> links) {
        // The list is read at click time, so it may be set before or after seturls.
        this.links = links;
    }

    @Override
    protected void onImageClick(int index) {
        // Nothing opens when no links were set, the index is past the end, or the link is null or
        // empty.
        if (links == null || index >= links.size() || TextUtils.isEmpty(links.get(index))) {
            return;
        }
        Intent intent = new Intent(mContext, LightWebActivity.class);
        intent.putExtra("url", links.get(index));
        // Fewer titles than images gives an empty title.
        intent.putExtra("title", index < titles.size() ? titles.get(index) : "");
        mContext.startActivity(intent);
    }
}
