/*
 * Collects the amount to charge and hands it to the host activity, which then moves on to the
 * scanner page. MoneyInputFilter2 restricts input as it is typed, and Utils.isDecimal checks the
 * text again when next is tapped.
 */
package com.bm.zhdy.business.payment.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bm.zhdy.R;
import com.bm.zhdy.business.payment.PaymentActivity;
import com.bm.zhdy.business.utils.MoneyInputFilter2;
import com.bm.zhdy.business.utils.Utils;

public class PaymentFragment extends Fragment implements View.OnClickListener {

    private EditText et_amount;

    public static PaymentFragment newInstance() {
        PaymentFragment fragment = new PaymentFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.next).setOnClickListener(this);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        et_amount.setFilters(new InputFilter[]{new MoneyInputFilter2()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * When Utils.isDecimal does not accept the text, nothing happens and no message is shown.
     */
    private void next() {
        String money = et_amount.getText().toString();
        if (!Utils.isDecimal(money)){
            return;
        }
        // The keyboard is hidden before switching pages. The cast that follows assumes the host is
        // PaymentActivity; any other host throws ClassCastException.
        Utils.hideInputMethod(getActivity());
        ((PaymentActivity)getActivity()).switchQRPage(money);
    }
}
