/*
 * First step of changing the bound phone number, with a countdown button for the SMS code and a
 * next button leading to ResettingPhoneActivity. init finds the views, and setData then sets the
 * countdown length, texts and click handling. All clicks are routed through onClick by view id.
 */
package com.bm.zhdy.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.view.CountdownButton;

/**
 * 手机验证码步骤1
 */
public class ChangePhoneActivity extends BaseActivity implements
        View.OnClickListener {
    private CountdownButton cbn_forger_password_timer;// 验证码button
    private TextView search_titleText;
    private LinearLayout search_leftLayout;
    private Button bt_loginyzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_loginyzm);
        init();
        setData();
    }

    private void init() {
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        cbn_forger_password_timer = (CountdownButton) findViewById(R.id.cbn_loginyzm_password_timer);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        bt_loginyzm = (Button) findViewById(R.id.bt_loginyzm);
    }

    private void setData() {
        // Countdown length in milliseconds: 1 * 60 * 1000 = 60000, one minute.
        cbn_forger_password_timer.setLenght(1 * 60 * 1000);
        cbn_forger_password_timer.setOnClickListener(this);
        search_leftLayout.setOnClickListener(this);
        search_titleText.setText("确认手机号");
        bt_loginyzm.setOnClickListener(this);
        bt_loginyzm.setText("下一步");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbn_loginyzm_password_timer:// 验证码
                // Starts the one-minute countdown shown on the button.
                cbn_forger_password_timer.setStart(true);
                break;
            case R.id.search_leftLayout:
                finish();
                break;
            case R.id.bt_loginyzm:
                // This screen is not finished, so pressing back from the next step returns here.
                Intent intent = new Intent(this, ResettingPhoneActivity.class);
                startActivity(intent);

                break;
        }
    }
}
