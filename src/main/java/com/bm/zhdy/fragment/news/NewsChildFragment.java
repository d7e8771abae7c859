/*
 * Shows one news column as a paged, pull-to-refresh list, with an optional image carousel above
 * it. The column id comes from the fragment arguments under "id". onCreateView creates the
 * FinalHttp client, then init wires the views and may request carousel data, initData binds the
 * adapter to the shared list, and setData(true) requests page 1. A header refresh resets PageNo to
 * 1 and replaces the list, while a footer load advances PageNo while it is below the server's
 * PageCount and appends. PageNo, PageCount and the URL field are shared between these requests and
 * their callbacks, and a failed load-more rolls PageNo back by one.
 */
package com.bm.zhdy.fragment.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.NewsInfoActivity;
import com.bm.zhdy.adapter.NewsListAdapter;
import com.bm.zhdy.bean.NewsBean;
import com.bm.zhdy.entity.NewsInfo;
import com.bm.zhdy.entity.ResponseCommon;
import com.bm.zhdy.view.MyListView;
import com.bm.zhdy.view.SlideShowTxtView;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.ldd.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 新闻子fragment
 */
public class NewsChildFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private MyListView lv_new;
    private NewsListAdapter adapter;
    private FinalHttp fh;
    private List<NewsInfo> list, list_img;
    private AbPullToRefreshView mAbPullToRefreshView = null;

    private Gson gson = new Gson();
    private String URL;
    private String ColumnID;//顶部新闻标签所得到的id
    private int PageNo = 1, PageSize = 10, PageCount = 1;
    private SlideShowTxtView lunbotu;//轮播图
    private ProgressDialog dialog;
    private RelativeLayout rl_newchild3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_newschild, null);
        fh = new FinalHttp();
        // The timeout is set to 15000 before any request is made; init may already send the
        // carousel request, so this must come first.
        fh.configTimeout(15000);
        // init must run before initData because it creates list, which initData hands to the
        // adapter, and it reads ColumnID, which setData puts in the URL.
        init(view);
        initData();
        setData(true);
        return view;
    }

    /**
     * 逻辑层
     */
    private void init(View view) {
        lunbotu = (SlideShowTxtView) view.findViewById(R.id.lunbotu);
        lv_new = (MyListView) view.findViewById(R.id.lv_new);
        rl_newchild3 = (RelativeLayout) view.findViewById(R.id.rl_newchild3);
        //加载信息提示框
        dialog = new ProgressDialog(getContext());
        //消息正文
        dialog.setMessage(getResources().getString(R.string.wait));

        // The arguments must hold a string under "id"; a missing one leaves ColumnID null and the
        // equals calls below throw.
        ColumnID = getArguments().getString("id");

        lv_new.setFocusable(false);
        lv_new.setFocusableInTouchMode(false);

        mAbPullToRefreshView = (AbPullToRefreshView) view
                .findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));

        list = new ArrayList<NewsInfo>();
        list_img = new ArrayList<NewsInfo>();

        // These two column id values get no carousel: the header area is hidden and setImageData
        // is never called, so list_img stays empty.
        if (ColumnID.equals("10") || ColumnID.equals("33.34.35.36.37.38.39.40.227")) {
            rl_newchild3.setVisibility(View.GONE);
        } else {
            rl_newchild3.setVisibility(View.VISIBLE);
            //设置带更新的图片
            setImageData(true);
        }
    }
    
    /**
     *逻辑层
     */
    private void initData() {

        //设置新闻列表的信息
        adapter = new NewsListAdapter(getContext(), list);
        lv_new.setAdapter(adapter);


        lv_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(getContext(), NewsInfoActivity.class);
                // position indexes list directly because the adapter was built on this same list
                // object, which setData changes in place.
                it.putExtra("url", list.get(position).getWapLink());
                startActivity(it);
            }
        });
    }

    /**
     *设置网络数据
     * @param ischeck  控制刷新还是加载更多
     */
    private void setData(boolean ischeck) {
        // The URL field is rebuilt on each call from the current ColumnID, PageNo and PageSize;
        // setImageData writes the same field, but each request has already received its string
        // when fh.get is called.
        URL = Urls.server("http://www.news-portal.example/Api/App.aspx?ColumnID=") + ColumnID + "&PageNo=" + PageNo + "&PageSize=" + PageSize;
        fh.get(URL, new AjaxCallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Both indicators are finished on every response, whichever gesture started it, so
                // neither keeps spinning.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                String data = (String) o;
                List<NewsInfo> list = new ArrayList<NewsInfo>();
                try {
                    NewsBean newsBean = gson.fromJson(data, NewsBean.class);
                    list = newsBean.getData();
                    // The server's PageCount bounds onFooterLoad, which requests more pages only
                    // while PageNo is below it.
                    PageCount = newsBean.getPageCount();
                    // A refresh replaces the rows, while a load-more (ischeck false) appends the
                    // new page after the existing rows.
                    if (ischeck) {
                        NewsChildFragment.this.list.clear();
                    }
                    NewsChildFragment.this.list.addAll(list);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    adapter.notifyDataSetChanged();
                    // A parse error or a body without a data list lands here; for a load-more
                    // PageNo is stepped back so the next footer pull asks for the same page again,
                    // e.g. 3 back to 2.
                    if (!ischeck) {
                        PageNo = PageNo - 1;
                    }
                    // The toast needs an attached activity, and the callback can arrive after the
                    // fragment has left it.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                // This is the same rollback as the parse-error path, but without a toast.
                if (!ischeck) {
                    PageNo = PageNo - 1;
                }
            }
        });
    }

    /**
     * 轮播图信息加载。
     * @param ischeck 刷新/加载更多
     */
    private void setImageData(boolean ischeck) {
        // This uses the same endpoint as setData with IsImg=2 added; it is only called from init,
        // while PageNo is still 1.
        URL = Urls.server("http://www.news-portal.example/Api/App.aspx?ColumnID=") + ColumnID + "&PageNo=" + PageNo + "&PageSize=" + PageSize + "&IsImg=2";
        fh.get(URL, new AjaxCallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String data = (String) o;
                // Any exception during parsing or binding is caught and dropped, so a bad response
                // leaves the carousel views as they were.
                try {
                // The body is parsed twice: first as ResponseCommon to check that state is 1,
                // otherwise the carousel is left untouched, and then as NewsBean for the items.
                ResponseCommon common = gson.fromJson(data, ResponseCommon.class);
                if (common.getState() != 1) {
                    return;
                }

                if (ischeck) {
                    list_img.clear();
                }
                List<NewsInfo> list = new ArrayList<>();
                NewsBean newsBean = gson.fromJson(data, NewsBean.class);
                // At most the first five items are considered, and only those with a non-empty
                // NewsImages are kept; e.g. eight items where the second and fourth have no image
                // give three slides.
                List<NewsInfo> data2 = newsBean.getData();

                //只取前5条中newsImages不为空的
                if (data2.size() > 5) {
                    for (int i = 0; i < 5; i++) {
                        if (data2.get(i).getNewsImages() != null && !data2.get(i).getNewsImages().equals("")) {
                            list_img.add(data2.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < data2.size(); i++) {
                        if (data2.get(i).getNewsImages() != null && !data2.get(i).getNewsImages().equals("")) {
                            list_img.add(data2.get(i));
                        }
                    }
                }
                // urls and titles are filled in list_img order, so index i of each matches item i
                // of the list passed to the click listener below.
                List<String> urls = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                for (int i = 0; i < list_img.size(); i++) {
                    urls.add(list_img.get(i).getNewsImages());
                    titles.add(list_img.get(i).getNewsTitle());
                }
                lunbotu.seturls(getContext(), urls, titles);
                lunbotu.setOnWebClickListener(getContext(), list_img);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     *滑动到底部  加载更多
     * @param view
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // A footer load asks for the next page only when PageCount is non-zero and PageNo is below
        // it; e.g. PageCount 3 with PageNo 3, or PageCount 0 for an empty column, just stops the
        // indicators.
        if (PageCount != 0 && PageCount >= PageNo) {
            if (PageNo < PageCount) {
                // PageNo is advanced before the request, and the failure paths in setData undo
                // this.
                PageNo = PageNo + 1;
                setData(false);

            } else {
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
            }
        } else {
            mAbPullToRefreshView.onHeaderRefreshFinish();
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }

    /**
     * 下拉刷新
     * @param view
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting to page 1 before calling setData(true) makes the reply replace the whole list.
        PageNo = 1;
        setData(true);
    }
}
