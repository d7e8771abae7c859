/*
 * Fills item_notice_list rows with a shortened date and a title for each BannerNotice entry,
 * colouring the title by its read mark.
 */
package com.bm.zhdy.adapter.zhdy;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.common.CommonAdapter;
import com.bm.zhdy.adapter.common.ViewHolder;
import com.bm.zhdy.entity.banner_notice.BannerNotice;

import java.util.List;

public class NoticeListAdapter extends CommonAdapter {

    private Context mContext;

    public NoticeListAdapter(Context context, List<BannerNotice.DataBean> data) {
        super(context, data, R.layout.item_notice_list);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holderHelper, int position, Object item) {

        /* 通知时间 */
        TextView mNoticeDate = (TextView) holderHelper.getView(R.id.tv_item_notice_list_date);
        /* 通知标题 */
        TextView mNoticeTitle = (TextView) holderHelper.getView(R.id.tv_item_notice_list_title);

        BannerNotice.DataBean bean = (BannerNotice.DataBean) item;
        // Drops the first five characters of yyyymmdd, so a value shaped like "YYYY-MM-DD" shows
        // as "MM-DD". The value must be at least five characters long, or substring throws.
        mNoticeDate.setText(bean.getYyyymmdd().substring(5, bean.getYyyymmdd().length()));
        mNoticeTitle.setText(bean.getTitle());

        // Only the exact string "1" counts as read and gets the lighter grey. A null or any other
        // value falls through to the darker unread colour.
        if ("1".equals(bean.getReadMark())) { //已读
            mNoticeTitle.setTextColor(Color.parseColor("#7F8692"));
        } else { //未读
            mNoticeTitle.setTextColor(Color.parseColor("#14131B"));
        }
    }
}
