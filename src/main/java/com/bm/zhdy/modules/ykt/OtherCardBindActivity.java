/*
 * Inflates the other-card binding layout and runs ButterKnife on it, declaring no bound fields or
 * click handlers of its own.
 */
package com.bm.zhdy.modules.ykt;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;

public class OtherCardBindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_card_bind);
        ButterKnife.bind(this);
    }
}
