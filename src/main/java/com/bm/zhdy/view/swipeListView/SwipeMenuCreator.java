package com.bm.zhdy.view.swipeListView;

/**
 * About:
 * SwipeMenu Creator, which is used to create item menu;
 * <p/>
 * 滑动菜单创建者，它的create（）方法用于创建Item菜单对象
 */
public interface SwipeMenuCreator {

    /**
     * Fills the given menu in place; nothing is returned.
     */
    void create(SwipeMenu menu);

}
