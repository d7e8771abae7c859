/*
 * Drives a two-pane dish ordering screen: categories on the left, paged dishes on the right, and a
 * server-side cart shown as a badge, a total and a bottom pop-up list. Startup is a chain of
 * requests: the bookable dates are fetched, the first becomes the date label, the lunch and dinner
 * times for that date set the meal switch text, and then the categories load (which loads the
 * first category's dishes) while the cart is cleared. The switch label doubles as meal state:
 * "点晚餐" means lunch is being ordered and "点中餐" means dinner, and both the category request and the
 * order confirmation read it. Each cart request redraws the badge and total from the cart the
 * server returns, and the shared list backs the pop-up adapter. A local broadcast only raises a
 * flag, and the cart is cleared on the next onResume.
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

/**
 * 点菜
 */

public class DCActivity extends BaseActivity implements View.OnClickListener, DCAdapter.AddCartListener, CartAdapter.UpdateCartListener {
    CategoryAdapter leftAdapter;
    DCAdapter rightAdapter;

    private TextView tv_empty_hint, tvSwitchCC;
    private ImageView iv_gwc;
    private RelativeLayout topBar, bottomBar;
    private ListView lvLeft, lvRight;
    private TextView tvNum, tvTotal, tvDate;
    private Button btnOk;

    AbPullToRefreshView refreshViewLeft, refreshViewRight;
    List<CategoryBean> left = new ArrayList<>();
    List<DishesBean.DataX.Data> right = new ArrayList<>();
    /**
     * Index in left of the category whose isFocuse flag is set; the click handler clears that
     * entry before marking the new one, so it must stay in range of left, which is why initLeft
     * resets it to 0 when it clears the list.
     */
    int lastLeftFocuse = 0;
    int pageNoLeft = 1;
    /**
     * Page of dishes last requested for the current category, starting at 1; footer loads
     * increment it before requesting, and empty or failed pages roll it back.
     */
    int pageNoRight = 1;

    /**
     * Category whose dishes fill the right list; empty until the first category response, and the
     * pull handlers skip loading while it is empty.
     */
    String curTypeCode = "", curTypeName = "";
    /**
     * Sent as restType when listing categories and as cartType on the cart requests.
     */
    String cartType = "0";
    /**
     * Whether the selected date still offers lunch or dinner times; reset before each time-list
     * request, set from its response, and checked by the meal switch.
     */
    boolean hasMiddleTime = false;
    boolean hasNightTime = false;

