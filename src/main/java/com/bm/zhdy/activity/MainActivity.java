/*
 * Home activity hosting four tabbed fragments in a ViewPager, kept in step with a bottom
 * RadioGroup. A page swipe checks the matching radio button, and a radio tap selects the matching
 * page, both using TAB_IDS as the shared index map. A local broadcast with action "FUWUZTC" jumps
 * to the third tab. On a launcher start where the stored last version differs from the current
 * version code, the guide screen opens instead and this activity finishes before building its UI.
 */
package com.bm.zhdy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.start.Guide_ldd_Activity;
import com.bm.zhdy.fragment.main.FUWUFragment2;
import com.bm.zhdy.fragment.main.MineFragment;
import com.bm.zhdy.fragment.main.NewsFragment;
import com.bm.zhdy.fragment.main.ZhdyFragment;
import com.bm.zhdy.util.ldd.PhoneConfigUtil;
import com.bm.zhdy.util.ldd.sharedpreferences.ConfigShared;

/**
 * 首页：首页、个人中心、一号通、新闻四个页卡
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Static so the receiver and other classes can switch tabs; set in onCreate and cleared in
     * onDestroy.
     */
    public static ViewPager mTabPager;
    public static MainActivity instance;

    /**
     * Index i here must match fragment i in onCreate: 0 home, 1 mine, 2 service, 3 news.
     */
    private static final int[] TAB_IDS = {R.id.rb_main_home, R.id.rb_main_mine, R.id.rb_main_fuwu, R.id.rb_main_news};

    private RadioGroup rg_main;
    private ImageView iv_main_dot;

    /** 一号通：切换到服务页卡 */
    private BroadcastReceiver fuwuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Index 2 is the third fragment. The resulting page change checks its radio button
            // through onPageSelected.
            mTabPager.setCurrentItem(2, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 新版本首次启动先看引导页
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())
                && !ConfigShared.getLastVersion().equals(PhoneConfigUtil.getVersionCode(this))) {
            startActivity(mIntent.setClass(mContext, Guide_ldd_Activity.class));
            finish();
            return;
        }
        setContentView(R.layout.ac_main);
        instance = this;
        mTabPager = (ViewPager) findViewById(R.id.vp_main);
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        iv_main_dot = (ImageView) findViewById(R.id.iv_main_dot);

        final Fragment[] fragments = {new ZhdyFragment(), new MineFragment(), new FUWUFragment2(), new NewsFragment()};
        // A limit equal to the tab count (4) keeps every fragment alive, so switching tabs never
        // recreates one.
        mTabPager.setOffscreenPageLimit(fragments.length);
        mTabPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mTabPager.addOnPageChangeListener(this);
        rg_main.setOnCheckedChangeListener(this);
        // Unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(fuwuReceiver, new IntentFilter("FUWUZTC"));
    }

    /** 收到推送时显示红点 */
    public void setImageVisible() {
        iv_main_dot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button back to its page index. check() in onPageSelected re-enters this
        // method, but re-checking the already checked button does nothing, so the two listeners do
        // not loop.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                mTabPager.setCurrentItem(i, false);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        rg_main.check(TAB_IDS[position]);
        // Opening tab 1 (mine) clears the dot shown by setImageVisible.
        if (position == 1) {
            iv_main_dot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fuwuReceiver);
        // Statics are cleared only if they still point at this activity, so a newer MainActivity's
        // references survive an older one's destruction.
        if (instance == this) {
            instance = null;
            mTabPager = null;
        }
        super.onDestroy();
    }
}
