package com.bm.zhdy.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.FoodWebActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.LightWeb2Activity;
import com.bm.zhdy.activity.LightWebActivity;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.WebActivity;
import com.bm.zhdy.activity.custommanage.CustomManageActivity;
import com.bm.zhdy.activity.finance.FinanceActivity;
import com.bm.zhdy.activity.finance.yuyue_ldd.PersonalLoansActivity;
import com.bm.zhdy.activity.guard.GuardActivity;
import com.bm.zhdy.activity.user.LoginActivity;
import com.bm.zhdy.activity.zhdy.AdDetailActivity;
import com.bm.zhdy.activity.zhdy.NewsListActivity;
import com.bm.zhdy.activity.zhdy.NoticeListActivity;
import com.bm.zhdy.activity.zhdy.ZhiHuiJieNengActivity;
import com.bm.zhdy.activity.zhdy.contacts.ContactsActivity;
import com.bm.zhdy.adapter.zhdy.NewsListAdapter;
import com.bm.zhdy.bean.BaseBean;
import com.bm.zhdy.business.utils.AccountManager;
import com.bm.zhdy.business.utils.RouterNavigation;
import com.bm.zhdy.entity.banner_notice.BannerNotice;
import com.bm.zhdy.modules.ykt.BindCardActivity;
import com.bm.zhdy.modules.ykt.CardDetail_ldd_Activity;
import com.bm.zhdy.modules.zhct.BXYDActivity;
import com.bm.zhdy.modules.zhct.ZHCTActivity;
import com.bm.zhdy.modules.zhct.ZHCTNew2Activity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.MyGridView;
import com.bm.zhdy.view.MyListView;
import com.bm.zhdy.view.NoticeView;
import com.bm.zhdy.view.banner.BannerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ldd.pullview.AbPullToRefreshView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZhdyFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {
    private View view;
    private ImageView iv_notice;
    private NoticeView noticeView;
    private BannerView bannerView;

    private MyGridView gv_menu;
    private List<ZhdyMenu> list_menu;
    private ZhdyMenuAdapter adapter_menu;

    private LinearLayout ll_bottom_ad;

    private LinearLayout ll_bottom_news;
    private RelativeLayout ll_top1;
    private RelativeLayout ll_top2;
    private RelativeLayout ll_top3;
    private LinearLayout ll_news_more;
    private MyListView mlv_news;
    private List<BannerNotice.DataBean> list_news;
    private NewsListAdapter adapter_news;

    private ImageView ivPay;

    private LinearLayout ll_bottom_menu;
    private TextView tv_che;
    private TextView tv_ysgl;
    private TextView tv_wuye;
    private TextView tv_jieneng;
    private TextView tv_fangchan;
    private ImageView iv_bottom_ad;

    private ArrayList<BannerView.ADInfo> list_ADInfo = null;
    private ArrayList<BannerNotice.DataBean> list_Banner = null;
    private ArrayList<BannerNotice.DataBean> list_Notice = null;

    private AbPullToRefreshView mAbPullToRefreshView = null;

    private TextView business_sign_in; //商户登陆
    private String userId = "";

    private boolean isLogin = false;

    public NetworkRequest networkRequest = null;

    public boolean isFlg = false;

    /**
     * 管理员
     */
    boolean isAdmin = false;

    private void initPull() {
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.pull_merchant);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.setPullRefreshEnable(true);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        getNoticeBanner(0);
        getNoticeBanner(1);
        String jgswMark = SettingUtils.get(getActivity(), "jgswMark");
        if (TextUtils.isEmpty(jgswMark) || jgswMark.equals("0")) {
            getNoticeBanner(3);
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fg_zhdy, null);
        userId = SettingUtils.get(getActivity(), "zhct_user_id");
        init();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (bannerView != null) {
                getNoticeBanner(0);
                getNoticeBanner(1);
                String jgswMark = SettingUtils.get(getActivity(), "jgswMark");
                if (TextUtils.isEmpty(jgswMark) || jgswMark.equals("0")) {
                    getNoticeBanner(3);
                }
            }
        }
    }

    private void init() {
        networkRequest = new NetworkRequest(getActivity());

        list_Banner = new ArrayList<BannerNotice.DataBean>();
        list_Notice = new ArrayList<BannerNotice.DataBean>();

        initView();
        initMore();
        initPull();
        initBanner();
        initNotice();
        initBottomMenu();
        initNews();
        getNoticeBanner(0);
        getNoticeBanner(1);
        String jgswMark = SettingUtils.get(getActivity(), "jgswMark");
        if (TextUtils.isEmpty(jgswMark) || jgswMark.equals("0")) {
            getNoticeBanner(3);
        }
    }

    private void initMore() {
        view.findViewById(R.id.more_application).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterNavigation.jumpToMoreActivity(getActivity());
            }
        });
    }

    private void initView() {
        final Intent mIntent = new Intent();
        isLogin = SettingUtils.get(getActivity(), "isLogin", false);

        business_sign_in = (TextView) view.findViewById(R.id.business_sign_in);
        view.findViewById(R.id.business_sign_in).setOnClickListener(this);
        isLogin = SettingUtils.get(getActivity(), "isLogin", false);

        ivPay = (ImageView) view.findViewById(R.id.iv_pay);
        ivPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    RouterNavigation.jumpToPaymentCodeActivity(getActivity(),SettingUtils.get(getActivity(), "phone"));
                } else {
                    mIntent.setClass(getActivity(), LoginActivity.class);
                    startActivity(mIntent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });
    }

    private void initBanner() {
        list_ADInfo = new ArrayList<BannerView.ADInfo>();
        bannerView = (BannerView) view.findViewById(R.id.bannerView);
        bannerView.setOnItemClickListener(new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(BannerView.ADInfo info, int position) {
                Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                intent.putExtra("content", info.getDetailContent());
                intent.putExtra("title", "详情页");
                startActivity(intent);
            }
        });
    }

    private void initMenu() {
        gv_menu = (MyGridView) view.findViewById(R.id.gv_zhdy_menu);
        list_menu = new ArrayList<ZhdyMenu>();
        list_menu.add(new ZhdyMenu(R.drawable.yikatong, "一卡通"));
        list_menu.add(new ZhdyMenu(R.drawable.menjin, "智能门禁"));
        list_menu.add(new ZhdyMenu(R.drawable.yihaotong, "一号通"));
        list_menu.add(new ZhdyMenu(R.drawable.fangke, "访客管理"));
        list_menu.add(new ZhdyMenu(R.drawable.tongxunl, "通讯录"));
        list_menu.add(new ZhdyMenu(R.drawable.zhihuict, "智慧餐厅"));
        list_menu.add(new ZhdyMenu(R.drawable.jinrong, "金融服务"));

        adapter_menu = new ZhdyMenuAdapter();
        gv_menu.setAdapter(adapter_menu);
        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Class c = null;
                isLogin = SettingUtils.get(getActivity(), "isLogin", false);

                //判断是否是商户登录
                if (position == 7) {
                    RouterNavigation.jumpToBusinessPage(getActivity());
                } else {
                    if (isLogin) {
                        switch (position) {
                            case 0:
                                c = CardDetail_ldd_Activity.class;
                                break;
                            case 1:
                                c = GuardActivity.class;
                                break;
                            case 2:
                                MainActivity.mTabPager.setCurrentItem(2, false);
                                return;
                            case 3:
                                c = CustomManageActivity.class;
                                break;
                            case 4:
                                c = ContactsActivity.class;
                                break;
                            case 5:
                                c = ZHCTNew2Activity.class;
                                break;
                            case 6:
                                String bankCardId = SettingUtils.get(getActivity(), "AccBankNO");
                                if (!TextUtils.isEmpty(bankCardId)) {
                                    c = FinanceActivity.class;
                                } else {
                                    c = BindCardActivity.class;
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        c = LoginActivity.class;
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                        return;
                    }

                    intent.setClass(getActivity(), c);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 通信录未读标识
     */
    private void getNoReadNumber() {
        networkRequest.setURL(Urls.getNoReadNumber);
        networkRequest.putParams("userId", userId);
        networkRequest.get("getNoReadNumber", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("data") != 0) {
                        isFlg = true;
                    } else {
                        isFlg = false;
                    }
                    adapter_menu.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                initMenu();
            }
        });
    }

    /**
     * 管理员
     */
    private void getNoReadNumberAdmin() {
        networkRequest.setURL(Urls.getNoReadNumberAdmin);
        networkRequest.putParams("userId", SettingUtils.get(getActivity(), "zhct_user_id"));
        networkRequest.post("getNoReadNumberAdmin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("data") != 0) {
                        isFlg = true;
                        adapter_menu.notifyDataSetChanged();
                    } else {
                        isFlg = false;
                        adapter_menu.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                initMenu();
            }
        });
    }

    private class ZhdyMenu {
        private int iocResource;
        private String name;

        public ZhdyMenu(int iocResource, String name) {
            this.iocResource = iocResource;
            this.name = name;
        }

        public int getIocResource() {
            return iocResource;
        }

        public void setIocResource(int iocResource) {
            this.iocResource = iocResource;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public class ZhdyMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_menu.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return list_menu.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_zhdy_menu, null);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_item_zhdy_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_zhdy_name);
                holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == list_menu.size()) {
                holder.iv_icon.setImageResource(R.drawable.ic_merchant);
                holder.tv_name.setText("商户登陆");
                holder.iv_dot.setVisibility(View.GONE);
            } else {
                ZhdyMenu menu = list_menu.get(position);
                holder.iv_icon.setImageResource(menu.getIocResource());
                holder.tv_name.setText(menu.getName());
                if ("智慧餐厅".equals(holder.tv_name.getText().toString())) {
                    if (isFlg) {
                        holder.iv_dot.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_dot.setVisibility(View.GONE);
                    }
                } else {
                    holder.iv_dot.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView iv_icon;
            public TextView tv_name;
            public ImageView iv_dot;
        }
    }

    private List<NoticeView.NoticeData> list_notice;

    private void initNotice() {
        iv_notice = (ImageView) view.findViewById(R.id.iv_zhdy_notice);
        iv_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLogin = SettingUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });
        noticeView = (NoticeView) view.findViewById(R.id.noticeView);
        noticeView.setTextSize(12);

        list_notice = new ArrayList<NoticeView.NoticeData>();
        noticeView.setOnItemClickListener(new NoticeView.OnItemClickListener() {
            @Override
            public void onItemClick(NoticeView.NoticeData data, int position) {
                isLogin = SettingUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    mark(data.getId(), data.getDetailContent(), data.getTitle());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });
    }

    private void initNews() {
        ll_bottom_news = (LinearLayout) view.findViewById(R.id.ll_zhdy_bottom_news);
        ll_top1 = (RelativeLayout) view.findViewById(R.id.ll_zhdy_bottom_top1);
        ll_top2 = (RelativeLayout) view.findViewById(R.id.ll_zhdy_bottom_top2);
        ll_top3 = (RelativeLayout) view.findViewById(R.id.ll_zhdy_bottom_top3);
        ll_news_more = (LinearLayout) view.findViewById(R.id.ll_zhdy_bottom_news_more);
        mlv_news = (MyListView) view.findViewById(R.id.mlv_zhdy_news);
        list_news = new ArrayList<BannerNotice.DataBean>();
        adapter_news = new NewsListAdapter(getActivity(), list_news);
        mlv_news.setAdapter(adapter_news);
        mlv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BannerNotice.DataBean dataBean = (BannerNotice.DataBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                intent.putExtra("content", dataBean.getContent());
                intent.putExtra("title", dataBean.getTitle());
                intent.putExtra("news", "news");
                startActivity(intent);
            }
        });


        ll_top1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLogin = SettingUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), BXYDActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });
        ll_top2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLogin = SettingUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    String phone = SettingUtils.get(getActivity(), "phone", "");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("PhoneNO", phone);
                    String sign = StringUtil.getSignString(map, SettingUtils.get(getActivity(), "token", ""));
                    Intent intent = new Intent(getActivity(), LightWeb2Activity.class);
                    intent.putExtra("url", "https://h5.youzan.com/v2/feature/7q8iqGTnVQ?PhoneNO=" + phone + "&SignString=" + sign);
                    intent.putExtra("flag", true);
                    intent.putExtra("title", "网上商城");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });
        ll_top3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isLogin = SettingUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    String bankCardId = SettingUtils.get(getActivity(), "AccBankNO");
                    if (!TextUtils.isEmpty(bankCardId))
                        startActivity(new Intent(getActivity(), PersonalLoansActivity.class));
                    else
                        Toast.makeText(getActivity(), "请先到个人中心页面绑定银行卡", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });
        ll_news_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NewsListActivity.class));
            }
        });
    }

    private void verify(final String url) {
        RequestParams params = new RequestParams(Urls.server("http://203.0.113.11:9060/OMS/Handler/EmpInfo.ashx"));
        params.addBodyParameter("phoneNo", SettingUtils.get(getActivity(), "phone", ""));
        params.addBodyParameter("logType", "IsEmp");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ZHCTActivity.ZhctDataBean data = new Gson().fromJson(result, ZHCTActivity.ZhctDataBean.class);
                if ("isOprt".equals(data.getData().getLogType())) {
                    Toast.makeText(getActivity(), "预定模块只对普通用户开放", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), FoodWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initAdmin() {
        networkRequest.setURL(Urls.checkAppAdmin);
        networkRequest.putParams("adminPhone", SettingUtils.get(getActivity(), "zhct_user_id"));
        networkRequest.post("admin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if ("1".equals(json.getString("data"))) {
                        isAdmin = true;
                        getNoReadNumberAdmin();
                    } else {
                        isAdmin = false;
                        getNoReadNumber();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getNoticeBanner(final int type) {
        String s = "";
        switch (type) {
            case 0:
                s = "轮播图";
                break;
            case 1:
                s = "公告";
                break;
            case 2:
                s = "底部图片";
                break;
            case 3:
                s = "底部新闻";
                break;
        }
        final String finalInfo = s;
        String url = Urls.server("https://203.0.113.10/zhdy//app/infomana/") + type + "?loginPhone=" + SettingUtils.get(getActivity(), "phone", "");
        if (3 == type) {
            url += "&isHome=1";
        }
        Log.i("ldd", "请求链接：" + url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.t(finalInfo).json(result);
                try {
                    BannerNotice data = new Gson().fromJson(result, BannerNotice.class);
                    if (1 == data.getStatus()) {
                        if (type == 0) { //轮播图
                            list_ADInfo.clear();
                            list_Banner.clear();
                            BannerView.ADInfo detailADInfo = null;
                            for (int i = 0; i < data.getData().size(); i++) {
                                BannerNotice.DataBean dataBean = data.getData().get(i);
                                if ("0".equals(dataBean.getIsMore())) { //在此判断是否有更多介绍
                                    list_Banner.add(dataBean);
                                    BannerView.ADInfo adInfo = new BannerView.ADInfo();
                                    adInfo.setPicPath(Urls.server("https://203.0.113.10/zhdy/") + dataBean.getImgurl());
                                    adInfo.setDetailContent(dataBean.getContent());
                                    adInfo.setTitle(dataBean.getTitle());
                                    list_ADInfo.add(adInfo);
                                } else { //有更多详介
                                    detailADInfo = new BannerView.ADInfo();
                                    detailADInfo.setPicPath(Urls.server("https://203.0.113.10/zhdy/") + dataBean.getImgurl());
                                    detailADInfo.setDetailContent(dataBean.getContent());
                                    detailADInfo.setTitle(dataBean.getTitle());
                                }
                            }
                            if (detailADInfo != null) {
                                list_ADInfo.add(detailADInfo);
                            }
                            bannerView.setData(list_ADInfo);
                        } else if (1 == type) { //顶部公告
                            list_Notice.clear();
                            list_notice.clear();
                            list_Notice.addAll(data.getData());
                            for (int i = 0; i < data.getData().size(); i++) {
                                BannerNotice.DataBean bean = data.getData().get(i);
                                NoticeView.NoticeData noticeData = new NoticeView.NoticeData();
                                noticeData.setId(bean.getId());
                                noticeData.setTitle(bean.getTitle());
                                noticeData.setDetailContent(bean.getContent());
                                list_notice.add(noticeData);
                            }
                            noticeView.setData(list_notice, 1);
                        } else if (2 == type) { //底部图片
                            Glide.with(getActivity()).load(Urls.server("https://203.0.113.10/zhdy/")
                                    + data.getData().get(0).getImgurl())
                                    .into(iv_bottom_ad);
                        } else if (3 == type) { //底部新闻
                            list_news.clear();
                            list_news.addAll(data.getData());
                            adapter_news.notifyDataSetChanged();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i(finalInfo, String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });

    }

    private void mark(final String infoId, final String content, final String title) {
        RequestParams params = new RequestParams(Urls.server("https://203.0.113.10/zhdy//app/infomana/mark"));
        params.addBodyParameter("infoId", infoId);
        params.addBodyParameter("loginPhone", SettingUtils.get(getActivity(), "phone", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.t("公告已读").json(result);
                BaseBean _bean = new Gson().fromJson(result, BaseBean.class);
                if (1 == _bean.getStatus()) {
                    Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                    intent.putExtra("content", content);
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), _bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("公告已读", ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    //底部菜单及广告
    private void initBottomMenu() {
        ll_bottom_menu = (LinearLayout) view.findViewById(R.id.ll_zhdy_bottom_menu);
        iv_bottom_ad = (ImageView) view.findViewById(R.id.iv_zhdy_bottom_ad);

        tv_che = (TextView) view.findViewById(R.id.tv_zhdy_che);
        tv_ysgl = (TextView) view.findViewById(R.id.tv_zhdy_ysgl);
        tv_wuye = (TextView) view.findViewById(R.id.tv_zhdy_wuye);
        tv_jieneng = (TextView) view.findViewById(R.id.tv_zhdy_jieneng);
        tv_fangchan = (TextView) view.findViewById(R.id.tv_zhdy_fangchan);

        tv_che.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isLogin = SettingUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "http://office.example");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });
        tv_ysgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isLogin = SettingUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "http://203.0.113.12/BudgetProject2/view/login/login.html");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });
        tv_wuye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isLogin = SettingUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    String phone = SettingUtils.get(getActivity(), "phone", "");
                    String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                    String sex = SettingUtils.get(getActivity(), "EmpSex", "");
                    String niceName = SettingUtils.get(getActivity(), "EmpName", "");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("PhoneNO", phone);
                    map.put("TimeStamp", timestamp);
                    map.put("MethodName", "GetEmpInformation");
                    String sign = StringUtil.getSignString(map, SettingUtils.get(getActivity(), "token", ""));
                    String url = "http://203.0.113.13:8433/jums2016-community-wz/app/httpDo?path=project/app/index&" + "PhoneNO=" + FUWUFragment.encodeQueryValue(phone) + "&SignString=" + FUWUFragment.encodeQueryValue(sign) + "&TimeStamp=" + timestamp + "&UserName=" + FUWUFragment.encodeQueryValue(niceName) + "&Sex=" + FUWUFragment.encodeQueryValue(sex);
                    Intent intent = new Intent(getActivity(), LightWebActivity.class);
                    intent.putExtra("title", "智慧物业");
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });
        tv_jieneng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isLogin = SettingUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    startActivity(new Intent(getActivity(), ZhiHuiJieNengActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });
        tv_fangchan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isLogin = SettingUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    if (SettingUtils.get(getActivity(), "isGetEmpINFO", false)) {
                        String parameters = "&name=" + SettingUtils.get(getActivity(), "EmpName", "")
                                + "&phone=" + SettingUtils.get(getActivity(), "PhoneNO", "")
                                + "&sex=" + SettingUtils.get(getActivity(), "EmpSex", "")
                                + "&company=" + SettingUtils.get(getActivity(), "company", "")
                                + "&office=" + SettingUtils.get(getActivity(), "office", "")
                                + "&job=" + SettingUtils.get(getActivity(), "job", "")
                                + "&office_door=" + SettingUtils.get(getActivity(), "office_door", "")
                                + "&cid=" + SettingUtils.get(getActivity(), "cid", "000000000000000000");
                    }

                    Intent intent = new Intent(getActivity(), LightWebActivity.class);
                    intent.putExtra("url", "http://203.0.113.14/bgyf/mobile/login.html");
                    intent.putExtra("title", "房产管理");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });

        ll_bottom_ad = (LinearLayout) view.findViewById(R.id.ll_zhdy_bottom_ad);
        ll_bottom_ad.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.business_sign_in) {
            RouterNavigation.jumpToBusinessPage(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (SettingUtils.get(getActivity(), "jgswMark") != null && ll_bottom_menu != null) {
                if ("1".equals(SettingUtils.get(getActivity(), "jgswMark"))) {
                    ll_bottom_menu.setVisibility(View.VISIBLE);
                } else {
                    ll_bottom_menu.setVisibility(View.GONE);
                }
            }
            bannerView.startBanner();
            noticeView.startNotice();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onHiddenChanged(false);
        changeBusinessOfficial();
        initMenu();
        isLogin = SettingUtils.get(getActivity(), "isLogin", false);
        if (isLogin) {
            initAdmin();
        }
    }

    private void changeBusinessOfficial() {
        //已登录商户则显示商户，否则显示商户登录
        if (!AccountManager.getInstance().isBusinessLoginStatus()) {
            business_sign_in.setText(R.string.business_sign_in);
        } else {
            business_sign_in.setText(R.string.business);
        }
    }

    @Override
    public void onPause() {
        bannerView.stopBanner();
        noticeView.stopNotice();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        bannerView.stopBanner();
        noticeView.stopNotice();
        super.onDestroy();
    }
}
