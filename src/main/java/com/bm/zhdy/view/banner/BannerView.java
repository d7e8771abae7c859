/*
 * Shows a sliding ad banner with a row of dot indicators that advances on its own every 3 seconds.
 * setData builds one ImageView and one dot per ADInfo, installs an adapter whose count is maxNum
 * so the pager can keep scrolling forward, and starts the cycle. The adapter maps each page to a
 * view by position modulo the number of views. A Handler message loop drives the auto-advance, a
 * page-change listener moves the checked dot, and a touch listener on the pager pauses the loop
 * while the user touches it. Taps on an image are passed to the OnItemClickListener with the
 * ADInfo and its index.
 */
package com.bm.zhdy.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bm.zhdy.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {
    private ViewPager viewPager;
    private LinearLayout ll_pointer;
    private List<View> listImageView;
    /**
     * Holds one dot per ADInfo, even when listImageView holds twice as many views.
     */
    private List<View> listPointerView;
    private List<ADInfo> list_adInfo;
    /**
     * currentPosition and lastPosition are raw pager positions, not list indexes; they are reduced
     * modulo the dot count before use.
     */
    private int currentPosition = 0;
    private int lastPosition = 0;
    OnItemClickListener onItemClickListener;
    private static final int BANNER_AUTO_CYCLE_START = 100;
    /**
     * Each message moves one page forward and posts the next message 3000 ms later, so one message
     * keeps the cycle going until stopBanner removes it. A Handler made this way runs on the
     * looper of the thread that builds the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BANNER_AUTO_CYCLE_START) {
                viewPager.setCurrentItem(currentPosition + 1);
                mHandler.sendEmptyMessageDelayed(BANNER_AUTO_CYCLE_START, 3000);
            }
        }
    };
    private Context mContext;
    /**
     * Page count reported for two or more views; setData starts near its middle so a user can
     * scroll back a long way before reaching page 0.
     */
    private int maxNum = 1000000;
    ViewPagerScrollerSpeed scroller;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BannerView(Context context) {
        this(context, null);
    }

    /**
     * Clears any pending message first so that repeated calls never run two cycles at once. A
     * single ad never auto-advances.
     */
    public void startBanner() {
        stopBanner();
        if (list_adInfo.size() == 1) {
            return;
        }
        mHandler.sendEmptyMessageDelayed(BANNER_AUTO_CYCLE_START, 3000);
    }

    public void stopBanner() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The ViewPager fills the layout, and the dot row is added after it so it is drawn on top,
     * centred 10 dp above the bottom edge.
     */
    private void init() {
        viewPager = new ViewPager(mContext);
        LayoutParams vplp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(vplp);
        scroller = new ViewPagerScrollerSpeed(mContext);
        scroller.setScrollSpeed(viewPager, 1000);
        addView(viewPager);
        ll_pointer = new LinearLayout(mContext);
        ll_pointer.setOrientation(LinearLayout.HORIZONTAL);
        ll_pointer.setGravity(Gravity.CENTER);
        LayoutParams pointLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pointLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pointLp.bottomMargin = dip2px(10);
        ll_pointer.setLayoutParams(pointLp);
        addView(ll_pointer);
        listImageView = new ArrayList<>();
        listPointerView = new ArrayList<>();
        list_adInfo = new ArrayList<>();
    }

    /**
     * 设置图片资源
     * @param list
     */
    public void setData(List<ADInfo> list) {
        // A null or empty list returns at once and leaves the current banner as it is.
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        // All earlier views, dots and data are dropped so that a second call fully replaces the
        // first.
        listImageView.clear();
        listPointerView.clear();
        ll_pointer.removeAllViews();
        list_adInfo.clear();

        list_adInfo.addAll(list);
        int size = list_adInfo.size();

        for (int i = 0; i < size; i++) {
            // With exactly two ads no image is built in this loop; the views are built below in
            // doubled form. Dots are still built here for every size.
            if (size != 2) {
                // 不是两张图片时,为每张图片添加图片控件,并记录
                final int position = i;
                final ADInfo adInfo = list_adInfo.get(i);
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//添加单击事件
                // The listener fires on ACTION_UP and returns true, so the image consumes its own
                // touches. The index passed on is the ad's place in the list.
                imageView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                onItemClickListener.onItemClick(adInfo, position);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                if (!TextUtils.isEmpty(adInfo.getPicPath())) {
                    Glide.with(mContext)
                            .load(adInfo.getPicPath())
                            .dontAnimate()
                            .error(R.mipmap.icon_banner_default)
                            .into(imageView);
                } else {
                    Glide.with(mContext)
                            .load(adInfo.getPicResource())
                            .error(R.mipmap.icon_banner_default)
                            .into(imageView);
                }
                listImageView.add(imageView);
            }
            // 添加指示器控件,并记录
            View pv = new View(mContext);
            // Each dot is 5 dp square and is followed by a 5 dp gap, except the last, so the row
            // stays centred.
            LinearLayout.LayoutParams pvLp = new LinearLayout.LayoutParams(dip2px(5), dip2px(5));
            if (i != size - 1) {
                pvLp.rightMargin = dip2px(5);
            }
            pv.setLayoutParams(pvLp);
            if (i == 0) {
                pv.setBackgroundResource(R.drawable.shape_ad_pointer_checked);
            } else {
                pv.setBackgroundResource(R.drawable.shape_ad_pointer_no_checked);
            }
            ll_pointer.addView(pv);
            listPointerView.add(pv);
        }
        //处理当集合大小为2的情况
        if (size == 2) {
            for (int i = 0; i < size * 2; i++) {
                final int position = i % size;
                final ADInfo adInfo = list_adInfo.get(position);
                ImageView imageView1 = new ImageView(mContext);
                imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView1.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                onItemClickListener.onItemClick(adInfo, position);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                if (!TextUtils.isEmpty(adInfo.getPicPath())) {
                    Glide.with(mContext).load(adInfo.getPicPath()).into(imageView1);
                } else {
                    Glide.with(mContext).load(adInfo.getPicResource()).into(imageView1);
                }
                listImageView.add(imageView1);
            }
        }
        //记录初始位置
        currentPosition = maxNum / 2;
        if (currentPosition % size != 0) {
            currentPosition = currentPosition - currentPosition % size;
        }
        // The pager is placed on the start position before lastPosition is set, so the first dot,
        // which is already checked, stays checked.
        viewPager.setAdapter(new MyAdapter());
        viewPager.setCurrentItem(currentPosition);
        lastPosition = currentPosition;
        initListener();
        startBanner();
    }

    //切换指示器
    private void onPointerSelect() {
        // Reduces raw positions modulo the dot count, so for two ads pager position 3 lights dot 1
        // and not view index 3.
        listPointerView.get(lastPosition % listPointerView.size()).setBackgroundResource(R.drawable.shape_ad_pointer_no_checked);
        listPointerView.get(currentPosition % listPointerView.size()).setBackgroundResource(R.drawable.shape_ad_pointer_checked);
    }

    /**
     * Keeps currentPosition in step with the page the pager shows, which is the position the
     * Handler moves forward from.
     */
    private void initListener() {
        //切换指示器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                onPointerSelect();
                lastPosition = currentPosition;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        //用户控制banner滚动
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {
                // Pauses the cycle on touch down and on drag, and restarts it with a full 3-second
                // delay on release. Returning false leaves the swipe to the ViewPager.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        startBanner();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        stopBanner();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        stopBanner();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 模拟轮播图片显示适配器
     */
    private class MyAdapter extends PagerAdapter {
        /**
         * Provides pages from the shared listImageView; a single view gives a count of 1, which
         * turns off looping.
         */
        @Override
        public int getCount() {
            //多于一张时返回较大数量以实现循环轮播
            return listImageView.size() > 1 ? maxNum : 1;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Several pager positions share one view, so a view that is still attached elsewhere
            // is detached first, and addView is not called on a view that already has a parent.
            int newPosition = position % listImageView.size();
            ImageView imageView = (ImageView) listImageView.get(newPosition);
            ViewParent vp = imageView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        /**
         * Leaves pages attached; instantiateItem moves each view when it is reused.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    public static class ADInfo {
        /**
         * 标题
         */
        private String title;
        /**
         * 详细内容
         */
        private String detailContent;
        /**
         * 图片资源
         */
        private int picResource;

        /**
         * 图片路径
         */
        private String picPath;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetailContent() {
            return detailContent;
        }

        public void setDetailContent(String detailContent) {
            this.detailContent = detailContent;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public int getPicResource() {
            return picResource;
        }

        public void setPicResource(int picResource) {
            this.picResource = picResource;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ADInfo adInfo, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 1.5, 5 dp gives 7.5
     * + 0.5 = 8 px.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
