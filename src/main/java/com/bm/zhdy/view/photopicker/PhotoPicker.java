/*
 * Holds the request code and the extra keys shared by the picker screen, plus a builder that packs
 * the picker settings into an Intent for PhotoPickerActivity. Callers chain the setters, then
 * either take getIntent to launch it themselves or call start, which launches for a result with
 * REQUEST_CODE. The chosen paths come back under KEY_SELECTED_PHOTOS.
 */
package com.bm.zhdy.view.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 打开图片选择页（PhotoPickerActivity）。选择结果以请求码233返回，
 * Intent里KEY_SELECTED_PHOTOS是选中图片的文件路径（ArrayList&lt;String&gt;）。
 */
public class PhotoPicker {

    public final static int REQUEST_CODE = 233;
    /**
     * Serves as both the builder default and PhotoPickerActivity's fallback when the MAX_COUNT
     * extra is missing.
     */
    public final static int DEFAULT_MAX_COUNT = 9;

    /**
     * 结果：选中图片的路径
     */
    public final static String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * 最多可选张数（int）
     */
    public final static String EXTRA_MAX_COUNT = "MAX_COUNT";
    /**
     * 第一格是否为拍照（boolean）
     */
    public final static String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    /**
     * 点击图片是否进入预览（boolean）
     */
    public final static String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    /**
     * 已选中的图片路径（ArrayList&lt;String&gt;）
     */
    public final static String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    /**
     * Each call returns a new builder with the defaults: nine photos, camera cell shown, preview
     * enabled.
     */
    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = DEFAULT_MAX_COUNT;
        private boolean showCamera = true;
        private boolean previewEnabled = true;
        /**
         * Null means nothing is preselected, and then no ORIGINAL_PHOTOS extra is added.
         */
        private ArrayList<String> selected;

        /**
         * No range check. The picker blocks any new selection once the selection size reaches this
         * value, so 0 or less allows no picks at all.
         */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            // Kept by reference and copied only inside getIntent, so changes made to the list
            // before that call are still sent.
            this.selected = selected;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            intent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            // A copy, so the picker never changes the caller's list before the result comes back.
            if (selected != null) {
                intent.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, new ArrayList<>(selected));
            }
            return intent;
        }

        public void start(Activity activity) {
            // The result arrives in the activity's onActivityResult with REQUEST_CODE 233.
            activity.startActivityForResult(getIntent(activity), REQUEST_CODE);
        }
    }
}
