/*
 * Binds each package detail item to a row. Its name goes into a text view. Its image, fetched from
 * the server base URL joined with the item's image path, is loaded with Glide at 90x75 with
 * rounded corners, and a placeholder is shown while loading or on error.
 */
package com.bm.zhdy.modules.zhct;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.bean.TCBean;
import com.bm.zhdy.view.glideUse.GlideRoundTransform;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TCInfoAdapter extends BaseQuickAdapter<TCBean.DataX.Data.BoxDetailList, BaseViewHolder> {

    public TCInfoAdapter(int layoutResId, @Nullable List<TCBean.DataX.Data.BoxDetailList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TCBean.DataX.Data.BoxDetailList item) {
        TCBean.DataX.Data.BoxDetailList detail = item;
        helper.setText(R.id.tv_name, detail.detailName);

        ImageView imageView = helper.getView(R.id.iv_icon);

        // Any exception while building the Glide request is printed and swallowed, so the row
        // keeps its name and the image view is left as it was.
        try {
            Glide
                    .with(mContext)
                    .load(Urls.server("https://203.0.113.10/zhdy/") + detail.detailImage)
                    .placeholder(R.drawable.ic_empty)
                    .error(R.drawable.ic_empty)
                    .override(90, 75)
                    .crossFade()
                    .transform(new GlideRoundTransform(mContext, 3))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
