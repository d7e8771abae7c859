/*
 * Shows the credit-loan page by setting the title and loading one server image into iv_pic, with
 * no other interaction.
 */
package com.bm.zhdy.activity.finance.yuyue_ldd;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;

/**
 * 信用贷款页面
 */

public class XinYongLoansActivity extends BaseActivity {
    private TextView search_titleText;
    private ImageView iv_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xinyong_loans);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("信用贷款");
        iv_pic = (ImageView) findViewById(R.id.iv_xinyong_loans_pic);
        // Glide fetches the image off the main thread and sets it on iv_pic when it is ready.
        Glide.with(mContext).load(Urls.server("https://203.0.113.10/zhdy//upload/image/xydk.jpg")).into(iv_pic);
    }
}
