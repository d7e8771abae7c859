/*
 * Shows a list of notices as pages of single-line rows and flips to the next page every 3 seconds.
 * setData pads the list with empty-titled entries to a whole number of pages, builds the first
 * page at once with refreshData, and starts the timer. Each timer message builds the next page as
 * a new LinearLayout, adds it to the ViewFlipper and animates to it, then posts itself again. This
 * continues until stopNotice clears the handler. Clicking a row with a non-empty title reports the
 * entry and its index to the OnItemClickListener.
 */
package com.bm.zhdy.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bm.zhdy.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeView extends RelativeLayout {

    private Context mContext;
    private List<NoticeData> list;
    private ViewFlipper viewFlipper; // Android的一个切换View的工具类

    private int totalPageNo = 0; // 总页数
    private int pageSize = 0; // 每页显示的条目数
    private int currentPage = 1; // 当前页

    private static final int NOTICE_AUTO_CYCLE_START = 100;
    /**
     * The handler uses the looper of the thread that creates the view. Each message reschedules
     * the next one, so the cycle runs until its messages are removed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NOTICE_AUTO_CYCLE_START) {
                // 开始轮播
                refreshData();
                mHandler.sendEmptyMessageDelayed(NOTICE_AUTO_CYCLE_START, 3 * 1000);
            }
        }
    };

    public NoticeView(Context context) {
        super(context, null);
        this.mContext = context;
        init();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * 开始文字轮播
     */
    public void startNotice() {
        // 3秒后开始播放
        stopNotice(); // 防止重复开启导致公告文字加速
        // The first page is already shown by setData, so the first flip comes after a 3-second
        // delay.
        mHandler.sendEmptyMessageDelayed(NOTICE_AUTO_CYCLE_START, 3 * 1000);
    }

    /**
     * 结束文字轮播
     */
    public void stopNotice() {
        // A null token removes every pending message and runnable on this handler, which stops the
        // loop started in handleMessage.
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface OnItemClickListener {
        public void onItemClick(NoticeData noticeData, int position);
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void init() {
        viewFlipper = new ViewFlipper(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewFlipper.setLayoutParams(layoutParams);
        this.addView(viewFlipper);
        list = new ArrayList<NoticeData>();
    }

    /**
     * 设置显示的文字大小
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        // Applies only to pages built after this call. Rows that are already shown keep their
        // size.
        this.textSize = textSize;
    }

    LinearLayout ll_notice;
    private int textSize = 15;// 显示的文字大小

    /**
     * 刷新数据
     */
    private void refreshData() {
        ll_notice = new LinearLayout(mContext);
        ll_notice.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_notice.setLayoutParams(relLayoutParams);
        ll_notice.removeAllViews();
        for (int i = 0; i < pageSize; i++) {
            TextView tv = new TextView(mContext);
            tv.setTextSize(textSize);
            tv.setTextColor(Color.BLACK);
            tv.setSingleLine();// 必须单行显示？否则末尾的...不显示
            tv.setEllipsize(TruncateAt.valueOf("END"));// 如果一行显示不完，用...表示未显示完。
            // 设置item的间隔
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Rows get 8dp of space between them, but none above the first row.
            if (i != 0) {
                layoutParams.topMargin = dip2px(8);
            }
            tv.setLayoutParams(layoutParams);
            // Wraps back to the first page. Example: 5 items with pageSize 2 are padded to 6, so
            // totalPageNo is 3, and after page 3 currentPage becomes 4 and resets to 1.
            if (currentPage > totalPageNo) {
                currentPage = 1;
            }
            // 获取到当前要显示的数据在NoticeData中的位置
            final int finalIndex = (currentPage - 1) * pageSize + i;
            final NoticeData noticeData = list.get(finalIndex);
            tv.setText(noticeData.getTitle());
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Padding entries have an empty title, so clicks on them are ignored.
                    if (!TextUtils.isEmpty(noticeData.getTitle()) && onItemClickListener != null) {
                        // Padding is only appended at the end, so for real entries this index
                        // equals the entry's position in the list the caller passed.
                        onItemClickListener.onItemClick(noticeData, finalIndex);
                    }
                }
            });
            ll_notice.addView(tv);

        }
        // Keeps at most the previous page plus the new one in the flipper, so the number of
        // children does not grow with each cycle.
        if (viewFlipper.getChildCount() > 1) {
            viewFlipper.removeViewAt(0);
        }
        viewFlipper.addView(ll_notice);
        viewFlipper.setInAnimation(mContext, R.anim.notice_in);
        viewFlipper.setOutAnimation(mContext, R.anim.notice_out);
        // Plays the notice_out animation on the current page and notice_in on the next child.
        viewFlipper.showNext();
        currentPage = currentPage + 1;
    }

    /**
     * 设置要显示的数据
     *
     * @param list
     * @param pageSize 每次显示的item条数
     */
    public void setData(List<NoticeData> list, int pageSize) {

        // Null or empty input returns early and leaves the current data and timer unchanged.
        if (list == null) {
            return;
        }

        if (list.size() == 0) {
            return;
        }
        this.list.clear();
        this.list.addAll(list);
        // pageSize must be positive. Zero makes the modulo below throw ArithmeticException.
        this.pageSize = pageSize;

        // 用空条目补满最后一页
        if (this.list.size() % pageSize != 0) {
            // Example: 5 items with pageSize 3 gives 5 % 3 = 2, so t = 1 empty entry is added. The
            // list then holds 6 entries and totalPageNo is 2.
            int t = pageSize - this.list.size() % pageSize;
            for (int k = 0; k < t; k++) {
                NoticeData nd = new NoticeData("");
                this.list.add(nd);
            }
        }
        totalPageNo = this.list.size() / pageSize;
        refreshData();
        // Restarts the timer, so a call to setData while cycling resets the 3-second wait.
        startNotice();
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. Example: 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, which becomes 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The view reads only the title. The other fields are carried along for the click listener.
     */
    public static class NoticeData {

        private String title;// 标题

        private String id;
        private String detailDate;//发送时间
        private String detailContent;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDetailDate() {
            return detailDate;
        }

        public void setDetailDate(String detailDate) {
            this.detailDate = detailDate;
        }

        public String getDetailContent() {
            return detailContent;
        }

        public void setDetailContent(String detailContent) {
            this.detailContent = detailContent;
        }

        public NoticeData() {

        }

        public NoticeData(String title) {

            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
