/*
 * Shows one takeaway food order and lets the current user pay for or cancel it, or lets an admin
 * refund or complete it. onCreate reads the orderCode and orderId extras, and view setup ends with
 * initAdmin, whose success callback sets isAdmin and only then calls loadDetails, so the admin
 * flag is known before initDatas picks which buttons to show. loadDetails stores the parsed
 * response in orderBean, and initDatas copies the first order into bean, which the click handlers
 * and cancelOrderBox read later. Cancel and complete requests reload the details when the server
 * reports status 1, which redraws the screen from the new order state.
 */
package com.bm.zhdy.modules.zhct.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhct.GoodsAdapter;
import com.bm.zhdy.bean.CartDishBean;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.SpwmOrderBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.modules.zhct.PayActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.HintDialog;
import com.bm.zhdy.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 食品外卖 订单详情
 */
public class SPWMDetailActivity extends BaseActivity {
    /**
     * Passed unchanged to PayActivity under the "Bizorgid" extra when the user goes to pay.
     */
    public static final String Bizorgid = "216";// 机构id
    private TextView tvNo, tvStatus, tvName, tvPhone, tvMoney, tvBookTime, tvGetTime, tvAddress, tvOpen, tvPayType, tvCancelReason;
    private Button btn4User;
    private String orderCode;
    private String orderId;
    private MyListView lvGoods;
    private LinearLayout llUp;
    private Button btnRefuse, btnComplete;
    private RelativeLayout rlHint;
    private LinearLayout llBtns4Admin;
    /**
     * Written by the admin check callback before loadDetails runs; it stays false if that response
     * cannot be parsed.
     */
    boolean isAdmin = false;
    SpwmOrderBean orderBean;
    /**
     * Parsed from bean.orderStatus in initDatas; onClick uses the value 4 to make the user button
     * cancel the order instead of opening payment.
     */
    int orderStatus = 0;
    private RelativeLayout rlTop;
    private LinearLayout searchLeftLayout;
    /**
     * First order of the last loaded response, set only by initDatas and read by cancelOrderBox
     * for its pay type.
     */
    SpwmOrderBean.DataX.Data bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_spwm_order_detail);
        // Either extra may be absent: orderCode is sent in loadDetails only when non-empty, while
        // orderId is sent as is to the cancel and complete requests.
        orderCode = getIntent().getStringExtra("orderCode");
        orderId = getIntent().getStringExtra("orderId");
        initViews();
    }


    private void initViews() {
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        searchLeftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        llUp = (LinearLayout) findViewById(R.id.ll_up);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        tvBookTime = (TextView) findViewById(R.id.tv_book_time);
        tvGetTime = (TextView) findViewById(R.id.tv_get_time);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        lvGoods = (MyListView) findViewById(R.id.lv_goods);
        btn4User = (Button) findViewById(R.id.btn_4_user);
        llBtns4Admin = (LinearLayout) findViewById(R.id.ll_btns_4_admin);
        btnRefuse = (Button) findViewById(R.id.btn_refuse);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        tvCancelReason = (TextView) findViewById(R.id.tv_cancel_reason);
        rlHint = (RelativeLayout) findViewById(R.id.rl_hint);
        tvAddress = (TextView) findViewById(R.id.tv_get_address);

        // The activity handles these clicks itself in onClick, which dispatches on the view id.
        btn4User.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        btnComplete.setOnClickListener(this);

        tvOpen.setVisibility(View.GONE);

        // Starts the chain of admin check, then detail load, then initDatas.
        initAdmin();
    }

    private void initDatas() {
        // Only called after loadDetails has checked that the list is non-empty, so index 0 exists.
        bean = orderBean.data.data.get(0);
        tvNo.setText("订单编号:" + bean.orderCode);

        // The switch maps status codes to the label and button set: 0 unpaid, 1 to 3 cancelled or
        // refunded, 4 paid and awaiting pickup, 5 completed, and any other value hides the label
        // and every action.
        orderStatus = Integer.parseInt(bean.orderStatus);
        switch (orderStatus) {
            case 0:
                tvStatus.setText("未支付");
                // For an unpaid order an admin sees only the refuse button, since completion is
                // hidden, while a regular user gets the pay button.
                if (isAdmin) {
                    btn4User.setVisibility(View.GONE);
                    llBtns4Admin.setVisibility(View.VISIBLE);
                    btnComplete.setVisibility(View.GONE);
                } else {
                    btn4User.setVisibility(View.VISIBLE);
                    btn4User.setText("去支付");
                    llBtns4Admin.setVisibility(View.GONE);
                }
                break;
            case 1:
            case 2:
            case 3:
                // refundType "1" shows a refund-in-progress notice, "2" a refunded notice, and any
                // other value the server's cancel reason; all three then share the grey label
                // styling below.
                if (bean.refundType.equals("1")) {
                    tvStatus.setText("退款中");
                    tvCancelReason.setVisibility(View.VISIBLE);
                    tvCancelReason.setText("退款将在5个工作日内到账");
                    tvCancelReason.setTextColor(Color.RED);
                } else if (bean.refundType.equals("2")) {
                    tvStatus.setText("已退款");
                    tvCancelReason.setVisibility(View.VISIBLE);
                    tvCancelReason.setText("已退款");
                    tvCancelReason.setTextColor(Color.RED);
                } else {
                    tvStatus.setText("已取消");
                    tvCancelReason.setVisibility(View.VISIBLE);
                    tvCancelReason.setText(bean.cancelReason);
                }

                tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));

                llBtns4Admin.setVisibility(View.GONE);
                btn4User.setVisibility(View.GONE);
                break;
            case 4://已支付待领取
                btn4User.setText("取消");
                tvStatus.setText("已支付");

                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                // For a paid order an admin gets both refuse and complete, while a user gets the
                // cancel button labelled above.
                if (isAdmin) {
                    llBtns4Admin.setVisibility(View.VISIBLE);
                    btn4User.setVisibility(View.GONE);
                } else {
                    llBtns4Admin.setVisibility(View.GONE);
                    btn4User.setVisibility(View.VISIBLE);
                    tvCancelReason.setVisibility(View.GONE);

                }
                break;
            case 5://已领取
                tvStatus.setText("已完成");

                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));

                llBtns4Admin.setVisibility(View.GONE);
                btn4User.setVisibility(View.GONE);
                tvCancelReason.setVisibility(View.GONE);
                break;
            default:
                tvStatus.setVisibility(View.GONE);
                llBtns4Admin.setVisibility(View.GONE);
                btn4User.setVisibility(View.GONE);
                tvCancelReason.setVisibility(View.GONE);
                break;
        }

        tvName.setText(bean.personName);
        tvPhone.setText(bean.personPhone);
        tvBookTime.setText(bean.reserveDate);
        tvGetTime.setText(bean.fetchDate + " " + bean.fetchTime);
        tvAddress.setText(bean.receivePlace);
        tvMoney.setText(bean.payAmount);

        // Codes "0", "1" and "2" each get their own payment label, any other non-empty code falls
        // through to the card payment label, and an empty code hides the row.
        if (!StrUtils.isEmpty(bean.payType)) {
            if ("0".equals(bean.payType)) {
                tvPayType.setText("签约农行卡支付");
            } else if ("1".equals(bean.payType)) {
                tvPayType.setText("银联支付");
            } else if ("2".equals(bean.payType)) {
                tvPayType.setText("免密支付");
            } else {
                tvPayType.setText("一卡通支付");
            }
        } else {
            tvPayType.setVisibility(View.GONE);
        }

        // Each order line becomes a CartDishBean with the first two constructor arguments empty,
        // carrying food name, price and quantity for GoodsAdapter.
        List<CartDishBean> list = new ArrayList<>();
        if (bean.orderDetailList != null && bean.orderDetailList.size() > 0) {
            for (int i = 0; i < bean.orderDetailList.size(); i++) {
                list.add(new CartDishBean("", "", bean.orderDetailList.get(i).foodName, bean.orderDetailList.get(i).price, bean.orderDetailList.get(i).number));
            }
            GoodsAdapter adapter = new GoodsAdapter(mContext, list);
            lvGoods.setAdapter(adapter);
        }
        // Made visible even when no adapter was set, in which case the list shows no rows.
        lvGoods.setVisibility(View.VISIBLE);
    }


    /**
     * 获取订单详情
     */
    private void loadDetails() {
        // Uses the list endpoint as a detail lookup: page 0 with page size 1, filtered by
        // orderCode when one was passed.
        networkRequest.setURL(Urls.getOrderFoodList);
        networkRequest.putParams("pageNo", "0");
        networkRequest.putParams("pageSize", "1");
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        if (!StrUtils.isEmpty(orderCode))
            networkRequest.putParams("orderCode", orderCode);
        networkRequest.post("我的订单-食品外卖 订单", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                orderBean = gson.fromJson(result, SpwmOrderBean.class);
                // A status other than 1 leaves the screen unchanged; an empty data list only shows
                // the server message.
                if (1 == orderBean.status) {

                    if (orderBean.data.data.size() > 0) {
                        initDatas();
                    } else {
                        showToast(orderBean.msg);
                    }

                }
            }
        });
    }

    /**
     * 判断是否是管理员账号
     */
    private void initAdmin() {
        networkRequest.setURL(Urls.checkAppAdmin);
        // The stored user id is sent as the admin phone parameter.
        networkRequest.putParams("adminPhone", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("admin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    if ("1".equals(object.getString("data")))//是管理员
                        isAdmin = true;
                    else
                        isAdmin = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after the try block, so the details load even when the admin response
                // fails to parse.
                loadDetails();
            }
        });
    }

    /**
     * @param type 1管理员退款  0 用户存手机端取消订单
     */
    private void cancelOrderBox(String type, String cancelReason) {
        // Reads bean.payType below, so it must run after initDatas has filled bean; for payType
        // "2" the stored user name and bank number are added to the request.
        String userName = SettingUtils.get(SPWMDetailActivity.this, "EmpName");//用户姓名
        String bankNumber = SettingUtils.get(SPWMDetailActivity.this, "AccBankNO");//银行卡号
        networkRequest.setURL(Urls.cancelOrderFood);
        networkRequest.putParams("orderId", orderId);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cancelType", type);
        networkRequest.putParams("cancelReason", cancelReason);
        if ("2".equals(bean.payType)) {
            networkRequest.putParams("userName", userName);
            networkRequest.putParams("bankNumber", bankNumber);
        }
        networkRequest.post("cancelOrderBox", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Status 1 reloads the details so the screen shows the new state, and status 2
                    // toasts a refund notice; the server msg is toasted afterwards for any parsed
                    // status, so status 2 shows two toasts.
                    if (1 == object.getInt("status")) {//操作成功
                        loadDetails();
                    } else if (2 == object.getInt("status")) {
                        showToast("退款成功");
                    }

                    showToast(object.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 完成订单
     */
    private void completeOrderBox() {
        // Same request shape as cancelling but without a type or reason; the details reload only
        // on status 1, and the server msg is toasted either way.
        networkRequest.setURL(Urls.completeOrderFood);
        networkRequest.putParams("orderId", orderId);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("completeOrderBox", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (1 == object.getInt("status")) {//操作成功
                        loadDetails();
                    }

                    showToast(object.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_4_user://未支付（去支付） 已支付（取消）
                // In status 4 the button reads cancel, so it sends a user cancellation (type "0")
                // with an empty reason; in the other state where it is shown, status 0, it reads
                // pay.
                if (4 == orderStatus) {//取消
                    cancelOrderBox("0", "");
                } else {//跳转支付页面
                    // Takes amount, id and code from the first loaded order and sets apiType 1, so
                    // it relies on orderBean having loaded.
                    startActivity(new Intent(this, PayActivity.class)
                            .putExtra("totalAmount", orderBean.data.data.get(0).orderAmount)
                            .putExtra("orderId", orderBean.data.data.get(0).orderId)
                            .putExtra("orderCode", orderBean.data.data.get(0).orderCode)
                            .putExtra("apiType", 1)
                            .putExtra("Bizorgid", Bizorgid)
                    );
                }
                break;
            case R.id.btn_refuse:// 管理员取消预约
                final HintDialog hintDialog = new HintDialog(mContext);
                hintDialog.tvTitle.setText("温馨提示");
                hintDialog.etMessage.setHint("请输入取消备注");
                hintDialog.showMessageEditView();
                hintDialog.butConfirm.setText("确认");
                hintDialog.butCancel.setText("取消");

                // Keeps the dialog open on confirm so an empty note can be rejected with a toast;
                // the handler dismisses it itself once a note is present.
                hintDialog.setConfirmDismiss(false);//不立即销毁dialog
                hintDialog.show();
                hintDialog.setOnBtnClickListener(new HintDialog.OnCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        if (StrUtils.isEmpty(hintDialog.etMessage.getText().toString())) {
                            showToast("请输入取消备注");
                        } else {
                            hintDialog.dismiss();
                            // Type "1" marks an admin cancellation, with the typed note as the
                            // reason.
                            cancelOrderBox("1", hintDialog.etMessage.getText().toString());//管理员退款
                        }
                    }
                });
                break;
            case R.id.btn_complete:// 管理员完成订单
                // Runs without a confirmation dialog; initDatas shows this button only to admins
                // viewing a paid order (status 4).
                completeOrderBox();
                break;
        }
    }
}
