/*
 * Shows the chosen photos in a three-column grid and lets the user change them. Tapping the tile
 * of the adapter's TYPE_ADD view type opens PhotoPicker, which allows up to three photos, can use
 * the camera and starts with the current selection checked. Tapping any other tile opens
 * PhotoPreview at that position, with delete and save turned off. When either screen returns
 * RESULT_OK, the grid's list is replaced with the paths in the "SELECTED_PHOTOS" extra.
 */
package com.bm.zhdy.view.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.view.photopicker.adapter.UploadAdapter;

import java.util.ArrayList;

public class UploadActivity extends BaseActivity {
    private Button btnSummit;
    private RecyclerView recyclerView;
    /**
     * This same list instance is given to the adapter and to both launched screens.
     * onActivityResult changes it in place and does not replace it.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private UploadAdapter uploadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._upload_act);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        btnSummit = (Button) findViewById(R.id.btn_summit);
        uploadAdapter = new UploadAdapter(UploadActivity.this, selectedPhotos);
        // Nested scrolling is switched off so that the grid scrolls together with the layout
        // around it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(uploadAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(UploadActivity.this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (uploadAdapter.getItemViewType(position) == UploadAdapter.TYPE_ADD) {
                            // 选择图片
                            PhotoPicker.builder()
                                    .setPhotoCount(3)
                                    .setShowCamera(true)
                                    .setPreviewEnabled(true)
                                    .setSelected(selectedPhotos)
                                    .start(UploadActivity.this);
                        } else {
                            // 预览图片
                            PhotoPreview.builder()
                                    .setShowDeleteButton(false)
                                    .setShowSaveButton(false)
                                    .setPhotos(selectedPhotos)
                                    .setCurrentItem(position)
                                    .start(UploadActivity.this);
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the picker or the preview update the grid; a cancelled
        // screen leaves the current selection unchanged.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {

            recyclerView.setVisibility(View.VISIBLE);

            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The list is cleared even when no extra comes back, so a RESULT_OK without photos
            // empties the grid.
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            uploadAdapter.notifyDataSetChanged();
        }
        // Request code 101 is handled separately and only shows a toast.
        if (resultCode == RESULT_OK && requestCode == 101) {
            Toast.makeText(UploadActivity.this, "cropllll", Toast.LENGTH_LONG).show();
        }
    }
}
