/*
 * Shows server images in a full-fragment ViewPager and reports the selected page index to an
 * optional listener. onCreateView builds the pager and an adapter that reads paths for each page.
 * setPhotos replaces the list, forces every page to be rebuilt and jumps back to the first page.
 * setPhotos needs onCreateView to have run first, because viewPager is created there.
 */
package com.bm.zhdy.modules.zhct;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.zhdy.R;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐图片翻页
 */
public class ImagePagerFragment extends Fragment {

    public interface UpdateTitleListener {
        void updateTitle(int index);
    }

    private ViewPager viewPager;
    /**
     * Relative server paths, one per page; setPhotos replaces the whole list.
     */
    private List<String> paths = new ArrayList<>();
    private UpdateTitleListener updateTitleListener;

    public void setUpdateTitleListener(UpdateTitleListener listener) {
        this.updateTitleListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(getActivity());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The listener receives the 0-based page position.
                if (updateTitleListener != null) {
                    updateTitleListener.updateTitle(position);
                }
            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getActivity());
                // The full address is the base from Urls.server followed by the relative path. The
                // same drawable is shown while the image loads and when loading fails.
                Glide.with(ImagePagerFragment.this).load(Urls.server("https://203.0.113.10/zhdy/") + paths.get(position))
                        .placeholder(R.mipmap.pic_erro1).error(R.mipmap.pic_erro1).into(imageView);
                // The page view must be added to the container here and the same object returned,
                // because isViewFromObject compares them by identity.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager discard and recreate every page after
                // notifyDataSetChanged, so new photos replace old ones even at the same index.
                return POSITION_NONE;
            }
        });
        return viewPager;
    }

    /** 显示图片，路径为服务器上的相对路径 */
    public void setPhotos(List<String> photos) {
        // Copying the list means later changes to the caller's list cannot put getCount out of
        // step with the pages.
        paths = new ArrayList<>(photos);
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
    }
}
