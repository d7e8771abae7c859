/*
 * Builds the finance screen: a grid of four service shortcuts, an image slideshow, a banner image
 * and an embedded WebView. onCreate binds the views, creates the shared FinalHttp client, fills
 * the grid, then starts three independent GET requests. Each request's callback parses JSON with
 * the shared Gson and fills one area: the URL-manager reply feeds the WebView, advert list 1 feeds
 * the slideshow and advert list 2 feeds the banner. Grid clicks are dispatched by the tapped
 * entry's name, and several entries first require a stored "AccBankNO" setting before they open
 * their page.
 */
package com.bm.zhdy.activity.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.SlideWebActivity;
import com.bm.zhdy.activity.LightWebActivity;
import com.bm.zhdy.activity.WebActivity;
import com.bm.zhdy.activity.finance.yuyue_ldd.JiaZhuangActivity;
import com.bm.zhdy.activity.finance.yuyue_ldd.PersonalLoansActivity;
import com.bm.zhdy.adapter.FrnanceAdapter;
import com.bm.zhdy.adapter.WisdomListAdapter;
import com.bm.zhdy.bean.GridBean;
import com.bm.zhdy.entity.AdvertBean;
import com.bm.zhdy.entity.Finance;
import com.bm.zhdy.entity.URLInfo;
import com.bm.zhdy.modules.ykt.lock.LockManageActivity;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.view.MyGridView;
import com.bm.zhdy.view.MyListView;
import com.bm.zhdy.view.SlideShowNoTitleTxtView;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class FinanceActivity extends BaseActivity implements View.OnClickListener {



    private MyListView mlv_finance;
    /**
     * Grid entries in display order; the item click handler reads this list by position, so it
     * must stay in step with what the adapter shows.
     */
    List<GridBean> list = new ArrayList<GridBean>();
    private MyGridView mgv_finance;
    private WisdomListAdapter adapter;
    private LinearLayout search_leftLayout;
    private TextView search_titleText;
    private LinearLayout search_rightLayout;
    private TextView search_right_txtView;
    private SlideShowNoTitleTxtView lunbotu_finance;
    /**
     * Filled with three hard-coded Finance records in setData and handed to frnanceAdapter.
     */
    private List<Finance> financeList = new ArrayList<>();
    private FrnanceAdapter frnanceAdapter;
    /**
     * Shared HTTP client for every request this screen makes; it is created in onCreate before any
     * of them run.
     */
    private FinalHttp fh;
    private WebView wv_finance;
    private ImageView iv_finance;

    /**
     * Injected by ButterKnife.bind in onCreate; clicks on this panel reach onViewClicked.
     */
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.ll_increasing_profit)
    LinearLayout llIncreasingProfit;
    /**
     * One Gson instance reused by all three response callbacks.
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_finance);
        // Binding must happen right after setContentView so that the @BindView fields and the
        // @OnClick handler are attached to the inflated layout.
        ButterKnife.bind(this);
        fh = new FinalHttp();
        // Applies to every request sent through fh, including the three started at the end of
        // onCreate.
        fh.configTimeout(15000);

        // init has to run before setData, because setData sets the adapter and listeners on views
        // that init looks up; it would throw a NullPointerException otherwise.
        init();
        setData();

        // Type 1 tells the callback to load the returned link into wv_finance rather than opening
        // a new screen.
        getURLManager("15ad2f6e400e4e3c80f0f6eae52a4563", 1);
        getPic1();
        getPic2();
    }

    /**
     * Looks up the views that are not bound by ButterKnife; every later method assumes these
     * fields are non-null.
     */
    private void init() {

        mgv_finance = (MyGridView) findViewById(R.id.mgv_finance);
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_rightLayout = (LinearLayout) findViewById(R.id.search_rightLayout);
        search_right_txtView = (TextView) findViewById(R.id.search_right_txtView);
        lunbotu_finance = (SlideShowNoTitleTxtView) findViewById(R.id.lunbotu_finance);
        wv_finance = (WebView) findViewById(R.id.wv_finance);
        iv_finance = (ImageView) findViewById(R.id.iv_finance);
    }


    /**
     * Builds the four grid shortcuts, sets the title bar text and back handler, and installs the
     * grid's item click dispatcher.
     */
    private void setData() {

        GridBean gridBean = new GridBean();
        GridBean gridBean2 = new GridBean();
        GridBean gridBean4 = new GridBean();
        GridBean gridBean5 = new GridBean();
        gridBean.setPicId(R.mipmap.finance_icon1);
        gridBean.setName("我要办卡");
        gridBean2.setPicId(R.mipmap.finance_icon2);
        gridBean2.setName("我要贷款");
        gridBean4.setPicId(R.mipmap.finance_icon4);
        gridBean4.setName("手机银行");
        gridBean5.setPicId(R.mipmap.finance_icon5);
        gridBean5.setName("增值服务");

        // The order of these adds is the on-screen order, and position-based lookup in the click
        // handler depends on it.
        list.add(gridBean);
        list.add(gridBean2);
        list.add(gridBean4);
        list.add(gridBean5);
        adapter = new WisdomListAdapter(mContext, list);
        mgv_finance.setAdapter(adapter);
        search_leftLayout.setOnClickListener(this);
        search_titleText.setText("金融服务");

        Finance finance = new Finance();
        finance.setTitle("新手专享");
        finance.setMessage("针对新用户，每人限投36000元");
        finance.setPercent(22);
        finance.setTime(3);
        finance.setMoney(360);
        finance.setState(0);
        finance.setDoState(0);
        Finance finance2 = new Finance();
        finance2.setTitle("VIP专项特惠理财");
        finance2.setMessage("针对新用户，每人限投36000元");
        finance2.setPercent(25);
        finance2.setTime(6);
        finance2.setMoney(600);
        finance2.setState(1);
        finance2.setDoState(0);
        Finance finance3 = new Finance();
        finance3.setTitle("VIP专项特惠理财");
        finance3.setMessage("针对新用户，每人限投36000元");
        finance3.setPercent(22);
        finance3.setTime(3);
        finance3.setMoney(360);
        finance3.setState(1);
        finance3.setDoState(1);
        financeList.add(finance);
        financeList.add(finance2);
        financeList.add(finance3);
        frnanceAdapter = new FrnanceAdapter(mContext, financeList);
        // Resolves the tapped cell through list.get(position), so a tap on the third cell reads
        // gridBean4's name and takes the "手机银行" branch.
        mgv_finance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A switch on a String compares with equals; a name that matches no case does
                // nothing.
                switch (list.get(position).getName()) {
                    case "行情速递":
                        startActivity(new Intent(mContext, FinanceMarketActivity.class));
                        break;
                    case "我要办卡":
                        startActivity(new Intent(mContext, LightWebActivity.class).putExtra("url", "https://wx.zj.abchina.com/wznhwyh/wzabc_web_wxbank/wxnews/showGraphic.action?G=45003499").putExtra("title", "我要办卡"));
                        break;
                    case "我要贷款":
                        // Loans are only opened when a bank card number has been saved under
                        // "AccBankNO"; an empty or missing value shows a toast asking the user to
                        // bind a card first.
                        String bankNO = SettingUtils.get(mContext, "AccBankNO");
                        if (!TextUtils.isEmpty(bankNO))
                            startActivity(new Intent(mContext, PersonalLoansActivity.class));
                        else
                            Toast.makeText(mContext, "请先到个人中心页面绑定银行卡", Toast.LENGTH_SHORT).show();
                        break;
                    case "我要分期":
                        String bankNO1 = SettingUtils.get(mContext, "AccBankNO");
                        if (!TextUtils.isEmpty(bankNO1))
                            startActivity(new Intent(mContext, JiaZhuangActivity.class));
                        else
                            Toast.makeText(mContext, "请先到个人中心页面绑定银行卡", Toast.LENGTH_SHORT).show();
                        break;
                    case "手机银行":
                        startActivity(new Intent(mContext, LightWebActivity.class).putExtra("url", "http://mobile.abchina.com/download/clientDownload/zh_CN/MB_Index.aspx").putExtra("title", "手机银行"));
                        break;
                    case "增值服务":
                        String bankNO3 = SettingUtils.get(mContext, "AccBankNO");
                        // This null-or-empty test is the same check that TextUtils.isEmpty
                        // performs in the other branches.
                        if (null != bankNO3 && !bankNO3.equals("")) {
                            Intent intent = new Intent(FinanceActivity.this, SlideWebActivity.class);
                            intent.putExtra("url", "https://wx.zj.abchina.com/wznhwyh/wzabc_web_abchinaAct/scheme/go.action?03Xcq49Z");
                            // The extra "flag" set to true is passed to SlideWebActivity along
                            // with the URL and the title.
                            intent.putExtra("flag", true);
                            intent.putExtra("title", "增值服务");
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "请先到个人中心页面绑定银行卡", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Handles the title bar: the left area closes the screen, and the right area opens the option
     * popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
            case R.id.search_rightLayout:
                showPopupWindow(search_rightLayout);
                break;
        }
    }

    /**
     * Shows a full-screen bottom popup with four buttons; every button dismisses the popup, and
     * only the gesture-password button also starts another screen.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.ac_select_dialog, null);
        // MATCH_PARENT in both directions makes the popup cover the whole window.
        final PopupWindow window = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A focusable popup takes key focus, so the back key closes it instead of the activity.
        window.setFocusable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored to the decor view so that it shows relative to the whole window; the view
        // parameter is not used for positioning.
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);


        Button btn_select_dialog1 = (Button) contentView.findViewById(R.id.btn_select_dialog1);
        btn_select_dialog1.setText("农行统一咨询热线");

        Button btn_select_dialog2 = (Button) contentView.findViewById(R.id.btn_select_dialog2);
        btn_select_dialog2.setText("手势密码管理");


        Button btn_select_dialog4 = (Button) contentView.findViewById(R.id.btn_select_dialog4);
        // This fourth button is made visible explicitly before its text is set.
        btn_select_dialog4.setVisibility(View.VISIBLE);
        btn_select_dialog4.setText("我的客户经理热线");

        Button btn_select_dialog3 = (Button) contentView.findViewById(R.id.btn_select_dialog3);
        btn_select_dialog3.setText("取消");

        btn_select_dialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        btn_select_dialog2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // The popup is dismissed before the new activity starts, so it is not left showing
                // when the user returns.
                startActivity(new Intent(mContext, LockManageActivity.class));
            }
        });

        btn_select_dialog4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        btn_select_dialog3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

    }

    /**
     * Configures the WebView for a page that fits the screen without zooming, then loads the URL
     * through MyWebViewClient.
     */
    protected void loadUrl(WebView wv, String url) {
        // Below API 19 automatic image loading is switched off here;
        // MyWebViewClient.onPageFinished turns it back on once the page has loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv.getSettings().setLoadsImagesAutomatically(true); //当系统大于等于4.4时就支持显示图片
        } else {
            wv.getSettings().setLoadsImagesAutomatically(false); //当系统小于4.4时不支持显示图片
        }
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wv.getSettings().setUseWideViewPort(true);
        wv.setVerticalScrollBarEnabled(false);  //垂直不显示
        wv.setVerticalScrollbarOverlay(false);
        wv.setHorizontalScrollBarEnabled(false);  //水平不显示
        wv.setHorizontalScrollbarOverlay(false);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);/* 设置使用dom storage */
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        // This replaces the NARROW_COLUMNS setting made a few lines above; the last call is the
        // one that takes effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The initial scale comes from the display width, and zoom is then disabled so that the
        // user cannot change it.
        setScale(wv);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // The client gets the same WebView so that onPageFinished can adjust its settings.
        wv.setWebViewClient(new MyWebViewClient(wv));
        wv.loadUrl(url);
    }

    /**
     * ButterKnife routes clicks on the two panels here; each one opens LightWebActivity with a
     * fixed product link and a title.
     */
    @OnClick({R.id.ll_increasing_profit, R.id.ll_bank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_increasing_profit:
                startActivity(new Intent(mContext, LightWebActivity.class).putExtra("url",
                        "https://enjoy.abchina.com/yx-web/wechatshare/getFinancialManagementDetail/EKBS/NYSXWJ196603?sign=yluLYCYZHZ82m2MA8l55wU7KQE7MyY3TQpzwgaincdJNyYCwruwyt6yWyWFl7inpm15Q5Rd6FgmMZ3OW30rLwNfkkX01%2fbApm47IlznpoOzoPOAZUEDlEIyX6hUqvjo4pif0bcrW6Guzr%2fDwJssyEu5Lygctku8J1BQRIKl7MAfbF%2b8P57O3Xg%3d%3d").putExtra("title", "日增利"));
                break;
            case R.id.ll_bank:
                startActivity(new Intent(mContext, LightWebActivity.class).putExtra("url",
                        "https://enjoy.abchina.com/yx-web/wechatshare/getFinancialManagementDetail/EKBS/AKSSF1?sign=yluLYCYZHZ82m2MA8l55wU7KQE7MyY3TQpzwgaincdJNyYCwruwyt6yWyWFl7inpbXMRuSb4OeGU9lG0e%2fReIZxpn7%2bAhhxTpNXBFEyc6grcpM1nMI9CWOBwp0%2bjaVaxftjkNAUnHzR7Z%2fFpMZtD35qhPcobooXF6gEdjKjhdfc%3d").putExtra("title", "农银时时付"));
                break;
        }
    }

    /**
     * Keeps every navigation inside the embedded WebView and restores image loading once a page
     * finishes.
     */
    private class MyWebViewClient extends WebViewClient {
        private WebView wv;

        public MyWebViewClient(WebView wv) {

            this.wv = wv;
        }

        /**
         * Returning true after loading the URL in the same view stops the system from passing the
         * link to an outside browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);//在当前的webview中跳转到新的url
            return true;
        }


        /**
         * This only changes anything on devices where loadUrl turned off automatic image loading,
         * that is below API 19.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (!wv.getSettings().getLoadsImagesAutomatically()) {
                wv.getSettings().setLoadsImagesAutomatically(true);
            }

        }
    }

    /**
     * Picks the initial scale percentage from the default display width; the bounds are strict, so
     * a width of 720 gives 190, exactly 650 gives 160, 480 gives 140 and 300 gives 100.
     */
    private void setScale(WebView wv) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        if (width > 650) {
            wv.setInitialScale(190);
        } else if (width > 520) {
            wv.setInitialScale(160);
        } else if (width > 450) {
            wv.setInitialScale(140);
        } else if (width > 300) {
            wv.setInitialScale(120);
        } else {
            wv.setInitialScale(100);
        }
    }

    private final String URL = "https://203.0.113.10/zhdy/upload/image/xydk.jpg?nsukey=CUg1XYrBipnODrgOI8bVrKrHuWHsB3qK0mKor0rQeGaiJPod0%2FlqDEnqSQ9IxVHPg73a696BGoKHm6ltSNj5ny4NVKCtOfpzIx2mvsf7s6wmGNWgHy6qSzKpHsR7CjTEYuBndqBSkG2Q%2B%2FhAAHpZNCnTcfXaEudk6WUNQcpcscdQXd4x9Rpgt7";
    private final String URL1 = "https://enjoy.abchina.com/yx-web/wechatshare/getFinancialManagementDetail/EKBS/AKSSF1?sign=yluLYCYZHZ82m2MA8l55wU7KQE7MyY3TQpzwgaincdJNyYCwruwyt6yWyWFl7inpbXMRuSb4OeGU9lG0e%2fReIZxpn7%2bAhhxTpNXBFEyc6grcpM1nMI9CWOBwp0%2bjaVaxftjkNAUnHzR7Z%2fFpMZtD35qhPcobooXF6gEdjKjhdfc%3d";
    private final String URL2 = "https://enjoy.abchina.com/yx-web/wechatshare/getFinancialManagementDetail/EKBS/NYSXWJ196603?sign=yluLYCYZHZ82m2MA8l55wU7KQE7MyY3TQpzwgaincdJNyYCwruwyt6yWyWFl7inpm15Q5Rd6FgmMZ3OW30rLwNfkkX01%2fbApm47IlznpoOzoPOAZUEDlEIyX6hUqvjo4pif0bcrW6Guzr%2fDwJssyEu5Lygctku8J1BQRIKl7MAfbF%2b8P57O3Xg%3d%3d";


    /**
     * 1 获取金融服务-轮播图
     */
    private void getPic1() {
        // On status 1 the callback builds parallel lists of image, caption and link for the
        // slideshow; any other status shows the server message in a toast.
        fh.get(Urls.server("https://203.0.113.10/zhdy//app/advert/1/"), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Logger.t("金融服务轮播图").json(s);
                AdvertBean advertBean = gson.fromJson(s, AdvertBean.class);
                if (advertBean.getStatus() == 1) {
                    List<String> img_url = new ArrayList<>();
                    List<String> txt_url = new ArrayList<>();
                    List<String> zs_url = new ArrayList<>();
                    // An empty advert list still fills the slideshow, with three placeholder
                    // entries whose links are empty.
                    if (advertBean.getData().size() < 1) {
                        for (int i = 0; i < 3; i++) {
                            img_url.add("abc");
                            txt_url.add("123");
                            zs_url.add("");
                        }
                    } else {
                        // Every advert gets the same caption text, and its link is stored at the
                        // same index as its image so that a tap opens the matching page.
                        for (int i = 0; i < advertBean.getData().size(); i++) {
                            img_url.add(advertBean.getData().get(i).getPicUrl());
                            txt_url.add("详情页");
                            zs_url.add(advertBean.getData().get(i).getLink());
                        }
                    }
                    // The images are set first and the click targets second, both taken from lists
                    // built in the same index order.
                    lunbotu_finance.seturls(mContext, img_url, txt_url);
                    lunbotu_finance.setOnItemClickListener(mContext, zs_url);
                } else {
                    Toast.makeText(mContext, advertBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 2 获取金融服务-轮播图下面的banner
     */
    private void getPic2() {
        // Fills the single banner from the first advert of list 2; the Glide placeholder is shown
        // while it loads and the error image is shown if it fails.
        fh.get(Urls.server("https://203.0.113.10/zhdy//app/advert/2/"), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Logger.json(s);
                AdvertBean advertBean = gson.fromJson(s, AdvertBean.class);
                if (advertBean.getStatus() == 1) {
                    // A null or empty list falls back to the local banner image instead of loading
                    // anything.
                    if (advertBean.getData() != null && advertBean.getData().size() > 0) {
                        Glide.with(mContext)
                                .load(advertBean.getData().get(0).getPicUrl())
                                .placeholder(R.mipmap.finance_banner3)
                                .error(R.mipmap.finance_banner2)
                                .into(iv_finance);
                    } else {
                        iv_finance.setImageResource(R.mipmap.finance_banner2);
                    }
                    // A click handler is attached only when the first advert has a non-empty link;
                    // otherwise tapping the banner does nothing.
                    if (advertBean.getData() != null && advertBean.getData().size() > 0
                            && advertBean.getData().get(0).getLink() != null && !advertBean.getData().get(0).getLink().equals("")) {
                        iv_finance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link is read from advertBean at click time; it is the same
                                // object that was parsed when the response arrived.
                                startActivity(new Intent(mContext, LightWebActivity.class).putExtra("url", advertBean.getData().get(0).getLink()).putExtra("title", "聚惠温州"));
                            }
                        });
                    }

                } else {
                    Toast.makeText(mContext, advertBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Used by the type 4 branch of getURLManager, which opens this fixed page and ignores the link
     * returned by the server.
     */
    private final String URL3 = "http://mobile.abchina.com/download/clientDownload/zh_CN/MB_Index.aspx";
    private final String URL4 = "https://wx.zj.abchina.com/wznhwyh/wzabc_web_wxbank/wxnews/showGraphic.action?G=45003499";
    private final String ValueAddedServicesUrl = "https://wx.zj.abchina.com/wznhwyh/wzabc_web_abchinaAct/scheme/go.action?03Xcq49Z";
    /**
     * 获取金融loading图与弹窗
     *
     * @param aId
     * @param type 1 loading页  2 弹窗
     */
    private void getURLManager(String aId, int type) {
        // The aId value is appended after the "aId=" query key exactly as given.
        String url = Urls.server("https://203.0.113.10/zhdy//app/urlManager/getValidationUrl?aId=") + aId;
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Logger.t("金融服务").json(s);
                URLInfo urlInfo = gson.fromJson(s, URLInfo.class);
                // Any status other than 1 is dropped silently, with no toast, unlike the advert
                // requests.
                if (urlInfo.getStatus() != 1) {
                    return;
                }
                String url = urlInfo.getData().getLink();
                // Only types 1, 2 and 4 do anything; any other type value ignores the response.
                switch (type) {
                    case 1:
                        //loading图
                        loadUrl(wv_finance, url);
                        break;
                    case 2:
                        //弹窗
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        break;
                    case 4:
                        startActivity(new Intent(mContext, LightWebActivity.class).putExtra("url", URL3).putExtra("title", "手机银行"));
                        break;
                }
            }
        });
    }


}