    public static final String CLEAR_CART_BROADCAST = "com.zhct.clear.cart";
    /**
     * Set by the receiver and consumed in onResume, so a clear requested while another screen is
     * in front is carried out when this one returns.
     */
    boolean isClear = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_ac_dc);
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(clearCartBroadcastReceiver, new IntentFilter(CLEAR_CART_BROADCAST));
        init();
        // Starts the request chain: dates, then meal times, then categories, dishes and the cart.
        getReserveDaysList();
    }

    private BroadcastReceiver clearCartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CLEAR_CART_BROADCAST.equals(intent.getAction())) {
                isClear = true;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clearCartBroadcastReceiver);
    }


    OptionsPickerView datePV;
    private ArrayList<String> dateItems = new ArrayList<>();

    /**
     * Built only after dateItems is filled, which is why the tv_date click checks datePV for null.
     */
    private void initDatePickerView() {
        datePV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes dateItems; the label keeps the "预定时间 " prefix because other
                // code strips it with substring(5) to get the date back.
                tvDate.setText("预定时间 " + dateItems.get(options1).trim());
                // 选择其他日期后，要重新检测该日期有没有午餐或者晚餐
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

        datePV.setPicker(dateItems);
    }

    /**
     * 第一步：获得可预订的日期列表
     */
    private void getReserveDaysList() {
        networkRequest.setURL(Urls.getReserveDaysList);
        networkRequest.putParams("restType", "rest");
        networkRequest.post("获得可预订的日期列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    // Expects a data array of date strings, and the first one is selected by
                    // default. An empty array makes get(0) throw, which the catch swallows, so no
                    // times, categories or picker are loaded.
                    JSONArray array = new JSONObject(s).getJSONArray("data");
                    dateItems.clear();
                    for (int i = 0; i < array.length(); i++) {
                        dateItems.add(array.getString(i));
                    }
                    tvDate.setText("预定时间 " + dateItems.get(0).trim());
                    // The label must be set first, because getRestTimeList reads the date from it.
                    getRestTimeList();
                    initDatePickerView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 第二步 ,获得预定日期的中午或者晚上时间
     */
    private void getRestTimeList() {


        // Cleared before the request so flags from the previous date cannot allow a switch to a
        // meal the new date lacks.
        hasMiddleTime = false;
        hasNightTime = false;
        networkRequest.setURL(Urls.getRestTimeList);
        // The label is "预定时间 " plus the date; that prefix is five characters, so substring(5)
        // leaves just the date, e.g. "预定时间 X" gives "X".
        networkRequest.putParams("reserveDate", tvDate.getText().toString().substring(5));
        networkRequest.post("获得风味餐厅预定时间列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    JSONObject dataObj = null;
                    JSONArray jsonArray = null, nightArray;
                    try {
                        // Each lookup has its own catch so a missing lunch list still lets the
                        // dinner list be read; if data itself is absent, dataObj stays null and
                        // the next lookup throws a NullPointerException, which only the outer
                        // catch handles, so initLeft and clearCart do not run.
                        dataObj = object.getJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        jsonArray = dataObj.getJSONArray("middleTimeList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        nightArray = dataObj.getJSONArray("nightTimeList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        nightArray = null;
                    }

                    // Lunch takes priority: when lunch times exist the switch offers dinner, which
                    // means lunch is being ordered.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        hasMiddleTime = true;
                        tvSwitchCC.setText("点晚餐");
                    }

                    if (nightArray != null && nightArray.length() > 0) {
                        hasNightTime = true;
                    }


                    // Only dinner is left, so dinner mode is set. With neither list, the label
                    // keeps whatever it showed before.
                    if (!hasMiddleTime && hasNightTime) {
                        tvSwitchCC.setText("点中餐");
                    }

                    // Categories reload for the chosen meal, and the cart is emptied so it holds
                    // only dishes picked under the current date and meal.
                    initLeft();
                    clearCart();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 清空购物车
    private void clearCart() {
        // Uses the literal "0" as cartType, the same value the cartType field holds. On success,
        // loadCartList(false, false) only refreshes the badge and total.
        networkRequest.setURL(Urls.clearCart);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cartType", "0");
        networkRequest.post("清空购物车", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadCartList(false, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isClear) {
            isClear = false;
            clearCart();
        }
    }

    private void initLeft() {
        // left is emptied before the new adapter and request, so the response sees an empty list
        // and treats it as the first load.
        left.clear();
        lastLeftFocuse = 0;

        leftAdapter = new CategoryAdapter(this, left, 1);
        lvLeft.setAdapter(leftAdapter);

        // 点击列表项，监听 marked
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 之前父组件的选择标记，要取消
                left.get(lastLeftFocuse).isFocuse = false;
                // 点击项的选择标记，要选择
                left.get(position).isFocuse = true;
                lastLeftFocuse = position;
                // Re-setting the data and notifying redraws the highlight, and the scroll keeps
                // the chosen row visible.
                leftAdapter.setDataList(left);
                leftAdapter.notifyDataSetChanged();
                lvLeft.smoothScrollToPosition(lastLeftFocuse);
                // 加载右边
                curTypeCode = left.get(position).restTypeCode;
                curTypeName = left.get(position).name;
                initRight();
            }
        });

        networkRequest.setURL(Urls.getRestTypeList);
        networkRequest.putParams("restType", cartType);
        // dinnerType is "1" when the label reads "点中餐", that is dinner mode, and "0" otherwise.
        networkRequest.putParams("dinnerType", "点中餐".equals(tvSwitchCC.getText().toString()) ? "1" : "0");
        networkRequest.post("getRestTypeList" + cartType, null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Parsed with the modules.bean CategoryBean, then copied into the
                // bean.CategoryBean rows the adapter shows.
                com.bm.zhdy.modules.bean.CategoryBean categoryBean = gson.fromJson(s, com.bm.zhdy.modules.bean.CategoryBean.class);
                if (categoryBean.data != null && categoryBean.data.size() > 0) {

                    // 第一次刷新左侧，刷新右侧
                    if (left.size() == 0) {
                        curTypeCode = categoryBean.data.get(0).restTypeCode;
                        curTypeName = categoryBean.data.get(0).restTypeName;
                        initRight();
                    }

                    for (int i = 0; i < categoryBean.data.size(); i++) {
                        if (i == 0) {
                            left.add(new CategoryBean(categoryBean.data.get(i).restTypeCode, categoryBean.data.get(i).restTypeName, true));
                        } else {
                            left.add(new CategoryBean(categoryBean.data.get(i).restTypeCode, categoryBean.data.get(i).restTypeName, false));
                        }
                    }
                    leftAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests one page of dishes for restTypeCode and appends it to right; page number and size
     * go as strings. Callers either reset right and pageNoRight for a fresh list or increment
     * pageNoRight for the next page.
     */
    private void loadRight(String restTypeCode, final int pageSize, final int pageNo) {
        networkRequest.setURL(Urls.getRestBaseList);
        networkRequest.putParams("restTypeCode", restTypeCode);
        networkRequest.putParams("pageNo", "" + pageNo);
        networkRequest.putParams("pageSize", "" + pageSize);
        networkRequest.post("获得右侧商品信息", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    // An empty data array with status "1" marks either an empty category, when
                    // nothing is listed yet, or the end of paging, when the page counter is rolled
                    // back so the next pull asks for the same page again.
                    if ("1".equals(object.getString("status")) && object.getJSONArray("data").length() == 0) {//判断是否为请求的最后一页数据
                        if (right.size() <= 0) {
                            tv_empty_hint.setVisibility(View.VISIBLE);
                            MessageUtil.showToast(mContext, "暂无数据");
                            return;
                        } else {
                            showToast("别扯了~真没有了-_-");
                            pageNoRight--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The same response is then mapped with gson; non-empty pages are appended, so
                    // the list grows page by page until a header refresh or category change clears
                    // it.
                    DishesBean dishesBean = gson.fromJson(s, DishesBean.class);
                    if (dishesBean.data.data == null || dishesBean.data.data.size() <= 0) {
                        if (right.size() > 0) {
                            showToast("别扯了~真没有了-_-");
                            pageNoRight--;
                        } else {
                            tv_empty_hint.setVisibility(View.VISIBLE);
                            MessageUtil.showToast(mContext, "暂无数据");
                        }
                    } else {
                        right.addAll(dishesBean.data.data);
                        rightAdapter.notifyDataSetChanged();
                        tv_empty_hint.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Rolls back the increment made by a failed footer load, but never below page 1.
                if (pageNoRight > 1) {
                    pageNoRight--;
                }
            }
        });
    }

    /**
     * Starts the current category from page 1 with a fresh adapter. Adapter mode 1 is used for the
     * category named "中餐小炒类" and 0 for others, and only that category opens TCPicsActivity with
     * the dish id and name on a row click.
     */
    private void initRight() {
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
                    startActivity(new Intent(mContext, TCPicsActivity.class).putExtra("restId", right.get(position).restId).putExtra("restName", right.get(position).restName));
                }
            }
        });
        // Pages of 15 dishes, the same size the pull handlers use.
        loadRight(curTypeCode, 15, pageNoRight);
    }

    private void init() {
        topBar = findViewById(R.id.rl_top);
        bottomBar = findViewById(R.id.rl_bottom);
        lvLeft = findViewById(R.id.lv_category_left);
        lvRight = findViewById(R.id.lv_category_right);
        iv_gwc = findViewById(R.id.iv_gwc);
        tv_empty_hint = findViewById(R.id.tv_empty_hint);
        tvNum = findViewById(R.id.tv_num);
        tvTotal = findViewById(R.id.tv_total);
        btnOk = findViewById(R.id.btn_ok);
        tvDate = findViewById(R.id.tv_date);
        tvSwitchCC = findViewById(R.id.tv_switch_cc);
        refreshViewLeft = findViewById(R.id.pull_refresh_view_left);
        refreshViewRight = findViewById(R.id.pull_refresh_view_right);

        // Categories arrive in one response, so the left pane neither refreshes nor pages; the
        // right pane does both.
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
                // Ends the header animation at once, then reloads page 1 of the current category.
                view.onHeaderRefreshFinish();
                right.clear();
                rightAdapter.notifyDataSetChanged();
                pageNoRight = 1;
                if (!StrUtils.isEmpty(curTypeCode)) {
                    loadRight(curTypeCode, 15, pageNoRight);
                }
            }
        });
        refreshViewRight.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Each footer pull asks for the next page; loadRight rolls pageNoRight back if
                // that page is empty or fails.
                view.onFooterLoadFinish();
                if (!StrUtils.isEmpty(curTypeCode)) {
                    pageNoRight++;
                    loadRight(curTypeCode, 15, pageNoRight);
                }
            }
        });

        btnOk.setOnClickListener(this);
        iv_gwc.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvSwitchCC.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gwc:
                // Fetches the cart and opens the pop-up list if it holds anything.
                loadCartList(true, false);
                break;
            case R.id.tv_date:
                // 日期列表加载完成前选择器尚未创建
                if (datePV != null) {
                    datePV.show();
                }
                break;
            case R.id.tv_switch_cc:
                // The cart is cleared before switching meals, even when the switch is refused
                // below.
                clearCart();
                // Switching is allowed only if the target meal has times on the selected date; the
                // label flips and the categories reload with the new dinnerType.
                if ("点晚餐".equals(tvSwitchCC.getText().toString()) && hasNightTime) {
                    tvSwitchCC.setText("点中餐");
                    initLeft();
                } else if ("点中餐".equals(tvSwitchCC.getText().toString()) && hasMiddleTime) {
                    tvSwitchCC.setText("点晚餐");
                    initLeft();
                } else {
                    showToast("点晚餐".equals(tvSwitchCC.getText().toString()) ? "您已经错过今天点晚餐的时间，请选择其他预订时间" : "您已经错过今天点中餐的时间，请选择其他预订时间");
                }
                break;
            case R.id.btn_ok:
                // Cart responses write "0" into tvNum before hiding it, so parseInt reads a number
                // once the cart has loaded; a fresh cart fetch then feeds the confirmation.
                if (Integer.parseInt(tvNum.getText().toString()) > 0) {
                    loadCartList(false, true);
                } else {
                    showToast("购物车为空！");
                }
                break;
        }
    }

    /**
     * Fetches the server cart, rebuilds list and refreshes the badge and total. isPop opens the
     * pop-up list; isConfirm with isPop false passes the cart to OrderConfirmActivity; with both
     * false only the badge and total change.
     */
    private void loadCartList(boolean isPop, boolean isConfirm) {
        // list is emptied before posting, so it stays empty until the response arrives.
        list.clear();
        networkRequest.setURL(Urls.getCartList);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cartType", cartType);
        networkRequest.post("获得购物车信息", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CartInfo cartInfo = gson.fromJson(s, CartInfo.class);
                if (cartInfo.data.shoppingCartList != null && cartInfo.data.shoppingCartList.size() > 0) {
                    for (int i = 0; i < cartInfo.data.shoppingCartList.size(); i++) {
                        list.add(new CartDishBean(cartInfo.data.shoppingCartList.get(i).cartId, cartInfo.data.shoppingCartList.get(i).goodsId, cartInfo.data.shoppingCartList.get(i).goodsName, cartInfo.data.shoppingCartList.get(i).goodsPrice, cartInfo.data.shoppingCartList.get(i).goodsNumber));
                    }
                }
                if (cartInfo.data.cartNumber > 0) {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText("" + cartInfo.data.cartNumber);
                } else {
                    tvNum.setText("0");
                    tvNum.setVisibility(View.GONE);
                }
                tvTotal.setText("¥" + cartInfo.data.cartAmount);

                // The pop-up opens only for a non-empty cart; an empty one gets a toast instead.
                if (isPop) {
                    if (cartInfo.data.cartNumber > 0) {
                        initCartView();
                    }
                }

                if (list.size() == 0 && isPop) {
                    showToast("购物车为空");
                    return;
                }

                if (!isPop && isConfirm) {
                    // Ids and quantities are joined in the same order with commas, e.g. two
                    // entries with ids A and B and counts 2 and 1 give "A,B" and "2,1".
                    String goodIds = "", nums = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (i != list.size() - 1) {
                            goodIds += list.get(i).goodId + ",";
                            nums += list.get(i).num + ",";
                        } else {
                            goodIds += list.get(i).goodId;
                            nums += list.get(i).num;
                        }
                    }

                    // view is null until the pop-up has been opened once.
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }


                    // reserveTime follows the switch label: "点中餐" means dinner mode, so "晚餐" is
                    // sent, otherwise "中餐".
                    startActivity(new Intent(mContext, OrderConfirmActivity.class)
                            .putExtra("reserveDate", tvDate.getText().toString().substring(5))
                            .putExtra("reserveTime", "点中餐".equals(tvSwitchCC.getText().toString()) ? "晚餐" : "中餐")
                            .putExtra("goodsIds", goodIds)
                            .putExtra("goodsNumbers", nums));
                }
            }
        });
    }

    /**
     * Created in initCartView; CartAdapter callbacks such as onUpdate refresh it, and they only
     * come from the adapter it holds.
     */
    public CartAdapter popAdapter;
    private SwipeMenuListView popListView;
    private SwipeMenuItem deleteItem;
    /**
     * Cart entry chosen by a swipe or an adapter delete, read when the dialog is confirmed.
     */
    private String deleteCartId;
    /**
     * Full-screen pop-up overlay; null until initCartView first runs.
     */
    RelativeLayout view;

    /**
     * Shared cart rows, rebuilt from each cart response that lists them and handed to CartAdapter.
     */
    private List<CartDishBean> list = new ArrayList<>();
    /**
     * Rows shown before the pop-up list stops growing: at 5 or more entries the list is fixed at 5
     * * 45 = 225 dp, below that it wraps its content.
     */
    int maxShow = 5;

    /**
     * Shows the overlay and rebuilds the list adapter and swipe menu each time the pop-up opens.
     */
    private void initCartView() {
        view = findViewById(R.id.pop_bg);
        view.setVisibility(View.VISIBLE);
        popListView = view.findViewById(R.id.lv_cart_list);
        RelativeLayout.LayoutParams ivParams;
        if (list.size() >= maxShow) {
            ivParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ViewUtils.dip2px(mContext, maxShow * 45));
        } else {
            ivParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Keeps the list anchored to the bottom of the overlay whichever height rule applied.
        ivParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        popListView.setLayoutParams(ivParams);

        popAdapter = new CartAdapter(mContext, list, this);
        popListView.setAdapter(popAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each swipe menu gets one red delete item 60 dp wide.
                deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xD8, 0x3C, 0x3D)));
                deleteItem.setWidth((int) ViewUtils.dip2px(mContext, 60));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        popListView.setMenuCreator(creator);
        popListView.setOnMenuItemClickListener((new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // position indexes list, the same rows the adapter shows.
                deleteCartId = list.get(position).cartId;
                popAlertDialog();
            }
        }));

        // Any touch that reaches the overlay background hides it, and returning true consumes the
        // event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                view.setVisibility(View.GONE);
                return true;
            }
        });
    }

    /**
     * 弹出对话框
     */
    private void popAlertDialog() {
        // The positive button is labelled cancel and only dismisses; the negative button, labelled
        // confirm, performs the delete.
        new AlertDialog.Builder(mContext).setTitle("提示：").setMessage("确定要删除吗？").setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Deletes the entry held in deleteCartId, set just before this dialog was shown.
                networkRequest.setURL(Urls.deleteCart);
                networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
                networkRequest.putParams("cartId", deleteCartId);
                networkRequest.putParams("cartType", cartType);
                networkRequest.post("更新购物车", null, true, new NetworkRequest.OnCallback() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        CartInfo cartInfo = gson.fromJson(s, CartInfo.class);
                        // The returned cart replaces list so the pop-up matches the server after
                        // the delete.
                        list.clear();
                        if (cartInfo.data.shoppingCartList != null && cartInfo.data.shoppingCartList.size() > 0) {
                            for (int i = 0; i < cartInfo.data.shoppingCartList.size(); i++) {
                                list.add(new CartDishBean(cartInfo.data.shoppingCartList.get(i).cartId, cartInfo.data.shoppingCartList.get(i).goodsId, cartInfo.data.shoppingCartList.get(i).goodsName, cartInfo.data.shoppingCartList.get(i).goodsPrice, cartInfo.data.shoppingCartList.get(i).goodsNumber));
                            }
                        }
                        popAdapter.setDataList(list);
                        popAdapter.notifyDataSetChanged();
                        if (cartInfo.data.cartNumber > 0) {
                            tvNum.setVisibility(View.VISIBLE);
                            tvNum.setText("" + cartInfo.data.cartNumber);
                        } else {
                            tvNum.setText("0");
                            tvNum.setVisibility(View.GONE);
                        }
                        tvTotal.setText("¥" + cartInfo.data.cartAmount);

                        // The height rule from initCartView is applied again, since the row count
                        // may have dropped below maxShow.
                        RelativeLayout.LayoutParams ivParams;
                        if (list.size() >= maxShow) {
                            ivParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ViewUtils.dip2px(mContext, maxShow * 45));
                        } else {
                            ivParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }
                        ivParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        popListView.setLayoutParams(ivParams);
                        // Deleting the last entry closes the overlay.
                        if (list.size() == 0) {
                            view.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).show();
    }

    @Override
    public void onAdd(DishesBean.DataX.Data data) {
        networkRequest.setURL(Urls.saveCart);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cartType", cartType);
        networkRequest.putParams("goodsId", data.restId);
        networkRequest.putParams("goodsNumber", "1");
        networkRequest.post("加入购物车", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CartInfo cartInfo = gson.fromJson(s, CartInfo.class);
                if (cartInfo.data.cartNumber > 0) {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText("" + cartInfo.data.cartNumber);
                } else {
                    tvNum.setText("0");
                    tvNum.setVisibility(View.GONE);
                }
                tvTotal.setText("¥" + cartInfo.data.cartAmount);
            }
        });
    }

    @Override
    public void onUpdate(CartDishBean cartDishBean, int updateType) {
        networkRequest.setURL(Urls.updateCart);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cartId", cartDishBean.cartId);
        networkRequest.putParams("cartType", cartType);
        networkRequest.putParams("updateType", "" + updateType);
        networkRequest.post("更新购物车", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CartInfo cartInfo = gson.fromJson(s, CartInfo.class);
                list.clear();
                if (cartInfo.data.shoppingCartList != null && cartInfo.data.shoppingCartList.size() > 0) {
                    for (int i = 0; i < cartInfo.data.shoppingCartList.size(); i++) {
                        list.add(new CartDishBean(cartInfo.data.shoppingCartList.get(i).cartId, cartInfo.data.shoppingCartList.get(i).goodsId, cartInfo.data.shoppingCartList.get(i).goodsName, cartInfo.data.shoppingCartList.get(i).goodsPrice, cartInfo.data.shoppingCartList.get(i).goodsNumber));
                    }
                }
                popAdapter.setDataList(list);
                popAdapter.notifyDataSetChanged();
                if (cartInfo.data.cartNumber > 0) {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText("" + cartInfo.data.cartNumber);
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
