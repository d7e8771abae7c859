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

import com.bm.zhdy.R;
import com.bm.zhdy.activity.LightWebActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 无标题栏的轮播图：图片铺满，底部居中是指示点，每4秒自动切换，手指拖动时暂停。
 * 文字不显示在图片上，点击图片时作为网页的标题；链接为空的图片点击无反应。
 */
public class SlideShowNoTitleTxtView extends FrameLayout {

    private static final long AUTO_PLAY_DELAY = 4000;

    private Context mContext;
    private ViewPager viewPager;
    private LinearLayout llDots;
    private List<ImageView> imageViews = new ArrayList<>();
    private List<View> dots = new ArrayList<>();
    private List<String> texts = new ArrayList<>();
    private List<String> links;
    private boolean attached = false;

    private Handler handler = new Handler();
    private Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public SlideShowNoTitleTxtView(Context context) {
        this(context, null);
    }

    public SlideShowNoTitleTxtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowNoTitleTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        viewPager = new ViewPager(mContext);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        llDots = new LinearLayout(mContext);
        llDots.setOrientation(LinearLayout.HORIZONTAL);
        llDots.setGravity(Gravity.CENTER);
        LayoutParams dotsLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsLp.bottomMargin = dip2px(8);
        addView(llDots, dotsLp);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopPlay();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startPlay();
                }
            }
        });
    }

    /**
     * 设置轮播图片和对应文字，两个集合按下标一一对应。
     */
    public void seturls(Context context, List<String> imgs, List<String> texts) {
        stopPlay();
        imageViews.clear();
        dots.clear();
        llDots.removeAllViews();
        this.texts.clear();
        if (texts != null) {
            this.texts.addAll(texts);
        }
        int size = imgs == null ? 0 : imgs.size();
        for (int i = 0; i < size; i++) {
            final int index = i;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context)
                    .load(imgs.get(i))
                    .placeholder(R.mipmap.icon_banner_default)
                    .error(R.mipmap.icon_banner_default)
                    .into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(index);
                }
            });
            imageViews.add(imageView);

            View dot = new View(context);
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dip2px(6), dip2px(6));
            dotLp.leftMargin = dip2px(3);
            dotLp.rightMargin = dip2px(3);
            llDots.addView(dot, dotLp);
            dots.add(dot);
        }
        viewPager.setAdapter(new SlideAdapter());
        showDot(0);
        startPlay();
    }

    /**
     * 设置点击图片时打开的网页地址，下标与seturls的图片一致。
     */
    public void setOnItemClickListener(Context context, List<String> links) {
        this.links = links;
    }

    private void openLink(int index) {
        if (links == null || index >= links.size() || TextUtils.isEmpty(links.get(index))) {
            return;
        }
        Intent intent = new Intent(mContext, LightWebActivity.class);
        intent.putExtra("url", links.get(index));
        intent.putExtra("title", index < texts.size() ? texts.get(index) : "");
        mContext.startActivity(intent);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            dots.get(i).setBackgroundDrawable(shape);
        }
    }

    private void startPlay() {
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
        attached = false;
        stopPlay();
        super.onDetachedFromWindow();
    }

    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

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
