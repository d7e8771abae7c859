/*
 * Shows HTML detail content passed in the "content" extra. It reads the "title" and "news" extras
 * to choose between two header layouts. The content is rendered in a WebView with a server base
 * URL, so relative image paths resolve against the server. Zoom is off and single-column layout
 * fits text and images to the screen width.
 */
package com.bm.zhdy.activity.zhdy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.network.Urls;

/**
 * 详情页：显示横幅、公告、新闻、菜品的图文内容(HTML)
 * extras: content 内容，title 标题，news 为"news"时是新闻（标题栏显示"新闻详情"，标题显示在正文上方）
 */
public class AdDetailActivity extends BaseActivity {
    private LinearLayout search_leftLayout;
    private TextView search_titleText;
    private TextView tv_ad_detail_title;
    private WebView wv_ad_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ad_detail);
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        tv_ad_detail_title = (TextView) findViewById(R.id.tv_ad_detail_title);
        wv_ad_detail = (WebView) findViewById(R.id.wv_ad_detail);
        search_leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        // Putting the literal first makes a missing "news" extra go to the else branch instead of
        // throwing. In that branch the title goes into the bar and tv_ad_detail_title keeps its
        // layout visibility.
        if ("news".equals(getIntent().getStringExtra("news"))) {
            search_titleText.setText("新闻详情");
            tv_ad_detail_title.setVisibility(View.VISIBLE);
            tv_ad_detail_title.setText(title);
        } else {
            search_titleText.setText(title);
        }

        // Settings are applied before loading so the first render already uses them.
        WebSettings settings = wv_ad_detail.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//图片、文字适应屏幕宽度
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        //相对路径的图片按服务器地址加载（与列表图片同一地址）
        wv_ad_detail.loadDataWithBaseURL(Urls.server("https://203.0.113.10/zhdy/"),
                content == null ? "" : content, "text/html", "utf-8", null);
    }
}
