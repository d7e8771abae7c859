/*
 * Renders a category list in one of three styles chosen by the index given at construction. Style
 * 1 uses fixed selector icons by position, style 2 shows department names with a custom height and
 * margin, and style 3 loads icon and background images from the server with Glide. Focus is kept
 * in each bean's isFocuse flag. changeState focuses exactly one bean and redraws, and Convert
 * reads the flag to set the check state, the background and, in style 3, the selected or
 * unselected image. Glide targets are stored in view tags so that clearPending can cancel a load
 * still pending when a view is bound again.
 */
package com.bm.zhdy.adapter.zhct;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.CategoryBean;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.utils.ViewUtils;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

/**
 * 分类适配器
 */
public class CategoryAdapter extends BMBaseAdapter<CategoryBean> {

    private Context ctx;
    /**
     * Display style, 1, 2 or 3; any other value sets no name text or icon, only the focus styling.
     */
    private int index;

    public CategoryAdapter(Context context, List<CategoryBean> dataList, int index) {
        super(context, dataList, R.layout.item_category_list_item);
        ctx = context;
        this.index = index;
    }

    /**
     * Every flag is cleared before one is set, so at most one row is focused afterwards; position
     * must be a valid index or get throws.
     */
    public void changeState(int position) {
        for (CategoryBean mine : mDataList) {
            mine.isFocuse = false;
        }
        mDataList.get(position).isFocuse = true;
        notifyDataSetChanged();
    }

    @Override
    public void Convert(final int position, View convertView) {
        final ImageView iv_bg = Get(convertView, R.id.iv_bg);
        final TextView tv_category_name = Get(convertView, R.id.tv_category_name);
        final CheckBox tv_category_head = Get(convertView, R.id.tv_category_head);
        // Focused rows are checked on the grayLight2 background and the others are unchecked on
        // white; the text stays black in both cases.
        if (mDataList.get(position).isFocuse) {
            tv_category_head.setChecked(true);
            tv_category_name.setTextColor(Color.BLACK);
            convertView.setBackgroundResource(R.color.grayLight2);
        } else {
            tv_category_head.setChecked(false);
            tv_category_name.setTextColor(Color.BLACK);
            convertView.setBackgroundResource(R.color.white);
        }
        // This default icon is kept in style 1 for positions 3 and above, since only positions 0
        // to 2 pick their own selector.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.selector_wancan);
        switch (index) {
            case 1:
                tv_category_name.setText(mDataList.get(position).name);
                switch (position) {
                    case 0:
                        drawable = mContext.getResources().getDrawable(R.drawable.selector_wancan);
                        break;
                    case 1:
                        drawable = mContext.getResources().getDrawable(R.drawable.selector_zhongcan);
                        break;
                    case 2:
                        drawable = mContext.getResources().getDrawable(R.drawable.selector_zhongcanxchao);
                        break;
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                tv_category_head.setCompoundDrawables(drawable, null, null, null);
                break;
            case 2:
                tv_category_name.setText(mDataList.get(position).deptName);
                // The name view gets a height of 46 and a left margin of 10, both converted by
                // sp2px, and is placed vertically centered at the left.
                RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) ViewUtils.sp2px(mContext, 46));
                rl_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rl_params.addRule(RelativeLayout.CENTER_VERTICAL);
                rl_params.setMargins((int) ViewUtils.sp2px(mContext, 10), 0, 0, 0);
                tv_category_name.setLayoutParams(rl_params);
                break;
            case 3:
                tv_category_name.setText(mDataList.get(position).name);
                // Cancels any Glide load still aimed at these views from an earlier bind, so that
                // a late image cannot land on a row that now shows another category.
                clearPending(tv_category_head);
                clearPending(iv_bg);
                SimpleTarget target = new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        Drawable drawable = resource.getCurrent();
                        // Icon bounds are fixed at 80 by 100 pixels, because setCompoundDrawables
                        // draws only within the bounds set on the drawable.
                        drawable.setBounds(0, 0, 80, 100);
                        tv_category_head.setCompoundDrawables(drawable, null, null, null);
                    }
                };
                // The target is stored under the view's own id as the tag key, which is the key
                // clearPending reads back through view.getId().
                tv_category_head.setTag(R.id.tv_category_head, target);
                Glide.with(mContext).load(Urls.server("https://203.0.113.10/zhdy/") + mDataList.get(position).iconImage).into((target));
                target = new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        Drawable drawable = resource.getCurrent();
                        RelativeLayout.LayoutParams rl_params = null;
                        // Focus is read when the image arrives, not when the row was bound.
                        // Focused rows get a background 110 dp wide and the others 100 dp, both 46
                        // dp high.
                        if (mDataList.get(position).isFocuse) {
                            rl_params = new RelativeLayout.LayoutParams((int) ViewUtils.dip2px(mContext, 110), (int) ViewUtils.dip2px(mContext, 46));
                            rl_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        } else {
                            rl_params = new RelativeLayout.LayoutParams((int) ViewUtils.dip2px(mContext, 100), (int) ViewUtils.dip2px(mContext, 46));
                            rl_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }
                        iv_bg.setLayoutParams(rl_params);
                        iv_bg.setImageDrawable(drawable);
                    }
                };
                iv_bg.setTag(R.id.iv_bg, target);
                // The focus flag decides whether selectedImage or unselectedImage is appended to
                // the server base path.
                if (mDataList.get(position).isFocuse) {
                    Glide.with(mContext).load(Urls.server("https://203.0.113.10/zhdy/") + mDataList.get(position).selectedImage).into((target));
                } else {
                    Glide.with(mContext).load(Urls.server("https://203.0.113.10/zhdy/") + mDataList.get(position).unselectedImage).into((target));
                }
                break;
        }
    }

    /**
     * Acts only when the tag under the view's id is a SimpleTarget; a null tag or a tag of any
     * other type is ignored.
     */
    private void clearPending(View view) {
        Object old = view.getTag(view.getId());
        if (old instanceof SimpleTarget) {
            Glide.clear((SimpleTarget) old);
        }
    }

}
