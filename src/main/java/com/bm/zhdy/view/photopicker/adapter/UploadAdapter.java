/*
 * Shows a row of at most MAX tiles: the chosen local image files first, then an "add" tile while
 * there is room. The path list is held by reference, so touching a photo's delete icon removes
 * that path from the caller's own list and then notifies the adapter. Each tile is a square whose
 * side comes from the screen width of the hosting UploadActivity or AddFeedbackActivity.
 */
package com.bm.zhdy.view.photopicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.zhct.feedback.AddFeedbackActivity;
import com.bm.zhdy.view.photopicker.UploadActivity;
import com.bm.zhdy.view.photopicker.utils.ViewUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.PhotoViewHolder> {

    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    /**
     * Cap on the number of tiles shown, including the add tile. getItemCount applies it.
     */
    public static final int MAX = 3;

    private Context mContext;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private LayoutInflater inflater;

    public UploadAdapter(Context mContext, ArrayList<String> paths) {
        this.photoPaths = paths;
        this.mContext = mContext;

        inflater = LayoutInflater.from(mContext);
    }



    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout._upload_picker_item, parent, false);

        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        if (position == 3){
            holder.cardViewBg.setVisibility(View.GONE);
        }

        // Only these two activity types are recognised. For any other context, null is passed on,
        // and an exception from the width lookup leaves the 320-pixel default in place.
        BaseActivity baseActivity = null;
        if (mContext instanceof UploadActivity) {
            baseActivity = (UploadActivity) mContext;
        }
        if (mContext instanceof AddFeedbackActivity){
            baseActivity = (AddFeedbackActivity) mContext;
        }
        int screenWidthPixels = 320; //设置默认宽度
        try {
            screenWidthPixels = ViewUtil.getScreenWidthPixels(baseActivity);
        } catch (Exception e) {

        }

        int dp10 = (int) ViewUtil.dip2px(mContext, 10);
        // Example: a 1080px screen at density 3 gives w = 1080 - 180 = 900. Each tile is then 300
        // by 300 with 30px padding on every side.
        int w = screenWidthPixels - (int) ViewUtil.dip2px(mContext, 60);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w / 3, w / 3);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        holder.ivPhotoAddBg.setLayoutParams(layoutParams);
        holder.ivPhotoAddBg.setPadding(dp10, dp10, dp10, dp10);
        holder.ivPhotoAddBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (getItemViewType(position) == TYPE_PHOTO) {
            // Each entry is treated as a file path on the device and loaded through a file Uri.
            Uri uri = Uri.fromFile(new File(photoPaths.get(position)));

            Glide.with(mContext).load(uri).centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.pic_gray)
                    .error(R.drawable.pic_gray)
                    .into(holder.ivPhotoAddBg);
            holder.tvName.setVisibility(View.GONE);
            // The listener captures the position from this bind. It fires on ACTION_DOWN, so the
            // photo is removed as soon as the icon is pressed, and returning true consumes the
            // rest of the gesture.
            holder.vSelected.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.d("onTouch", "onTouch: " + position + "photos:" + photoPaths.size());
                        photoPaths.remove(position);
                        notifyItemRemoved(position);
                        // Rebinding every item from the removed position onward gives their
                        // listeners their new positions. For example, after removing index 0 from
                        // [a, b, c], b binds at 0 and c at 1.
                        notifyItemRangeChanged(position, getItemCount());
                    }
                    return true;
                }
            });
        } else {
            if (position == 3){
                holder.cardViewBg.setVisibility(View.GONE);
            }
            else {
                // The add tile hides the delete icon, since there is no photo to remove.
                holder.vSelected.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // One slot more than the number of photos, for the add tile, capped at MAX. So 0 photos
        // give 1 tile, 2 photos give 3, and 3 photos give 3 tiles with no add tile.
        int size = photoPaths.size() + 1;
        return size > MAX ? MAX : size;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last photo is the add tile.
        return position == photoPaths.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private CardView cardViewBg;
        private ImageView ivPhotoAddBg;
        private TextView tvName;
        private ImageView vSelected;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            cardViewBg = (CardView) itemView.findViewById(R.id.cv_photo_bg);
            ivPhotoAddBg = (ImageView) itemView.findViewById(R.id.iv_photo_add_bg);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            vSelected = (ImageView) itemView.findViewById(R.id.v_selected);
        }


    }

}
