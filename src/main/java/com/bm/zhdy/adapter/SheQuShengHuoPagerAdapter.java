/*
 * Backs a ViewPager with fragments taken in list order, one page per element. It holds the
 * caller's ArrayList by reference, so changes to that list reach the pager.
 */
package com.bm.zhdy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的Fragment适配器：按集合顺序一页一个Fragment。
 */
public class SheQuShengHuoPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public SheQuShengHuoPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Returns the fragment at the given page index.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
