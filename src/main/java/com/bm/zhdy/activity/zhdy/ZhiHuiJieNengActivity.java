/*
 * Menu of four energy tiles. Three tiles set url and title, break, and fall through to one shared
 * launch of LightWebActivity with both as extras. The lamp tile instead launches another installed
 * app's login activity directly, passing phone, timestamp and a signature, and returns before the
 * web launch. If that app is absent, startActivity throws and the catch shows a toast.
 */
package com.bm.zhdy.activity.zhdy;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.LightWebActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;

import org.xutils.common.util.MD5;

public class ZhiHuiJieNengActivity extends BaseActivity implements View.OnClickListener {
    private TextView search_titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zhjn);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("智慧节能");

        LinearLayout ll_zhjn_light = (LinearLayout) findViewById(R.id.ll_zhjn_light);
        LinearLayout ll_zhjn_water = (LinearLayout) findViewById(R.id.ll_zhjn_water);
        LinearLayout ll_zhjn_lamp = (LinearLayout) findViewById(R.id.ll_zhjn_lamp);
        LinearLayout ll_zhjn_nhjc = (LinearLayout) findViewById(R.id.ll_zhjn_nhjc);

        ll_zhjn_light.setOnClickListener(this);
        ll_zhjn_water.setOnClickListener(this);
        ll_zhjn_lamp.setOnClickListener(this);
        ll_zhjn_nhjc.setOnClickListener(this);

    }

    /**
     * Kept as a field, so each click overwrites the previous tile's value.
     */
    String url="";
    @Override
    public void onClick(View v) {
        // Reset on every click, so a tile never inherits an earlier title.
        String title="";
        switch (v.getId()) {
            case R.id.ll_zhjn_light:
                url = Urls.server("https://203.0.113.10/zhdy//app/stny");
                title="光伏";
                break;
            case R.id.ll_zhjn_water:
                url = "http://203.0.113.20:12800/jgswj/out/view/view.do";
                title="温州市行政中心水耗监测平台";
                break;
            case R.id.ll_zhjn_lamp:
                // startActivity throws ActivityNotFoundException when the target component is not
                // installed; catching Exception turns that into the toast.
                try {
                    openApp();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("您还没有下载物联云");
                }
                // Returning here skips the shared web-view launch below.
                return;
            case R.id.ll_zhjn_nhjc:
                url = "http://monitor.example/app/";
                title="温州市行政中心能耗监测平台";
                break;
        }
        Intent intent=new Intent(mContext, LightWebActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        startActivity(intent);
    }

    /**
     * 打开路灯app
     */
    private void openApp() {
        String phone=SettingUtils.get(mContext, "phone");
        // The same millisecond string is both sent and signed, so the receiver can rebuild the
        // signature from the extras.
        String time= String.valueOf(System.currentTimeMillis());
        // 启动第三方应用
        ComponentName componentName = new ComponentName("com.modoutech.universalthingssystem",
                "com.modoutech.universalthingssystem.ui.activity.LoginActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.putExtra("phone", phone);
        intent.putExtra("time", time);
        // Signature over the phone and time extras, built by getKey.
        intent.putExtra("key", getKey(phone,time));
        startActivity(intent);
    }

    private String getKey(String phone,String time) {
        // For phone "123" and time "1000" the input is "phone=123&time=1000&" followed by the
        // fixed suffix constant.
        String stringBuilder = "phone" +
                "=" +
                phone +
                "&" +
                "time" +
                "=" +
                time +
                "&" +
                "YOUR_APP_SECRET";
        // The MD5 hex is lowercased so the signature always has one fixed letter case.
        return MD5.md5(stringBuilder).toLowerCase();
    }


}
