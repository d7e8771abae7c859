/*
 * Phone check step of the card flow: it shows a titled screen with a card-number field. The next
 * button opens FillCodeActivity, and the back image calls onBackPressed.
 */
package com.bm.zhdy.modules.ykt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;

public class CheckPhoneActivity extends BaseActivity {
    @BindView(R.id.search_leftImg)
    ImageView searchLeftImg;
    @BindView(R.id.search_titleText)
    TextView searchTitleText;
    @BindView(R.id.et_card_no)
    EditText etCardNo;
    @BindView(R.id.next)
    Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykt_ac_check_phone);
        ButterKnife.bind(this);
        searchTitleText.setText("验证手机");
    }

    /**
     * The binding's click listeners dispatch both ids here; finish is not called, so this screen
     * stays in the back stack behind FillCodeActivity.
     */
    @OnClick({R.id.search_leftImg, R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_leftImg:
                onBackPressed();
                break;
            case R.id.next:
                startActivity(new Intent(CheckPhoneActivity.this, FillCodeActivity.class));
                break;
        }
    }
}
