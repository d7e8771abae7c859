/*
 * Shows the activity_online_mall layout and does nothing else.
 */
package com.bm.zhdy.activity;

import android.os.Bundle;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;

public class OnlineMallActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_mall);

    }

}
