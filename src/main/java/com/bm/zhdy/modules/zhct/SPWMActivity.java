/*
 * A food-ordering screen: the user picks a canteen and a reservation date, browses dish categories
 * in a left list and paged dishes in a right list, and edits a server-side cart before moving on
 * to order confirmation. Startup is a chain of callbacks. The canteen list selects the first
 * canteen and then requests the pickup place, the reservable dates and the cart. The dates
 * callback sets the date label and builds both lists, so the category and dish requests depend on
 * selectCanteens and on that label already being set. Every cart response refills list and
 * refreshes the count badge and total, which are shared by the add, update, delete and checkout
 * paths.
 */
package com.bm.zhdy.modules.zhct;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhct.CartAdapter;
import com.bm.zhdy.adapter.zhct.CategoryAdapter;
import com.bm.zhdy.adapter.zhct.SPWMAdapter;
import com.bm.zhdy.bean.CartDishBean;
import com.bm.zhdy.bean.CategoryBean;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.CartInfo;
import com.bm.zhdy.modules.bean.ReceivePlaceBean;
import com.bm.zhdy.modules.bean.SPWMBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.modules.utils.ViewUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.PopWindowFixed;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.MessageUtil;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.swipeListView.SwipeMenu;
import com.bm.zhdy.view.swipeListView.SwipeMenuCreator;
import com.bm.zhdy.view.swipeListView.SwipeMenuItem;
import com.bm.zhdy.view.swipeListView.SwipeMenuListView;
import com.orhanobut.logger.Logger;

import easily.tech.guideview.lib.GuideViewFragment;
import easily.tech.guideview.lib.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the dish adapter's add callback and the cart adapter's update and delete callbacks,
 * so buttons in rows of either list come back here and turn into cart requests.
 */
public class SPWMActivity extends BaseActivity implements View.OnClickListener, SPWMAdapter.AddCartListener, CartAdapter.UpdateCartListener {

    private RelativeLayout topBar, bottomBar;
    private RelativeLayout canteenSelectButton;
    private PopupWindow popCanteenSelect;
    private TextView tvCanteenName, date, tv_empty_hint;
    private ListView lvLeft;
    private SwipeMenuListView popListView;
    private ListView lvRight;
    AbPullToRefreshView refreshViewLeft;
    AbPullToRefreshView refreshViewRight;

    CategoryAdapter leftAdapter;
    SPWMAdapter rightAdapter;
    /**
     * Category rows behind leftAdapter; the row at lastLeftFocuse carries isFocuse true and every
     * other row false.
     */
    List<com.bm.zhdy.bean.CategoryBean> left = new ArrayList<>();
    /**
     * Dishes for the current category and date, accumulated page by page; cleared on a category
     * tap, on pull-down refresh and whenever initRight runs.
     */
    List<SPWMBean.DataX.Data> right = new ArrayList<>();

