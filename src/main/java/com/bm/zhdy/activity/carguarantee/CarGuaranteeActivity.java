/*
 * Shows a two-tab screen titled "公车保障", with a car-submission page (0) and a car-list page (1) in
 * a pager. A radio group and the pager follow each other: a checked button moves the pager, and a
 * selected page checks its button and sets the tab colours. init must run before setData because
 * setData uses the views it finds.
 */
package com.bm.zhdy.activity.carguarantee;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.SheQuShengHuoPagerAdapter;
import com.bm.zhdy.fragment.carguarantee.CarListFragment;
import com.bm.zhdy.fragment.carguarantee.SubmitCarFragment;
import com.bm.zhdy.view.NoScrollViewPager;

import java.util.ArrayList;

public class CarGuaranteeActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private ArrayList<Fragment> fragments;
    private RadioButton home_content_rb_0;
    private RadioButton home_content_rb_1;
    private RadioGroup mTabButtonGroup;
    private NoScrollViewPager mTabPager;
    private SheQuShengHuoPagerAdapter adapter;
    private Fragment myInfoFragment;
    private FragmentManager fm;
    private LinearLayout search_leftLayout;
    private TextView search_titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_carguarantee);

        init();
        setData();
    }

    private void init() {
        mTabButtonGroup = (RadioGroup) findViewById(R.id.rg_carguarantee);
        home_content_rb_0 = (RadioButton) findViewById(R.id.home_content_rb_0);
        home_content_rb_1 = (RadioButton) findViewById(R.id.home_content_rb_1);

        mTabPager = (NoScrollViewPager) findViewById(R.id.tabpager);
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);

    }

    /**
     * Builds the pages and wires listeners before checking the first tab, so that check already
     * reaches onCheckedChanged.
     */
    private void setData() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new SubmitCarFragment());
        fragments.add(new CarListFragment());

        fm = getSupportFragmentManager();
        adapter = new SheQuShengHuoPagerAdapter(fm, fragments);
        mTabPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        mTabPager.setOffscreenPageLimit(2);

        mTabPager.setNoScroll(true);

        mTabButtonGroup.setOnCheckedChangeListener(this);
        mTabPager.setOnPageChangeListener(this);

        mTabPager.setNoScroll(false);

        // The pager already shows page 0, so the highlight below is applied directly.
        home_content_rb_0.setChecked(true); //默认首页
        setBackground(true);
        search_titleText.setText("公车保障");
        search_leftLayout.setOnClickListener(this);

    }

    /**
     * Maps each radio id to a page index. The false argument jumps there without the slide
     * animation. An unmatched id leaves the page as it is but still refreshes the adapter.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.home_content_rb_0:
                mTabPager.setCurrentItem(0, false);

                break;
            case R.id.home_content_rb_1:
                mTabPager.setCurrentItem(1, false);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the buttons and colours in step when the page changes. Checking a button re-enters
     * onCheckedChanged, which asks again for the page already shown.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                home_content_rb_0.setChecked(true);
                home_content_rb_1.setChecked(false);
                setBackground(true);
                break;
            case 1:
                home_content_rb_0.setChecked(false);
                home_content_rb_1.setChecked(true);
                setBackground(false);
                break;
        }
    }

    /**
     * Required by OnPageChangeListener, and scroll progress needs no handling here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The header's left layout acts as a back button and closes this screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_leftLayout) {
            finish();
        }
    }

    /**
     * A true value marks the submission tab (0) as active, painting it white and tab 1 grey; false
     * swaps the two colours.
     */
    private void setBackground(boolean iscar) {
        if (iscar) {
            home_content_rb_0.setBackgroundColor(Color.parseColor("#ffffff"));
            home_content_rb_1.setBackgroundColor(Color.parseColor("#E5E5E5"));
        } else {
            home_content_rb_0.setBackgroundColor(Color.parseColor("#E5E5E5"));
            home_content_rb_1.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

}
