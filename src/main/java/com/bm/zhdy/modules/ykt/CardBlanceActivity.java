/*
 * Shows the card balance and offers two top-ups, each starting from a TopUpDialog amount. Quick
 * recharge signs a PutMoney request with the phone number, a seconds timestamp and the amount, and
 * posts it through netRequest with tag 2; on success it opens CardRechargeResultActivity. Bank
 * recharge asks the server for an order id, caches it under "OrderId", fetches payment data for
 * that order and hands it to the bank app through BankABCCaller. On each resume after the first, a
 * cached order id is read, cleared and checked by cardRecharge, which closes the screen once the
 * order reports status 1.
 */
package com.bm.zhdy.modules.ykt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.OrderIdBean;
import com.bm.zhdy.modules.bean.PayOrderBean;
import com.bm.zhdy.modules.common.CommonSearchActivity;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.modules.utils.XToast;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.view.TopUpDialog;
import com.example.caller.BankABCCaller;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p>说明:  一卡通余额
 *         农行支付调用农行掌银客户端进行支付
 * </p>
 */

public class CardBlanceActivity extends BaseActivity {
    /**
     * Views filled by ButterKnife.bind in onCreate through CardBlanceActivity_ViewBinding, which
     * also wires their clicks.
     */
    @BindView(R.id.search_leftImg)
    ImageView searchLeftImg;
    @BindView(R.id.search_titleText)
    TextView searchTitleText;
    @BindView(R.id.search_right_txtView)
    TextView searchRightTxtView;
    @BindView(R.id.tv_blance)
    TextView tvBlance;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    @BindView(R.id.btn_quick_recharge)
    LinearLayout btnQuickRecharge;
    @BindView(R.id.btn_bank_top_up)
    LinearLayout btnBankTopUp;

