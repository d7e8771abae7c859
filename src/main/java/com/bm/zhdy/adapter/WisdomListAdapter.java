/*
 * Binds grid tiles for a fixed set of named services, plus an unread-count badge. Each tile's name
 * picks an icon image, a label image and a background, and its message count decides whether the
 * badge appears. Rows are recycled through a holder kept in the view's tag.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.GridBean;

import java.util.List;

public class WisdomListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GridBean> list;
    /**
     * Reassigned on every getView call, so it only refers to the tile currently being bound.
     */
    private WisdomListViewHolder vh;

    public WisdomListAdapter(Context context, List<GridBean> list1) {
        this.mContext = context;
        this.list = list1;
    }

    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        // Views are looked up once, when a tile is inflated; recycled tiles take their holder from
        // the tag.
        if (view == null) {
            vh = new WisdomListViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
            vh.iv_grid = (ImageView) view.findViewById(R.id.iv_grid);
            // The label is an ImageView, so each service's text is shown as an image resource
            // rather than as set text.
            vh.tv_grid = (ImageView) view.findViewById(R.id.tv_grid);
            vh.rl_grid = (RelativeLayout) view.findViewById(R.id.rl_grid);
            vh.tv_grid_num = (TextView) view.findViewById(R.id.tv_grid_num);
            vh.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
            view.setTag(vh);
        } else {
            vh = (WisdomListViewHolder) view.getTag();
        }

        String gridName = list.get(position).getName();
        // Only these four names set the three images; any other name leaves the views' backgrounds
        // unchanged. Card and value-added service tiles use the yellow background, and loan and
        // mobile banking tiles use the green one.
        switch (gridName) {
            case "我要办卡":
                vh.iv_grid.setBackgroundResource(R.mipmap.ic_cd);
                vh.tv_grid.setBackgroundResource(R.mipmap.ic_cd_text);
                vh.ll_bg.setBackgroundResource(R.mipmap.item_yellow);
                break;
            case "我要贷款":
                vh.iv_grid.setBackgroundResource(R.mipmap.ic_loan);
                vh.tv_grid.setBackgroundResource(R.mipmap.ic_loan_text);
                vh.ll_bg.setBackgroundResource(R.mipmap.item_green);
                break;
            case "增值服务":
                vh.iv_grid.setBackgroundResource(R.mipmap.ic_service);
                vh.tv_grid.setBackgroundResource(R.mipmap.ic_service_text);
                vh.ll_bg.setBackgroundResource(R.mipmap.item_yellow);
                break;
            case "手机银行":
                vh.iv_grid.setBackgroundResource(R.mipmap.ic_phonebank);
                vh.tv_grid.setBackgroundResource(R.mipmap.ic_phonebank_text);
                vh.ll_bg.setBackgroundResource(R.mipmap.item_green);
                break;
        }

        // A count of zero hides the whole badge container. Any other count, for example 5, shows
        // it with the text 5.
        if (list.get(position).getMessageNum() == 0) {
            vh.rl_grid.setVisibility(View.GONE);
        } else {
            vh.rl_grid.setVisibility(View.VISIBLE);
            vh.tv_grid_num.setText(String.valueOf(list.get(position).getMessageNum()));
        }
        return view;
    }

    private class WisdomListViewHolder {
        private ImageView iv_grid;
        private ImageView tv_grid;
        private RelativeLayout rl_grid;
        private TextView tv_grid_num;
        private LinearLayout ll_bg;
    }
}
