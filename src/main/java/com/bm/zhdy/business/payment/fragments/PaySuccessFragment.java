/*
 * Shows the collected amount after a successful payment and lets the merchant close the flow. The
 * amount arrives through SettlementPage, possibly before the view exists. It is stored and
 * rendered once both the value and the TextView are available.
 */
package com.bm.zhdy.business.payment.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.business.payment.SettlementPage;

public class PaySuccessFragment extends Fragment implements View.OnClickListener, SettlementPage {

    private TextView collection_amount;
    private String phone;
    private String money;

    public static PaySuccessFragment newInstance() {
        PaySuccessFragment fragment = new PaySuccessFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_pay_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back_home).setOnClickListener(this);
        collection_amount = (TextView) view.findViewById(R.id.collection_amount);
        // Covers the case where setPhoneAndMoney ran before the view was created, as happens when
        // PaymentActivity adds this fragment and passes the amount in the same call.
        showMoney();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_home:
                // Finishes the whole host activity rather than returning to an earlier page.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setPhoneAndMoney(String phone, String money) {
        this.phone = phone;
        this.money = money;
        // The view is null until onViewCreated, which shows the stored money instead.
        if (collection_amount != null) {
            showMoney();
        }
    }

    private void showMoney() {
        collection_amount.setText(getString(R.string.collection_amount) + ": ¥" + money);
    }
}
