/*
 * Confirms a takeaway food order before payment. On creation it reads the reserve date, goods ids
 * and counts, canteen type and receive place from the starting intent and prefills name and phone
 * from stored settings. It then fires three requests through the shared networkRequest: the pickup
 * time, a stock check for the selected goods, and the user's cart for the goods list and total.
 * The confirm button goes on only after the stock check has returned status 1. It then fetches a
 * cancellation notice and saves the order directly, after the user confirms the notice dialog, or
 * when the notice reply cannot be read. A successful save opens PayActivity with the first
 * returned order and closes this screen.
 */
package com.bm.zhdy.modules.zhct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhct.GoodsAdapter;
import com.bm.zhdy.bean.CartDishBean;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.CartInfo;
import com.bm.zhdy.modules.bean.OrderCanedBean;
import com.bm.zhdy.modules.bean.OrderConfirmResultBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.HintDialog;
import com.bm.zhdy.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 外卖订单确认
 */

public class SPWMOrderConfirmActivity extends BaseActivity {

    private EditText etName, etPhone, etNote;
    private TextView tvTime, tvUnit, tvTotal, tvAddress;
    private MyListView lvGoods;
    private Button btnOk;
    /**
     * Order inputs are copied from the starting intent in initValues; deptId is set only by
     * onNewIntent.
     */
    String deptId, reserveDate, goodsIds, goodsNumbers, address, canteenType;
    /**
     * Holds the stock-check reply, whose data is sent as overMintues when saving, so it must be
     * set before any save; the orderCaned gate ensures that.
     */
    OrderCanedBean orderCanedBean;
    /**
     * Becomes true only when the stock check returns status 1, and the confirm button refuses to
     * go on while it is false.
     */
    Boolean orderCaned = false;
    /**
     * Set just before a save request is sent and cleared in its onFinished, so a second tap while
     * a save is in flight returns without posting again.
     */
    boolean orderSaving = false;
    /**
     * Backing list of the goods adapter; it is filled from the cart reply and only appended to
     * here.
     */
    List<CartDishBean> list = new ArrayList<>();
    /**
     * Sent to PayActivity under the extra name Bizorgid with each successful order.
     */
    public static final String Bizorgid = "216";

