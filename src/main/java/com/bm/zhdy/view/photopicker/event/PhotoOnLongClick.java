package com.bm.zhdy.view.photopicker.event;

/**
 * Callback that passes a value when a photo is long pressed.
 */
public interface PhotoOnLongClick {
    /**长按传值
     *
     * @param pos 点击选择个数
     * @param path 选择图片路径
     */
    void sendOnLongClick(int pos,String path);
}
