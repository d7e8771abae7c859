/*
 * Shows one flavour-restaurant reservation order and lets the user pay for it or cancel it, or
 * lets an app admin refuse or complete it. onCreate reads orderCode and orderId from the intent,
 * binds the views and starts the admin check. Only that check's success callback starts
 * loadDetails, so isAdmin is already set when initDatas decides which buttons to show. initDatas
 * fills the screen from the first returned record, and the button handlers later read bean,
 * orderBean and orderStatus. After a successful cancel or complete, the details are loaded again
 * so the status and buttons refresh.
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
import com.bm.zhdy.modules.bean.OrderBean;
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
 * 风味餐厅预定 订单详情
 */
public class FWCTDetailActivity extends BaseActivity {
    /**
     * First record of the last details reply, set in initDatas. cancelOrderBox reads its payType,
     * so a cancel needs the details to have loaded.
     */
    OrderBean.DataX.Data bean;

    private RelativeLayout rlTop;
    private LinearLayout searchLeftLayout;
    private TextView tvNote;
    private LinearLayout llUp;
    private TextView tvNo;
    private TextView tvStatus;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvCanci;
    private TextView tvTime;
    private TextView tvPersonNum;
    private TextView tvUnit;
    private TextView tvMoney;
    private TextView tvPayType;
    private TextView tvOpen;
    private MyListView lvGoods;
    private Button btn4User;
    private LinearLayout llBtns4Admin;
    private Button btnRefuse;
    private Button btnComplete;
    private TextView tvCancelReason;
    private String orderCode;
    private String orderId;
    /**
     * Set by initAdmin before the details load. It decides between the single user button and the
     * admin refuse/complete pair.
     */
    boolean isAdmin = false;
    /**
     * Parsed order status, which stays 0 until the details load. onClick uses the value 4 to
     * choose cancel over pay for the user button.
     */
    int orderStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_fwct_order_detail);
        orderCode = getIntent().getStringExtra("orderCode");
        orderId = getIntent().getStringExtra("orderId");
        initViews();
    }

    private void initViews() {
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        searchLeftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        tvNote = (TextView) findViewById(R.id.tv_note);
        llUp = (LinearLayout) findViewById(R.id.ll_up);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCanci = (TextView) findViewById(R.id.tv_canci);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvPersonNum = (TextView) findViewById(R.id.tv_person_num);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        lvGoods = (MyListView) findViewById(R.id.lv_goods);
        btn4User = (Button) findViewById(R.id.btn_4_user);
        llBtns4Admin = (LinearLayout) findViewById(R.id.ll_btns_4_admin);
        btnRefuse = (Button) findViewById(R.id.btn_refuse);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        tvCancelReason = (TextView) findViewById(R.id.tv_cancel_reason);
        // All three buttons route to this activity's onClick, which switches on the view id.
        btn4User.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        tvOpen.setVisibility(View.GONE);
        initAdmin();
    }

    private void initDatas() {
        bean = orderBean.data.data.get(0);
        tvNo.setText("订单编号:" + bean.orderCode);
        // Integer.parseInt throws on an orderStatus that is not a number.
        orderStatus = Integer.parseInt(bean.orderStatus);
        switch (orderStatus) {
            // Status 0 (unpaid): an admin sees only the refuse button with complete hidden, and a
            // user sees the pay button.
            case 0://0:未付款
                tvStatus.setText("未支付");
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
            // Statuses 1 to 3 all show as ended, with no buttons. With payType "3", refundType "1"
            // shows refunding with a red notice that the refund arrives within five working days,
            // and "2" shows refunded. Any other combination shows cancelled with the stored cancel
            // reason.
            case 1:
            case 2:
            case 3:
                if ("3".equals(bean.payType)&&bean.refundType.equals("1")) {
                    tvStatus.setText("退款中");
                    tvCancelReason.setVisibility(View.VISIBLE);
                    tvCancelReason.setText("退款将在5个工作日内到账");
                    tvCancelReason.setTextColor(Color.RED);
                }else if("3".equals(bean.payType)&&bean.refundType.equals("2")){
                    tvStatus.setText("已退款");
                    tvCancelReason.setVisibility(View.VISIBLE);
                    tvCancelReason.setText("已退款");
                    tvCancelReason.setTextColor(Color.RED);
                }else{
                    tvStatus.setText("已取消");
                    tvCancelReason.setVisibility(View.VISIBLE);
                    tvCancelReason.setText(bean.cancelReason);
                }

                tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
                llBtns4Admin.setVisibility(View.GONE);
                btn4User.setVisibility(View.GONE);
                break;
            // Status 4 (paid): an admin may refuse or complete the order. A user gets the cancel
            // button, which onClick turns into cancelOrderBox with type "0".
            case 4:
                tvStatus.setText("已支付");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                if (isAdmin) {
                    llBtns4Admin.setVisibility(View.VISIBLE);
                    btn4User.setVisibility(View.GONE);
                } else {
                    llBtns4Admin.setVisibility(View.GONE);
                    btn4User.setVisibility(View.VISIBLE);
                    btn4User.setText("取消订单");
                }
                break;
            case 5:
                tvStatus.setText("已完成");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                llBtns4Admin.setVisibility(View.GONE);
                btn4User.setVisibility(View.GONE);
                tvCancelReason.setVisibility(View.GONE);
                break;
            // Any other status hides the status label, the notice and every action button.
            default:
                tvStatus.setVisibility(View.GONE);
                llBtns4Admin.setVisibility(View.GONE);
                btn4User.setVisibility(View.GONE);
                tvCancelReason.setVisibility(View.GONE);
                break;
        }
        tvName.setText(bean.personName);
        tvPhone.setText(bean.personPhone);
        // The first two characters of reserveTime go to the meal-session field and the rest
        // follows the date. reserveTime therefore needs at least two characters, or substring
        // throws.
        tvCanci.setText(bean.reserveTime.substring(0, 2));
        tvTime.setText(bean.reserveDate + bean.reserveTime.substring(2));
        tvUnit.setText(bean.deptName);
        tvPersonNum.setText(bean.personNumber + "人");
        // Shows payAmount, while the pay button sends orderAmount as the total.
        tvMoney.setText(bean.payAmount);
        tvNote.setText(bean.flavor);

        // payType "0", "1" and "2" map to the bank-card, UnionPay and password-free labels. Any
        // other non-empty value, including "3", shows the one-card label, and an empty payType
        // hides the row.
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

        // Each detail line becomes a CartDishBean with its first two fields blank and the name,
        // price and quantity filled in. The adapter is set only when there is at least one line.
        List<CartDishBean> list = new ArrayList<CartDishBean>();
        if (null != bean.orderDetailList && bean.orderDetailList.size() > 0) {
            for (int i = 0; i < bean.orderDetailList.size(); i++) {
                list.add(new CartDishBean(
                        "",
                        "",
                        bean.orderDetailList.get(i).restName,
                        bean.orderDetailList.get(i).price,
                        bean.orderDetailList.get(i).number));
            }
            GoodsAdapter adapter = new GoodsAdapter(mContext, list);
            lvGoods.setAdapter(adapter);
        }
        lvGoods.setVisibility(View.VISIBLE);
    }


    /**
     * Whole reply from loadDetails, kept so the pay button can read orderAmount, orderId and
     * orderCode from its first record.
     */
    OrderBean orderBean;

    private void loadDetails() {
        networkRequest.setURL(Urls.getOrderRestList);
        // Asks for a single record using page number "0". The orderCode filter is left out when
        // the intent carried no code.
        networkRequest.putParams("pageNo", "0");
        networkRequest.putParams("pageSize", "1");
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        if (!StrUtils.isEmpty(orderCode)) {
            networkRequest.putParams("orderCode", orderCode);
        }
        networkRequest.post("我的订单-风味餐厅 订单", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                orderBean = gson.fromJson(result, OrderBean.class);
                // A status other than 1 is ignored without a message. Status 1 with no rows shows
                // the server msg and leaves the screen unfilled.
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
     * 检查当前用户是否为APP管理员：1:管理员 0：不是管理员
     */
    private void initAdmin() {
        networkRequest.setURL(Urls.checkAppAdmin);
        // Uses the stored zhct_user_id as adminPhone. A data value of "1" makes the user an admin,
        // while any other value or a parse error leaves isAdmin false; the details load in every
        // one of these cases.
        networkRequest.putParams("adminPhone", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("admin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    if ("1".equals(new JSONObject(result).getString("data"))) {
                        isAdmin = true;
                    } else {
                        isAdmin = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadDetails();
            }
        });

    }

    /**
     * 风味餐厅预定取消
     *
     * @param cancelType   取消类型
     * @param cancelReason 取消备注
     */
    private void cancelOrderBox(String cancelType, String cancelReason) {
        // Read from stored settings and sent only for password-free orders.
        String empName = SettingUtils.get(FWCTDetailActivity.this, "EmpName");
        String accBankNo = SettingUtils.get(FWCTDetailActivity.this, "AccBankNO");

        networkRequest.setURL(Urls.cancelOrderRest);
        networkRequest.putParams("orderId", orderId);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cancelType", cancelType);
        networkRequest.putParams("cancelReason", cancelReason);
        // For payType "2", the stored employee name and bank account number are sent along with
        // the cancel.
        if ("2".equals(bean.payType)) {
            networkRequest.putParams("userName", empName);
            networkRequest.putParams("bankNumber", accBankNo);
        }
        networkRequest.post("cancelOrderBox", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 1 reloads the details. The server msg is shown whether or not the
                    // cancel succeeded.
                    if (1 == jsonObject.getInt("status")) {
                        loadDetails();
                    }
                    showToast(jsonObject.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 完成风味餐厅预定
     */
    private void completeOrderBox() {
        networkRequest.setURL(Urls.completeOrderRest);
        // Sends only orderId and userId. Status 1 reloads the screen, and the msg is shown either
        // way.
        networkRequest.putParams("orderId", orderId);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("completeOrderBox", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (1 == jsonObject.getInt("status")) {
                        loadDetails();
                    }
                    showToast(jsonObject.getString("msg"));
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
            case R.id.btn_4_user:
                // The user button means cancel only for status 4. Otherwise it opens PayActivity
                // with this order's amount, id and code, apiType 0 and a fixed Bizorgid.
                if (4 == orderStatus) {
                    cancelOrderBox("0", "");
                } else {
                    startActivity(new Intent(this, PayActivity.class)
                            .putExtra("totalAmount", orderBean.data.data.get(0).orderAmount)
                            .putExtra("orderId", orderBean.data.data.get(0).orderId)
                            .putExtra("orderCode", orderBean.data.data.get(0).orderCode)
                            .putExtra("apiType", 0)
                            .putExtra("Bizorgid", "214"));
                }
                break;
            case R.id.btn_refuse://拒绝
                final HintDialog hintDialog = new HintDialog(mContext);
                hintDialog.tvTitle.setText("温馨提示");
                hintDialog.etMessage.setHint("请输入取消备注");
                hintDialog.showMessageEditView();
                hintDialog.butConfirm.setText("确认");
                hintDialog.butCancel.setText("取消");
                // With confirm-dismiss off, an empty remark keeps the dialog open and shows a
                // prompt. Only a non-empty remark dismisses it and sends cancel type "1" with that
                // text, and because the text is not trimmed, spaces alone count as a remark.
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
                        cancelOrderBox("1", hintDialog.etMessage.getText().toString());
                    }
                });

                break;
            case R.id.btn_complete://完成
                completeOrderBox();
                break;
        }
    }
}
