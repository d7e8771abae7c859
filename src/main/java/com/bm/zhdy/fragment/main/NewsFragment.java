/*
 * Shows news in four swipeable tabs. Each page is a NewsChildFragment whose arguments carry an
 * "id" string of dot-separated numbers. A row of four radio buttons mirrors the ViewPager:
 * checking a button jumps to the matching page without animation. Swiping to a page checks the
 * matching button and restyles the labels so the current one is bold and larger. onCreateView must
 * run first, because initView looks up every view the listeners later touch; page indexes run 0 to
 * 3 while setTextStyle takes 1 to 4.
 */
package com.bm.zhdy.fragment.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.NewsListAdapter;
import com.bm.zhdy.adapter.NewsPagerAdapter;
import com.bm.zhdy.adapter.SheQuShengHuoPagerAdapter;
import com.bm.zhdy.entity.NewsInfo;
import com.bm.zhdy.fragment.news.NewsChildFragment;
import com.bm.zhdy.view.SlideShowTxtView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class NewsFragment extends Fragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener{
    private ProgressDialog dialog;
    private NewsListAdapter adapter;
    private SlideShowTxtView lunbotu;
    // 滑动切换的页卡
    private ViewPager vp_news;
    private RadioGroup mTabButtonGroup;
    private RadioButton home_content_rb_0;
    private RadioButton home_content_rb_1;
    private RadioButton home_content_rb_2;
    private RadioButton home_content_rb_3;
    private ListView lv_new;
    private List<NewsInfo> list;
    private NewsPagerAdapter pagerAdapter;
    private SheQuShengHuoPagerAdapter adapterPager;
    private Gson gson = new Gson();
    private int ColumnID = 9;
    private int PageNo = 1;
    private int PageSize = 10;
    private int PageCount = 1;
    private FinalHttp fh;
    private String URL;

    private List<String> imgURL = new ArrayList<String>();
    private List<String> list_title = new ArrayList<String>();


    /**
     * The four child pages in tab order: index i is shown when radio button rb_i is checked.
     */
    private List<Fragment> list_fragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fg_new,null);
        fh = new FinalHttp();
        // The timeout is 15 * 1000 = 15000, i.e. 15 seconds when read as milliseconds.
        fh.configTimeout(15 * 1000);
        initView(view);

        return view;
    }


    /**
     * Builds the four pages in tab order, attaches the adapter and both listeners, then selects
     * the first tab. The checked-change listener is attached before rb_0 is checked, so that check
     * goes through onCheckedChanged and moves the pager to page 0.
     */
    private void initView(View view){
        vp_news=(ViewPager)view.findViewById(R.id.vp_news);
        mTabButtonGroup = (RadioGroup) view.findViewById(R.id.tl_shoppingmessage);
        home_content_rb_0 = (RadioButton) view.findViewById(R.id.rb_shoppingmessage1);
        home_content_rb_1 = (RadioButton) view.findViewById(R.id.rb_shoppingmessage2);
        home_content_rb_2 = (RadioButton) view.findViewById(R.id.rb_shoppingmessage3);
        home_content_rb_3 = (RadioButton) view.findViewById(R.id.rb_shoppingmessage4);

        list_fragment = new ArrayList<Fragment>();
        list_fragment = new ArrayList<Fragment>();

        NewsChildFragment fg0 = new NewsChildFragment();
        Bundle data = new Bundle();//用于携带传递的数据
        // Each page gets its own dot-separated id list under the key "id"; the order in which
        // pages are added fixes which tab shows which list.
        data.putString("id", "9.10.11.12.13.33.34.35.36.37.38.39.40.46.47.227");
        fg0.setArguments(data);
        list_fragment.add(fg0);

        NewsChildFragment fg1 = new NewsChildFragment();
        Bundle data1 = new Bundle();//用于携带传递的数据
        data1.putString("id", "10");
        fg1.setArguments(data1);
        list_fragment.add(fg1);

        NewsChildFragment fg2 = new NewsChildFragment();
        Bundle data2= new Bundle();//用于携带传递的数据
        data2.putString("id", "46.47");
        fg2.setArguments(data2);
        list_fragment.add(fg2);

        NewsChildFragment fg3 = new NewsChildFragment();
        Bundle data3 = new Bundle();//用于携带传递的数据
        data3.putString("id", "33.34.35.36.37.38.39.40.227");
        fg3.setArguments(data3);
        list_fragment.add(fg3);

        // The adapter takes an ArrayList, so list_fragment must stay an ArrayList or this cast
        // fails at run time.
        adapterPager = new SheQuShengHuoPagerAdapter(getActivity().getSupportFragmentManager(), (ArrayList<Fragment>) list_fragment);
        vp_news.setAdapter(adapterPager);
        // With four pages, a limit of 3 keeps every other page alive, so switching tabs does not
        // tear down and rebuild a child fragment.
        vp_news.setOffscreenPageLimit(3);
        mTabButtonGroup.setOnCheckedChangeListener(this);
        vp_news.setOnPageChangeListener(this);
        home_content_rb_0.setChecked(true);
        // Styles tab 1 directly, so the labels are correct from the start rather than waiting on a
        // page-selected callback.
        setTextStyle(1);
    }

    /**
     * Required by OnPageChangeListener; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Maps the 0-based page index to the 1-based style index; for example, swiping to page 2
     * checks rb_2 and calls setTextStyle(3). Checking a button inside the RadioGroup also fires
     * onCheckedChanged, which sets the pager to the page it is already on. Indexes outside 0 to 3
     * change nothing.
     */
    @Override
    public void onPageSelected(int i) {
        switch (i) {
            case 0:
                home_content_rb_0.setChecked(true);
                home_content_rb_1.setChecked(false);
                home_content_rb_2.setChecked(false);
                home_content_rb_3.setChecked(false);
                setTextStyle(1);
                break;
            case 1:
                home_content_rb_0.setChecked(false);
                home_content_rb_1.setChecked(true);
                home_content_rb_2.setChecked(false);
                home_content_rb_3.setChecked(false);
                setTextStyle(2);
                break;
            case 2:
                home_content_rb_0.setChecked(false);
                home_content_rb_1.setChecked(false);
                home_content_rb_2.setChecked(true);
                home_content_rb_3.setChecked(false);
                setTextStyle(3);
                break;
            case 3:
                home_content_rb_0.setChecked(false);
                home_content_rb_1.setChecked(false);
                home_content_rb_2.setChecked(false);
                home_content_rb_3.setChecked(true);
                setTextStyle(4);
                break;

        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Maps each button ID to its page; passing false to setCurrentItem jumps straight to the page
     * with no smooth scroll. IDs not listed leave the page unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
        switch (checkID) {
            case R.id.rb_shoppingmessage1:
                vp_news.setCurrentItem(0, false);
                break;
            case R.id.rb_shoppingmessage2:
                vp_news.setCurrentItem(1, false);
                break;
            case R.id.rb_shoppingmessage3:
                vp_news.setCurrentItem(2, false);
                break;
            case R.id.rb_shoppingmessage4:
                vp_news.setCurrentItem(3, false);
                break;

        }
        // Runs on every check change, including IDs that matched no case.
        adapterPager.notifyDataSetChanged();
    }

    /**
     * Takes item 1 to 4 for buttons rb_0 to rb_3. The chosen label gets fake bold on its paint and
     * size 17, and the other three get normal weight and size 15; TextView reads these sizes as
     * sp. Any other value leaves every label as it was.
     */
    private void setTextStyle(int item) {
        switch (item) {
            case 1:
                home_content_rb_0.getPaint().setFakeBoldText(true);
                home_content_rb_1.getPaint().setFakeBoldText(false);
                home_content_rb_2.getPaint().setFakeBoldText(false);
                home_content_rb_3.getPaint().setFakeBoldText(false);
                home_content_rb_0.setTextSize(17);
                home_content_rb_1.setTextSize(15);
                home_content_rb_2.setTextSize(15);
                home_content_rb_3.setTextSize(15);
                break;
            case 2:
                home_content_rb_0.getPaint().setFakeBoldText(false);
                home_content_rb_1.getPaint().setFakeBoldText(true);
                home_content_rb_2.getPaint().setFakeBoldText(false);
                home_content_rb_3.getPaint().setFakeBoldText(false);
                home_content_rb_0.setTextSize(15);
                home_content_rb_1.setTextSize(17);
                home_content_rb_2.setTextSize(15);
                home_content_rb_3.setTextSize(15);
                break;
            case 3:
                home_content_rb_0.getPaint().setFakeBoldText(false);
                home_content_rb_1.getPaint().setFakeBoldText(false);
                home_content_rb_2.getPaint().setFakeBoldText(true);
                home_content_rb_3.getPaint().setFakeBoldText(false);
                home_content_rb_0.setTextSize(15);
                home_content_rb_1.setTextSize(15);
                home_content_rb_2.setTextSize(17);
                home_content_rb_3.setTextSize(15);
                break;
            case 4:
                home_content_rb_0.getPaint().setFakeBoldText(false);
                home_content_rb_1.getPaint().setFakeBoldText(false);
                home_content_rb_2.getPaint().setFakeBoldText(false);
                home_content_rb_3.getPaint().setFakeBoldText(true);
                home_content_rb_0.setTextSize(15);
                home_content_rb_1.setTextSize(15);
                home_content_rb_2.setTextSize(15);
                home_content_rb_3.setTextSize(17);
                break;

        }

    }
}
