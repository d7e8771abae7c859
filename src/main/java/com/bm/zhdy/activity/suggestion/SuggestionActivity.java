/*
 * Hosts two feedback tabs, a submit page and a list of the user's own suggestions, as fragments in
 * a NoScrollViewPager under a two-button RadioGroup. Selection is kept in step both ways: checking
 * a radio button moves the pager in onCheckedChanged, and a page change checks the matching button
 * in onPageSelected. init must run before setData, which uses the views it finds. The back area of
 * the title bar closes the activity.
 */
package com.bm.zhdy.activity.suggestion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.SheQuShengHuoPagerAdapter;
import com.bm.zhdy.fragment.suggestion.MySuggestionFragment;
import com.bm.zhdy.fragment.suggestion.SuggestionFeedbackFragment;
import com.bm.zhdy.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 意见反馈
 */
public class SuggestionActivity extends BaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup mTabButtonGroup;
    private RadioButton title_rb1, title_rb2;
    private SheQuShengHuoPagerAdapter adapter;
    private ArrayList<Fragment> fragments;
    private NoScrollViewPager mTabPager;

    private RelativeLayout common_title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_meetingorder);
        init();
        setData();
    }

    private void init() {
        mTabButtonGroup = (RadioGroup) findViewById(R.id.title_group);
        title_rb1 = (RadioButton) findViewById(R.id.title_rb1);
        title_rb2 = (RadioButton) findViewById(R.id.title_rb2);
        mTabPager = (NoScrollViewPager) findViewById(R.id.vp_meetingorder);
        common_title_back = (RelativeLayout) findViewById(R.id.common_title_back);
    }

    private void setData() {
        title_rb1.setText("意见反馈");
        title_rb2.setText("我的意见");
        common_title_back.setOnClickListener(this);
        fragments = new ArrayList<Fragment>();
        // List index must match the page numbers used in onCheckedChanged and onPageSelected: 0
        // for title_rb1, 1 for title_rb2.
        fragments.add(new SuggestionFeedbackFragment()); //意见反馈
        fragments.add(new MySuggestionFragment()); //我的意见
        adapter = new SheQuShengHuoPagerAdapter(getSupportFragmentManager(),
                fragments);
        mTabPager.setAdapter(adapter);
        // With only two pages, a limit of 3 keeps both fragments alive, so switching tabs does not
        // rebuild them.
        mTabPager.setOffscreenPageLimit(3);
        mTabPager.setNoScroll(true);

        mTabButtonGroup.setOnCheckedChangeListener(this);
        mTabPager.setOnPageChangeListener(this);
        // This later call overrides the setNoScroll(true) above, so the value in effect is false.
        mTabPager.setNoScroll(false);

        // Checked only after the listener is attached, so if this changes the selection,
        // onCheckedChanged runs and shows page 0.
        title_rb1.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        switch (arg1) {
            case R.id.title_rb1:
                // Passing false switches pages without the slide animation.
                mTabPager.setCurrentItem(0, false);
                break;
            case R.id.title_rb2:
                mTabPager.setCurrentItem(1, false);
                break;

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int arg0) {
        switch (arg0) {
            case 0:
                // Both buttons are set explicitly. Checking one triggers onCheckedChanged, which
                // then asks for the page already showing.
                title_rb1.setChecked(true);
                title_rb2.setChecked(false);
                break;
            case 1:
                title_rb1.setChecked(false);
                title_rb2.setChecked(true);
                break;
        }

    }
}
