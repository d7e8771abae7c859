/*
 * Shows a list of image paths one per page in a ViewPager, starting at the requested page, with a
 * "current/total" title. The delete button removes the current path from the shared list and
 * rebuilds every page, or leaves the screen once the list is empty. onBackPressed returns whatever
 * list remains as RESULT_OK, through the mIntent field inherited from BaseActivity.
 */
package com.bm.zhdy.view.photopicker;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 图片预览页：左右翻看PHOTOS，从CURRENT_ITEM开始。SHOW_DELETE时可删除当前这张，
 * 返回时以KEY_SELECTED_PHOTOS带回剩下的图片路径。
 */
public class PhotoPagerActivity extends BaseActivity {

    private ViewPager vp_photos;
    private TextView tv_title;
    private Button btn_delete;
    private PhotoPagerAdapter adapter;
    /**
     * The single list behind the adapter, the title and the result. Deletions change it in place.
     */
    private ArrayList<String> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pager_ac);
        // A missing extra becomes an empty list, so later size and isEmpty calls need no null
        // checks.
        photos = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int currentItem = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);
        // When the extra is absent, the delete button is shown.
        boolean showDelete = getIntent().getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true);

        vp_photos = (ViewPager) findViewById(R.id.vp_photos);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        adapter = new PhotoPagerAdapter();
        vp_photos.setAdapter(adapter);
        // Jumps without animation. ViewPager clamps an index that is out of range.
        vp_photos.setCurrentItem(currentItem, false);
        vp_photos.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        btn_delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list there is no current page to remove.
                if (photos.isEmpty()) {
                    return;
                }
                // Removes by index, not by value, so of two equal paths only the one on screen is
                // dropped.
                photos.remove(vp_photos.getCurrentItem());
                if (photos.isEmpty()) {
                    // 删完了直接返回
                    onBackPressed();
                    return;
                }
                // Because getItemPosition returns POSITION_NONE, every page is rebuilt. The pager
                // then shows the path that moved into the removed index, or the new last page.
                adapter.notifyDataSetChanged();
                updateTitle();
            }
        });
        updateTitle();
    }

    /** 标题显示“第几张/共几张” */
    private void updateTitle() {
        // For example, the second page of five shows "2/5". An empty list shows a blank title.
        tv_title.setText(photos.isEmpty() ? "" : (vp_photos.getCurrentItem() + 1) + "/" + photos.size());
    }

    @Override
    public void onBackPressed() {
        // Sent on every back press, even when nothing was deleted.
        mIntent.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
        setResult(RESULT_OK, mIntent);
        super.onBackPressed();
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoPagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide loads the raw path string. The placeholder and the error image are the same
            // drawable.
            Glide.with(PhotoPagerActivity.this).load(photos.get(position))
                    .placeholder(R.drawable.pic)
                    .error(R.drawable.pic)
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Cancels any pending Glide load on the page's ImageView before the view is removed
            // from the pager.
            Glide.clear((View) object);
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 删除后全部重建
            return POSITION_NONE;
        }
    }
}
