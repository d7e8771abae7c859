/*
 * Shows one buffet reservation order and lets the viewer act on it. onCreate reads orderCode and
 * orderId from the intent. initViews binds the views and starts initAdmin, whose callback sets
 * isAdmin and only then calls loadDetails, so initDatas always sees the admin flag already
 * decided. loadDetails fetches the order by orderCode, and initDatas renders it and picks the
 * visible buttons from the status and isAdmin. The buttons call cancelOrderBox or
 * completeOrderBox, which send orderId and, on status 1, call loadDetails again to redraw. Every
 * request goes through the one inherited networkRequest, and each sets its URL and parameters
 * before posting.
 */
package com.bm.zhdy.modules.zhct.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.ZzcOrderBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.HintDialog;

import org.json.JSONObject;

public class ZZCDetailActivity extends BaseActivity {
    private RelativeLayout rlTop;
    private LinearLayout searchLeftLayout, llUp, llBtns4Admin;
    private TextView tvNo, tvStatus, tvName, tvPhone, tvTime, tvCanci, tvTc, tvUnit, tvNote, tvPersonNum, tvCancelReason, tv_address;
    private Button btn4User, btnRefuse, btnComplete;
    /**
     * Set by initAdmin's callback before loadDetails runs; false until then, and it keeps its
     * earlier value when the admin reply cannot be parsed.
     */
    boolean isAdmin = false;
    /**
     * Assigned inside the switch in initDatas from the fetched order.
     */
    int orderStatus = 0;
    /**
     * The last parsed list reply; initDatas reads its first entry, so it must be set and non-empty
     * before that call.
     */
    ZzcOrderBean orderBean;
    /**
     * Both come from the intent: orderCode filters the detail fetch, while orderId identifies the
     * order for cancel and complete.
     */
    private String orderCode, orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_zzc_order_detail);

        // A null or empty orderCode leaves the detail fetch without an orderCode filter, as
        // loadDetails only adds it when non-empty.
        orderCode = getIntent().getStringExtra("orderCode");
        orderId = getIntent().getStringExtra("orderId");
        initViews();
    }

    private void initViews() {
        rlTop = findViewById(R.id.rl_top);
        searchLeftLayout = findViewById(R.id.search_leftLayout);

        llUp = findViewById(R.id.ll_up);
        tvNo = findViewById(R.id.tv_no);
        tvStatus = findViewById(R.id.tv_status);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);

        tvTime = findViewById(R.id.tv_time);
        tvCanci = findViewById(R.id.tv_canci);
        tvTc = findViewById(R.id.tv_tc);
        tv_address = findViewById(R.id.tv_address);
        tvPersonNum = findViewById(R.id.tv_person_num);
        tvUnit = findViewById(R.id.tv_unit);

        tvNote = findViewById(R.id.tv_note);

        btn4User = findViewById(R.id.btn_4_user);
        llBtns4Admin = findViewById(R.id.ll_btns_4_admin);
        btnRefuse = findViewById(R.id.btn_refuse);
        btnComplete = findViewById(R.id.btn_complete);
        tvCancelReason = findViewById(R.id.tv_cancel_reason);

        // The activity itself handles all three buttons in onClick, which switches on the view id.
        btn4User.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        // Runs last so the admin check starts only after every view is bound; its callback drives
        // the rest of the loading.
        initAdmin();
    }

    private void initDatas() {
        // Only the first row is shown; loadDetails calls this only when the returned list is
        // non-empty.
        ZzcOrderBean.DataX.Data bean = orderBean.data.data.get(0);
        tvNo.setText("订单编号:" + bean.orderCode);
        // The status string must hold a decimal integer, since parseInt throws on anything else;
        // the parsed value is also stored in orderStatus.
        switch (orderStatus = Integer.parseInt(bean.orderStatus)) {
            // Status 0 is drawn like the cancelled statuses apart from its label: grey colours, no
            // action buttons, cancel reason shown.
            case 0:
                tvStatus.setText("未支付");
                tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
                llBtns4Admin.setVisibility(View.GONE);
                btn4User.setVisibility(View.GONE);
                tvCancelReason.setVisibility(View.VISIBLE);
                tvCancelReason.setText(bean.cancelReason);
                break;
            // Statuses 1, 2 and 3 fall through to the same cancelled rendering.
            case 1:
            case 2:
            case 3:
                tvStatus.setText("已取消");
                tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
                tvStatus.setBackgroundColor(Color.parseColor("#E9E9E9"));
                llBtns4Admin.setVisibility(View.GONE);
                btn4User.setVisibility(View.GONE);
                tvCancelReason.setVisibility(View.VISIBLE);
                tvCancelReason.setText(bean.cancelReason);
                break;
            // Statuses 4 and 6 are the actionable ones: an admin sees the refuse and complete
            // pair, anyone else sees the single user cancel button.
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
                    tvCancelReason.setVisibility(View.GONE);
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
            case 6:
                tvStatus.setText("已预订");
                tvStatus.setTextColor(Color.parseColor("#D83D3D"));
                tvStatus.setBackgroundColor(Color.parseColor("#FFF3F3"));
                if (isAdmin) {
                    llBtns4Admin.setVisibility(View.VISIBLE);
                    btn4User.setVisibility(View.GONE);
                } else {
                    llBtns4Admin.setVisibility(View.GONE);
                    btn4User.setVisibility(View.VISIBLE);
                    tvCancelReason.setVisibility(View.GONE);
                }

                break;
            // Any other status hides the status label and every action control.
            default:
                tvStatus.setVisibility(View.GONE);
                llBtns4Admin.setVisibility(View.GONE);
                btn4User.setVisibility(View.GONE);
                tvCancelReason.setVisibility(View.GONE);
                break;
        }
        tvName.setText(bean.personName);
        tvPhone.setText(bean.personPhone);
        // reserveTime must have at least two characters. The first two go to the session field and
        // the rest follows the date, so "午餐11:30" gives "午餐" and the date followed by "11:30".
        tvCanci.setText(bean.reserveTime.substring(0, 2));
        tvTime.setText(bean.reserveDate + bean.reserveTime.substring(2));
        tvUnit.setText(bean.deptName);
        // The unit 人 is appended to personNumber, so 3 shows as "3人".
        tvPersonNum.setText(bean.personNumber + "人");
        tvTc.setText(bean.buffetName);
        tvNote.setText(bean.remark);
        tv_address.setText(bean.restPlaceName);
    }

    private void loadDetails() {
        // Uses the list endpoint as a single-record lookup: page "0" with size "1", plus the
        // orderCode filter.
        networkRequest.setURL(Urls.getOrderBuffetList);
        networkRequest.putParams("pageNo", "0");
        networkRequest.putParams("pageSize", "1");
        // userId comes from the stored setting under the key zhct_user_id, the same key every
        // request here uses.
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        if (!StrUtils.isEmpty(orderCode))
            networkRequest.putParams("orderCode", orderCode);
        // The third argument true asks for the loading indicator, as in every request this
        // activity sends.
        networkRequest.post("我的订单-自助餐预定订单", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                orderBean = gson.fromJson(json, ZzcOrderBean.class);
                // When status is 1 but no row matched, the server msg is toasted and the screen
                // keeps what it showed before; any other status changes nothing on screen.
                if (1 == orderBean.status) {
                    if (orderBean.data.data.size() > 0) {
                        initDatas();
                    } else
                        showToast(orderBean.msg);
                }

            }
        });
    }

    private void initAdmin() {
        networkRequest.setURL(Urls.checkAppAdmin);
        // The stored user id is sent as adminPhone, and a reply whose data field equals "1" marks
        // an admin.
        networkRequest.putParams("adminPhone", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("admin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject obj = new JSONObject(json);
                    String data = obj.getString("data");
                    if ("1".equals(data)) {
                        isAdmin = true;
                    } else {
                        isAdmin = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called outside the try so the details load even when the admin reply is
                // malformed.
                loadDetails();
            }
        });
    }

    /**
     * cancelType "0" is sent by the user button with an empty reason, and "1" by the admin refuse
     * dialog with the typed note.
     */
    private void cancelOrderBox(String cancelType, String cancelReason) {
        networkRequest.setURL(Urls.cancelOrderBuffet);
        networkRequest.putParams("orderId", orderId);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cancelType", cancelType);
        networkRequest.putParams("cancelReason", cancelReason);
        networkRequest.post("cancelOrderBox", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject obj = new JSONObject(json);
                    // Only status 1 reloads the details so the new status is drawn; the server msg
                    // is toasted whatever the status, and a reply missing status or msg is only
                    // logged.
                    if (1 == obj.getInt("status"))
                        loadDetails();
                    showToast(obj.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends orderId and the user id without a reason; the reply is handled the same way as in
     * cancelOrderBox.
     */
    private void completeOrderBox() {
        networkRequest.setURL(Urls.completeOrderBuffet);
        networkRequest.putParams("orderId", orderId);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("completeOrderBox", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject obj = new JSONObject(json);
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
            case R.id.btn_4_user:
                // The user cancel asks for no confirmation and sends an empty reason.
                cancelOrderBox("0", "");
                break;
            case R.id.btn_refuse:
                HintDialog hintDialog = new HintDialog(mContext);
                hintDialog.tvTitle.setText("温馨提示");
                hintDialog.etMessage.setHint("请输入取消备注");
                hintDialog.showMessageEditView();
                hintDialog.butConfirm.setText("确认");
                hintDialog.butCancel.setText("取消");

                // Keeps the dialog open on confirm so an empty note can be refused; onConfirm
                // dismisses it itself once text is present.
                hintDialog.setConfirmDismiss(false);
                hintDialog.show();
                // The callback captures hintDialog, so that local must stay effectively final.
                hintDialog.setOnBtnClickListener(new HintDialog.OnCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        if (StrUtils.isEmpty(hintDialog.etMessage.getText().toString())) {
                            showToast("请输入取消备注");
                            return;
                        }
                        hintDialog.dismiss();
                        // Sends type 1 with the note text as typed, without trimming.
                        cancelOrderBox("1", hintDialog.etMessage.getText().toString());
                    }
                });
                break;
            case R.id.btn_complete:
                completeOrderBox();
                break;
        }
    }
}
