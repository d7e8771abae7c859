/*
 * Builds a picture carousel in code: a ViewPager filling the frame and a bottom bar holding a
 * caption and one dot per image. seturls rebuilds the image views, dots and titles, which share
 * page indexes, and sets a new adapter; showPage syncs caption and dots whenever the page changes.
 * Automatic advancing is a Handler runnable that moves one page and reposts itself; startPlay
 * queues it only while attached with more than one image, dragging pauses it, settling restarts it
 * and detaching stops it. Image clicks go through onImageClick, which subclasses replace.
 */
package com.bm.zhdy.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.NewsInfoActivity;
import com.bm.zhdy.entity.NewsInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻轮播图：图片铺满，底部半透明条左边显示当前图片的标题，右边是指示点。
 * 每4秒自动切到下一张，手指拖动时暂停；点击图片打开该新闻的网页。
 */
public class SlideShowTxtView extends FrameLayout {

    /**
     * Milliseconds between automatic page changes, also the wait after each start.
     */
    private static final long AUTO_PLAY_DELAY = 4000;

    protected Context mContext;
    private ViewPager viewPager;
    protected TextView tvTitle;
    private LinearLayout llDots;
    protected LinearLayout bottom;
    /**
     * One view per image, indexed by page position; the adapter hands out these same objects.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private List<View> dots = new ArrayList<>();
    /**
     * Copied from the caller's list so clearing it in seturls does not clear theirs.
     */
    protected List<String> titles = new ArrayList<>();
    private List<NewsInfo> newsList;
    /**
     * Set on attach and cleared on detach; startPlay queues nothing while it is false.
     */
    private boolean attached = false;

    /**
     * The no-argument Handler runs its posts on the looper of the thread that creates the view.
     */
    private Handler handler = new Handler();
    private Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // Modulo wraps the last page to the first: with 3 images, page 2 goes to 0. With one
            // or no image it neither moves nor reposts, so the cycle ends.
            if (imageViews.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public SlideShowTxtView(Context context) {
        this(context, null);
    }

    public SlideShowTxtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here so init runs once for any of them.
     */
    public SlideShowTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        viewPager = new ViewPager(mContext);
        // The pager is added first and the bar second, so the bar draws over the images.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottom = new LinearLayout(mContext);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(Color.parseColor("#66000000"));
        bottom.setPadding(dip2px(10), dip2px(6), dip2px(10), dip2px(6));

        tvTitle = new TextView(mContext);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(14);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the caption whatever the dots leave; long titles end in an
        // ellipsis on one line.
        bottom.addView(tvTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        llDots = new LinearLayout(mContext);
        llDots.setOrientation(LinearLayout.HORIZONTAL);
        llDots.setGravity(Gravity.CENTER_VERTICAL);
        bottom.addView(llDots, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for autoPlay's setCurrentItem alike, keeping caption and
                // dots in step.
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pauses while the user drags and starts again once the pager settles.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopPlay();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startPlay();
                }
            }
        });
    }

    /**
     * 设置轮播图片和标题，两个集合按下标一一对应。
     *
     * @param urls   图片地址，多张图片用“|”分隔时取第一张
     * @param titles 标题
     */
    public void seturls(Context context, List<String> urls, List<String> titles) {
        // Stopping first keeps a queued autoPlay from running while the lists are rebuilt.
        stopPlay();
        imageViews.clear();
        dots.clear();
        llDots.removeAllViews();
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        // Null urls gives zero pages and no dots, and startPlay then queues nothing.
        int size = urls == null ? 0 : urls.size();
        for (int i = 0; i < size; i++) {
            final int index = i;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder shows while loading and the same image on failure.
            Glide.with(context)
                    .load(firstImage(urls.get(i)))
                    .placeholder(R.mipmap.icon_banner_default)
                    .error(R.mipmap.icon_banner_default)
                    .into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(index);
                }
            });
            imageViews.add(imageView);

            View dot = new View(context);
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dip2px(6), dip2px(6));
            dotLp.leftMargin = dip2px(5);
            llDots.addView(dot, dotLp);
            dots.add(dot);
        }
        viewPager.setAdapter(new SlideAdapter());
        // Sets caption and dots for the first page without waiting for a page-change callback.
        showPage(0);
        startPlay();
    }

    /**
     * 设置点击图片时打开的新闻，下标与seturls的图片一致。
     */
    public void setOnWebClickListener(Context context, List<NewsInfo> list) {
        // Read at click time, so it may be set before or after seturls.
        this.newsList = list;
    }

    /** 点击第index张图片 */
    protected void onImageClick(int index) {
        // Nothing opens when no list was set, the index is past its end, or the item's link is
        // null or empty.
        if (newsList == null || index >= newsList.size()) {
            return;
        }
        String url = newsList.get(index).getWapLink();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(mContext, NewsInfoActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * Each dot gets its own new oval; the dot at position takes the selected colour and the rest
     * the dimmer one.
     */
    private void showPage(int position) {
        tvTitle.setText(position < titles.size() ? titles.get(position) : "");
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            dots.get(i).setBackgroundDrawable(shape);
        }
    }

    /**
     * Only the text before the first "|" is used: "a.jpg|b.jpg" loads "a.jpg"; null becomes "".
     */
    private String firstImage(String images) {
        if (images == null) {
            return "";
        }
        // 多张图片以“|”分隔
        int index = images.indexOf('|');
        return index >= 0 ? images.substring(0, index) : images;
    }

    private void startPlay() {
        // Removing first means repeated calls from attach, settle and seturls never queue a second
        // copy.
        handler.removeCallbacks(autoPlay);
        if (attached && imageViews.size() > 1) {
            handler.postDelayed(autoPlay, AUTO_PLAY_DELAY);
        }
    }

    private void stopPlay() {
        handler.removeCallbacks(autoPlay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the cycle so the handler does not keep the view after its screen is gone.
        attached = false;
        stopPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Rounds to the nearest pixel: the 5dp dot margin at density 1.5 is 7.5, plus 0.5 gives 8.0,
     * cast to 8.
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Serves the prebuilt image views; each page's key object is the view itself.
     */
    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            // A view can have only one parent and addView throws otherwise, so a view still held
            // by a container is detached first.
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
