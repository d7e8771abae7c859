/*
 * Lets the user pick a reservation date, browse dish categories in a left list and paged dishes in
 * a right list, and keep a server-side cart whose count and total appear in the bottom bar.
 * Startup runs a chain of requests: reservable dates first, then the lunch and dinner time slots
 * for the shown date, then the categories for the available meal types, then the first category's
 * dishes. Cart changes arrive through the adapter callbacks onAdd, onUpdate and onDelete, and each
 * cart response rewrites the count and total views. The shared networkRequest is given its URL and
 * parameters just before each post. A local broadcast only marks the cart for clearing; the
 * clearing itself happens on the next onResume.
 */
package com.bm.zhdy.modules.zhct;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.zhdy.AdDetailActivity;
import com.bm.zhdy.adapter.zhct.CartAdapter;
import com.bm.zhdy.adapter.zhct.CategoryAdapter;
import com.bm.zhdy.adapter.zhct.DCAdapter;
import com.bm.zhdy.bean.CartDishBean;
import com.bm.zhdy.bean.CategoryBean;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.CartInfo;
import com.bm.zhdy.modules.bean.DishesBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.modules.utils.ViewUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.MessageUtil;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.swipeListView.SwipeMenu;
import com.bm.zhdy.view.swipeListView.SwipeMenuCreator;
import com.bm.zhdy.view.swipeListView.SwipeMenuItem;
import com.bm.zhdy.view.swipeListView.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements both adapter callback interfaces itself, so DCAdapter reaches onAdd when a dish is
 * added and CartAdapter reaches onUpdate or onDelete from the cart panel.
 */
public class DCNewActivity extends BaseActivity implements View.OnClickListener, DCAdapter.AddCartListener, CartAdapter.UpdateCartListener {
    private RelativeLayout topBar;
    private RelativeLayout bottomBar;
    private ListView lvLeft;
    private ListView lvRight;
    AbPullToRefreshView refreshViewLeft;
    AbPullToRefreshView refreshViewRight;
    /**
     * One entry per category across both meal types; each entry carries the dinner type "0" or "1"
     * it was fetched for and an isFocuse flag that drives highlighting.
     */
    List<CategoryBean> left = new ArrayList<>();
    /**
     * Accumulates dish pages for the selected category; loadRight appends to it, while initRight
     * and a pull-down refresh empty it.
     */
    List<DishesBean.DataX.Data> right = new ArrayList<>();
    CategoryAdapter leftAdapter;
    DCAdapter rightAdapter;
    /**
     * Index into left of the highlighted category, so a click can unset the old highlight without
     * scanning the list.
     */
    int lastLeftFocuse = 0;
    int pageNoLeft = 1;
    /**
     * Page last requested for the right list, starting at 1; it is stepped back when a page comes
     * back empty or fails, so the next footer load asks for the same page again.
     */
    int pageNoRight = 1;
    String curTypeCode = "";
    String curTypeName = "";
    /**
     * Dinner type of the dishes now listed, reused by the refresh and load-more handlers, which
     * have no category entry at hand.
     */
    String curLookDinerType = "";
    private ImageView iv_gwc;
    private TextView tv_empty_hint;
    private TextView tvNum;//购物车商品数量
    private TextView tvTotal;//购物车商品总计
    private Button btnOk;
    /**
     * Cart panel root, null until the cart icon first opens the panel with a non-empty cart.
     */
    RelativeLayout view;
    /**
     * Sent as restType when fetching categories and as cartType on every cart request except
     * clearCart, which sends the literal "0".
     */
    String cartType = "0";
    private TextView tvDate;
    /**
     * Set from the time-slot lists returned for the selected date; hasMiddleTime decides whether
     * lunch categories ("0") are fetched first.
     */
    boolean hasMiddleTime = false;
    boolean hasNightTime = false;
    /**
     * Dinner type of the dish most recently added to the cart; it stays "-1" until the first add,
     * so until then it matches no category.
     */
    String curDinerType = "-1";
    /**
     * Raised by the broadcast receiver and consumed in onResume, so the cart is cleared only once
     * the activity is back in front.
     */
    boolean isClear = false;
    public static final String CLEAR_CART_BROADCAST = "com.zhct.clear.cart";

