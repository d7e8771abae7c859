/*
 * Shows the outcome of a recharge using the card label and amount passed in the intent. On first
 * creation it adds that amount to the balance kept under "CityCardMoney" in settings. The done
 * button closes this screen and opens CardBlanceActivity, and the back image calls onBackPressed.
 */
package com.bm.zhdy.modules.ykt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.util.SettingUtils;

import java.text.DecimalFormat;

public class CardRechargeResultActivity extends BaseActivity {
    @BindView(R.id.search_leftImg)
    ImageView searchLeftImg;
    @BindView(R.id.search_titleText)
    TextView searchTitleText;
    @BindView(R.id.tv_card_nail)
    TextView tvCardNail;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykt_ac_card_recharge_result);
        ButterKnife.bind(this);

        searchTitleText.setText("充值信息");
        tvCardNail.setText(getIntent().getStringExtra("CardName"));
        tvMoney.setText("¥"+getIntent().getStringExtra("Money"));

        DecimalFormat dFormat = new DecimalFormat("#.00");
        // Skipped when the activity is recreated from saved state, so the amount is added to the
        // balance only once; both strings must parse as floats or Float.valueOf throws.
        if (savedInstanceState == null) {
            // Example: stored "12.50" plus "10" gives 22.5, formatted by "#.00" as "22.50"; a sum
            // below 1 has no leading zero, e.g. 0.5 becomes ".50".
            String a = dFormat.format(Float.valueOf(getIntent().getStringExtra("Money"))+Float.valueOf(SettingUtils.get(CardRechargeResultActivity.this,"CityCardMoney")));
            //更改余额
            SettingUtils.set(mContext, "CityCardMoney",a);
        }
    }

    /**
     * search_right_txtView is routed here but has no case, so clicks on it do nothing.
     */
    @OnClick({R.id.search_leftImg, R.id.search_right_txtView, R.id.done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_leftImg:
                onBackPressed();
                break;
            case R.id.done:
                finish();
                startActivity(new Intent(CardRechargeResultActivity.this,CardBlanceActivity.class));
                break;
        }
    }
}
