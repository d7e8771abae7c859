/*
 * Screen for re-verifying a phone number: it binds the title bar, a countdown button and a "下一步"
 * button from a shared layout, and sends all their clicks through one listener. Tapping the
 * countdown button only starts its timer; "下一步" opens the settings screen and closes this one, and
 * the left bar area closes it without going anywhere.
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
import com.bm.zhdy.activity.setting.SettingActivity;
import com.bm.zhdy.view.CountdownButton;

public class ResettingPhoneActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout search_leftLayout;
    private Button bt_loginyzm;
    private CountdownButton cbn_forger_password_timer;
    private TextView search_titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the login-by-code layout, so every id looked up in init must exist in that
        // layout.
        setContentView(R.layout.ac_loginyzm);
        // init must run before setData, because setData dereferences the view fields that init
        // fills.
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
        // Countdown length in milliseconds: 60000 gives a 60-second wait before the button can be
        // used again.
        cbn_forger_password_timer.setLenght(60000);
        cbn_forger_password_timer.setOnClickListener(this);
        search_leftLayout.setOnClickListener(this);
        search_titleText.setText("重置手机号");
        bt_loginyzm.setOnClickListener(this);
        bt_loginyzm.setText("下一步");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
            case R.id.cbn_loginyzm_password_timer:
                cbn_forger_password_timer.setStart(true);
                break;
            case R.id.bt_loginyzm:
                startActivity(new Intent(this,SettingActivity.class));
                // Finishing after the launch keeps this screen off the back stack, so Back from
                // settings does not return here.
                finish();
                break;
        }
    }
}
