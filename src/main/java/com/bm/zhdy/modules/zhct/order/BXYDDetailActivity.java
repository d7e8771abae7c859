/*
 * Shows one box reservation order and lets the viewer act on it. onCreate reads the intent extras
 * and wires the views. The admin check then runs first and loads the order in its callback, so
 * isAdmin is known when initDatas picks which buttons to show. Cancel, refuse and complete each
 * post through handleOrder, which reloads the order on success so the status and buttons refresh.
 */
package com.bm.zhdy.modules.zhct.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.BxydOrderBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.HintDialog;

import org.json.JSONObject;

/**
 * 包厢预定 订单详情（extras orderCode、orderId，我的订单列表另传boxId）。
 * 同自助餐订单详情：先查管理员，再加载；已支付、已预订的订单本人可取消，餐厅管理员可拒绝、完成
 */
public class BXYDDetailActivity extends BaseActivity {
    private TextView tvNo, tvStatus, tvName, tvPhone, tvCanci, tvTime, tvAddress, tvTc, tvDishes,
            tvTableNum, tvPersonNum, tvUnit, tvYp, tvNote, tvCancelReason;
    /**
     * btn4User is the owner's cancel button; llBtns4Admin holds the refuse and complete buttons.
     */
    private View btn4User, llBtns4Admin;
    /**
     * Stays false when the admin reply cannot be parsed.
     */
    private boolean isAdmin = false;
    /**
     * boxId may be absent from the intent. In that case initDatas takes it from the loaded order,
     * because handleOrder needs to send it.
     */
    private String orderCode, orderId, boxId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_bxyd_order_detail);
        orderCode = getIntent().getStringExtra("orderCode");
        orderId = getIntent().getStringExtra("orderId");
        boxId = getIntent().getStringExtra("boxId");
        // The views must be found before the admin request starts, because its callback chain ends
        // in initDatas writing to them.
        initViews();
        initAdmin();
    }

    private void initViews() {
        findViewById(R.id.search_leftLayout).setOnClickListener(this);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCanci = (TextView) findViewById(R.id.tv_canci);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTc = (TextView) findViewById(R.id.tv_tc);
        tvDishes = (TextView) findViewById(R.id.tv_dishes);
        tvTableNum = (TextView) findViewById(R.id.tv_table_num);
        tvPersonNum = (TextView) findViewById(R.id.tv_person_num);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvYp = (TextView) findViewById(R.id.tv_yp);
        tvNote = (TextView) findViewById(R.id.tv_note);
        tvCancelReason = (TextView) findViewById(R.id.tv_cancel_reason);
        btn4User = findViewById(R.id.btn_4_user);
        llBtns4Admin = findViewById(R.id.ll_btns_4_admin);
        btn4User.setOnClickListener(this);
        findViewById(R.id.btn_refuse).setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
    }

    /**
     * 管理员：返回的data为"1"；之后再加载订单，按钮随之显示
     */
    private void initAdmin() {
        networkRequest.setURL(Urls.checkAppAdmin);
        networkRequest.putParams("adminPhone", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("admin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    // Any reply other than data "1", including a parse error, means the viewer is
                    // treated as a normal user.
                    isAdmin = "1".equals(new JSONObject(json).getString("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called outside the try, so the order still loads when the admin reply is
                // malformed.
                loadDetails();
            }
        });
    }

    /**
     * 按订单编号取一条包厢订单
     */
    private void loadDetails() {
        networkRequest.setURL(Urls.getOrderBoxList);
        // Page 0 with size 1 asks for a single record, and only the first entry of the result is
        // shown.
        networkRequest.putParams("pageNo", "0");
        networkRequest.putParams("pageSize", "1");
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        // Without an order code, the orderCode parameter is left out.
        if (!StrUtils.isEmpty(orderCode))
            networkRequest.putParams("orderCode", orderCode);
        networkRequest.post("我的订单-包厢预定订单", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                BxydOrderBean orderBean = gson.fromJson(json, BxydOrderBean.class);
                // A status other than 1 shows nothing. A success with an empty list shows the
                // server message instead.
                if (1 == orderBean.status) {
                    if (orderBean.data != null && orderBean.data.data != null && orderBean.data.data.size() > 0) {
                        initDatas(orderBean.data.data.get(0));
                    } else
                        showToast(orderBean.msg);
                }
            }
        });
    }

    private void initDatas(BxydOrderBean.DataX.Data bean) {
        tvNo.setText("订单编号:" + bean.orderCode);
        int status = -1;
        try {
            // A missing or non-numeric status leaves -1, which hides the status label and all
            // action buttons.
            status = Integer.parseInt(bean.orderStatus);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Only paid (4) and reserved (6) orders can be acted on: admins see refuse and complete,
        // and everyone else sees the cancel button. For example, status 5 hides both.
        boolean open = status == 4 || status == 6;
        llBtns4Admin.setVisibility(open && isAdmin ? View.VISIBLE : View.GONE);
        btn4User.setVisibility(open && !isAdmin ? View.VISIBLE : View.GONE);
        // A boxId from the intent takes precedence over the one in the order.
        if (StrUtils.isEmpty(boxId))
            boxId = bean.boxId;
        tvStatus.setVisibility(View.VISIBLE);
        // Every load hides the reason first; only the cancelled cases show it again.
        tvCancelReason.setVisibility(View.GONE);
        switch (status) {
            case 0:
                tvStatus.setText("未支付");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 1:
            // Codes 1 to 3 all display as cancelled and show the cancel reason.
            case 2:
            case 3:
                tvStatus.setText("已取消");
                tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
                tvCancelReason.setVisibility(View.VISIBLE);
                tvCancelReason.setText(bean.cancelReason);
                break;
            case 4:
                tvStatus.setText("已支付");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 5:
                tvStatus.setText("已完成");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            case 6:
                tvStatus.setText("已预订");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                break;
            default:
                tvStatus.setVisibility(View.GONE);
                break;
        }
        tvName.setText(bean.personName);
        tvPhone.setText(bean.personPhone);
        // reserveTime如"中餐 11:30"：前两字为场次，其余接在日期后
        String reserveTime = bean.reserveTime == null ? "" : bean.reserveTime;
        // A string shorter than two characters goes whole into the session field, and the time
        // field gets the date alone.
        if (reserveTime.length() >= 2) {
            tvCanci.setText(reserveTime.substring(0, 2));
            tvTime.setText(bean.reserveDate + reserveTime.substring(2));
        } else {
            tvCanci.setText(reserveTime);
            tvTime.setText(bean.reserveDate);
        }
        tvAddress.setText(bean.restPlaceName);
        tvTc.setText(bean.boxName);
        String dishes = "";
        if (bean.orderDetailList != null) {
            for (int i = 0; i < bean.orderDetailList.size(); i++) {
                // Names are joined with two spaces, so A, B and C give "A  B  C"; a null list
                // gives an empty line.
                dishes = dishes + (i > 0 ? "  " : "") + bean.orderDetailList.get(i).name;
            }
        }
        tvDishes.setText(dishes);
        // Both number fields get a unit suffix appended to the raw value.
        tvTableNum.setText(bean.deskNumber + "桌");
        tvPersonNum.setText(bean.personNumber + "人");
        tvUnit.setText(bean.deptName);
        tvYp.setText(bean.boxDrinksName);
        tvNote.setText(bean.remark);
    }

    /**
     * cancelType "0" 本人取消，"1" 管理员拒绝（须备注）
     */
    private void cancelOrderBox(String cancelType, String cancelReason) {
        networkRequest.setURL(Urls.cancelOrderBox);
        // These parameters and the URL are set on the shared networkRequest before handleOrder
        // adds the common ones and posts.
        networkRequest.putParams("cancelType", cancelType);
        networkRequest.putParams("cancelReason", cancelReason);
        handleOrder("cancelOrderBox");
    }

    private void completeOrderBox() {
        // Completion needs no fields beyond those handleOrder adds.
        networkRequest.setURL(Urls.completeOrderBox);
        handleOrder("completeOrderBox");
    }

    /**
     * 发送订单的orderId、boxId；成功后重新加载，并显示服务器的消息
     */
    private void handleOrder(String tag) {
        // Expects the URL and any call-specific parameters to be set on networkRequest already.
        networkRequest.putParams("orderId", orderId);
        networkRequest.putParams("boxId", boxId);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post(tag, null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject obj = new JSONObject(json);
                    // Reloads only on status 1, but shows the server message in either case; a
                    // malformed reply shows nothing.
                    if (1 == obj.getInt("status"))
                        loadDetails();
                    showToast(obj.getString("msg"));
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
            case R.id.search_leftLayout:
                finish();
                break;
            case R.id.btn_4_user:
                // The owner's cancel sends type 0 with an empty reason.
                cancelOrderBox("0", "");
                break;
            case R.id.btn_refuse:
                final HintDialog hintDialog = new HintDialog(mContext);
                hintDialog.tvTitle.setText("温馨提示");
                hintDialog.etMessage.setHint("请输入取消备注");
                hintDialog.showMessageEditView();
                hintDialog.butConfirm.setText("确认");
                hintDialog.butCancel.setText("取消");
                // Keeps the dialog open on confirm, so an empty remark can be rejected without
                // closing it. The dialog is dismissed by hand once a remark is present.
                hintDialog.setConfirmDismiss(false);
                hintDialog.show();
                hintDialog.setOnBtnClickListener(new HintDialog.OnCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        if (StrUtils.isEmpty(hintDialog.etMessage.getText().toString())) {
                            showToast("请输入取消备注");
                            return;
                        }
                        hintDialog.dismiss();
                        // The entered remark becomes the refusal reason sent with cancel type 1.
                        cancelOrderBox("1", hintDialog.etMessage.getText().toString());
                    }
                });
                break;
            case R.id.btn_complete:
                // Completion is posted at once, without a confirmation dialog.
                completeOrderBox();
                break;
        }
    }
}
