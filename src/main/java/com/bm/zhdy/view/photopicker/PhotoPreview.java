/*
 * Defines the extras read by PhotoPagerActivity and a builder that packs the photo list, the start
 * page and the button flags into an Intent for it. start launches it for a result with
 * REQUEST_CODE. The paths that remain come back under PhotoPicker.KEY_SELECTED_PHOTOS.
 */
package com.bm.zhdy.view.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 打开图片预览页（PhotoPagerActivity），左右翻看图片。返回时以请求码666回传，
 * Intent里PhotoPicker.KEY_SELECTED_PHOTOS是预览后保留的图片路径。
 */
public class PhotoPreview {

    /**
     * Differs from PhotoPicker's 233, so a caller using both can tell the results apart.
     */
    public final static int REQUEST_CODE = 666;

    /**
     * 要预览的图片路径（ArrayList&lt;String&gt;）
     */
    public final static String EXTRA_PHOTOS = "PHOTOS";
    /**
     * 先显示第几张（int）
     */
    public final static String EXTRA_CURRENT_ITEM = "CURRENT_ITEM";
    /**
     * 是否显示删除按钮（boolean）
     */
    public final static String EXTRA_SHOW_DELETE = "SHOW_DELETE";
    /**
     * 是否显示保存按钮（boolean）
     */
    public final static String EXTRA_SHOW_SAVE = "SHOW_SAVE";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        /**
         * May be null, in which case getIntent sends an empty list.
         */
        private ArrayList<String> photos;
        /**
         * Zero-based page index, not checked here.
         */
        private int currentItem = 0;
        private boolean showDeleteButton = true;
        private boolean showSaveButton = true;

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            this.photos = photos;
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            this.showDeleteButton = showDeleteButton;
            return this;
        }

        public PhotoPreviewBuilder setShowSaveButton(boolean showSaveButton) {
            this.showSaveButton = showSaveButton;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, PhotoPagerActivity.class);
            intent.putStringArrayListExtra(EXTRA_PHOTOS,
                    photos == null ? new ArrayList<String>() : new ArrayList<>(photos));
            intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            intent.putExtra(EXTRA_SHOW_DELETE, showDeleteButton);
            intent.putExtra(EXTRA_SHOW_SAVE, showSaveButton);
            return intent;
        }

        public void start(Activity activity) {
            // The result arrives in the activity's onActivityResult with REQUEST_CODE 666.
            activity.startActivityForResult(getIntent(activity), REQUEST_CODE);
        }
    }
}
