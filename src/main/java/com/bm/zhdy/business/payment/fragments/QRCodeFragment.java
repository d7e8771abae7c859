/*
 * Scans a customer's payment code and charges it with the amount set by PaymentActivity, using two
 * requests in sequence. The decoded text is parsed into QRData, and on success a signed charge
 * request goes to the card service. Only when that service reports code 0 is the order saved to
 * the business backend. Only after the save reports status 1 does the activity switch to the
 * success page with the same amount. Text that is not payment data is opened as a website when it
 * is an http or https link, and otherwise shown in a toast.
 */
package com.bm.zhdy.business.payment.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.bm.zhdy.business.payment.PaymentActivity;
import com.bm.zhdy.business.payment.SettlementPage;
import com.bm.zhdy.business.payment.data.QRData;
import com.bm.zhdy.business.utils.AccountManager;
import com.bm.zhdy.business.utils.RouterNavigation;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.modules.zhct.PaySuccessActivity;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zxing.activity.CaptureFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QRCodeFragment extends CaptureFragment implements SettlementPage {

    private String phone;
    /**
     * Set by PaymentActivity when the scanner page is shown; fetch and the order save read it at
     * request time.
     */
    private String money;

    public static QRCodeFragment newInstance() {
        QRCodeFragment fragment = new QRCodeFragment();
        return fragment;
    }

    @Override
    public void setPhoneAndMoney(String phone, String money) {
        this.phone = phone;
        this.money = money;
    }

    @Override
    public void handleDecode(String result, Bitmap barcode) {
        // The parent's handling runs first, and then the text is interpreted.
        super.handleDecode(result, barcode);
        parseResult(result);
    }

    /**
     * 结果解析
     *
     * @param result
     */
    private void parseResult(String result) {
        // A null from QRData.parse is the signal to fall back to link or toast handling.
        QRData data = QRData.parse(result);
        if (data != null) {
            fetch(data.orderCode, data.token, data.mobile);
        } else {
            if (result != null && (result.startsWith("http://") || result.startsWith("https://"))) {
                try {
                    RouterNavigation.jumpToWebsite(getActivity(), result);
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void fetch(final String tradeno, final String token, final String phone) {
        // The timestamp is the first 10 digits of the millisecond clock, which is epoch seconds
        // for a 13-digit value; for example "1700000000123" becomes "1700000000".
        String time = String.valueOf(System.currentTimeMillis());
        String TimeStamp = time.substring(0, 10);
        String Bizorgid = AccountManager.getInstance().getBusinessId();
        // The phone parameter here is the scanned mobile and shadows the field. The signature is
        // computed from these six fields and the scanned token, and the token itself is never
        // sent.
        Map<String, String> params = new HashMap<>();
        params.put("PhoneNO", phone);
        params.put("XFPosMoney", money);
        params.put("Bizorgid", Bizorgid);// 业务ID
        params.put("TradeNo", tradeno);
        params.put("TimeStamp", TimeStamp);// 时间戳
        params.put("MethodName", "XFMoney");
        String SignString = StringUtil.getSignString(params, token);

        // The body repeats the same six values and adds the signature; LinkedHashMap keeps them in
        // insertion order when iterated.
        Map<String, String> param = new LinkedHashMap<>();
        param.put("PhoneNO", phone);
        param.put("XFPosMoney", money);// 消费金额
        param.put("Bizorgid", Bizorgid);// 业务ID
        param.put("TradeNo", tradeno);// 交易订单号
        param.put("TimeStamp", TimeStamp);// 时间戳
        param.put("MethodName", "XFMoney");// 服务名
        param.put("SignString", SignString);// 验签公式

        JSONObject jsonObject = new JSONObject(param);
        String json = jsonObject.toString();
        System.out.println("---------------json : " + json);

        RequestParams params1 = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=XFMoney"));
        // Sends the JSON as the raw request body rather than as form fields, with a 15-second
        // connect timeout.
        params1.setAsJsonContent(true);
        params1.setConnectTimeout(15 * 1000);
        params1.setBodyContent(json);
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.json(result);
                Gson gson = new Gson();
                CommonResponse value = gson.fromJson(result, CommonResponse.class);
                // Any nonzero return code is treated as a failed charge: the message is shown,
                // PaySuccessActivity is opened with it under the "error" extra, and the order is
                // not saved.
                if (value.getRtnCode() != 0) {
                    // The callback can arrive after the fragment is detached; without an activity
                    // there is nothing to show or start.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), value.getRtnInfo(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
                    intent.putExtra("error", value.getRtnInfo());
                    startActivity(intent);
                    return;
                }

                // Reached only when the return code is 0.
                svaeBusiOrder(phone, tradeno, money);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // An error only shows a long toast; no order is saved and the page does not
                // change.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "支付请求失败，请确认支付状态", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    private String getBusinessMobile() {
        return AccountManager.getInstance().getBusinessMobile();
    }

    /**
     * Records the completed charge with the business backend, passing the values as query
     * parameters on a POST with no body.
     */
    private void svaeBusiOrder(String personPhone, final String orderCode, String orderAmount) {
        String businessId = AccountManager.getInstance().getBusinessId();
        String businessPhone = AccountManager.getInstance().getBusinessMobile();
        // scanned and typed values are encoded so they cannot add query parameters
        String url = Urls.server("https://203.0.113.20/zhdy/app/busiManager/saveBusiOrder") + String.format("?infoId=%s&&createUser=%s&&orderCode=%s" +
                        "&&orderAmount=%s&&personPhone=%s",
                businessId, businessPhone, Uri.encode(orderCode), Uri.encode(orderAmount), Uri.encode(personPhone));
        System.out.println("-----------order-url : " + url);
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(15 * 1000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.json(result);
                Gson gson = new Gson();
                CommonResponse value = gson.fromJson(result, CommonResponse.class);
                // A status other than 1 leaves the flow on the scanner page with the server
                // message shown.
                if (value.getStatus() != 1) {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), value.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }

                consumeSuccess();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // At this point the charge request has already returned code 0; only the order
                // record failed to save.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "订单保存失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void consumeSuccess() {
        // Guards against the activity being gone when the save callback arrives; the cast that
        // follows also assumes the host is PaymentActivity.
        if (getActivity() == null) {
            return;
        }
        ((PaymentActivity) getActivity()).switchSuccessPage(money);
    }
}
