package com.bm.zhdy.view.photopicker.event;

import com.bm.zhdy.view.photopicker.entity.Photo;

/**
 *Tip:
 * 1.item check click interface, OnPhotoClickListener belongs to the events while this listener is concerned with data
 * 2.item选中点击接口，OnPhotoClickListener属于事件上的回调，而该监听则是数据上的回调（包括数据是否允许变化）
 *
 * @see OnPhotoClickListener
 */
public interface OnItemCheckListener {
    /**
     *
     * @param position 所选图片的位置
     *
     * @param photo 所选的图片
     *
     * @param selectedItemCount 已选数量
     *
     * @return enable check
     */
    boolean onItemCheck(int position, Photo photo, int selectedItemCount);
}
