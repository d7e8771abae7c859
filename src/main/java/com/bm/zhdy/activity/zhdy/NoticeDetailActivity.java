/*
 * Shows one of two fixed notice layouts, chosen by the "position" extra, under the title "公告";
 * tapping the left bar closes the screen.
 */
package com.bm.zhdy.activity.zhdy;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;

public class NoticeDetailActivity extends BaseActivity {
    private LinearLayout search_leftLayout;
    private TextView search_titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1, so every value except 0, including no extra at all, selects
        // the detail2 layout.
        int pos=getIntent().getIntExtra("position",-1);
        // The layout must be set before the findViewById calls below, and both layouts need the
        // title-bar ids.
        if (pos==0)setContentView(R.layout.ac_notice_detail1);
        else setContentView(R.layout.ac_notice_detail2);
        search_leftLayout= (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText= (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("公告");
        search_leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