    /**
     * Index of the highlighted category row; initLeft resets it to 0 to match the first row it
     * flags.
     */
    int lastLeftFocuse = 0;
    /**
     * pageNoRight is the last dish page requested; the footer load raises it first, and it is
     * stepped back when that page comes back empty or fails.
     */
    int pageNoLeft = 1, pageNoRight = 1;
    /**
     * restTypeCode of the selected category; it stays empty until categories first load, and while
     * empty the pull-down and footer actions load nothing.
     */
    String curTypeCode = "";
    private ImageView iv_gwc;
    private TextView tvNum, tvTotal;
    private Button btnOk;
    /**
     * Sent as restType for the category request and as cartType with every cart request.
     */
    String cartType = "1";
    /**
     * Null until the canteen list arrives; its id is read by the category, dish, pickup-place and
     * order-confirmation requests.
     */
    private CanteenInfo selectCanteens;
    private List<CanteenInfo> canteens = new ArrayList<>();
    private GuideViewFragment guideViewFragment;
    /**
     * Set by init and cleared by the first cart load that neither opens the cart nor checks out;
     * that load also deletes every entry it finds.
     */
    private boolean isStart = false;
    /**
     * Cart rows rebuilt from each cart response; the cart adapter, the swipe-delete handlers and
     * the checkout id and number strings all read this list.
     */
    private List<CartDishBean> list = new ArrayList<>();
    public CartAdapter popAdapter;
    /**
     * Row count at which the cart list stops wrapping its content and takes a fixed height of
     * maxShow * 45 dp, which is 225 dp for 5.
     */
    int maxShow = 5;
    private SwipeMenuItem deleteItem;
    /**
     * Server cart list from the latest load or add response; onDeleteAll walks it. It is null
     * until the first cart response.
     */
    private List<CartInfo.Data.ShoppingCartList> shoppingCartList;
    /**
     * Cart id staged for popAlertDialog, whose confirm button deletes it.
     */
    private String deleteCartId;
    private PopWindowFixed popupWindow;
    /**
     * Pickup place taken from the receive-place response and passed to order confirmation; it
     * stays empty until that response arrives.
     */
    private String receivePlace = "";
    /**
     * Each of these five loads has its own request object, with its URL and parameters set just
     * before its post; the cart edits and the pickup-place lookup use the inherited networkRequest
     * instead.
     */
    private NetworkRequest cartListRequest;
    private NetworkRequest leftDataRequest;
    private NetworkRequest rightDataRequest;
    private NetworkRequest canteenInfoRequest;
    private NetworkRequest reserveDaysRequest;
    /**
     * Cart overlay found by initCartView; it is null until the cart is first opened, so checkout
     * checks it before hiding it.
     */
    RelativeLayout view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_ac_spwm);
        init();
        initDifferRequest();
        loadCanteenInfo();
    }

    private void initDifferRequest() {
        canteenInfoRequest = new NetworkRequest(this);
        reserveDaysRequest = new NetworkRequest(this);
        cartListRequest = new NetworkRequest(this);
        leftDataRequest = new NetworkRequest(this);
        rightDataRequest = new NetworkRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts for the canteen list and turns each entry's dicValue and dicName into a CanteenInfo;
     * the first entry becomes the selected canteen and its name goes into the header.
     */
    private void loadCanteenInfo() {
        canteenInfoRequest.setURL(Urls.canteenList);
        canteenInfoRequest.post("获得餐厅列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CanteenData canteenData = JSON.parseObject(result, CanteenData.class);
                // A status of 1 with a data list is success; in every other case the server's msg
                // is shown as a toast and nothing else loads.
                if (canteenData.getStatus() == 1) {
                    if (canteenData.getData() != null) {
                        canteens.clear();
                        for (CanteenData.DataBean data :
                                canteenData.getData()) {
                            canteens.add(new CanteenInfo(data.getDicValue(), data.getDicName(), false));
                        }
                        if (canteens.size() != 0) {
                            selectCanteens = canteens.get(0);
                            selectCanteens.setSelect(true);
                            tvCanteenName.setText(selectCanteens.getCanteenName());
                        }
                        // These run after the selection so they can read it. The dates request
                        // goes on to build the category and dish lists. The cart load, with
                        // isStart still true, clears the cart.
                        getReceivePlace();
                        getReserveDaysList();
                        loadCartList(false, false);
                    } else {
                        showToast(canteenData.getMsg());
                    }
                } else {
                    showToast(canteenData.getMsg());
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Rebuilds the category list for the selected canteen and cart type. Clearing left first makes
     * the response's left.size() == 0 test pass, so the first category's dishes load on their own.
     */
    private void initLeft() {
        left.clear();
        lastLeftFocuse = 0;
        leftAdapter = new CategoryAdapter(this, left, 3);
        lvLeft.setAdapter(leftAdapter);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old row is unflagged before the new one is flagged; tapping the already
                // focused row leaves it flagged.
                left.get(lastLeftFocuse).isFocuse = false;
                left.get(position).isFocuse = true;
                lastLeftFocuse = position;
                leftAdapter.setDataList(left);
                leftAdapter.notifyDataSetChanged();

                lvLeft.smoothScrollToPosition(lastLeftFocuse);

                // The dish list is emptied before the request, so the new category's first page
                // does not append to the old category's rows.
                right.clear();
                rightAdapter.notifyDataSetChanged();
                curTypeCode = left.get(position).restTypeCode;
                pageNoRight = 1;
                loadRight(curTypeCode, 15, pageNoRight);

            }
        });

        String url = Urls.getRestTypeList;
        leftDataRequest.setURL(url);
        leftDataRequest.putParams("restType", cartType);
        // The canteen id is sent as text under canteenTypeValue; the dish request sends the same
        // value.
        leftDataRequest.putParams("canteenTypeValue", String.valueOf(selectCanteens.getCanteenId()));
        leftDataRequest.post("getRestTypeList" + cartType, null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                com.bm.zhdy.modules.bean.CategoryBean bean = gson.fromJson(result, com.bm.zhdy.modules.bean.CategoryBean.class);
                if (bean.data != null && bean.data.size() > 0) {
                    // Only the first response after a rebuild triggers a dish load: curTypeCode
                    // becomes the first category's code and page 1 of 15 rows is requested.
                    if (left.size() == 0) {
                        curTypeCode = bean.data.get(0).restTypeCode;
                        pageNoRight = 1;
                        loadRight(curTypeCode, 15, pageNoRight);
                    }
                    // The first category is added with its selected flag true, matching
                    // lastLeftFocuse reset to 0.
                    for (int i = 0; i < bean.data.size(); i++) {
                        if (i == 0)
                            left.add(new CategoryBean(bean.data.get(i).restTypeCode, bean.data.get(i).restTypeName,
                                    bean.data.get(i).selectedImage, bean.data.get(i).unselectedImage, bean.data.get(i).iconImage, true));
                        else
                            left.add(new CategoryBean(bean.data.get(i).restTypeCode, bean.data.get(i).restTypeName,
                                    bean.data.get(i).selectedImage, bean.data.get(i).unselectedImage, bean.data.get(i).iconImage, false));
                    }
                    leftAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests one page of dishes for a category on the chosen date and appends only those whose
     * plan dates include that date. The date parameter is the date label without its first five
     * characters, the prefix "预订时间 ", so a label "预订时间 X" sends X.
     */
    private void loadRight(String restTypeCode, int rows, int page) {
        tv_empty_hint.setVisibility(View.GONE);
        rightDataRequest.setURL(Urls.getFoodBaseList);
        rightDataRequest.putParams("reserveDate", date.getText().toString().substring(5));
        rightDataRequest.putParams("restTypeCode", restTypeCode);
        rightDataRequest.putParams("pageNo", "" + page);
        rightDataRequest.putParams("pageSize", "" + rows);
        rightDataRequest.putParams("canteenTypeValue", String.valueOf(selectCanteens.getCanteenId()));
        rightDataRequest.post("获得右侧商品信息", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // First pass over the raw JSON: a status of "1" with an empty data array
                    // either shows the empty hint and stops, when nothing is loaded yet, or toasts
                    // end-of-list and steps the page back so the next footer pull asks for the
                    // same page again.
                    if ("1".equals(jsonObject.getString("status"))) {
                        if (jsonObject.getJSONArray("data").length() == 0) {
                            if (right.size() <= 0) {
                                tv_empty_hint.setVisibility(View.VISIBLE);
                                MessageUtil.showToast(mContext, "暂无数据");
                                return;
                            } else {
                                showToast("别扯了~真没有了-_-");
                                pageNoRight--;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only printed; the bean pass below still runs.
                    e.printStackTrace();
                }

                try {
                    SPWMBean bean = gson.fromJson(result, SPWMBean.class);
                    // Second pass: planDates is comma-separated, and spaces are stripped from each
                    // part before comparing it with the date. For planDates "A, B" and date B the
                    // dish is kept. A dish whose date appears twice is added twice.
                    if (bean.data.data != null && bean.data.data.size() > 0) {
                        String date1 = date.getText().toString().substring(5);
                        for (int i = 0; i < bean.data.data.size(); i++) {
                            String planDates = bean.data.data.get(i).planDates;//用逗号分割
                            String[] split = planDates.split(",");
                            if (split.length > 0) {
                                for (int j = 0; j < split.length; j++) {
                                    if (split[j].replaceAll(" ", "").equals(date1)) {
                                        right.add(bean.data.data.get(i));
                                    }
                                }
                            }

                        }
                        rightAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or missing page after earlier pages steps pageNoRight back
                        // (page 3 empty returns it to 2); with nothing loaded, the empty hint is
                        // shown instead.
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
                // A failed request rolls back the footer increment, but never below page 1.
                if (pageNoRight > 1) {
                    pageNoRight--;
                }
            }
        });
    }

    /**
     * Builds a new dish adapter over the cleared list and passes this activity as its add
     * listener. Tapping a dish with images opens the picture screen with every image path and the
     * dish name; a tap on a dish without images does nothing.
     */
    private void initRight() {
        right.clear();
        rightAdapter = new SPWMAdapter(this, right, 1, this);
        lvRight.setAdapter(rightAdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (right.get(position).foodImageList.size() > 0) {
                    String[] pics = new String[right.get(position).foodImageList.size()];
                    for (int i = 0; i < right.get(position).foodImageList.size(); i++) {
                        pics[i] = right.get(position).foodImageList.get(i).mediaPath;
                    }
                    startActivity(new Intent(mContext, TCPicsActivity.class).putExtra("foodImageList", pics).putExtra("restName", right.get(position).foodName));
                }
            }
        });
    }

    /**
     * Binds the views and wires the pull actions. The left list has both pull actions off. On the
     * right list, pulling down reloads page 1 of the current category and the footer loads the
     * next page. A first-run guide highlights the canteen selector.
     */
    private void init() {
        isStart = true;
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
        lvLeft = (ListView) findViewById(R.id.lv_category_left);
        lvRight = (ListView) findViewById(R.id.lv_category_right);
        canteenSelectButton = (RelativeLayout) findViewById(R.id.rl_canteen_select);
        tvCanteenName = (TextView) findViewById(R.id.tv_canteen_name);
        date = (TextView) findViewById(R.id.tv_date);
        tv_empty_hint = (TextView) findViewById(R.id.tv_empty_hint);
        iv_gwc = (ImageView) findViewById(R.id.iv_gwc);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        btnOk = (Button) findViewById(R.id.btn_ok);
        refreshViewLeft = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view_left);
        refreshViewRight = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view_right);
        refreshViewLeft.setPullRefreshEnable(false);
        refreshViewRight.setPullRefreshEnable(true);
        refreshViewLeft.setLoadMoreEnable(false);
        refreshViewLeft.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {

            }
        });
        refreshViewRight.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshViewRight.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // The header animation finishes at once, before the reload request is even sent.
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
                // The page number advances only when a category is known, so a footer pull before
                // categories load changes nothing.
                view.onFooterLoadFinish();
                if (!StrUtils.isEmpty(curTypeCode)) {
                    pageNoRight++;
                    loadRight(curTypeCode, 15, pageNoRight);
                }

            }
        });
        btnOk.setOnClickListener(this);
        iv_gwc.setOnClickListener(this);
        canteenSelectButton.setOnClickListener(this);
        date.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.dp2px(this, 250), RelativeLayout.LayoutParams.WRAP_CONTENT);
        View topView = View.inflate(this, R.layout.guideview_top, null);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideViewFragment.onNext();
            }
        });
        int leftMargin = Utils.dp2px(this, 10);
        SettingUtils.get(mContext, "flg", false);
        NewbieGuide.with(this)//传入activity
                .setLabel("guide1")//引导层标示
                .setShowCounts(1)//引导层显示次数
                .addGuidePage(GuidePage.newInstance()//添加引导页
                        .setEverywhereCancelable(false)//点击任意区域不关闭引导层
                        .addHighLight(canteenSelectButton)//添加需要高亮的view
                        .setLayoutRes(R.layout.guideview_top, R.id.tvTopNext))//引导页布局及下一步控件id
                .show();//显示引导层
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The badge text is parsed as the item count; when it is positive, checkout
                // reloads the cart first so the order uses the server's current contents.
                if (Integer.parseInt(tvNum.getText().toString()) > 0) {
                    loadCartList(false, true);
                } else {
                    showToast("购物车为空！");
                }
                break;
            case R.id.iv_gwc:
                loadCartList(true, false);
                break;
            case R.id.rl_canteen_select:
                showSelectCanteenPop();
                break;
            case R.id.tv_date:
                // The date picker exists only after the reservable dates have loaded; a tap before
                // that is ignored.
                if (datePV == null) return;
                datePV.show();
                break;
        }
    }

    /**
     * Builds a new single-column picker from the canteen names on every open. Choosing one reloads
     * the pickup place, rebuilds both lists, and empties the server cart once it has been loaded.
     */
    private void showSelectCanteenPop() {
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                for (CanteenInfo canteen :
                        canteens) {
                    // The choice is matched back by name, so when two canteens share a name the
                    // first one in the list is selected.
                    if (!canteen.getCanteenName().equals(options1Items.get(option1))) {
                        continue;
                    }
                    selectCanteens = canteen;
                    tvCanteenName.setText(selectCanteens.getCanteenName());
                    getReceivePlace();
                    initLeft();
                    initRight();
                    if (shoppingCartList != null) {
                        onDeleteAll();
                    }
                    break;
                }
            }
        }).setTitleText("")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        options1Items.clear();
        for (int i = 0; i < canteens.size(); i++) {
            options1Items.add(canteens.get(i).getCanteenName());
        }
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    /**
     * Recreated by showSelectCanteenPop each time the selector opens.
     */
    OptionsPickerView pvOptions;

    /**
     * @param isPop true 代表显示购物车
     * @param add   true 代表跳转到确认订单
     */
    private void loadCartList(boolean isPop, boolean add) {
        // list is emptied before the request and refilled in the response, so it only reflects the
        // latest load. Every response updates the badge (hidden at 0) and the total. After that
        // one branch runs: open the cart, report it empty, clear it on the first plain load, or
        // check out.
        list.clear();
        String url = Urls.getCartList;
        cartListRequest.setURL(url);
        cartListRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        cartListRequest.putParams("cartType", cartType);
        cartListRequest.post("获得购物车信息", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CartInfo cartInfo = gson.fromJson(result, CartInfo.class);
                shoppingCartList = cartInfo.data.shoppingCartList;
                if (cartInfo.data.shoppingCartList != null && cartInfo.data.shoppingCartList.size() > 0) {
                    for (int i = 0; i < cartInfo.data.shoppingCartList.size(); i++) {
                        list.add(new CartDishBean(cartInfo.data.shoppingCartList.get(i).cartId, cartInfo.data.shoppingCartList.get(i).goodsId,
                                cartInfo.data.shoppingCartList.get(i).goodsName, cartInfo.data.shoppingCartList.get(i).goodsPrice, cartInfo.data.shoppingCartList.get(i).goodsNumber));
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
                // The cart opens only when the server count is positive; an empty list with isPop
                // gets a toast instead.
                if (isPop && cartInfo.data.cartNumber > 0) {
                    initCartView();
                    return;
                }
                if (list.size() == 0 && isPop) {
                    showToast("购物车为空");
                    return;
                }
                // isStart is cleared only here, so only the first plain load after the screen
                // starts deletes the cart entries.
                if (!isPop && !add && isStart) {
                    if (shoppingCartList != null) {
                        onDeleteAll();
                    }
                    isStart = false;
                }
                if (!isPop && add) {
                    String goodIds = "", goodNums = "";
                    // Ids and numbers are joined with commas in the same order: rows g1×2 and g2×1
                    // give "g1,g2" and "2,1", and an empty list gives two empty strings.
                    for (int i = 0; i < list.size(); i++) {
                        if (i != list.size() - 1) {
                            goodIds += list.get(i).goodId + ",";
                            goodNums += list.get(i).num + ",";
                        } else {
                            goodIds += list.get(i).goodId;
                            goodNums += list.get(i).num;
                        }
                    }
                    if (view != null)
                        view.setVisibility(View.GONE);
                    // reserveDate uses the same five-character prefix cut as the dish request; the
                    // canteen id and pickup place go along with the cart strings.
                    startActivity(new Intent(mContext, SPWMOrderConfirmActivity.class).
                            putExtra("reserveDate", date.getText().toString().substring(5)).putExtra("goodsIds", goodIds)
                            .putExtra("canteenType", String.valueOf(selectCanteens.getCanteenId())).putExtra("goodsNumbers", goodNums).putExtra("receivePlace", receivePlace));
                }
            }
        });
    }

    /**
     * Shows the in-layout cart overlay and rebuilds its adapter and swipe menu over list on every
     * open. Touches that reach the overlay background hide it and are consumed.
     */
    private void initCartView() {
        view = (RelativeLayout) findViewById(R.id.pop_bg);
        view.setVisibility(View.VISIBLE);
        popListView = (SwipeMenuListView) view.findViewById(R.id.lv_cart_list);
        RelativeLayout.LayoutParams layoutParams;
        // Five or more rows use a fixed 225 dp height (5 * 45 dp); fewer rows wrap. The list sits
        // at the bottom of the overlay either way.
        if (list.size() >= maxShow) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ViewUtils.dip2px(mContext, maxShow * 45));
        } else
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        popListView.setLayoutParams(layoutParams);
        popAdapter = new CartAdapter(mContext, list, this);
        popListView.setAdapter(popAdapter);
        // Each row gets one delete swipe item, red and 60 dp wide; tapping it stages that row's
        // cart id and asks for confirmation.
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
                deleteCartId = list.get(position).cartId;
                popAlertDialog();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                SPWMActivity.this.view.setVisibility(View.GONE);
                return true;
            }
        });
    }

    /**
     * Shows the same cart list in a separate PopWindowFixed instead of the overlay. The window is
     * the screen height minus 50 dp, and the list is sized by the same maxShow rule.
     */
    private void showPopupWindow() {

        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.zhct_cart_list, null);
        popListView = (SwipeMenuListView) view.findViewById(R.id.lv_cart_list);
        RelativeLayout.LayoutParams layoutParams;
        if (list.size() >= maxShow) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ViewUtils.dip2px(mContext, maxShow * 45));
        } else
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        popListView.setLayoutParams(layoutParams);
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
                deleteCartId = list.get(position).cartId;
                popAlertDialog();
            }
        });
        view.findViewById(R.id.pop_bg).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returns false, so the touch still reaches the views beneath after the window is
                // dismissed.
                popupWindow.dismiss();
                return false;
            }
        });

        int height = ViewUtils.getWindowHeight(mContext) - (int) ViewUtils.dip2px(this, 50);
        popupWindow = new PopWindowFixed(view, RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        popupWindow.showAtLocation(bottomBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The second placement uses the bottom bar's on-screen position and subtracts the window
        // height from its y.
        int[] xy = new int[2];
        bottomBar.getLocationOnScreen(xy);
        popupWindow.showAtLocation(bottomBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xy[0], xy[1] - popupWindow.getHeight());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Applies the outside-touch, focus, background and clipping settings made after the window
        // was shown.
        popupWindow.update();
    }

    /**
     * Confirms deletion of deleteCartId. The button labelled 取消 is the positive one and only
     * dismisses; the one labelled 确定 is the negative one and sends the delete. The response
     * rebuilds list, the adapter, the badge and the list height, which means popAdapter and
     * popListView must already exist from opening the cart.
     */
    private void popAlertDialog() {
        new AlertDialog.Builder(mContext).setTitle("提示：")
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
                                        list.add(new CartDishBean(cartInfo.data.shoppingCartList.get(i).cartId, cartInfo.data.shoppingCartList.get(i).goodsId,
                                                cartInfo.data.shoppingCartList.get(i).goodsName, cartInfo.data.shoppingCartList.get(i).goodsPrice, cartInfo.data.shoppingCartList.get(i).goodsNumber));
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
                                RelativeLayout.LayoutParams layoutParams;
                                if (list.size() >= maxShow) {
                                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ViewUtils.dip2px(mContext, maxShow * 45));
                                } else
                                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                popListView.setLayoutParams(layoutParams);
                                // Here view is the activity's overlay field; removing the last
                                // entry hides the overlay.
                                if (list.size() == 0)
                                    view.setVisibility(View.GONE);
                            }
                        });
                    }
                }).show();
    }

    /**
     * Sends the canteen id under restName and keeps the paramValue of the first entry returned as
     * the pickup place.
     */
    private void getReceivePlace() {
        networkRequest.setURL(Urls.getReceivePlace);
        networkRequest.putParams("restName", String.valueOf(selectCanteens.getCanteenId()));
        networkRequest.post("食品外卖取餐地点", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ReceivePlaceBean receivePlaceBean = gson.fromJson(result, ReceivePlaceBean.class);
                receivePlace = receivePlaceBean.getData().get(0).getParamValue();
                Logger.e("食品外卖地点:" + result);
            }
        });
    }

    @Override
    public void onAdd(SPWMBean.DataX.Data data) {
        networkRequest.setURL(Urls.saveCart);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cartType", cartType);
        networkRequest.putParams("goodsId", data.foodId);
        networkRequest.putParams("goodsNumber", "1");
        networkRequest.post("加入购物车", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CartInfo cartInfo = gson.fromJson(result, CartInfo.class);
                if (cartInfo.data.cartNumber > 0) {
                    shoppingCartList = cartInfo.data.shoppingCartList;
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
    public void onUpdate(CartDishBean data, int type) {
        networkRequest.setURL(Urls.updateCart);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cartId", data.cartId);
        networkRequest.putParams("cartType", cartType);
        networkRequest.putParams("updateType", "" + type);
        networkRequest.post("更新购物车", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CartInfo cartInfo = gson.fromJson(result, CartInfo.class);
                list.clear();
                if (cartInfo.data.shoppingCartList != null && cartInfo.data.shoppingCartList.size() > 0) {
                    for (int i = 0; i < cartInfo.data.shoppingCartList.size(); i++) {
                        list.add(new CartDishBean(cartInfo.data.shoppingCartList.get(i).cartId, cartInfo.data.shoppingCartList.get(i).goodsId,
                                cartInfo.data.shoppingCartList.get(i).goodsName, cartInfo.data.shoppingCartList.get(i).goodsPrice, cartInfo.data.shoppingCartList.get(i).goodsNumber));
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
    public void onDelete(int pos) {
        deleteCartId = list.get(pos).cartId;
        popAlertDialog();
    }

    /**
     * Sends one delete request per entry in shoppingCartList, all on the shared networkRequest,
     * with no confirmation. Each response rebuilds list, the badge and the total, so the last
     * response to arrive sets the final display. Callers check that shoppingCartList is not null
     * first.
     */
    public void onDeleteAll() {
        for (int i = 0; i < shoppingCartList.size(); i++) {
            // deleteCartId is overwritten on each pass and ends holding the last entry's id.
            deleteCartId = shoppingCartList.get(i).cartId;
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
                            list.add(new CartDishBean(cartInfo.data.shoppingCartList.get(i).cartId, cartInfo.data.shoppingCartList.get(i).goodsId,
                                    cartInfo.data.shoppingCartList.get(i).goodsName, cartInfo.data.shoppingCartList.get(i).goodsPrice, cartInfo.data.shoppingCartList.get(i).goodsNumber));
                        }
                    }
                    // The adapter is touched only while entries remain and the cart panel has
                    // been opened (at the screen's start it has not).
                    if (list.size() > 0 && popAdapter != null) {
                        popAdapter.setDataList(list);
                        popAdapter.notifyDataSetChanged();
                    }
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
    }

    /**
     * Canteen names for the selector, cleared and refilled on every open in the same order as
     * canteens, so a picker index matches a canteen.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Null until getReserveDaysList succeeds; its rows are dateItems, which come from the server
     * as they are.
     */
    OptionsPickerView datePV;
    private ArrayList<String> dateItems = new ArrayList<>();

    /**
     * Lists the selectable days of a month as two-digit strings ending in 日, for example day 7 as
     * "07日". It walks a 6 × 7 = 42 cell calendar grid and keeps only the cells that fall inside
     * the month. For the current month, days before today are left out.
     */
    private ArrayList<String> getDay(int year, int month) {
        ArrayList<String> days = new ArrayList<>();
        Calendar currentDate = Calendar.getInstance();//获取当前日期
        Calendar calendar = Calendar.getInstance();
        // month is 1-based while Calendar months are 0-based, hence the month - 1 here and in the
        // comparisons below.
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, so a month starting on a Wednesday (4) steps back 3 days
        // to the Sunday that opens the grid row.
        calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));//取得首列日,图示表格首行日期

        for (int i = 1; i <= 42; i++) {
            if (calendar.get(Calendar.MONTH) == month - 1) {
                int day = calendar.get(Calendar.DATE);//取得天数
                if (year == currentDate.get(Calendar.YEAR) && month - 1 == currentDate.get(Calendar.MONTH)) {
                    if (day >= currentDate.get(Calendar.DATE)) {
                        days.add(day < 10 ? ("0" + day) + "日" : day + "日");
                    }
                } else {
                    days.add(day < 10 ? ("0" + day) + "日" : day + "日");
                }
            }
            calendar.add(Calendar.DATE, 1);
        }
        return days;
    }

    /**
     * Builds the date picker over dateItems. A choice rewrites the label, which later requests cut
     * to a date, and rebuilds both lists for that date.
     */
    private void initDatePickerView() {
        datePV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                date.setText("预订时间 " + dateItems.get(options1).trim());
                initLeft();
                initRight();
            }
        }).setTitleText("")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        datePV.setPicker(dateItems);
    }

    /**
     * Loads the reservable dates for restType "food". The first date becomes the label before the
     * picker and both lists are built. An empty array makes get(0) throw; the catch prints it, and
     * then no picker or lists are built.
     */
    private void getReserveDaysList() {
        reserveDaysRequest.setURL(Urls.getReserveDaysList);
        reserveDaysRequest.putParams("restType", "food");
        reserveDaysRequest.post("获得可预订的日期列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONArray dataArr = new JSONObject(result).getJSONArray("data");
                    dateItems.clear();
                    for (int i = 0; i < dataArr.length(); i++) {
                        dateItems.add(dataArr.getString(i));
                    }
                    date.setText("预订时间 " + dateItems.get(0).trim());
                    initDatePickerView();
                    initLeft();
                    initRight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shape of the canteen list response, mapped by fastjson; status 1 means success and msg is
     * shown otherwise.
     */
    public static class CanteenData {
        private int status;
        private String msg;
        private List<DataBean> data;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Only dicValue, used as the canteen id, and dicName, used as the display name, are read
         * on this screen.
         */
        public static class DataBean {

            private String createDate;
            private String dicCode;
            private String dicId;
            private String dicName;
            private String dicType;
            private int dicValue;
            private String remark;
            private int state;

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getDicCode() {
                return dicCode;
            }

            public void setDicCode(String dicCode) {
                this.dicCode = dicCode;
            }

            public String getDicId() {
                return dicId;
            }

            public void setDicId(String dicId) {
                this.dicId = dicId;
            }

            public String getDicName() {
                return dicName;
            }

            public void setDicName(String dicName) {
                this.dicName = dicName;
            }

            public String getDicType() {
                return dicType;
            }

            public void setDicType(String dicType) {
                this.dicType = dicType;
            }

            public int getDicValue() {
                return dicValue;
            }

            public void setDicValue(int dicValue) {
                this.dicValue = dicValue;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }

    /**
     * Canteen entry built from the list response. select is set for the first canteen at load; the
     * picker matches canteens by name and does not read or change this flag.
     */
    public static class CanteenInfo {
        private int canteenId;
        private String canteenName;
        private boolean select;

        public CanteenInfo(int canteen_id, String canteen_name, boolean select) {
            this.canteenId = canteen_id;
            this.canteenName = canteen_name;
            this.select = select;
        }

        public int getCanteenId() {
            return canteenId;
        }

        public void setCanteenId(int canteenId) {
            this.canteenId = canteenId;
        }

        public String getCanteenName() {
            return canteenName;
        }

        public void setCanteenName(String canteenName) {
            this.canteenName = canteenName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
