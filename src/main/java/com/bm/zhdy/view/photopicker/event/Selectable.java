/*
 * Contract for tracking selected Photo objects: toggle one, clear all, count them, or test whether
 * one is selected.
 */
package com.bm.zhdy.view.photopicker.event;

import com.bm.zhdy.view.photopicker.entity.Photo;

public interface Selectable {

    void toggleSelection(Photo photo);

    void clearSelection();

    int getSelectedItemCount();

    boolean isSelected(Photo photo);
}