    /**
     * Registered in onCreate and unregistered in onDestroy through LocalBroadcastManager, so it
     * only receives broadcasts sent within this app process.
     */
    private BroadcastReceiver clearCartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CLEAR_CART_BROADCAST.equals(intent.getAction())){
                isClear = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_ac_dc_new);
        LocalBroadcastManager.getInstance(this)  //实例化广播监听器
                .registerReceiver(
                        clearCartBroadcastReceiver,  //监听器对象
                        new IntentFilter(CLEAR_CART_BROADCAST)); //设置需要监听的广播事件
        // Views must be bound before the date request starts, because its callback writes to
        // tvDate.
        init();
        getReserveDaysList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this)  //实例化广播监听器
                .unregisterReceiver(
                        clearCartBroadcastReceiver); //取消广播事件的监听
    }

    private SwipeMenuListView popListView;
    public CartAdapter popAdapter;
    private SwipeMenuItem deleteItem;
    private String deleteCartId;

    private ArrayList<String> dateItems = new ArrayList<>();
    OptionsPickerView datePV;

    /**
     * Builds the date picker over dateItems; choosing an option shows that date with the same
     * "预订时间 " prefix and reloads the time slots, which in turn rebuilds the categories.
     */
    private void initDatePickerView() {

        datePV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvDate.setText("预订时间 " + dateItems.get(options1).trim());
                getRestTimeList();
            }
        })
                .setTitleText("")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        // The picker is handed dateItems, so it is built only after the list has been filled.
        datePV.setPicker(dateItems);

    }

    /**
     * Fetches the reservable dates for restType "rest" and starts the startup chain: the first
     * date is shown, the picker is built, and the time slots are requested half a second later.
     */
    private void getReserveDaysList() {
        networkRequest.setURL(Urls.getReserveDaysList);
        networkRequest.putParams("restType", "rest");
        networkRequest.post("获得可预订的日期列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONArray arraydateItems = new JSONObject(result).getJSONArray("data");
                    dateItems.clear();
                    for (int i = 0; i < arraydateItems.length(); i++) {
                        dateItems.add(arraydateItems.getString(i));
                    }
                    // The label is the 5-character prefix "预订时间 " followed by the date;
                    // getRestTimeList and loadCartList use substring(5) to recover the bare date.
                    // If the data array is empty, get(0) throws into the catch below, so no picker
                    // is built and datePV stays null, which onClick checks.
                    tvDate.setText("预订时间 " + dateItems.get(0).trim());
                    // The Handler posts to the thread this callback runs on; the runnable calls
                    // getRestTimeList after 500 ms.
                    Handler handler = new Handler();
                    initDatePickerView();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRestTimeList();
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }

    /**
     * Asks which lunch and dinner slots exist for the shown date, then rebuilds the category list
     * from the answer. Both flags are reset first so that a date without slots does not keep the
     * previous date's values.
     */
    private void getRestTimeList(){
        hasMiddleTime = false;
        hasNightTime = false;
        networkRequest.setURL(Urls.getRestTimeList);
        // Strips the "预订时间 " prefix; for example, the label "预订时间 X" gives "X".
        networkRequest.putParams("reserveDate", tvDate.getText().toString().substring(5));
        networkRequest.post("获得风味餐厅预定时间列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject data = null;
                    // Each lookup is wrapped separately, so a missing list only leaves its
                    // variable null. A missing data object, though, makes the following
                    // getJSONArray calls throw NullPointerException, which the outer catch takes,
                    // and initLeft is not reached.
                    try {
                        data = object.getJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray middleTimeList = null;
                    try {
                        middleTimeList = data.getJSONArray("middleTimeList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray nightTimeList = null;
                    try {
                        nightTimeList = data.getJSONArray("nightTimeList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A list counts only when present and non-empty; for example, an empty
                    // middleTimeList with a two-slot nightTimeList gives hasMiddleTime false and
                    // hasNightTime true.
                    if (middleTimeList != null && middleTimeList.length() > 0){
                        hasMiddleTime = true;
                    }
                    if (nightTimeList != null && nightTimeList.length() > 0){
                        hasNightTime = true;
                    }
                    initLeft();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empties the server cart, then refreshes the count and total through loadCartList(false,
     * false), which neither opens the panel nor confirms an order.
     */
    private void clearCart() {
        networkRequest.setURL(Urls.clearCart);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cartType", "0");
        networkRequest.post("清空购物车", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadCartList(false, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isClear is set only by CLEAR_CART_BROADCAST, and cleared once the cart is emptied.
        if (isClear){
            isClear = false;
            clearCart();
        }
    }

    /**
     * Rebuilds the left category list from scratch with a fresh adapter and click listener, then
     * fetches categories through xUtils rather than networkRequest. When lunch slots exist it
     * fetches lunch categories and then appends dinner ones; otherwise it fetches only dinner
     * ones.
     */
    private void initLeft() {
        left.clear();
        lastLeftFocuse = 0;
        leftAdapter = new CategoryAdapter(this, left, 1);
        lvLeft.setAdapter(leftAdapter);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching to a category of another meal type empties the cart, so the cart never
                // mixes meal types; because curDinerType is "-1" before any add, the first
                // category click always clears.
                if (!curDinerType.equals(left.get(position).dinnerType)) {
                    clearCart();
                }
                // Moves the highlight: the previous entry is unset through lastLeftFocuse before
                // the new one is set.
                left.get(lastLeftFocuse).isFocuse = false;
                left.get(position).isFocuse = true;
                lastLeftFocuse = position;
                leftAdapter.setDataList(left);
                leftAdapter.notifyDataSetChanged();
                lvLeft.smoothScrollToPosition(lastLeftFocuse);

                curTypeCode = left.get(position).restTypeCode;
                curTypeName = left.get(position).name;
                // Loads the clicked category's dishes with the dinner type stored on its entry,
                // which may differ from the type of the first fetch.
                initRight(left.get(position).dinnerType);
            }
        });

        RequestParams params = new RequestParams(Urls.getRestTypeList);
        params.addQueryStringParameter("restType", cartType);
        // Sends "0" when lunch slots exist, else "1".
        params.addQueryStringParameter("dinnerType", hasMiddleTime ? "0" : "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.bm.zhdy.modules.bean.CategoryBean bean = gson.fromJson(result, com.bm.zhdy.modules.bean.CategoryBean.class);
                // When there are no lunch categories, the method retries once with hasMiddleTime
                // false, which requests dinner categories; when there are no dinner categories it
                // simply returns and both lists stay empty.
                if (bean.data == null || bean.data.size() <= 0) {
                    if (hasMiddleTime) {
                        hasMiddleTime = false;
                        initLeft();
                    }
                    return;
                }
                // While left is still empty, the first category of this batch becomes the
                // selection and its dishes load; for example, with lunch slots the first lunch
                // category is selected and initRight("0") runs.
                if (left.size() == 0) {
                    curTypeCode = bean.data.get(0).restTypeCode;
                    curTypeName = bean.data.get(0).restTypeName;
                    if (hasMiddleTime){
                        initRight("0");
                    }else {
                        initRight("1");
                    }
                }
                // The first entry of the batch is created focused, matching lastLeftFocuse 0.
                for (int i = 0; i < bean.data.size(); i++) {
                    if (i == 0) {
                        left.add(new CategoryBean(hasMiddleTime ? "0" : "1", bean.data.get(i).restTypeCode, bean.data.get(i).restTypeName, true));
                    } else {
                        left.add(new CategoryBean(hasMiddleTime ? "0" : "1", bean.data.get(i).restTypeCode, bean.data.get(i).restTypeName, false));
                    }
                }

                // The dinner request is nested inside the lunch callback, so dinner categories
                // always follow the lunch ones in left; they are appended unfocused with dinner
                // type "1".
                if (hasMiddleTime){
                    RequestParams params = new RequestParams(Urls.getRestTypeList);
                    params.addQueryStringParameter("restType", cartType);
                    params.addQueryStringParameter("dinnerType", "1");
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            com.bm.zhdy.modules.bean.CategoryBean bean = gson.fromJson(result, com.bm.zhdy.modules.bean.CategoryBean.class);
                            if (bean.data == null || bean.data.size() <= 0) return;
                            for (int i = 0; i < bean.data.size(); i++) {
                                left.add(new CategoryBean("1", bean.data.get(i).restTypeCode, bean.data.get(i).restTypeName, false));
                            }
                            leftAdapter.notifyDataSetChanged();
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
                }else {
                    leftAdapter.notifyDataSetChanged();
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

    /**
     * Item count at which the cart panel stops growing: with 5 or more items its list is fixed at
     * maxShow * 45 dp, that is 225 dp; with fewer it wraps its content.
     */
    int maxShow = 5;


    /**
     * Fetches one page of dishes for a category and appends it to right, tagging each dish with
     * the dinner type and the response's restTypeCodeType. The raw JSON pass only detects an empty
     * page when status is "1"; the Gson pass then fills the list.
     */
    private void loadRight(String dinnerType, String restTypeCode, int pageSize, int page) {
        networkRequest.setURL(Urls.getRestBaseList);
        networkRequest.putParams("restTypeCode", restTypeCode);
        networkRequest.putParams("pageNo", "" + page);
        networkRequest.putParams("pageSize", "" + pageSize);
        networkRequest.post("获得右侧商品信息", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    if ("1".equals(status)) {
                        JSONArray array = null;
                        try {
                            // Reads the dish array from data.data when data is an object, and from
                            // data itself when data is an array.
                            array = object.getJSONObject("data").getJSONArray("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                            array = object.getJSONArray("data");
                        }
                        // An empty page after earlier pages means the end has been passed, so the
                        // page number is stepped back; when nothing has loaded at all, the empty
                        // hint is shown instead.
                        if (array.length() == 0) {
                            if (right.size() > 0) {
                                showToast("别扯了~真没有了-_-");
                                pageNoRight--;
                            } else {
                                tv_empty_hint.setVisibility(View.VISIBLE);
                                MessageUtil.showToast(mContext, "暂无数据");
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Runs whenever the first pass did not return, including when status is not
                    // "1" or parsing there failed; a parse failure here is only logged.
                    DishesBean bean = gson.fromJson(result, DishesBean.class);
                    if (bean.data.data != null && bean.data.data.size() > 0) {
                        tv_empty_hint.setVisibility(View.GONE);
                        for (int i = 0; i < bean.data.data.size(); i++) {
                            bean.data.data.get(i).dinnerType = dinnerType;
                            bean.data.data.get(i).restTypeCodeType = bean.restTypeCodeType;
                        }
                        right.addAll(bean.data.data);
                        rightAdapter.notifyDataSetChanged();
                    } else {
                        if (right.size() > 0) {
                            showToast("别扯了~真没有了-_-");
                            pageNoRight--;
                        } else {
                            tv_empty_hint.setVisibility(View.VISIBLE);
                            MessageUtil.showToast(mContext, "暂无数据");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed page is stepped back so the next load-more retries it; the page number
                // never drops below 1.
                if (pageNoRight > 1) {
                    pageNoRight--;
                }

            }
        });
    }

    /**
     * Resets paging and the dish list, then recreates the adapter: mode 1 for the "中餐小炒类"
     * category, whose rows also open a detail screen with the dish's details and name, and mode 0
     * for all other categories.
     */
    private void initRight(String dinnerType) {
        pageNoRight = 1;
        right.clear();
        if ("中餐小炒类".equals(curTypeName)) {
            rightAdapter = new DCAdapter(this, right, this, 1);
        } else {
            rightAdapter = new DCAdapter(this, right, this, 0);
        }
        lvRight.setAdapter(rightAdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("中餐小炒类".equals(curTypeName)) {
                    Intent intent = new Intent(mContext, AdDetailActivity.class);
                    intent.putExtra("content", right.get(position).restDetails);
                    intent.putExtra("title", right.get(position).restName);
                    startActivity(intent);
                }
            }
        });
        // Recorded so that refresh and load-more reuse this dinner type.
        curLookDinerType = dinnerType;
        // Each page holds 15 dishes.
        loadRight(dinnerType, curTypeCode, 15, pageNoRight);
    }

    /**
     * Binds the views and wires the pull views. The left list has pull and load-more disabled; the
     * right list refetches page 1 on pull-down and requests the next page on load-more.
     */
    private void init() {
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
        lvLeft = (ListView) findViewById(R.id.lv_category_left);
        lvRight = (ListView) findViewById(R.id.lv_category_right);
        iv_gwc = (ImageView) findViewById(R.id.iv_gwc);
        tv_empty_hint = (TextView) findViewById(R.id.tv_empty_hint);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        btnOk = (Button) findViewById(R.id.btn_ok);
        tvDate = (TextView) findViewById(R.id.tv_date);
        refreshViewLeft = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view_left);
        refreshViewRight = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view_right);
        refreshViewLeft.setPullRefreshEnable(false);
        refreshViewLeft.setLoadMoreEnable(false);
        refreshViewRight.setPullRefreshEnable(true);
        refreshViewRight.setLoadMoreEnable(true);
        refreshViewLeft.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {

            }
        });
        refreshViewRight.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // The indicator is closed at once rather than when the response arrives, and the
                // list is cleared before page 1 is refetched, so stale rows never mix with new
                // ones.
                view.onHeaderRefreshFinish();
                right.clear();
                rightAdapter.notifyDataSetChanged();
                pageNoRight = 1;
                // Skipped until a category has been selected, because curTypeCode starts empty.
                if (!StrUtils.isEmpty(curTypeCode)) {
                    loadRight(curLookDinerType, curTypeCode, 15, pageNoRight);
                }
            }
        });
        refreshViewRight.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                view.onFooterLoadFinish();
                if (!StrUtils.isEmpty(curTypeCode)) {
                    // Incremented before the request; loadRight steps it back when the page is
                    // empty or the request fails.
                    pageNoRight++;
                    loadRight(curLookDinerType, curTypeCode, 15, pageNoRight);
                }
            }
        });
        btnOk.setOnClickListener(this);
        iv_gwc.setOnClickListener(this);
        tvDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cart icon opens the panel, the date label shows the picker once it exists, and the
        // confirm button fetches the cart again before moving on to order confirmation.
        switch (v.getId()) {
            case R.id.iv_gwc:
                loadCartList(true, false);
                break;
            case R.id.tv_date:
                if (datePV == null) return;
                datePV.show();
                break;
            case R.id.btn_ok:
                // The badge text holds the cart count and is set to "0" when the cart is empty, so
                // it gates confirmation without a request.
                if (Integer.parseInt(tvNum.getText().toString()) > 0) {
                    loadCartList(false, true);
                } else {
                    showToast("购物车为空！");
                }
                break;
        }
    }

    /**
     * Cart rows shared by loadCartList, the panel adapter and the delete and update callbacks;
     * each cart response replaces its contents.
     */
    private List<CartDishBean> list = new ArrayList<>();

    /**
     * Fetches the cart, updates the badge and total, then acts on the flags: isPop opens the panel
     * when the cart has items, isConfirm builds the order and starts OrderConfirmActivity, and
     * with both false it only refreshes the bottom bar.
     */
    private void loadCartList(final boolean isPop, final boolean isConfirm) {
        // Cleared before the request, so any adapter sharing this list sees it empty until the
        // response arrives.
        list.clear();
        networkRequest.setURL(Urls.getCartList);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cartType", cartType);
        networkRequest.post("获得购物车信息", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CartInfo cartInfo = gson.fromJson(result, CartInfo.class);
                if (cartInfo.data.shoppingCartList != null && cartInfo.data.shoppingCartList.size() > 0) {
                    for (int i = 0; i < cartInfo.data.shoppingCartList.size(); i++) {
                        list.add(new CartDishBean(cartInfo.data.shoppingCartList.get(i).cartId,
                                cartInfo.data.shoppingCartList.get(i).goodsId,
                                cartInfo.data.shoppingCartList.get(i).goodsName,
                                cartInfo.data.shoppingCartList.get(i).goodsPrice,
                                cartInfo.data.shoppingCartList.get(i).goodsNumber));
                    }
                }
                if (cartInfo.data.cartNumber > 0) {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText(cartInfo.data.cartNumber + "");
                } else {
                    tvNum.setText("0");
                    tvNum.setVisibility(View.GONE);
                }
                tvTotal.setText("¥" + cartInfo.data.cartAmount);
                // The panel opens only when cartNumber is above zero; when the rebuilt list is
                // empty, a toast is shown instead.
                if (isPop && cartInfo.data.cartNumber > 0) {
                    initCartView();
                }
                if (list.size() == 0 && isPop) {
                    showToast("购物车为空");
                    return;
                }
                if (!isPop && isConfirm) {
                    // Builds two parallel comma-separated strings with no trailing comma; for
                    // example, goods A x2 and B x1 give goodsIds "A,B" and goodsNumbers "2,1".
                    String goodsIds = "";
                    String goodsNumbers = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (i == (list.size() - 1)) {
                            goodsIds += list.get(i).goodId;
                            goodsNumbers += list.get(i).num;
                        } else {
                            goodsIds += list.get(i).goodId + ",";
                            goodsNumbers += list.get(i).num + ",";
                        }
                    }
                    // The panel is hidden before leaving, so it is closed when the user returns.
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    // The reserve time is "晚餐" when curDinerType is "1" and "中餐" otherwise.
                    startActivity(new Intent(mContext, OrderConfirmActivity.class)
                            .putExtra("reserveDate", tvDate.getText().toString().substring(5))
                            .putExtra("reserveTime", "1".equals(curDinerType) ? "晚餐" : "中餐")
                            .putExtra("goodsIds", goodsIds)
                            .putExtra("goodsNumbers", goodsNumbers));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }

    /**
     * Shows the cart panel over the page with a fresh CartAdapter on list. The list is
     * bottom-aligned and height-capped by maxShow, each row swipes open a delete item, and any
     * touch that reaches the backdrop hides the panel.
     */
    private void initCartView() {
        view = (RelativeLayout) findViewById(R.id.pop_bg);
        view.setVisibility(View.VISIBLE);
        popListView = (SwipeMenuListView) view.findViewById(R.id.lv_cart_list);
        RelativeLayout.LayoutParams params;
        if (list.size() >= maxShow) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ViewUtils.dip2px(mContext, maxShow * 45));
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        popListView.setLayoutParams(params);
        popAdapter = new CartAdapter(mContext, list, this);
        popListView.setAdapter(popAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xD8, 0x3C, 0x3D)));
                deleteItem.setWidth((int) ViewUtils.dip2px(mContext, 60));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        popListView.setMenuCreator(creator);
        popListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The cart id is kept in a field because popAlertDialog reads it when the user
                // confirms.
                deleteCartId = list.get(position).cartId;
                popAlertDialog();
            }
        });
        // Returning true consumes the touch, so it does not reach the views beneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                view.setVisibility(View.GONE);
                return true;
            }
        });
    }

    /**
     * Asks before deleting the cart row held in deleteCartId. On confirmation it posts deleteCart,
     * then rebuilds list, badge, total and panel height from the response, and hides the panel
     * once the cart is empty.
     */
    private void popAlertDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("提示：")
                .setMessage("确定要删除吗？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        networkRequest.setURL(Urls.deleteCart);
                        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
                        networkRequest.putParams("cartId", deleteCartId);
                        networkRequest.putParams("cartType", cartType);
                        networkRequest.post("更新购物车", null, true, new NetworkRequest.OnCallback() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                CartInfo cartInfo = gson.fromJson(result, CartInfo.class);
                                list.clear();
                                if (cartInfo.data.shoppingCartList != null && cartInfo.data.shoppingCartList.size() > 0) {
                                    for (int i = 0; i < cartInfo.data.shoppingCartList.size(); i++) {
                                        list.add(new CartDishBean(cartInfo.data.shoppingCartList.get(i).cartId,
                                                cartInfo.data.shoppingCartList.get(i).goodsId,
                                                cartInfo.data.shoppingCartList.get(i).goodsName,
                                                cartInfo.data.shoppingCartList.get(i).goodsPrice,
                                                cartInfo.data.shoppingCartList.get(i).goodsNumber));
                                    }
                                }
                                popAdapter.setDataList(list);
                                popAdapter.notifyDataSetChanged();
                                if (cartInfo.data.cartNumber > 0) {
                                    tvNum.setVisibility(View.VISIBLE);
                                    tvNum.setText(cartInfo.data.cartNumber + "");
                                } else {
                                    tvNum.setText("0");
                                    tvNum.setVisibility(View.GONE);
                                }
                                tvTotal.setText("¥" + cartInfo.data.cartAmount);
                                RelativeLayout.LayoutParams params;
                                if (list.size() >= maxShow) {
                                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ViewUtils.dip2px(mContext, maxShow * 45));
                                } else {
                                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                }
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                popListView.setLayoutParams(params);
                                if (list.size() == 0) {
                                    view.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }).show();
    }

    /**
     * Adds one unit of the tapped dish and records its dinner type in curDinerType, which the
     * category click and the order confirmation read.
     */
    @Override
    public void onAdd(DishesBean.DataX.Data data) {
        curDinerType = data.dinnerType;
        networkRequest.setURL(Urls.saveCart);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cartType", cartType);
        networkRequest.putParams("goodsId", data.restId);
        networkRequest.putParams("goodsNumber", "1");
        networkRequest.post("加入购物车", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CartInfo cartInfo = gson.fromJson(result, CartInfo.class);
                // Only the bottom bar is updated here; list and the panel are left alone until the
                // next loadCartList refetches them.
                if (cartInfo.data.cartNumber > 0) {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText(cartInfo.data.cartNumber + "");
                } else {
                    tvNum.setText("0");
                    tvNum.setVisibility(View.GONE);
                }
                tvTotal.setText("¥" + cartInfo.data.cartAmount);
            }
        });
    }

    /**
     * Forwards the panel's quantity change with updateType exactly as CartAdapter gives it, then
     * replaces list from the response and refreshes the panel and bottom bar. popAdapter is used
     * directly, so this relies on the panel having been built.
     */
    @Override
    public void onUpdate(CartDishBean bean, int updateType) {
        networkRequest.setURL(Urls.updateCart);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cartId", bean.cartId);
        networkRequest.putParams("cartType", cartType);
        networkRequest.putParams("updateType", updateType + "");
        networkRequest.post("更新购物车", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CartInfo cartInfo = gson.fromJson(result, CartInfo.class);
                list.clear();
                if (cartInfo.data.shoppingCartList != null && cartInfo.data.shoppingCartList.size() > 0) {
                    for (int i = 0; i < cartInfo.data.shoppingCartList.size(); i++) {
                        list.add(new CartDishBean(cartInfo.data.shoppingCartList.get(i).cartId,
                                cartInfo.data.shoppingCartList.get(i).goodsId,
                                cartInfo.data.shoppingCartList.get(i).goodsName,
                                cartInfo.data.shoppingCartList.get(i).goodsPrice,
                                cartInfo.data.shoppingCartList.get(i).goodsNumber));
                    }
                }
                popAdapter.setDataList(list);
                popAdapter.notifyDataSetChanged();
                if (cartInfo.data.cartNumber > 0) {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText(cartInfo.data.cartNumber + "");
                } else {
                    tvNum.setText("0");
                    tvNum.setVisibility(View.GONE);
                }
                tvTotal.setText("¥" + cartInfo.data.cartAmount);
            }
        });
    }

    @Override
    public void onDelete(int position) {
        deleteCartId = list.get(position).cartId;
        popAlertDialog();
    }
}
