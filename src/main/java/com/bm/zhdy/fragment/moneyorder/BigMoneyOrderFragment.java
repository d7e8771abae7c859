/*
 * Lets the user pick a bank branch for a large cash withdrawal and shows that branch's booking
 * phone number. Tapping the branch row opens BankAddressActivity for a result. onActivityResult
 * stores the returned BankAddress, and getURL posts the branch name. On a status-1 reply the
 * shared phone field is filled and the phone row and call button appear. The call button swaps
 * those for a row that dials a fixed number, and the list button opens MoneyOrderListActivity.
 */
package com.bm.zhdy.fragment.moneyorder;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.finance.BankAddressActivity;
import com.bm.zhdy.activity.finance.yuyue.MoneyOrderListActivity;
import com.bm.zhdy.entity.BankAddress;
import com.bm.zhdy.entity.BankInfo;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @description: 大额取现
 */
public class BigMoneyOrderFragment extends Fragment implements View.OnClickListener {

    private Intent mIntent;
    private TextView tv_bigmoney_order_earth;
    private TextView tv_bigmoney_order_shop;
    private TextView tv_bigmoney_order_phone;
    private TextView tv_bigmoney_order_message;
    private Button bt_bigmoney;
    private Button bt_bigmoney_call;
    private RelativeLayout rl_bigmoney_call;
    /**
     * Created in onCreateView with a 15000 ms (15 s) timeout, so it exists before any click can
     * lead to getURL.
     */
    private FinalHttp fh;
    private Gson gson = new Gson();
    /**
     * Written only by a successful lookup in getURL and read when the phone row is tapped, so it
     * holds the most recent branch's number.
     */
    private String phone;
    /**
     * Set from the picker result before getURL runs; getURL sends its name, and the success
     * handler reads its district and name.
     */
    private BankAddress bankAddressTwo;
    private LinearLayout ll_bigmoney_phone;
    private LinearLayout ll_bigmoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_bigmoney_order, null);
        fh = new FinalHttp();
        fh.configTimeout(15000);
        // init must run before setData, because setData attaches listeners to the views init looks
        // up; swapped, every field would still be null.
        init(view);
        setData();
        return view;
    }

    private void init(View view) {
        ll_bigmoney = (LinearLayout) view.findViewById(R.id.ll_bigmoney);
        tv_bigmoney_order_earth = (TextView) view.findViewById(R.id.tv_bigmoney_order_earth);
        tv_bigmoney_order_shop = (TextView) view.findViewById(R.id.tv_bigmoney_order_shop);
        tv_bigmoney_order_phone = (TextView) view.findViewById(R.id.tv_bigmoney_order_phone);
        ll_bigmoney_phone = (LinearLayout) view.findViewById(R.id.ll_bigmoney_phone);
        tv_bigmoney_order_message = (TextView) view.findViewById(R.id.tv_bigmoney_order_message);
        bt_bigmoney_call = (Button) view.findViewById(R.id.bt_bigmoney_call);
        rl_bigmoney_call = (RelativeLayout) view.findViewById(R.id.rl_bigmoney_call);
        bt_bigmoney = (Button) view.findViewById(R.id.bt_bigmoney);
    }

    private void setData() {
        ll_bigmoney.setOnClickListener(this);
        ll_bigmoney_phone.setOnClickListener(this);
        bt_bigmoney_call.setOnClickListener(this);
        rl_bigmoney_call.setOnClickListener(this);
        bt_bigmoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bigmoney:
                mIntent = new Intent(getContext(), BankAddressActivity.class);
                // Request code 1 is not checked in onActivityResult; any result code 0 that
                // carries data is read as a branch.
                startActivityForResult(mIntent, 1);
                break;

            case R.id.ll_bigmoney_phone:
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                startActivity(intent);
                break;

            case R.id.bt_bigmoney_call:
                // Hides the looked-up number and this button and shows the fixed-number row. A
                // later successful lookup shows the row and button again but leaves
                // rl_bigmoney_call visible.
                ll_bigmoney_phone.setVisibility(View.GONE);
                bt_bigmoney_call.setVisibility(View.GONE);
                rl_bigmoney_call.setVisibility(View.VISIBLE);
                break;

            case R.id.rl_bigmoney_call:
                // ACTION_DIAL only pre-fills the dialer, so the user still places the call; this
                // row always uses the fixed number, not the looked-up one.
                Intent intent1 = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "55500000"));
                startActivity(intent1);
                break;

            case R.id.bt_bigmoney:
                mIntent = new Intent(getContext(), MoneyOrderListActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 with a non-null intent counts as a pick; the "data" extra is cast to
        // BankAddress and the lookup starts at once.
        if (resultCode == 0 && data != null) {
            bankAddressTwo = (BankAddress) data.getSerializableExtra("data");
            getURL();
        }
    }

    private void getURL() {
        AjaxParams rp = new AjaxParams();
        rp.put("networkName", bankAddressTwo.getCname());
        fh.post(Urls.server("https://203.0.113.10/zhdy//app/largeBooking/getLargeBookingByPhone"), rp, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.json(t);
                // The reply can arrive after the fragment has left its activity; returning here
                // keeps the views and Toast from being used then.
                if (getActivity() == null) {
                    return;
                }
                BankInfo bd = gson.fromJson(t, BankInfo.class);
                // Status 1 is success; any other status shows the server's msg in a Toast and
                // leaves the earlier phone and labels unchanged.
                if (bd.getStatus() == 1) {
                    // 请求成功
                    phone = bd.getData().getTelephone();
                    ll_bigmoney_phone.setVisibility(View.VISIBLE);
                    bt_bigmoney_call.setVisibility(View.VISIBLE);
                    tv_bigmoney_order_phone.setText(phone);
                    tv_bigmoney_order_earth.setTextColor(Color.BLACK);
                    tv_bigmoney_order_shop.setTextColor(Color.BLACK);
                    tv_bigmoney_order_earth.setText(bankAddressTwo.getCdistrict());

                    tv_bigmoney_order_shop.setText(bankAddressTwo.getCname());
                } else {
                    // 抛出错误信息
                    Toast.makeText(getActivity(), bd.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request only reaches the base callback, so the screen keeps its prior
                // state and shows no message.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }


}
