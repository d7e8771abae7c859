/*
 * Lets the user choose up to a maximum number of images from the media store, shown in a
 * three-column grid whose optional first cell opens the camera. onCreate reads the builder's
 * extras, seeds selectedPhotos with any preselected paths, and fills photos through loadPhotos
 * before the adapter is attached. A tap on a tick goes through toggle, which edits selectedPhotos
 * and redraws the grid. A tap on the image either opens a one-photo preview or toggles. Camera
 * results are saved as JPEG files and put at the head of the list, and Done returns selectedPhotos
 * as RESULT_OK under KEY_SELECTED_PHOTOS.
 */
package com.bm.zhdy.view.photopicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.view.photopicker.entity.Photo;
import com.bm.zhdy.view.photopicker.utils.ViewUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页：三列显示相册图片，点右上角的勾选中/取消，最多MAX_COUNT张，
 * “完成”以KEY_SELECTED_PHOTOS返回选中图片的路径。SHOW_CAMERA时第一格是拍照。
 */
public class PhotoPickerActivity extends BaseActivity {

    /**
     * Request code for this screen's own camera launch, separate from the 233 its caller uses.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    private RecyclerView rv_photos;
    private Button btn_done;
    private PhotoGridAdapter adapter;

    /**
     * Grid contents in display order. Adapter positions are shifted by one when the camera cell is
     * shown.
     */
    private List<Photo> photos = new ArrayList<>();
    /**
     * Selected paths in the order they were added, which is also the order they are returned, with
     * preselected paths first.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private int maxCount;
    private boolean showCamera;
    private boolean previewEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker_ac);
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, PhotoPicker.DEFAULT_MAX_COUNT);
        showCamera = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        previewEnabled = getIntent().getBooleanExtra(PhotoPicker.EXTRA_PREVIEW_ENABLED, true);
        ArrayList<String> original = getIntent().getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        if (original != null) {
            // If more paths are passed in than maxCount, all are kept, and toggle blocks new picks
            // until enough are removed.
            selectedPhotos.addAll(original);
        }
        // Runs before the adapter exists, so the first bind already sees the full list.
        loadPhotos();

        rv_photos = (RecyclerView) findViewById(R.id.rv_photos);
        btn_done = (Button) findViewById(R.id.btn_done);
        rv_photos.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoGridAdapter();
        rv_photos.setAdapter(adapter);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live selection list is put in the result, not a copy.
                mIntent.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selectedPhotos);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
    }

    /**
     * 查询相册图片，新的在前。已选中但不在相册里的（如拍的照片）放在最前面。
     */
    private void loadPhotos() {
        Cursor cursor = null;
        try {
            // Queries only the id and file path columns, newest first by DATE_ADDED.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows without a file path are skipped.
                if (path != null) {
                    photos.add(new Photo(cursor.getInt(0), path));
                }
            }
        } catch (SecurityException e) {
            // Without permission to read storage, a toast is shown and the grid keeps any rows
            // already read. The preselected paths below are still added.
            showToast("没有读取相册的权限");
        } finally {
            // Closed in finally whether the query finished, threw, or returned nothing.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Walking backwards while inserting at index 0 keeps the selection order. For example,
        // with selected [a, b] and neither in the store, b goes to index 0 and then a, giving [a,
        // b, ...].
        for (int i = selectedPhotos.size() - 1; i >= 0; i--) {
            Photo photo = new Photo(0, selectedPhotos.get(i));
            // contains relies on Photo.equals, which compares paths only, so the 0 id does not
            // stop a match with the store's entry.
            if (!photos.contains(photo)) {
                photos.add(0, photo);
            }
        }
    }

