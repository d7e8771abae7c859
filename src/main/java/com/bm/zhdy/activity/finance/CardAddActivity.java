/*
 * Adds a bank card to the user's account. The entered card number is posted to the cardmanager
 * save URL through the networkRequest helper that BaseActivity provides. The login name
 * ("PhoneNO") and ID card number ("cid") read from SettingUtils are sent with it. The reply is
 * parsed as a BaseBean: status 1 shows a success toast and closes the screen, and any other status
 * shows the server's message.
 */
package com.bm.zhdy.activity.finance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.bean.BaseBean;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.network.Urls;

public class CardAddActivity extends BaseActivity {
    private TextView search_titleText;
    private Button btn_cardNo;
    private EditText et_cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_card_add);

        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("添加银行卡");
        et_cardNo = (EditText) findViewById(R.id.et_card_add_cardNo);
        btn_cardNo = (Button) findViewById(R.id.btn_card_add_verify);
        btn_cardNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected. The text is not trimmed here or when it is sent.
                if (!TextUtils.isEmpty(et_cardNo.getText().toString())) {
                    add();
                } else {
                    showToast("请输入卡号");
                }
            }
        });
    }

    /**
     * 添加银行卡
     */
    private void add() {
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/cardmanager/save"));
        // The card number is read again at send time, so it matches the value that passed the
        // check.
        networkRequest.putParams("cardNo", et_cardNo.getText().toString());
        networkRequest.putParams("loginName", SettingUtils.get(mContext, "PhoneNO"));
        networkRequest.putParams("idCard", SettingUtils.get(mContext, "cid"));
        networkRequest.post("添加卡", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                BaseBean baseBean = gson.fromJson(json, BaseBean.class);
                // A status of 1 marks the card as saved. Any other status shows the returned
                // message.
                if (1 == baseBean.getStatus()) {
                    showToast("您的银行卡已添加成功！");
                    finish();
                } else {
                    showToast(baseBean.getMsg());
                }
            }
        });
    }
}
