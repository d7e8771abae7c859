/*
 * Shows one fixed picture under the title "公车保障", loaded asynchronously by Glide from a server
 * path resolved through Urls.server.
 */
package com.bm.zhdy.activity.zhdy;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;

public class GongCheBaoZhangActivity extends BaseActivity {
    private ImageView iv_pic;
    private TextView search_titleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Borrows the xinyong_loans layout; only the title text and the image differ here.
        setContentView(R.layout.ac_xinyong_loans);
        search_titleText= (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("公车保障");
        iv_pic= (ImageView) findViewById(R.id.iv_xinyong_loans_pic);
        Glide.with(mContext).load(Urls.server("https://203.0.113.10/zhdy//upload/image/car.jpg")).into(iv_pic);

    }
}
