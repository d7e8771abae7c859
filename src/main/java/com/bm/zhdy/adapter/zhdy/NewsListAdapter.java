/*
 * Fills item_zhdy_news rows with a cover picture, a title and the vicetitle text for each
 * BannerNotice entry. convert casts the item to BannerNotice.DataBean, sets both texts, and has
 * Glide load the cover from the Urls.server prefix joined with the entry's imgurl.
 */
package com.bm.zhdy.adapter.zhdy;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.common.CommonAdapter;
import com.bm.zhdy.adapter.common.ViewHolder;
import com.bm.zhdy.entity.banner_notice.BannerNotice;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;

import java.util.List;

public class NewsListAdapter extends CommonAdapter {

    private Context mContext;

    public NewsListAdapter(Context context, List<BannerNotice.DataBean> data) {
        super(context, data, R.layout.item_zhdy_news);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holderHelper, int position, Object item) {

        /* 新闻封面 */
        ImageView mNewsPic = (ImageView) holderHelper.getView(R.id.iv_item_zhdy_news_pic);
        /* 新闻标题 */
        TextView mNewsTitle = (TextView) holderHelper.getView(R.id.tv_item_zhdy_news_title);
        /* 新闻描述内容 */
        TextView mNewsContent = (TextView) holderHelper.getView(R.id.tv_item_zhdy_news_content);

        // The item must be a BannerNotice.DataBean, or the cast throws ClassCastException.
        BannerNotice.DataBean bean = (BannerNotice.DataBean) item;
        // If loading fails, Glide shows icon_main_default in place of the cover; the ad list sets
        // no such error image.
        Glide.with(mContext).load(Urls.server("https://203.0.113.10/zhdy/") + bean.getImgurl()).error(R.mipmap.icon_main_default).into(mNewsPic);
        mNewsTitle.setText(bean.getTitle());
        mNewsContent.setText(bean.getVicetitle());
    }
}
