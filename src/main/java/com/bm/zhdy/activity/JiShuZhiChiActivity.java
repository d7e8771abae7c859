/*
 * Shows the technical-support screen: it sets the header title and turns three taps into system
 * intents. Each phone row opens the dialer prefilled with the number it currently shows. The
 * search row opens the text of tv_content as a web address. The views are looked up once in
 * onCreate but their text is read again at click time, so text changed later is what gets dialed
 * or opened.
 */
package com.bm.zhdy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;

//技术支持
public class JiShuZhiChiActivity extends BaseActivity {
    private LinearLayout ll_search;
    private TextView search_titleText,tv_phone1,tv_phone2;
    private TextView tv_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jishuzhichi);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("技术支持");
        tv_phone1 = (TextView) findViewById(R.id.tv_jishuzhichi_phone1);
        tv_phone2 = (TextView) findViewById(R.id.tv_jishuzhichi_phone2);
        ll_search = (LinearLayout) findViewById(R.id.ll_jishuzhichi_search);
        tv_content = (TextView) findViewById(R.id.tv_jishuzhichi_search_content);
        tv_phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the dialer and leaves placing the call to the user, so
                // no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tv_phone1.getText().toString()));
                startActivity(intent);
            }
        });
        tv_phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tv_phone2.getText().toString()));
                startActivity(intent);
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url =tv_content.getText().toString();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                // Giving the type text/html together with the BROWSABLE category limits the match
                // to apps that can show web pages; the URI is whatever text the view holds when
                // tapped.
                intent.setDataAndType(content_url, "text/html");
                intent.addCategory("android.intent.category.BROWSABLE");
                startActivity(intent);
            }
        });
    }
}