    /**
     * Set to false by the first onResume, so only later resumes, such as the return from the bank
     * app, check a cached order.
     */
    private boolean isFirst = true;//直接进入界面第一次进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykt_ac_blance);
        ButterKnife.bind(this);
        searchLeftImg = (ImageView) findViewById(R.id.search_leftImg);
        searchTitleText.setText("充值");
        searchRightTxtView.setVisibility(View.VISIBLE);
        searchRightTxtView.setText("消费记录");
        // The balance is the value CardDetailActivity cached under CityCardMoney, not a fresh
        // server query.
        tvBlance.setText(SettingUtils.get(this, "CityCardMoney"));
        //开户银行账号是否为空
        String accBankNo = SettingUtils.get(this, "AccBankNO", "");
        if (!StrUtils.isEmpty(accBankNo)) {
            try {
                // Shows only the last four characters, e.g. "123456789" becomes "6789"; a value
                // shorter than four makes substring throw, and the catch shows the whole value,
                // e.g. "123".
                tvCardName.setText("农业银行储蓄卡（"
                        + accBankNo.substring(accBankNo.length() - 4, accBankNo.length()) + "）");
            } catch (Exception e) {
                tvCardName.setText("农业银行储蓄卡（"
                        + accBankNo + "）");

            }

        } else {
            // Without a bank account only a toast appears; both recharge rows stay clickable.
            XToast.makeText(this, "未绑定农行卡");
        }
    }

    @Override
    @OnClick({R.id.search_leftImg, R.id.search_right_txtView, R.id.button2})
    public void onClick(View v) {
        // button2 is also routed here but matches no case, so its clicks do nothing.
        switch (v.getId()) {
            case R.id.search_leftImg:
                onBackPressed();
                break;
            case R.id.search_right_txtView:
                // The balance screen is finished first, so backing out of the records does not
                // return here.
                finish();
                startActivity(new Intent(this, CommonSearchActivity.class).putExtra("SEARCH_TAG", 2));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a balance cached while away is shown.
        tvBlance.setText(SettingUtils.get(this, "CityCardMoney"));
        //从支付返回时查询缓存订单的充值结果
        if (isFirst) {
            //直接进来
            isFirst = false;
        } else {
            //支付之后的页面
            String orderId = SettingUtils.get(this, "OrderId");
            // The cached order id is cleared before the query, so each order is queried on one
            // resume only.
            if (!StringUtil.isEmpty(orderId)) {
                SettingUtils.set(this, "OrderId", "");
                cardRecharge(orderId);
            }
        }
    }

    /**
     * 查询订单是否充值成功,成功则关闭页面
     *
     * @param orderId 订单号
     */
    private void cardRecharge(String orderId) {
        // Posts the order id to getOrderInfo and reads the reply as a PayOrderBean; a network
        // error only shows the exception message.
        Gson gson = new Gson();
        //获取订单信息是否充值成功
        RequestParams params = new RequestParams(Urls.getOrderInfo);
        params.addBodyParameter("orderId", orderId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PayOrderBean beans = gson.fromJson(result, PayOrderBean.class);
                // Any status other than 1 shows the server message and leaves the screen open.
                if (beans.getStatus()!=1) {
                    showToast(beans.getMsg());
                }else {
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 充值方法PutMoney
     *
     * @param Money 金额,单位元
     */
    private void doPutMoney(String Money) {
        //Token 用于签名, 不作为提交信息内容
        String AccoOut_Token = Urls.Token;
        //随请求提交的token
        String Para_Token = Urls.rsaToken;
        String PhoneNO = SettingUtils.get(this, "phone");
        // Keeps the first ten digits of the millisecond clock, i.e. whole seconds: 1234567890123
        // becomes "1234567890".
        String TimeStamp = ("" + System.currentTimeMillis()).substring(0, 10);
        //金额,
        PutValue = Money;
        // The signed fields include MethodName but not the submitted token; the signing token
        // itself is never sent.
        Map<String, String> mapForSign = new HashMap<>();
        mapForSign.put("MethodName", "PutMoney");
        mapForSign.put("PhoneNO", PhoneNO);
        mapForSign.put("TimeStamp", TimeStamp);
        mapForSign.put("PutValue", PutValue);
        String SignString = StringUtil.getSignString(mapForSign, AccoOut_Token);

        // LinkedHashMap keeps the body fields in insertion order; SignString is sent next to the
        // fields it was computed from.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("PhoneNO", PhoneNO);
        map.put("PutValue", PutValue);
        map.put("Token", Para_Token);
        map.put("TimeStamp", TimeStamp);
        map.put("SignString", SignString);

        JSONObject json = new JSONObject(map);
        // Tag 2 is the value success checks to open the result screen.
        netRequest.httpPost("PutMoney", json.toString(), BaseResponse.class, 2);
    }

    /**
     * Holds the amount of the last PutMoney request so success can pass it to the result screen.
     */
    String PutValue = "";

    /**
     * 农业银行的充值方法
     *
     * @param OrderAmount 充值金额
     */
    private void doRecharge(String OrderAmount) {
        // Requests an order for the amount and user, then starts payment for the returned order
        // id; a reply with no data does nothing and shows nothing.
        Gson gson = new Gson();
        String userId = SettingUtils.get(this, "phone");
        // 获取订单号
        RequestParams params = new RequestParams(Urls.getOrderRecharge);
        params.addBodyParameter("orderAmount", OrderAmount);
        params.addBodyParameter("userId", userId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OrderIdBean bean = gson.fromJson(result, OrderIdBean.class);
                if (bean.getData() != null) {
                    //记录缓存订单号
                    SettingUtils.set(mContext, "OrderId", bean.getData().getOrderId());
                    deduction(bean.getData().getOrderId());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 开始支付
     *
     * @param orderId 订单号
     */
    private void deduction(String orderId) {
        Gson gson = new Gson();
        String key = SettingUtils.get(this, "pwd");
        String gToken = SettingUtils.get(this, "token");
        // 开始农业银行支付
        RequestParams params2 = new RequestParams(Urls.payOrderRecharge);
        params2.addBodyParameter("orderId", orderId);
        params2.addBodyParameter("guidToken", gToken);
        x.http().post(params2, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    //接收返回的地址
                    JSONObject jsonObject = new JSONObject(result);
                    url = jsonObject.getString("data");
                    // The payment address is split on "=" and the part after the first "=" is the
                    // trade data, e.g. "pay?token=ABC" gives "ABC"; with no "=" the bank app is
                    // not started and no message is shown.
                    String[] split = url.split("=");
                    if (split.length > 1) {
                        String deductionTradeData = split[1];//spilt[0]:URL  spilt[1]:data

                        // The bank app is started only when BankABCCaller finds it usable; this
                        // app's package and this activity are passed as the caller.
                        if (BankABCCaller.isBankABCAvaiable(CardBlanceActivity.this)) {
                            BankABCCaller.startBankABC(CardBlanceActivity.this,
                                    "com.bm.zhdy",
                                    "com.bm.zhdy.modules.ykt.CardBlanceActivity",
                                    "pay", deductionTradeData);
                        } else {
                            Toast.makeText(CardBlanceActivity.this, "没安装农行掌银，或已安装农行掌银版本不支持", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Last payment address received in deduction.
     */
    private String url;

    @Override
    public void success(BaseResponse baseResponse, int tag) {
        // Only tag 2, the PutMoney reply, leads anywhere beyond the base handling.
        super.success(baseResponse, tag);
        Logger.d("ldd", "=======" + baseResponse);
        if (tag == 2) {
            finish();
            startActivity(new Intent(this, CardRechargeResultActivity.class)
                    .putExtra("CardName", tvCardName.getText().toString())
                    .putExtra("Money", PutValue));
        }
    }

    @Override
    public void faild(int tag, BaseResponse baseResponse) {
        // A null response or empty RtnInfo shows nothing; a reply containing the
        // insufficient-balance text gets a fixed message instead.
        if (baseResponse != null && !StrUtils.isEmpty(baseResponse.RtnInfo)) {
            System.out.println("BaseResponsefaild-- RtnInfo--" + baseResponse.RtnInfo);
            if (baseResponse.RtnInfo.contains("可用余额不足")) {
                XToast.makeText(this, "智慧大院:余额不足");
            } else {
                XToast.makeText(this, baseResponse.RtnInfo);
            }
        }
    }

    /**
     * Quick recharge leads to doPutMoney, bank top-up to doRecharge, each through its own dialog.
     */
    @OnClick({R.id.btn_quick_recharge, R.id.btn_bank_top_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_quick_recharge:
                initDialog();
                break;
            case R.id.btn_bank_top_up://农行支付
                initDialog1();
                break;
        }
    }

    /**
     * 快捷充值dialog框
     */
    private void initDialog() {
        TopUpDialog dialog = new TopUpDialog(this);
        dialog.setOnClickBottomListener(new TopUpDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(EditText content) {
                // Only emptiness is checked before the dialog closes and the amount goes to
                // doPutMoney.
                if (StringUtil.isNotEmpty(content.getText().toString())) {
                    dialog.dismiss();
                    doPutMoney(content.getText().toString());
                } else {
                    showToast("金额不能为空!");
                }
            }
        }).show();
    }
    /**
     * 农行支付dialog框
     */
    private void initDialog1() {
        TopUpDialog dialog = new TopUpDialog(this);
        dialog.setOnClickBottomListener(new TopUpDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(EditText content) {
                // Same check as the quick dialog, but the amount goes to doRecharge to create a
                // bank order.
                if (StringUtil.isNotEmpty(content.getText().toString())) {
                    dialog.dismiss();
                    doRecharge(content.getText().toString());
                } else {
                    showToast("金额不能为空!");
                }
            }
        }).show();
    }



}