    private void toggle(String path) {
        // A selected path can always be deselected, even when the limit is reached.
        if (selectedPhotos.contains(path)) {
            selectedPhotos.remove(path);
        } else if (selectedPhotos.size() >= maxCount) {
            showToast("最多只能选择" + maxCount + "张");
            return;
        } else {
            selectedPhotos.add(path);
        }
        // Only the path is known here, not its cell, so the whole grid is redrawn.
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        try {
            // No output location is given, so the camera app returns only a small bitmap in the
            // "data" extra, which onActivityResult saves.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException | SecurityException e) {
            // Covers having no camera app, and also a SecurityException thrown when starting the
            // camera.
            showToast("无法打开相机");
        }
    }

    /**
     * 相机返回的照片（Intent里的"data"位图）存成jpg，放在最前面，还能选就选中。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != RESULT_OK
                || data == null || data.getExtras() == null) {
            return;
        }
        // Checked by type, so a missing extra or one that is not a bitmap just returns.
        Object bitmap = data.getExtras().get("data");
        if (!(bitmap instanceof Bitmap)) {
            return;
        }
        // App-specific pictures folder. It is null when external storage is unavailable, and then
        // the internal files folder is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        // Named from the current time in milliseconds.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // An IOException, such as a file that can't be created, shows a toast and returns
            // before either list changes.
            showToast("保存照片失败");
            return;
        } finally {
            // The finally block also runs on that early return, so an opened stream is always
            // closed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Inserted at index 0, so the new photo appears right after the camera cell.
        photos.add(0, new Photo(0, file.getAbsolutePath()));
        // When the limit is already reached, the photo is shown but not selected.
        if (selectedPhotos.size() < maxCount) {
            selectedPhotos.add(file.getAbsolutePath());
        }
        adapter.notifyDataSetChanged();
    }

    private class PhotoGridAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(PhotoPickerActivity.this)
                    .inflate(R.layout.photo_picker_item, parent, false);
            PhotoViewHolder holder = new PhotoViewHolder(itemView);
            // 正方形格子
            holder.ivPhoto.getLayoutParams().height = ViewUtil.getScreenWidthPixels(PhotoPickerActivity.this) / 3;
            return holder;
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            // The camera cell takes position 0 and shifts every photo position by one.
            if (showCamera && position == 0) {
                // A recycled holder may still have a photo load pending, so it is cleared here to
                // keep that load from overwriting the camera image.
                Glide.clear(holder.ivPhoto);
                holder.ivPhoto.setImageResource(R.drawable.pic_gray);
                holder.tvCamera.setVisibility(View.VISIBLE);
                holder.vSelected.setVisibility(View.GONE);
                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
                return;
            }
            // For example, with the camera shown, position 3 reads photos[2].
            final String path = photos.get(showCamera ? position - 1 : position).getPath();
            holder.tvCamera.setVisibility(View.GONE);
            // Both branches set visibility and click listeners, because a holder can move between
            // the camera cell and photo cells.
            holder.vSelected.setVisibility(View.VISIBLE);
            Glide.with(PhotoPickerActivity.this).load(path)
                    .centerCrop()
                    .placeholder(R.drawable.pic)
                    .error(R.drawable.pic)
                    .into(holder.ivPhoto);
            // 选中为绿勾，未选为灰
            holder.vSelected.setImageResource(selectedPhotos.contains(path) ? R.drawable.green_dui : R.drawable.pic_gray);
            // The tick always toggles, whatever previewEnabled is.
            holder.vSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path);
                }
            });
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (previewEnabled) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(path);
                        // The preview gets only this one path, with delete and save hidden. It is
                        // started without a request code, so no result comes back here.
                        startActivity(PhotoPreview.builder()
                                .setPhotos(list)
                                .setShowDeleteButton(false)
                                .setShowSaveButton(false)
                                .getIntent(PhotoPickerActivity.this));
                    } else {
                        toggle(path);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra item for the camera cell.
            return photos.size() + (showCamera ? 1 : 0);
        }
    }

    /**
     * Looks up the cell's three views once per inflated item.
     */
    private static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvCamera;
        private ImageView vSelected;

        PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvCamera = (TextView) itemView.findViewById(R.id.tv_camera);
            vSelected = (ImageView) itemView.findViewById(R.id.v_selected);
        }
    }
}
