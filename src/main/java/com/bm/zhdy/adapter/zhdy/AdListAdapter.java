/*
 * Fills item_ad_list rows with the title and picture of each BannerNotice entry. convert casts the
 * item to BannerNotice.DataBean, sets the title, and has Glide load the image from the Urls.server
 * prefix joined with the entry's imgurl. setOnCallback only stores the given callback in
 * onCallback.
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

public class AdListAdapter extends CommonAdapter {

    private Context mContext;

    OnCallback onCallback = null;

    public AdListAdapter(Context context, List<BannerNotice.DataBean> data) {
        super(context, data, R.layout.item_ad_list);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holderHelper, int position, Object item) {

        /* 标题 */
        TextView mAdTitle = (TextView) holderHelper.getView(R.id.tv_item_ad_list_title);
        /* 图片 */
        ImageView mAdImg = (ImageView) holderHelper.getView(R.id.iv_item_ad_list_pic);

        // The item must be a BannerNotice.DataBean, or the cast throws ClassCastException.
        BannerNotice.DataBean bean = (BannerNotice.DataBean) item;
        mAdTitle.setText(bean.getTitle());
        Glide.with(mContext).load(Urls.server("https://203.0.113.10/zhdy/") + bean.getImgurl()).into(mAdImg);
    }

    /**
     * 设置回调函数
     */
    public void setOnCallback(OnCallback callback) {
        this.onCallback = callback;
    }

    /**
     * 回调
     */
    public static abstract class OnCallback {
        /**
         * onDelete has an empty body, so a subclass overrides it only if it needs to react.
         */
        public void onDelete(String messageID) {
        }
    }
}
