/*
 * Performs the same branch-phone lookup for large withdrawals, but shows the result as two
 * labelled numbers and offers calls through a bottom pop-up. Choosing a branch through
 * BankAddressActivity triggers getURL. On status 1, getURL stores the branch's booking phone in
 * the shared phone field, fills the district and name labels and reveals the phone block. The
 * phone icons and the pop-up's first two buttons each build an ACTION_DIAL intent: one uses phone
 * and the other a fixed number.
 */
package com.bm.zhdy.fragment.moneyorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.finance.BankAddressActivity;
import com.bm.zhdy.entity.BankAddress;
import com.bm.zhdy.entity.BankInfo;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @description: 大额取现2
 */
public class BigMoneyOrderFragment1 extends Fragment implements View.OnClickListener {

    private Intent mIntent;
    private TextView tv_bigmoney_order_earth;
    private TextView tv_bigmoney_order_shop;
    private TextView tv_phone1;
    private TextView tv_phone2;
    private ImageView iv_phone1;
    private ImageView iv_phone2;
    /**
     * Created in onCreateView with a 15000 ms timeout before any click can reach getURL.
     */
    private FinalHttp fh;
    private Gson gson = new Gson();
    /**
     * Written only by a successful lookup. The icon handler and the pop-up's dial buttons read it
     * when tapped, so they follow the latest branch.
     */
    private String phone;
    private BankAddress bankAddressTwo;
    private LinearLayout ll_phone;
    private LinearLayout ll_bigmoney;
    private ImageView iv_tel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_bigmoney_order1, null);
        fh = new FinalHttp();
        fh.configTimeout(15000);
        init(view);
        // Views must be found in init before setData attaches listeners to them.
        setData();
        return view;
    }

    private void init(View view) {
        ll_bigmoney = (LinearLayout) view.findViewById(R.id.ll_bigmoney);
        tv_bigmoney_order_earth = (TextView) view.findViewById(R.id.tv_bigmoney_order_earth);
        tv_bigmoney_order_shop = (TextView) view.findViewById(R.id.tv_bigmoney_order_shop);
        iv_tel = (ImageView) view.findViewById(R.id.iv_yuyue_tel);
        ll_phone = (LinearLayout) view.findViewById(R.id.ll_bigmoney_phone);
        tv_phone1 = (TextView) view.findViewById(R.id.tv_bigmoney_phone1);
        iv_phone1 = (ImageView) view.findViewById(R.id.iv_bigmoney_phone1);
        tv_phone2 = (TextView) view.findViewById(R.id.tv_bigmoney_phone2);
        iv_phone2 = (ImageView) view.findViewById(R.id.iv_bigmoney_phone2);
    }

    /**
     * ll_phone itself gets no listener; only the icons inside it and the tel icon react to taps.
     */
    private void setData() {
        ll_bigmoney.setOnClickListener(this);
        iv_tel.setOnClickListener(this);
        iv_phone1.setOnClickListener(this);
        iv_phone2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bigmoney:
                mIntent = new Intent(getContext(), BankAddressActivity.class);
                // Request code 1 is not checked in onActivityResult; the result code and data
                // decide whether a branch was picked.
                startActivityForResult(mIntent, 1);
                break;

            case R.id.iv_yuyue_tel:
                call();
                break;

            case R.id.iv_bigmoney_phone1:
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                startActivity(intent);
                break;

            case R.id.iv_bigmoney_phone2:
                Intent intent1 = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "55500000"));
                startActivity(intent1);
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void call() {
        // Each tap inflates and shows a new pop-up; the fragment keeps no field pointing to it.
        final View CallView = LayoutInflater.from(getActivity()).inflate(R.layout.ac_select_dialog, null);
        // MATCH_PARENT in both directions makes the pop-up cover the whole window, and
        // setFocusable(true) lets it take key events so Back closes it.
        final PopupWindow call = new PopupWindow(CallView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        call.setFocusable(true);
        call.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored to the activity's decor view at the bottom with no offset; this needs
        // getActivity() to be non-null, which holds while the fragment is attached.
        call.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        Button btn4 = (Button) CallView.findViewById(R.id.btn_select_dialog1);
        btn4.setTextSize(15);
        // The label is built once when the pop-up opens, so it shows phone as it was at that
        // moment; the click handler reads phone again when tapped.
        btn4.setText("银行预约电话办理：" + phone);

        Button btn5 = (Button) CallView.findViewById(R.id.btn_select_dialog2);
        btn5.setTextSize(15);
        btn5.setText("市直统发服务热线：" + "55500000");

        Button btn6 = (Button) CallView.findViewById(R.id.btn_select_dialog3);
        btn6.setTextSize(15);
        btn6.setText("取消");

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button dismisses the pop-up before starting the dialer, so the pop-up is
                // gone when the user returns.
                call.dismiss();
                // The action string is the value of Intent.ACTION_DIAL, so this only pre-fills the
                // dialer.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call.dismiss();
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + "55500000"));
                startActivity(intent);
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 with non-null data is taken as a pick; the "data" extra is cast to
        // BankAddress and looked up right away.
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
                // The callback can run after the fragment has been detached; returning here avoids
                // touching views or showing a Toast then.
                if (getActivity() == null) {
                    return;
                }
                BankInfo bd = gson.fromJson(t, BankInfo.class);
                // Any status other than 1 shows the server's msg, and the labels, phone and phone
                // block keep their previous state.
                if (bd.getStatus() == 1) {
                    // 请求成功
                    phone = bd.getData().getTelephone();
                    tv_bigmoney_order_earth.setText(bankAddressTwo.getCdistrict());
                    tv_bigmoney_order_shop.setText(bankAddressTwo.getCname());
                    // The block is shown only on success and nothing here hides it again, so after
                    // a failed second lookup the earlier branch's numbers stay on screen.
                    ll_phone.setVisibility(View.VISIBLE);
                    tv_phone1.setText("银行预约电话办理：" + phone);
                    tv_phone2.setText("市直统发服务热线：" + "55500000");
                } else {
                    // 抛出错误信息
                    Toast.makeText(getActivity(), bd.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request reaches only the base callback; the user sees no message.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

}
