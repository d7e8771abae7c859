/*
 * Shows a grid of photos in which each entry is one string holding an image path, then
 * "passState", then a state code. onBindViewHolder splits the entry and loads the path with Glide
 * into a tile sized from the screen width. It then uses the state code to pick the badge: a red
 * cross for "1", a green tick for "0", and no badge for anything else. The adapter keeps the
 * caller's list by reference and never changes it.
 */
package com.bm.zhdy.view.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bm.zhdy.R;
import com.bm.zhdy.view.photopicker.utils.ViewUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PhotoAllAdapter extends RecyclerView.Adapter<PhotoAllAdapter.PhotoViewHolder> {

    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;

    private Context mContext;
    /**
     * Replaced by the caller's list in the constructor, so changes the caller makes to that list
     * appear here after a notify call.
     */
    private List<String> photoPaths = new ArrayList<>();
    private LayoutInflater inflater;

    public PhotoAllAdapter(Context mContext, List<String> paths) {
        this.photoPaths = paths;
        this.mContext = mContext;

        inflater = LayoutInflater.from(mContext);
    }



    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout._upload_photos_item_child_item, parent, false);

        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        // Each entry is "<path>passState<state>"
        String[] s = photoPaths.get(position).split("passState");
        // mContext must be an Activity, or this cast throws. Example: a 1080px-wide screen at
        // density 3 loses 90px for the 30dp, leaving 990. Tiles are then 990/3 = 330 by 990/4 =
        // 247 pixels.
        int screenWidthPixels = ViewUtil.getScreenWidthPixels((Activity) mContext) - (int) ViewUtil.dip2px(mContext, 30);
        if (getItemViewType(position) == TYPE_PHOTO) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidthPixels/3,screenWidthPixels/4);
            holder.ivPhoto.setLayoutParams(layoutParams);

            Glide.with(mContext).load(s[0])
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.pic)
                    .error(R.drawable.pic)
                    .into(holder.ivPhoto);
        } else {
            holder.vSelected.setVisibility(View.GONE);
        }

        // Each branch sets the badge visibility explicitly, so a recycled holder never keeps the
        // badge of the item it showed before.
        if (s[1].equals("1")){
            holder.vSelected.setVisibility(View.VISIBLE);
            holder.vSelected.setImageResource(R.drawable.red_cha);
        }
        else if (s[1].equals("0")){
            holder.vSelected.setVisibility(View.VISIBLE);
            holder.vSelected.setImageResource(R.drawable.green_dui);
        }
        else {
            holder.vSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == photoPaths.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private ImageView vSelected;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            vSelected = (ImageView) itemView.findViewById(R.id.v_selected);
            // The badge starts hidden until onBindViewHolder decides whether to show it.
            vSelected.setVisibility(View.GONE);
        }


    }

}
