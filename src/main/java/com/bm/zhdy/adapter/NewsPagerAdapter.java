/*
 * Supplies a ViewPager with a fixed, ordered list of fragments, one page per element. The list is
 * held by reference, not copied.
 */
package com.bm.zhdy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 资讯页ViewPager的Fragment适配器：按集合顺序一页一个Fragment。
 */
public class NewsPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public NewsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Returns the fragment at the given page index. FragmentPagerAdapter only asks for an index
     * below getCount.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }
}