    /**
     * Applies a unit delivered in a new intent; a missing or empty deptName leaves both the shown
     * unit and deptId unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String unitName = intent.getStringExtra("deptName");
        if (!StrUtils.isEmpty(unitName)) {
            tvUnit.setText(unitName);
            deptId = intent.getStringExtra("deptId");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_spwm_order_confirm);

        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvTime = (TextView) findViewById(R.id.tv_time);
        etNote = (EditText) findViewById(R.id.et_note);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        lvGoods = (MyListView) findViewById(R.id.lv_goods);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        btnOk = (Button) findViewById(R.id.btn_ok);

        // Opens DeptActivity with FROM set to 1; the unit shown here only changes through
        // onNewIntent.
        tvUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DeptActivity.class).putExtra("FROM", 1));
            }
        });

        // Checks name, then phone, then the stock-check result, stopping at the first failure with
        // a toast; only when all pass does it fetch the notice that leads to saving.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StrUtils.isEmpty(etName.getText().toString())) {
                    showToast("姓名不能为空");
                    return;
                }
                if (StrUtils.isEmpty(etPhone.getText().toString())) {
                    showToast("电话不能为空");
                    return;
                }
                // orderCaned is still false while the stock check is pending and after it failed,
                // so both cases show the shortage message.
                if (!orderCaned) {
                    showToast("所选商品数量不足，请确认后重新下单!");
                    return;
                }
                getTipTime();
            }
        });
        initValues();
    }

    /**
     * Disables the button until the stock check answers, loads the intent extras, prefills the
     * contact fields and starts the three loading requests.
     */
    private void initValues() {
        // Grey and disabled, so no order can be confirmed before the stock-check reply arrives.
        btnOk.setEnabled(false);
        btnOk.setBackgroundResource(R.color.grey);
        reserveDate = getIntent().getStringExtra("reserveDate");
        goodsIds = getIntent().getStringExtra("goodsIds");
        canteenType = getIntent().getStringExtra("canteenType");
        goodsNumbers = getIntent().getStringExtra("goodsNumbers");
        address = getIntent().getStringExtra("receivePlace");
        if (StringUtil.isNotEmpty(address)) {
            tvAddress.setText(address);
        }
        // A name saved from a previous order wins, otherwise the stored canteen name is used; the
        // phone falls back the same way to the stored user id.
        if (StrUtils.isEmpty(SettingUtils.get(mContext, "spwm_person"))) {
            etName.setText(SettingUtils.get(this, "zhct_name"));
        } else {
            etName.setText(SettingUtils.get(this, "spwm_person"));
        }
        if (StrUtils.isEmpty(SettingUtils.get(mContext, "spwm_phone"))) {
            etPhone.setText(SettingUtils.get(this, "zhct_user_id"));
        } else {
            etPhone.setText(SettingUtils.get(this, "spwm_phone"));
        }
        // networkRequest is one shared object, so each block sets its URL and params immediately
        // before its own post.
        networkRequest.setURL(Urls.getFetchTime);
        networkRequest.putParams("reserveDate", reserveDate);
        networkRequest.post("获得外卖取餐时间", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject data = obj.getJSONObject("data");
                    // Joins the two fields with a space, so fetchDate "D" and fetchTime "T" show
                    // as "D T"; a reply without these keys is only logged and leaves the text
                    // unchanged.
                    tvTime.setText(data.getString("fetchDate") + " " + data.getString("fetchTime"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Stock check for the chosen goods; it must run after the prefill above because it sends
        // the name and phone now in the fields.
        networkRequest.setURL(Urls.getOrderFood);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("personName", etName.getText().toString());
        networkRequest.putParams("personPhone", etPhone.getText().toString());
        networkRequest.putParams("reserveDate", reserveDate);
        networkRequest.putParams("goodsIds", goodsIds);
        networkRequest.putParams("canteenType", canteenType);
        networkRequest.putParams("goodsNumbers", goodsNumbers);
        networkRequest.post("提交食品外卖订单", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                orderCanedBean = gson.fromJson(result, OrderCanedBean.class);
                // Status 1 marks the goods as available and colours the button; any other status
                // leaves orderCaned false and shows the server message.
                if (orderCanedBean.status == 1) {
                    orderCaned = true;
                    btnOk.setEnabled(true);
                    btnOk.setBackgroundResource(R.color.colorAccent);
                } else {
                    // The button is enabled here too but stays grey, so a tap reaches the
                    // orderCaned check and shows the shortage toast.
                    btnOk.setEnabled(true);
                    btnOk.setBackgroundResource(R.color.grey);
                    showToast(orderCanedBean.msg);
                }
            }
        });
        initGoodsList();
    }

    /**
     * Binds the adapter to the shared list first, then loads cart type 1 and appends each cart
     * entry as a CartDishBean before refreshing the view.
     */
    private void initGoodsList() {
        final GoodsAdapter goodsAdapter = new GoodsAdapter(this, list);
        lvGoods.setAdapter(goodsAdapter);
        networkRequest.setURL(Urls.getCartList);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.putParams("cartType", "1");
        networkRequest.post("获得购物车信息", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CartInfo cartInfo = gson.fromJson(result, CartInfo.class);
                // A missing or empty cart list leaves the goods list and the total untouched.
                if (cartInfo.data.shoppingCartList != null && cartInfo.data.shoppingCartList.size() > 0) {
                    for (int i = 0; i < cartInfo.data.shoppingCartList.size(); i++) {
                        list.add(new CartDishBean(cartInfo.data.shoppingCartList.get(i).cartId,
                                cartInfo.data.shoppingCartList.get(i).goodsId,
                                cartInfo.data.shoppingCartList.get(i).goodsName,
                                cartInfo.data.shoppingCartList.get(i).goodsPrice,
                                cartInfo.data.shoppingCartList.get(i).goodsNumber));
                    }
                    goodsAdapter.notifyDataSetChanged();
                    // The total is the server's cartAmount behind a yuan sign, so 25.5 shows as
                    // "¥25.5"; this exact text is later passed to PayActivity as totalAmount.
                    tvTotal.setText("¥" + cartInfo.data.cartAmount);
                }
            }
        });
    }

    /**
     * Fetches the cancellation notice and then picks how to save. An empty data string saves at
     * once, a non-empty one is shown in a dialog whose confirm button saves, and any exception
     * while handling the reply also saves. All three paths post the same parameters and handle the
     * reply the same way.
     */
    private void getTipTime() {
        networkRequest.setURL(Urls.getFoodOrderPromt);
        networkRequest.post("获得订单取消提示时间", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // getString throws when data is missing, which sends control to the catch
                    // block below.
                    String str = obj.getString("data");
                    if (StrUtils.isEmpty(str)) {
                        // Stores the entered contact so that the next order is prefilled with it.
                        SettingUtils.set(mContext, "spwm_person", etName.getText().toString());
                        SettingUtils.set(mContext, "spwm_phone", etPhone.getText().toString());
                        RequestParams params = new RequestParams(Urls.saveOrderFood);
                        params.addBodyParameter("userId", SettingUtils.get(mContext, "zhct_user_id"));
                        params.addBodyParameter("personName", etName.getText().toString());
                        params.addBodyParameter("personPhone", etPhone.getText().toString());
                        params.addBodyParameter("reserveDate", reserveDate);
                        params.addBodyParameter("goodsIds", goodsIds);
                        params.addBodyParameter("goodsNumbers", goodsNumbers);
                        // The stock-check reply's data is sent as overMintues.
                        params.addBodyParameter("overMintues", orderCanedBean.data);
                        // receivePlace is taken from the shown text, so without an intent address
                        // it is the layout's initial text.
                        params.addBodyParameter("receivePlace", tvAddress.getText().toString());
                        params.addBodyParameter("restName", canteenType);
                        // The remark is sent only when the note field is not empty.
                        if (StringUtil.isNotEmpty(etNote.getText().toString())) {
                            params.addBodyParameter("remark", etNote.getText().toString());
                        }
                        // The guard comes after the parameters are built, so a repeated tap builds
                        // them and then returns without a second post.
                        if (orderSaving) {
                            return;
                        }
                        orderSaving = true;
                        // Posts with xUtils directly instead of through networkRequest, and the
                        // reply is parsed with gson into OrderConfirmResultBean.
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                OrderConfirmResultBean resultBean = gson.fromJson(result, OrderConfirmResultBean.class);
                                if (resultBean.status == 1) {
                                    // Only the first entry of orderFoodList supplies the orderId
                                    // and orderCode passed on.
                                    startActivity(new Intent(mContext, PayActivity.class)
                                            .putExtra("totalAmount", tvTotal.getText().toString())
                                            .putExtra("orderId", resultBean.data.orderFoodList.get(0).orderId)
                                            .putExtra("orderCode", resultBean.data.orderFoodList.get(0).orderCode)
                                            .putExtra("apiType", 1)
                                            .putExtra("from", 1)
                                            .putExtra("Bizorgid", Bizorgid)
                                            .putExtra("receivePlace", tvAddress.getText().toString())
                                            .putExtra("canteenType", canteenType));
                                    // Finishing after payment opens means going back does not
                                    // return to the confirmed order.
                                    finish();
                                } else {
                                    showToast(resultBean.msg);
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // On error only a toast is shown; the user can tap again because
                                // onFinished clears the guard.
                                showToast("下单失败，请稍后重试");
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                // Runs after success, error or cancel, which reopens the way for
                                // another save.
                                orderSaving = false;
                            }
                        });
                        // Returns so that the notice dialog below is not built when there is no
                        // notice.
                        return;
                    }
                    // A non-empty notice is shown as message text under a fixed title, and nothing
                    // is saved until the user confirms.
                    HintDialog hintDialog = new HintDialog(mContext);
                    hintDialog.tvTitle.setText("温馨提示");
                    hintDialog.tvMessage.setText(str);
                    hintDialog.showMessageTextView();
                    hintDialog.setConfirmDismiss(true);
                    hintDialog.setOnBtnClickListener(new HintDialog.OnCallback() {
                        @Override
                        public void onConfirm() {
                            // Runs the same save steps as the no-notice path, but only when the
                            // user confirms the notice.
                            super.onConfirm();
                            SettingUtils.set(mContext, "spwm_person", etName.getText().toString());
                            SettingUtils.set(mContext, "spwm_phone", etPhone.getText().toString());
                            RequestParams params = new RequestParams(Urls.saveOrderFood);
                            params.addBodyParameter("userId", SettingUtils.get(mContext, "zhct_user_id"));
                            params.addBodyParameter("personName", etName.getText().toString());
                            params.addBodyParameter("personPhone", etPhone.getText().toString());
                            params.addBodyParameter("reserveDate", reserveDate);
                            params.addBodyParameter("goodsIds", goodsIds);
                            params.addBodyParameter("goodsNumbers", goodsNumbers);
                            params.addBodyParameter("overMintues", orderCanedBean.data);
                            params.addBodyParameter("receivePlace", tvAddress.getText().toString());
                            params.addBodyParameter("restName", canteenType);
                            if (StringUtil.isNotEmpty(etNote.getText().toString())) {
                                params.addBodyParameter("remark", etNote.getText().toString());
                            }
                            if (orderSaving) {
                                return;
                            }
                            orderSaving = true;
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    OrderConfirmResultBean resultBean = gson.fromJson(result, OrderConfirmResultBean.class);
                                    if (resultBean.status == 1) {
                                        startActivity(new Intent(mContext, PayActivity.class)
                                                .putExtra("totalAmount", tvTotal.getText().toString())
                                                .putExtra("orderId", resultBean.data.orderFoodList.get(0).orderId)
                                                .putExtra("orderCode", resultBean.data.orderFoodList.get(0).orderCode)
                                                .putExtra("apiType", 1)
                                                .putExtra("from", 1)
                                                .putExtra("Bizorgid", Bizorgid)
                                                .putExtra("receivePlace", tvAddress.getText().toString())
                                                .putExtra("canteenType", canteenType));
                                        finish();
                                    } else {
                                        showToast(resultBean.msg);
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    showToast("下单失败，请稍后重试");
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {
                                    orderSaving = false;
                                }
                            });
                        }
                    });
                    hintDialog.show();
                } catch (Exception e) {
                    // Reached when the notice reply is not JSON, lacks data, or any step above
                    // throws; the order is then still saved with the same parameters.
                    e.printStackTrace();
                    SettingUtils.set(mContext, "spwm_person", etName.getText().toString());
                    SettingUtils.set(mContext, "spwm_phone", etPhone.getText().toString());
                    RequestParams params = new RequestParams(Urls.saveOrderFood);
                    params.addBodyParameter("userId", SettingUtils.get(mContext, "zhct_user_id"));
                    params.addBodyParameter("personName", etName.getText().toString());
                    params.addBodyParameter("personPhone", etPhone.getText().toString());
                    params.addBodyParameter("reserveDate", reserveDate);
                    params.addBodyParameter("goodsIds", goodsIds);
                    params.addBodyParameter("goodsNumbers", goodsNumbers);
                    params.addBodyParameter("overMintues", orderCanedBean.data);
                    params.addBodyParameter("receivePlace", tvAddress.getText().toString());
                    params.addBodyParameter("restName", canteenType);
                    if (StringUtil.isNotEmpty(etNote.getText().toString())) {
                        params.addBodyParameter("remark", etNote.getText().toString());
                    }
                    // As on the other paths, a save already in flight makes this attempt return
                    // without posting.
                    if (orderSaving) {
                        return;
                    }
                    orderSaving = true;
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            OrderConfirmResultBean resultBean = gson.fromJson(result, OrderConfirmResultBean.class);
                            if (resultBean.status == 1) {
                                startActivity(new Intent(mContext, PayActivity.class)
                                        .putExtra("totalAmount", tvTotal.getText().toString())
                                        .putExtra("orderId", resultBean.data.orderFoodList.get(0).orderId)
                                        .putExtra("orderCode", resultBean.data.orderFoodList.get(0).orderCode)
                                        .putExtra("apiType", 1)
                                        .putExtra("from", 1)
                                        .putExtra("Bizorgid", Bizorgid)
                                        .putExtra("receivePlace", tvAddress.getText().toString())
                                        .putExtra("canteenType", canteenType));
                                finish();
                            } else {
                                showToast(resultBean.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            showToast("下单失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            orderSaving = false;
                        }
                    });
                }
            }
        });
    }
}
